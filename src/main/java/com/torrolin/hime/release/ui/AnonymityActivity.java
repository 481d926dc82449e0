/*
 * Screen for writing an anonymous post with a title, a body, up to nine images, a reprint choice
 * and an anonymous nickname. On creation it registers with EventBus, restores any draft saved in
 * LitePal under the user's phone with type "2", and then asks the server for the user's current
 * anonymous identity. Images come from the Matisse picker back through onActivityResult into a
 * SelectImageAdapter, and its count decides whether the add button shows. Publishing checks the
 * fields and hands them to an UploadDialogFragment. A ReleaseSucceed event of type 3 then clears
 * the form and deletes the draft, and leaving with unsaved input offers to save or discard it.
 */
package com.torrolin.hime.release.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.db.AnonymityData;
import com.torrolin.hime.db.InvitationInfo;
import com.torrolin.hime.main.ui.AnonymityAddActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.adapter.SelectImageAdapter;
import com.torrolin.hime.release.bean.AnonymousData;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.CompileFragmentDialog;
import com.torrolin.hime.release.dialog.OnExitArtcleListener;
import com.torrolin.hime.release.dialog.PhotoBackFragmentDialog;
import com.torrolin.hime.release.loader.ReleaseLoader;
import com.torrolin.hime.utils.Glide4Engine;
import com.torrolin.hime.utils.PermissionUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.FastDoubleClickUtils;
import com.torrolin.hime.widget.RecycleViewDivider;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.widget.listener.OnPhotoClickListener;
import com.torrolin.hime.zone.bean.ReleaseSucceed;
import com.torrolin.hime.zone.bean.ReleaseSucceedBack;
import com.torrolin.hime.zone.bean.ReleaseUploadInfo;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 匿名投稿
 **/
public class AnonymityActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, OnExitArtcleListener {
    /**
     * Request code for choose image.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * 点击当前的图片跳转到图片预览页面的请求参数码
     */
    private static final int REQUEST_CODE_DEL = 20;
    /**
     * Request code for AnonymityAddActivity, whose result carries an AnonymousData under the extra
     * "data".
     */
    private static final int ANONYMITY_REQUEST_CODE = 10;
    private RecyclerView listview;
    /**
     * 添加图片
     */
    private int selNum = 0;
    /**
     * Upper bound on attached images; resetAddImgState() keeps selNum equal to the adapter's
     * count.
     */
    private int maxNum = 9;
    /**
     * 选择图片的适配器
     */
    private SelectImageAdapter adapter;
    /**
     * Kept in a field so that a success event can dismiss it later.
     */
    private UploadDialogFragment releaseDialog;
    private TextView title;
    private TextView anonymity;
    private AnonymityData anonymityData;//当前选中的
    private TextView content;
    private CompileFragmentDialog delDialog;
    /**
     * Kept in a field so that onDestroy can dismiss it if it is still showing.
     */
    private AnonymityFragmentDialog anonymityDialog;
    /**
     * Built in onCreate before getUserAonymity uses it.
     */
    private ReleaseLoader releaseLoader;


    /**
     * No extras are needed, because the draft is read back from the database.
     */
    public static Intent getIntentStart(Context context) {
        return new Intent(context, AnonymityActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymity);
        // Registering lets releaseSuccend receive upload results; onDestroy undoes this.
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView, because it writes into the title, content, list and nickname
        // views found there.
        getDbInfoAndSet();
        releaseLoader = new ReleaseLoader(this);
        // Must run after the loader is built; if the server returns a nickname, the result arrives
        // later and replaces any nickname restored from the draft.
        getUserAonymity();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.release).setOnClickListener(this);
        findViewById(R.id.addImg).setOnClickListener(this);
        findViewById(R.id.anonymitySet).setOnClickListener(this);
        anonymity = findViewById(R.id.anonymity);
        anonymity.setOnClickListener(this);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        listview = findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.select_img_vertical_bg));
        RadioGroup group = findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.check(checkedId);
            }
        });
        FlexboxLayoutManager flexbox = new FlexboxLayoutManager(getApplicationContext());
        flexbox.setFlexDirection(FlexDirection.ROW);
        flexbox.setJustifyContent(JustifyContent.FLEX_START);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release:
                if (FastDoubleClickUtils.check()) {
                    release();
                }
                break;
            case R.id.addImg:
                // Keeps the total from passing maxNum: with 4 images already chosen the picker
                // allows 5 more, and with 9 it only shows a toast.
                if (selNum >= maxNum) {
                    ToastUtils.showToast("最多只能选择9张图片哦~");
                    return;
                }
                // Without read/write and camera permission this only requests them with request
                // code 0; this branch does not open the picker afterwards.
                if (EasyPermissions.hasPermissions(this, PermissionUtils.readWriteAndCmera())) {
                    jump(maxNum - selNum);
                } else {
                    EasyPermissions.requestPermissions(this,
                            getResources().getString(R.string.permission_str), 0, PermissionUtils.readWriteAndCmera());
                }
                break;
            // Both the nickname label and the settings entry open AnonymityAddActivity for a
            // result handled under ANONYMITY_REQUEST_CODE.
            case R.id.anonymity:
                startActivityForResult(new Intent(this, AnonymityAddActivity.class), ANONYMITY_REQUEST_CODE);
                break;
            case R.id.anonymitySet:
                startActivityForResult(new Intent(this, AnonymityAddActivity.class), ANONYMITY_REQUEST_CODE);
                break;
            case R.id.back:
                // A draft that is not empty brings up PhotoBackFragmentDialog, whose choices come
                // back to this activity's onEdit, onExit or onSave.
                if (canBack()) {
                    finish();
                } else {
                    PhotoBackFragmentDialog.getInstance(getSupportFragmentManager()).setListener(this).show();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Opens the Matisse picker for images only, with camera capture on. The parameter hides the
     * field of the same name, so callers pass the number of free slots, and the chosen paths
     * arrive in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void jump(int maxNum) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.torrolin.hime.provider", "getCode"))
                .maxSelectable(maxNum)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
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
    public void onItemClick(View view, int position, int clicktype) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result of any request is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected == null || mSelected.size() == 0) {
                    return;
                }
                // The first pick creates the adapter and wires its clicks; later picks are
                // appended to the existing list rather than replacing it.
                if (adapter == null) {
                    adapter = new SelectImageAdapter(this, mSelected);
                    listview.setAdapter(adapter);
                    setImgAdapterListener();
                } else {
                    adapter.addData(mSelected);
                    adapter.notifyDataSetChanged();
                }
                // Recounting after every change keeps the add button and the next picker limit in
                // step with the list.
                resetAddImgState();
            } else if (requestCode == REQUEST_CODE_DEL) {
                // The preview screen returns the paths the user removed under "delData".
                ArrayList<String> del = data.getStringArrayListExtra("delData");
                adapter.remove(del);
                adapter.notifyDataSetChanged();
                resetAddImgState();
            } else if (requestCode == ANONYMITY_REQUEST_CODE) {
                if (data == null) {
                    return;
                }
                AnonymousData backIntentData = data.getParcelableExtra("data");
                if (anonymityData == null) {
                    anonymityData = new AnonymityData();
                }
                // Marking the type as "0" makes the identity count as chosen for canBack and
                // setInfo, which only check that the type is not empty.
                anonymityData.setAnonymityType("0");
                anonymityData.setId(backIntentData.getIncarnation_id());
                anonymityData.setName(backIntentData.getAnonymous_nickname());
                anonymity.setText(backIntentData.getAnonymous_nickname());
                anonymity.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing until an adapter exists. A plain tap opens PreviewImageActivity on the current
     * list for a REQUEST_CODE_DEL result, and a long press asks to delete that one image.
     */
    private void setImgAdapterListener() {
        if (adapter != null) {
            adapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int Position, int clickType) {
                    if (clickType == SelectImageAdapter.ITEM_TYPE_IMG) {
                        //单击事件,跳到放大的图的预览界面
                        startActivityForResult(PreviewImageActivity.getStartIntent(AnonymityActivity.this, adapter.getData(), Position, true, true), REQUEST_CODE_DEL);
                    } else if (clickType == SelectImageAdapter.ITEM_TYPE_LONG_CLICK) {
                        //长按单独删除图片
                        showDelDiaolog(Position);
                    }
                }
            });
        }
    }

    /**
     * Reuses a dialog already attached under its tag, or else creates one whose listener removes
     * the given position from the adapter's list and recounts. The position travels to the dialog
     * in its arguments.
     */
    private void showDelDiaolog(int Position) {
        delDialog = (CompileFragmentDialog) getSupportFragmentManager().findFragmentByTag(CompileFragmentDialog.TAG);
        if (delDialog == null) {
            delDialog = new CompileFragmentDialog();
            delDialog.setOnClickListener(new OnPhotoClickListener() {
                @Override
                public void photoItem(int position) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    resetAddImgState();
                }
            });
        }
        delDialog.setArguments(delDialog.getBundleData(Position));
        delDialog.show(getSupportFragmentManager(), CompileFragmentDialog.TAG);
    }

    /**
     * Saves the form as the user's draft and then closes the screen. There is one InvitationInfo
     * row per phone with type 2, updated in place by saveOrUpdate with the same condition that
     * getDbInfoAndSet, onExit and releaseSuccend use.
     */
    public void setInfo() {
        InvitationInfo data = new InvitationInfo();
        data.setContent(content.getText().toString());
        data.setTitle(title.getText().toString());
        data.setType(2);
        if (adapter != null) {
            data.setImages(adapter.getData());
        }
        RadioGroup group = findViewById(R.id.group);
        if (group.getCheckedRadioButtonId() == R.id.allow) {
            data.setIsReprint(1);
        } else {
            data.setIsReprint(0);
        }
        // The identity is stored only once a type is set, that is, after one was picked in
        // AnonymityAddActivity or restored from a draft.
        if (anonymityData != null && !TextUtils.isEmpty(anonymityData.getAnonymityType())) {
            data.setAnonymityData(anonymityData);
        }
        data.setImg("logo.img");
        data.setPhone(UserManager.getInstance().getPhone(this));
        data.saveOrUpdate("phone=? and type=?", UserManager.getInstance().getPhone(this), "2");
        finish();
    }

    /**
     * 重置添加按钮的状态
     */
    private void resetAddImgState() {
        // The adapter's own count decides the state; for example, a count of 9 hides the add
        // button and 8 shows it again.
        selNum = adapter.getSelCount();
        if (selNum >= maxNum) {
            findViewById(R.id.addImg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.addImg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from the first matching draft row. When there is none, the form stays empty
     * and the adapter stays null until images are picked.
     */
    private void getDbInfoAndSet() {
        List<InvitationInfo> list = LitePal.where("phone=? and type=?", UserManager.getInstance().getPhone(this), "2").find(InvitationInfo.class);
        if (list != null && list.size() > 0) {
            content.setText(list.get(0).getContent());
            title.setText(list.get(0).getTitle());
            if (adapter == null) {
                // The adapter starts from the draft's images, so later picks are appended to them.
                adapter = new SelectImageAdapter(getApplicationContext(), list.get(0).getImages());
                listview.setAdapter(adapter);
                setImgAdapterListener();
                // The draft's images count toward the nine.
                resetAddImgState();
            }
            // Any stored value other than 1 selects the ban option.
            if (list.get(0).getIsReprint() == 1) {
                RadioGroup group = findViewById(R.id.group);
                group.check(R.id.allow);
            } else {
                RadioGroup group = findViewById(R.id.group);
                group.check(R.id.ban);
            }
            // The stored identity replaces the current one, and its name fills the label when
            // present.
            anonymityData = list.get(0).getAnonymityData();
            if (anonymityData != null) {
                anonymity.setText(anonymityData.getName());
            }
        }
    }

    /**
     * 重置界面,发布完之后调用
     */
    private void clearInfo() {
        title.setText("");
        content.setText("");
        // After publishing, the label falls back to the nickname cached in UserManager and is
        // hidden when there is none.
        if (!TextUtils.isEmpty(UserManager.getInstance().getAnonymity())) {
            anonymity.setText(UserManager.getInstance().getAnonymity());
            anonymity.setVisibility(View.VISIBLE);
        } else {
            anonymity.setText("");
            anonymity.setVisibility(View.GONE);
        }
        // Dropping the identity lets canBack return true again once the fields are empty.
        anonymityData = null;
        findViewById(R.id.addImg).setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
            resetAddImgState();
        }
    }

    /**
     * Returns true only when nothing would be lost: a trimmed title and body that are both empty,
     * no images and no chosen identity type. A title made only of spaces still counts as empty.
     */
    private boolean canBack() {
        if (!TextUtils.isEmpty(title.getText().toString().trim())) {
            return false;
        }
        if (!TextUtils.isEmpty(content.getText().toString().trim())) {
            return false;
        }
        if (adapter != null && adapter.getData().size() != 0) {
            return false;
        }
        if (anonymityData != null && !TextUtils.isEmpty(anonymityData.getAnonymityType())) {
            return false;
        }
        return true;
    }

    public void release() {
        if (checkInfo()) {
            showReleaseDialog();
        }
    }

    private void showReleaseDialog() {
        releaseDialog = (UploadDialogFragment) getSupportFragmentManager().findFragmentByTag(UploadDialogFragment.TAG);
        if (releaseDialog == null) {
            releaseDialog = new UploadDialogFragment();
        }
        // adapter cannot be null here, because checkInfo turns away a missing or empty image list.
        // ANONYMITY is also the value releaseSuccend waits for.
        releaseDialog.setArguments(UploadDialogFragment.getBundleInfo(UploadDialogFragment.ANONYMITY, adapter.getData(), null, getInfo()));
        releaseDialog.show(getSupportFragmentManager(), UploadDialogFragment.TAG);
    }

    /**
     * Collects the trimmed title and body. Reprint permission is sent as "1" when the allow option
     * is checked and "0" otherwise.
     */
    private ReleaseUploadInfo getInfo() {
        ReleaseUploadInfo info = new ReleaseUploadInfo();
        info.setTitle(title.getText().toString().trim());
        info.setContent(content.getText().toString().trim());
        RadioGroup group = findViewById(R.id.group);
        if (group.getCheckedRadioButtonId() == R.id.allow) {
            info.setReprint_auth("1");
        } else {
            info.setReprint_auth("0");
        }
        return info;
    }

    /**
     * Needs a title or a body (either one is enough), at least one image and a label that is not
     * blank. A missing nickname opens the anonymity dialog instead of showing a toast.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(title.getText().toString().trim()) && TextUtils.isEmpty(content.getText().toString().trim())) {
            ToastUtils.showToast("请输入标题或内容");
            return false;
        }
        if (adapter == null || adapter.getData().size() == 0) {
            ToastUtils.showToast("请选择图片");
            return false;
        }
        if (TextUtils.isEmpty(anonymity.getText().toString().trim())) {
            setAnonymity();
            return false;
        }
        return true;
    }

    private void getUserAonymity() {
        // On success, a non-empty nickname is shown and its incarnation id is cached in
        // UserManager, while an empty one hides the label; a null payload changes nothing.
        releaseLoader.getUserAnonymity().subscribe(new BaseObserver<AnonymousData>() {
            @Override
            public void onSuccess(AnonymousData data) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getAnonymous_nickname())) {
                        anonymity.setText(data.getAnonymous_nickname());
                        UserManager.getInstance().setAnonymityId(data.getIncarnation_id());
                        anonymity.setVisibility(View.VISIBLE);
                    } else {
                        anonymity.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onEdit() {

    }

    /**
     * Discarding deletes this user's type-2 draft before closing, so the next visit starts empty.
     */
    @Override
    public void onExit() {
        LitePal.deleteAll(InvitationInfo.class, "phone=? and type=?", UserManager.getInstance().getPhone(this), "2");
        finish();
    }

    @Override
    public void onSave() {
        setInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button; skipping super when the dialog is
        // shown keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack()) {
                return super.onKeyDown(keyCode, event);
            } else {
                PhotoBackFragmentDialog.getInstance(getSupportFragmentManager()).setListener(this).show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread for every ReleaseSucceed posted. Only type 3, the type given to the
     * upload dialog, dismisses that dialog, resets the form and deletes the saved draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseSuccend(ReleaseSucceed succeed) {
        if (succeed != null && succeed.getType() == UploadDialogFragment.ANONYMITY) {
            if (releaseDialog != null) {
                releaseDialog.dismiss();
            }
            clearInfo();
            LitePal.deleteAll(InvitationInfo.class, "phone=? and type=?",UserManager.getInstance().getPhone(getApplication()), "2");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (anonymityDialog != null) {
            if (anonymityDialog.isVisible()) {
                anonymityDialog.dismiss();
            }
            anonymityDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseSucceedBack(ReleaseSucceedBack succeedBack) {
        finish();
    }

    /**
     * Reuses a dialog found by its tag and attaches the listener only when it creates one. View
     * type 1 closes the dialog and opens AnonymityAddActivity for a result, as the label does.
     */
    public void setAnonymity() {
        anonymityDialog = (AnonymityFragmentDialog) getSupportFragmentManager().findFragmentByTag(AnonymityFragmentDialog.TAG);
        if (anonymityDialog == null) {
            anonymityDialog = new AnonymityFragmentDialog();
            anonymityDialog.setSettingLisetner(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int viewType) {
                    switch (viewType) {
                        case AnonymityFragmentDialog.BTN_ANONYMITY_SETTING:
                            anonymityDialog.dismiss();
                            Intent intent = new Intent(AnonymityActivity.this, AnonymityAddActivity.class);
                            startActivityForResult(intent, ANONYMITY_REQUEST_CODE);
                            break;
                    }
                }
            });
        }
        anonymityDialog.setArguments(anonymityDialog.setBundleInfo(R.string.anonymity_post_hint));
        anonymityDialog.show(getSupportFragmentManager(), AnonymityFragmentDialog.TAG);
    }
}
