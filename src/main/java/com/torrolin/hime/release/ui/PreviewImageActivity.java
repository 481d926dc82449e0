/*
 * Full-screen pager that shows a list of image paths, with an optional delete action whose results
 * go back to the caller. getStartIntent packs the extras that onCreate reads back. Tapping an
 * image toggles the top bar, and swiping keeps the "n/total" counter current. Delete runs in three
 * steps: the delete button opens a confirmation dialog through checkDelete, the dialog calls
 * deleteBtnClikc, and each removed path is collected in delUrl. On leaving, setResultData returns
 * delUrl as "delData" with RESULT_OK, but only when at least one image was removed.
 */
package com.torrolin.hime.release.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.release.adapter.PreviewAdapter;
import com.torrolin.hime.release.dialog.DeleteFragmentDialog;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览图片
 */
public class PreviewImageActivity extends BaseActivity  implements View.OnClickListener ,DeleteFragmentDialog.DeleteBtnListener{
    private PreviewViewPager paper;
    private RelativeLayout topLayout;
    private RelativeLayout bottom;
    private PreviewAdapter adapter;
    /**
     * Tracks whether the top bar is visible; starts true because the layout shows the bar at
     * first.
     */
    private boolean topIsShow=true;
    private boolean isShowDel;
    private int currentPosition;
    private boolean isCanLoad;
    /**
     * Shows the one-based page number over the total, e.g. "1/5" for the first of five images.
     */
    private TextView num;

    //要删除的图片地址
    private List<String> delUrl;


    /**
     * The extra keys must match the ones onCreate reads; showPosition is zero-based.
     */
    public static Intent getStartIntent(Context context, ArrayList<String> data, int showPosition, boolean isShowDel, boolean isCanLoad) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putStringArrayListExtra("data", data);
        intent.putExtra("position", showPosition);
        intent.putExtra("isShowDel", isShowDel);
        intent.putExtra("canLoad", isCanLoad);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // A translucent status bar lets the preview content draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ArrayList<String> mData=getIntent().getStringArrayListExtra("data");
        // Missing extras fall back to the first page and to hiding the delete button.
        currentPosition=getIntent().getIntExtra("position",0);
        isShowDel=getIntent().getBooleanExtra("isShowDel",false);
        isCanLoad=getIntent().getBooleanExtra("canLoad",false);

        paper=findViewById(R.id.pager);
        topLayout=findViewById(R.id.topLayout);
        adapter=new PreviewAdapter(this,mData);
        paper.setAdapter(adapter);
        // The start page is applied only after the adapter is set, so the pager already has the
        // pages to select from.
        paper.setCurrentItem(currentPosition);
        findViewById(R.id.delete).setVisibility(isShowDel ? View.VISIBLE : View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        num=findViewById(R.id.num);
        // The counter is set once here for the start page; after that, onPageSelected and the
        // delete path keep it up to date.
        num.setText((currentPosition + 1) + "/" + mData.size());

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int data) {
                // Passes the current state so setToggle flips it; with topIsShow true, the first
                // tap hides the bar and the next tap shows it again.
                setToggle(topIsShow);
            }
        });
        paper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                num.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * isShow is the state before the tap, and the stored flag becomes its opposite.
     */
    private void setToggle(boolean isShow) {
        if (isShow){
            topLayout.setVisibility(View.GONE);
        }else {
            topLayout.setVisibility(View.VISIBLE);
        }
        topIsShow=!isShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // The result is set only when something was deleted; otherwise the activity
                // finishes without setting a result.
                if (delUrl != null && delUrl.size() > 0) {
                    setResultData();
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.delete:
                checkDelete();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press after a delete is handled here, so the deleted list is returned; any
        // other key goes to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK && delUrl!=null &&delUrl.size()>0){
            setResultData();
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delUrl=null;
    }

    private void setResultData() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("delData", (ArrayList<String>) delUrl);
        setResult(RESULT_OK, intent);
    }

    //------------------------------------- 删除功能---------------------------------------------

    private DeleteFragmentDialog checkDeleteFragment;
    private void checkDelete() {
        // Reuses a dialog already registered under the tag, so repeated taps don't stack copies;
        // only a newly built dialog gets the listener and message set.
        checkDeleteFragment = (DeleteFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeleteFragmentDialog.TAG);
        if (checkDeleteFragment == null) {
            checkDeleteFragment = new DeleteFragmentDialog();
            checkDeleteFragment.setDeleteLisetner(this);
            checkDeleteFragment.setArguments(checkDeleteFragment.getBundleData("要删除这张照片吗?"));
        }
        checkDeleteFragment.show(getSupportFragmentManager(), DeleteFragmentDialog.TAG);
    }

    @Override
    public void deleteBtnClikc(View view, int type) {
        switch (type){
            case DeleteFragmentDialog.BTN_DELETE:
                if (adapter.getCount()>0) {
                    int delPosition = paper.getCurrentItem();
                    if (delUrl == null) {
                        delUrl = new ArrayList<>();
                    }
                    // The adapter removes the item and returns its path; an empty path is not
                    // recorded but the page is still refreshed.
                    String delUrlPath=adapter.deleteItem(delPosition);
                    if (!TextUtils.isEmpty(delUrlPath)) {
                        delUrl.add(delUrlPath);
                    }

                    adapter.notifyDataSetChanged();
                    checkDeleteFragment.dismiss();
                    // Removing the last image returns the result and closes the screen. Otherwise
                    // the counter is recomputed: deleting the 2nd of 3 images leaves a total of 2,
                    // shown against the pager's new current item.
                    if (adapter.getCount()==0){
                        setResultData();
                        finish();
                    }else {
                        num.setText((paper.getCurrentItem() + 1) + "/" + adapter.getCount());
                    }
                }else {
                    setResultData();
                    finish();
                }

                break;
            case DeleteFragmentDialog.BTN_CANCEL:
                if (checkDeleteFragment != null) {
                    checkDeleteFragment.dismiss();
                }
                break;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a dialog that is still showing and drops the reference, so a later checkDelete
        // looks it up again by tag.
        if (checkDeleteFragment!=null){
            if (checkDeleteFragment.isVisible()){
                checkDeleteFragment.dismiss();
            }
            checkDeleteFragment=null;
        }
    }
}
