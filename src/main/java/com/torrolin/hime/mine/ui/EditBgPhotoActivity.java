/*
 * Lets the user arrange and extend a grid of background photo paths received in the "path" extra,
 * then hands the local images to an upload dialog. The adapter drives the flow: a type 0 tap
 * checks the read, write and camera permissions and opens the Matisse picker for one image, and
 * onActivityResult appends the returned path. Dragging to reorder goes through an ItemTouchHelper
 * built on the same adapter. The edit and save buttons swap visibility: edit calls
 * adapter.setState(false) and shows save, and a type 2 adapter event shows edit again. Save opens
 * UploadDialogFragment with the adapter's local image paths.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.adapter.EditPhotoAdapter;
import com.torrolin.hime.release.ui.UploadDialogFragment;
import com.torrolin.hime.utils.Glide4Engine;
import com.torrolin.hime.utils.PermissionUtils;
import com.torrolin.hime.widget.MoveTouchCallback;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class EditBgPhotoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * onActivityResult compares the result against this code, and jump passes it to forResult.
     */
    public static int REQUEST_CODE_CHOOSE = 100;
    private ArrayList<String> imageList;
    private EditPhotoAdapter adapter;
    private RecyclerView listview;
    /**
     * It is attached to the grid so drag gestures reach MoveTouchCallback, which wraps the same
     * adapter that is displayed.
     */
    private ItemTouchHelper itemTouchHelper;//用于拖动的辅助类
    private UploadDialogFragment releaseDialog;

    public static Intent getStartIntent(Context context, ArrayList<String> path) {
        Intent starter = new Intent(context, EditBgPhotoActivity.class);
        starter.putStringArrayListExtra("path", path);

        return starter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bg_photo);
        // The list is passed to the adapter as received; it is null if the intent carried no
        // "path" extra.
        imageList = getIntent().getStringArrayListExtra("path");
        initView();
    }

    private void initView() {
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        listview = findViewById(R.id.listview);
        // Three columns per row.
        listview.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EditPhotoAdapter(this, imageList);
        itemTouchHelper = new ItemTouchHelper(new MoveTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(listview);
        listview.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                if (type == EditPhotoAdapter.ITEM_ADD) {//点击添加照片
                    // If permissions are missing they are requested with code 0. The grant
                    // callback below is empty, so after granting, the picker opens only when the
                    // add cell is tapped again.
                    if (EasyPermissions.hasPermissions(EditBgPhotoActivity.this, PermissionUtils.readWriteAndCmera())) {
                        jump(1);
                    } else {
                        EasyPermissions.requestPermissions(EditBgPhotoActivity.this, getResources().getString(R.string.permission_str), 0, PermissionUtils.readWriteAndCmera());
                    }
                } else if (type == EditPhotoAdapter.ITEM_IMAGE_EDIT_STATE) {
                    findViewById(R.id.edit).setVisibility(View.VISIBLE);
                    findViewById(R.id.save).setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * num becomes maxSelectable; the only caller passes 1. The chosen image comes back to
     * onActivityResult under REQUEST_CODE_CHOOSE, and the selection and check listeners in the
     * chain do nothing.
     */
    public void jump(final int num) {
        Matisse.from(EditBgPhotoActivity.this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .isSingle(true)
                .capture(true)
                .isCrop(true)
                .cropRatio(new float[]{3, 4})
                .captureStrategy(
                        new CaptureStrategy(true, "com.torrolin.hime.provider", "getCode"))
                .maxSelectable(num)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {

                    }
                })
                .originalEnable(true)
                .maxOriginalSize(9)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {

                    }
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            String strResult;
            // The cropped image's path is read as a single string and appended as one new grid
            // item.
            strResult = Matisse.obtainCropPathStrResult(data);
            if (adapter != null) {
                adapter.addData(strResult);
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                if (adapter != null) {
                    upload();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                // Switches the adapter with setState(false), then hides edit and shows save; a
                // type 2 item event reverses the buttons.
                if (adapter != null) adapter.setState(false);
                findViewById(R.id.edit).setVisibility(View.GONE);
                findViewById(R.id.save).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示上传对话框
     */
    private void showReleaseDialog() {
        // A fragment already registered under TAG is reused instead of creating a second one.
        releaseDialog = (UploadDialogFragment) getSupportFragmentManager().findFragmentByTag(UploadDialogFragment.TAG);
        if (null == releaseDialog) {
            releaseDialog = new UploadDialogFragment();
        }
        // Passes USER_IMAGE_BG, the adapter's local image paths and two nulls as the dialog's
        // arguments.
        releaseDialog.setArguments(UploadDialogFragment.getBundleInfo(UploadDialogFragment.USER_IMAGE_BG, (ArrayList<String>) adapter.getLocalImgData(),null,null));

        releaseDialog.show(getSupportFragmentManager(), UploadDialogFragment.TAG);
    }

    /**
     * 上传照片
     */
    public void upload() {
        showReleaseDialog();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

}
