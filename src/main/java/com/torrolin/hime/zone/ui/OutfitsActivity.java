/*
 * Lets the user compose an outfit post: a title, content, up to nine images picked through
 * Matisse, one zone chosen in ZoneListActivity, an original flag and a reprint choice. A draft is
 * kept in LitePal as an InvitationInfo row matched by the user's phone and type "1". It is
 * restored in onCreate, saved or deleted from the back dialog through the OnExitArtcleListener
 * callbacks, and deleted after a successful release. Release validates the form, then hands the
 * image paths and a ReleaseUploadInfo to UploadDialogFragment. An EventBus ReleaseSucceed event of
 * type 2 closes that dialog and clears the form, while selNum mirrors the image count so the add
 * button hides at maxNum.
 */
package com.torrolin.hime.zone.ui;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.db.InvitationInfo;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.adapter.SelectImageAdapter;
import com.torrolin.hime.release.adapter.ZoneAdapter;
import com.torrolin.hime.release.bean.ZoneItem;
import com.torrolin.hime.release.dialog.CompileFragmentDialog;
import com.torrolin.hime.release.dialog.OnExitArtcleListener;
import com.torrolin.hime.release.dialog.PhotoBackFragmentDialog;
import com.torrolin.hime.release.loader.ReleaseLoader;
import com.torrolin.hime.release.ui.PreviewImageActivity;
import com.torrolin.hime.release.ui.UploadDialogFragment;
import com.torrolin.hime.release.ui.ZoneListActivity;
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
 * 穿搭界面
 */
public class OutfitsActivity extends BaseActivity implements View.OnClickListener, OnExitArtcleListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * onActivityResult tells results apart by request code: this one for the zone list,
     * REQUEST_CODE_CHOOSE for the Matisse picker and REQUEST_CODE_DEL for the preview screen that
     * can delete images.
     */
    private static final int REQUEST_ZONE_LIST_CODE = 10;
    private SelectImageAdapter adapter;
    private RecyclerView listview;
    private RecyclerView zoneListview;
    private TextView title;
    private EditText content;
    private RadioGroup group;
    private CheckBox isOriginal;
    private FlexboxLayoutManager layoutManager;
    public static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_CODE_DEL = 20;
    private static final int REQUEST_CODE_RELEASE = 50;
    private CompileFragmentDialog delDialog;
    public ZoneAdapter zoneAdapter;
    private List<String> hostiryZone;
    private ReleaseLoader releaseLoader;
    private UploadDialogFragment releaseDialog;
    private List<String> imageObjKey;
    /**
     * 已经选中的照片数量
     */
    private int selNum = 0;
    /**
     * 设定最大是9张照片
     */
    private int maxNum = 9;

    /**
     * The intent carries no extras; the screen fills itself from the stored draft.
     */
    public static Intent getIntentStart(Context context) {
        Intent intent = new Intent(context, OutfitsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getDbInfoAndSet, because restoring the draft writes into the
        // views it looks up. releaseLoader must exist before getZoneInfo uses it.
        setContentView(R.layout.activity_outfits);
        // Registered here and unregistered in onDestroy, so releaseSuccend receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        initView();
        // Created before getDbInfoAndSet so that a stored zone list can replace it; creating it
        // afterwards would overwrite the restored ids.
        hostiryZone = new ArrayList<>();
        getDbInfoAndSet();
        releaseLoader = new ReleaseLoader(this);
        getZoneInfo();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.release).setOnClickListener(this);
        findViewById(R.id.addImg).setOnClickListener(this);
        findViewById(R.id.selZone).setOnClickListener(this);
        isOriginal = ((CheckBox) findViewById(R.id.isOriginal));
        zoneListview = ((RecyclerView) findViewById(R.id.zoneListview));
        findViewById(R.id.zoneList).setOnClickListener(this);
        title = ((TextView) findViewById(R.id.title));
        content = ((EditText) findViewById(R.id.content));
        listview = ((RecyclerView) findViewById(R.id.listview));
        // Horizontal strip of chosen images; its adapter is attached lazily, once a draft or a
        // picker result supplies paths.
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.select_img_vertical_bg));
        group = ((RadioGroup) findViewById(R.id.group));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.check(checkedId);
            }
        });
        // Row direction with FLEX_START lays zone chips from the left and wraps them onto new
        // lines.
        layoutManager = new FlexboxLayoutManager(getApplicationContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        zoneListview.setLayoutManager(layoutManager);
        isOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOriginal.setChecked(isChecked);
            }
        });
    }

    /**
     * Opens the Matisse picker for images only, with camera capture through the given file
     * provider authority and at most max selections. onClick passes the remaining room, e.g. 9 - 4
     * = 5. Chosen paths come back in onActivityResult under REQUEST_CODE_CHOOSE; the selected and
     * checked listeners do nothing.
     */
    public void jump(int max) {
        Matisse.from(OutfitsActivity.this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.torrolin.hime.provider", "getCode"))
                .maxSelectable(max)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                //图片方向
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
                //最大选择图片大小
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, preview or zone list leaves the form
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> mResultPath = Matisse.obtainPathResult(data);
                // An empty pick returns early and leaves the count and the add button as they
                // were.
                if (mResultPath == null || mResultPath.size() == 0) {
                    return;
                }
                // The first batch creates the adapter and binds its click listener; later batches
                // append, so picking 3 and then 2 images gives 5.
                if (adapter == null) {
                    adapter = new SelectImageAdapter(this, mResultPath);
                    listview.setAdapter(adapter);
                    setImgAdapterListener();
                } else {
                    adapter.addData(mResultPath);
                    adapter.notifyDataSetChanged();
                }
                resetAddImgState();
            } else if (requestCode == REQUEST_CODE_DEL) {
                // The preview screen returns the deleted paths under "delData". They are removed
                // from the adapter and the count is recomputed. The preview is opened only from an
                // image item, so the adapter already exists when this result arrives.
                ArrayList<String> delData = data.getStringArrayListExtra("delData");
                adapter.remove(delData);
                adapter.notifyDataSetChanged();
                resetAddImgState();
            } else if (requestCode == REQUEST_ZONE_LIST_CODE && data != null) {
                // A null selection hides the zone strip, but null is still passed to the adapter's
                // setData.
                ZoneItem zoneItem = data.getParcelableExtra("selZoneInfo");
                if (zoneItem == null) {
                    zoneListview.setVisibility(View.GONE);
                } else {
                    zoneListview.setVisibility(View.VISIBLE);
                }
                if (zoneAdapter == null) {
                    zoneAdapter = new ZoneAdapter(this);
                    zoneAdapter.setData(zoneItem);
                    zoneListview.setAdapter(zoneAdapter);
                } else {
                    zoneAdapter.setData((zoneItem));
                    zoneAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addImg:
                // Refuses to open the picker once nine images are chosen; resetAddImgState also
                // hides the button at that count.
                if (selNum >= maxNum) {
                    ToastUtils.showToast("最多只能选择9张图片哦~");
                    return;
                }
                // The picker needs the read, write and camera permissions. Without them only the
                // system request is made, and the user must tap again after granting, because
                // onPermissionsGranted only logs.
                if (EasyPermissions.hasPermissions(this, PermissionUtils.readWriteAndCmera())) {
                    jump(maxNum - selNum);
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_str),
                            0, PermissionUtils.readWriteAndCmera());
                }
                break;
            case R.id.back:
                // With nothing entered the screen closes at once. Otherwise a dialog offers to
                // discard, save or keep editing, and the choice comes back through onExit, onSave
                // or onEdit.
                if (canBack()) {
                    finish();
                } else {
                    PhotoBackFragmentDialog.getInstance(getSupportFragmentManager())
                            .setListener(this)
                            .show();
                }
                break;
            case R.id.release:
                if (FastDoubleClickUtils.check()) {
                    release();
                }
                break;
            case R.id.selZone:
                Intent intent = new Intent(this, ZoneListActivity.class);
                // Passes the current zone id so the list screen knows the existing choice.
                if (zoneAdapter != null) {
                    intent.putExtra("historyZoneId", zoneAdapter.getSelZoneId());
                }
                startActivityForResult(intent, REQUEST_ZONE_LIST_CODE);
                break;
        }
    }

    /**
     * Builds the upload payload from the trimmed texts, with the flags sent as the strings "1" and
     * "0". It is called only after checkInfo has passed, which guarantees that zoneAdapter exists
     * and holds data. Exactly one zone id goes into the list.
     */
    private ReleaseUploadInfo getInfo() {
        ReleaseUploadInfo info = new ReleaseUploadInfo();
        info.setTitle(title.getText().toString().trim());
        info.setContent(content.getText().toString().trim());
        ArrayList<String> lis = new ArrayList<>();
        lis.add(zoneAdapter.getSelZoneId());
        info.setZone(lis);
        if (isOriginal.isChecked()) {
            info.setIs_original("1");
        } else {
            info.setIs_original("0");
        }
        if (group.getCheckedRadioButtonId() == R.id.allow) {
            info.setReprint_auth("1");
        } else {
            info.setReprint_auth("0");
        }
        return info;
    }


    /**
     * A title or content is enough for the first rule; an image and a zone are both required. The
     * first failing rule shows its toast and returns false. For example, title "a", empty content,
     * two images and a chosen zone gives true.
     */
    private boolean checkInfo() {
        if (!TextUtils.isEmpty(title.getText().toString().trim()) || !TextUtils.isEmpty(content.getText().toString().trim())) {
            if (adapter == null || adapter.getData().size() == 0) {
                ToastUtils.showToast("请选择图片");
                return false;
            }
            if (zoneAdapter == null
                    || zoneAdapter.getData() == null
                    || zoneAdapter.getData().size() == 0) {
                ToastUtils.showToast("请选择分区");
                return false;
            }
            return true;
        } else {
            ToastUtils.showToast("请输入标题或者内容");
            return false;
        }
    }

    /**
     * Restores the first draft row for this phone with type "1". With no row, the form keeps its
     * defaults. The image adapter is built from the draft only if none exists yet. Reprint and
     * original are restored as checked only when the stored value is 1, and any other value
     * unchecks them.
     */
    private void getDbInfoAndSet() {
        List<InvitationInfo> infoList = LitePal.where("phone=? and type=?", UserManager.getInstance().getPhone(this), "1").find(InvitationInfo.class);
        if (infoList != null && infoList.size() > 0) {
            content.setText(infoList.get(0).getContent());
            title.setText(infoList.get(0).getTitle());
            if (adapter == null) {
                adapter = new SelectImageAdapter(getApplicationContext(), infoList.get(0).getImages());
                listview.setAdapter(adapter);
                setImgAdapterListener();
                // The draft's images count toward the nine.
                resetAddImgState();
            }
            if (infoList.get(0).getZone() != null && infoList.get(0).getZone().size() > 0) {
                hostiryZone = infoList.get(0).getZone();
            }
            if (infoList.get(0).getIsReprint() == 1) {
                group.check(R.id.allow);
            } else {
                group.check(R.id.ban);
            }
            if (infoList.get(0).getIsOriginal() == 1) {
                isOriginal.setChecked(true);
            } else {
                isOriginal.setChecked(false);
            }
        }
    }

    /**
     * A tap opens PreviewImageActivity with all paths, the tapped position and two true flags, and
     * its result comes back as REQUEST_CODE_DEL. A long click opens the delete dialog for that
     * position instead.
     */
    private void setImgAdapterListener() {
        if (adapter != null) {
            adapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int type) {
                    if (type == SelectImageAdapter.ITEM_TYPE_IMG) {
                        startActivityForResult(PreviewImageActivity.getStartIntent(OutfitsActivity.this, adapter.getData(), position, true, true), REQUEST_CODE_DEL);
                    } else if (type == SelectImageAdapter.ITEM_TYPE_LONG_CLICK) {
                        showDelDiaolog(position);
                    }
                }
            });
        }
    }

    /**
     * Reuses a dialog already held by the fragment manager under its tag; the delete listener is
     * attached only to a newly made one. The callback removes the index it receives straight from
     * the adapter's list, then recounts.
     */
    private void showDelDiaolog(int position) {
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
        Bundle args = delDialog.getBundleData(position);
        delDialog.setArguments(args);
        delDialog.show(getSupportFragmentManager(), CompileFragmentDialog.TAG);
    }

    @Override
    public void onEdit() {

    }

    /**
     * Discard path: deletes this user's type-1 draft rows, then closes.
     */
    @Override
    public void onExit() {
        LitePal.deleteAll(InvitationInfo.class, "phone=? and type=?",
                UserManager.getInstance().getPhone(this), "1");
        finish();
    }

    @Override
    public void onSave() {
        setInfo();
    }

    /**
     * Stores the untrimmed texts, the image paths, both flags and, only when zone chips exist, the
     * selected zone id. saveOrUpdate with the same phone and type clause updates a matching row
     * when one exists instead of inserting another. The method always ends by closing the screen.
     */
    public void setInfo() {
        InvitationInfo dbInfo = new InvitationInfo();
        dbInfo.setContent(content.getText().toString());
        dbInfo.setTitle(title.getText().toString());
        dbInfo.setType(1);
        if (adapter != null) {
            dbInfo.setImages(adapter.getData());
        }
        if (isOriginal.isChecked()) {
            dbInfo.setIsOriginal(1);
        } else {
            dbInfo.setIsOriginal(0);
        }
        if (group.getCheckedRadioButtonId() == R.id.allow) {
            dbInfo.setIsReprint(1);
        } else {
            dbInfo.setIsReprint(0);
        }
        if (zoneAdapter != null && zoneAdapter.getItemCount() > 0) {
            ArrayList<String> lis = new ArrayList<>();
            lis.add(zoneAdapter.getSelZoneId());
            dbInfo.setZone(lis);
        }
        dbInfo.setImg("logo.img");
        dbInfo.setPhone(UserManager.getInstance().getPhone(this));
        dbInfo.saveOrUpdate("phone=? and type=?", UserManager.getInstance().getPhone(this), "1");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved input, super is not called, so the activity stays open while the exit
        // dialog is shown; other keys and an empty form fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack()) {
                return super.onKeyDown(keyCode, event);
            } else {
                PhotoBackFragmentDialog.getInstance(getSupportFragmentManager())
                        .setListener(this)
                        .show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void release() {
        if (checkInfo()) {
            showReleaseDialog();
        }
    }

    /**
     * Reuses the upload dialog by tag. The arguments are the type COMMON, the image paths, null and
     * the payload; COMMON is the value releaseSuccend later matches. checkInfo has already ensured
     * the image adapter exists.
     */
    private void showReleaseDialog() {
        releaseDialog = (UploadDialogFragment) getSupportFragmentManager().findFragmentByTag(UploadDialogFragment.TAG);
        if (releaseDialog == null) {
            releaseDialog = new UploadDialogFragment();
        }
        Bundle args = UploadDialogFragment.getBundleInfo(UploadDialogFragment.COMMON, adapter.getData(), null, getInfo());
        releaseDialog.setArguments(args);
        releaseDialog.show(getSupportFragmentManager(), UploadDialogFragment.TAG);
    }

    /**
     * 获取分区信息
     */
    private void getZoneInfo() {
        releaseLoader.getZoneInfo()
                .subscribe(new BaseObserver<List<ZoneItem>>() {
                    @Override
                    public void onSuccess(List<ZoneItem> zoneItems) {
                        if (zoneItems != null) {
                            // A restored draft keeps only its zone's id; its chip comes from this list.
                            for (ZoneItem item : zoneItems) {
                                if (zoneAdapter == null && hostiryZone.contains(item.getBoards_id())) {
                                    zoneAdapter = new ZoneAdapter(OutfitsActivity.this);
                                    zoneAdapter.setData(item);
                                    zoneListview.setAdapter(zoneAdapter);
                                    zoneListview.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Hands the grant results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i("TAG", "您申请成功");

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.i("TAG", "您拒绝的权限");
    }

    /**
     * Resets the form after a successful release: both texts, the image list (set to null), the
     * zone chips and the add button.
     */
    private void clearInfo() {
        title.setText("");
        content.setText("");
        imageObjKey = null;
        findViewById(R.id.addImg).setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
            resetAddImgState();
        }
        if (zoneAdapter != null) {
            zoneAdapter.clearData();
            zoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when the trimmed title and content are empty and there are no images and
     * no zone chips; any single entry makes back ask first.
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
        if (zoneAdapter != null && zoneAdapter.getData().size() != 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only type 2 events react: the upload dialog closes, the form
     * clears and the stored draft is deleted so the next visit starts empty. The activity itself
     * stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseSuccend(ReleaseSucceed succeed) {
        if (succeed != null && succeed.getType() == UploadDialogFragment.COMMON) {
            if (releaseDialog != null) {
                releaseDialog.dismiss();
            }
            clearInfo();
            LitePal.deleteAll(InvitationInfo.class, "phone=? and type=?",
                    UserManager.getInstance().getPhone(getApplication()), "1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReleaseSucceedBack(ReleaseSucceedBack e) {
        finish();
    }

    /**
     * 根据已选图片数量更新添加按钮的显示状态
     */
    private void resetAddImgState() {
        // The count comes from the adapter, so every caller must have created it first. At 9 or
        // more the add button hides; below that it shows, e.g. deleting one of nine brings it
        // back.
        selNum = adapter.getSelCount();
        if (selNum >= maxNum) {
            findViewById(R.id.addImg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.addImg).setVisibility(View.VISIBLE);
        }
    }
}
