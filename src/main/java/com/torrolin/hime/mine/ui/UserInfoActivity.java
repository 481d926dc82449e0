/*
 * Profile editor for the logged-in user: it loads the profile into labels, then lets each row
 * change one field. Name and intro are edited in child activities whose results return through
 * onActivityResult; gender uses a fragment dialog whose choice arrives in onItemClick; birthday
 * uses a reused date picker. The avatar path runs through permissions, the Matisse picker with a
 * square crop, an upload through OssService, then a server call whose reply updates the image.
 * Each successful change posts a ResetInfo on the default EventBus, and name and avatar changes
 * also update the current user in RongIM.
 */
package com.torrolin.hime.mine.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.bean.ResetInfo;
import com.torrolin.hime.mine.bean.BirthdayInfo;
import com.torrolin.hime.mine.bean.SexInfo;
import com.torrolin.hime.mine.bean.UserIconInfo;
import com.torrolin.hime.mine.dialog.SexFragmentDialog;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.network.dialog.UploadProgressDialog;
import com.torrolin.hime.network.utils.OssService;
import com.torrolin.hime.network.utils.UploadCallback;
import com.torrolin.hime.utils.FileUtils;
import com.torrolin.hime.utils.Glide4Engine;
import com.torrolin.hime.utils.PermissionUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener3;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.rong.imkit.RongIM;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Describe: 用户信息界面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener3<String>, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes that onActivityResult uses to tell apart the image picker (100), name editor
     * (2) and intro editor (4).
     */
    public static int REQUEST_CODE_CHOOSE = 100;
    private static int REQUEST_NAME_CODE = 2;
    private RadiusImageView userIcon;
    private TextView sex;
    private SexFragmentDialog dialog;
    /**
     * Built once on the first birthday tap and reused, so later taps open at the last chosen date
     * rather than today.
     */
    private DatePickerDialog mDialog;
    private MineLoader loader;
    private String name;
    private static int REQUEST_INTRO_CODE = 4;

    public static Intent getStartIntent(Context context){
        return new Intent(context, UserInfoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        loader = new MineLoader(this);
        getUserInfo();
    }

    private void initView() {
        findViewById(R.id.nameRela).setOnClickListener(this);
        findViewById(R.id.sexRela).setOnClickListener(this);
        findViewById(R.id.birthdayRela).setOnClickListener(this);
        findViewById(R.id.areaRela).setOnClickListener(this);
        findViewById(R.id.mobileRela).setOnClickListener(this);
        findViewById(R.id.introsRela).setOnClickListener(this);
        findViewById(R.id.resetIcon).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        userIcon = (RadiusImageView) findViewById(R.id.userIcon);
        sex = (TextView) findViewById(R.id.sex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.nameRela:
                Intent intent = new Intent(this, EditNameActvity.class);
                // The current label text is passed as the "name" extra so the editor starts from
                // the shown value.
                intent.putExtra("name", ((TextView)findViewById(R.id.name)).getText().toString());
                startActivityForResult(intent, REQUEST_NAME_CODE);
                break;
            case R.id.sexRela:
                showSexDialog();
                break;
            case R.id.birthdayRela:
                pickDate();
                break;
            case R.id.introsRela:
                startActivityForResult(IntrosActivity.getStartIntent(this, ((TextView)findViewById(R.id.intros)).getText().toString()),
                        REQUEST_INTRO_CODE);
                break;
            case R.id.resetIcon:
                // The picker opens only if the combined read, write and camera permissions are
                // already held; otherwise a request with code 0 is made, and since
                // onPermissionsGranted is empty the row must be tapped again after granting.
                if (EasyPermissions.hasPermissions(this, PermissionUtils.readWriteAndCmera())) {
                    jump(1);
                } else {
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_str), 0,
                            PermissionUtils.readWriteAndCmera());
                }
                break;
        }
    }

    public void pickDate() {
        final Calendar c = Calendar.getInstance();
        // A null date-set listener is passed; the chosen date is read straight from the picker
        // when the positive button is pressed.
        if(mDialog == null){
            mDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, null,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = mDialog.getDatePicker();
                    int year = dp.getYear();
                    // DatePicker months are zero-based, so the value is shifted by one before
                    // formatting: choosing 5 March gives month = 2, formatted as year, 3, 5 through
                    // the birthday format string.
                    int month = dp.getMonth();
                    int day = dp.getDayOfMonth();
                    editBirthday(String.format(getResources().getString(R.string.birthday_str),
                            year, month+1, day));
                    dialog.dismiss();
                }
            });
            mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        mDialog.show();
    }

    /**
     * The label is set from the server's echoed birthday, not from the local string, so it shows
     * whatever format the server returns.
     */
    public void editBirthday(String birthday){
        loader.getEditBirthday(birthday)
                .subscribe(new BaseObserver<BirthdayInfo>(this, true) {
                    @Override
                    public void onSuccess(BirthdayInfo birthdayInfo) {
                        if(birthdayInfo != null){
                            ((TextView)findViewById(R.id.birthday)).setText(birthdayInfo.getBirthday());
                        }
                    }
                });
    }

    /**
     * Configures a single-image Matisse picker with camera capture and a 1:1 crop; i caps how many
     * items may be selected, and the result comes back under REQUEST_CODE_CHOOSE.
     */
    public void jump(int i) {
        Matisse.from(UserInfoActivity.this)
                .choose(MimeType.ofImage(),true)
                .showSingleMediaType(true)
                .countable(true)
                .isSingle(true)
                .capture(true)
                .isCrop(true)
                .cropRatio(new float[]{1,1})
                .captureStrategy(
                        new CaptureStrategy(true, "com.torrolin.hime.provider", "getCode"))
                .maxSelectable(i)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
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

    /**
     * Empty paths, such as a cancelled crop, end here before any dialog is shown.
     */
    private void uploadImage(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        // 捕获头像图片的宽度和高度
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills the size fields in opts and returns
        // no bitmap, so no pixels are loaded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // 配置文件名
        UploadProgressDialog.getInstance(getSupportFragmentManager()).show();
        OssService.uploadImage(this,
                FileUtils.createFileName(path), path, new UploadCallback() {
                    @Override
                    public void success(String url) {
                        resetUserIcon(url);
                    }

                    @Override
                    public void failure(String path) {
                        UploadProgressDialog.getInstance(getSupportFragmentManager()).dismiss();
                        ToastUtils.showToast("头像修改失败");
                    }
                });
    }

    /**
     * Second step of the avatar change: the uploaded URL is saved to the profile, and the server's
     * new_icon value, not the uploaded URL, drives every update below.
     */
    private void resetUserIcon(String url){
        loader.setUserIcon(url)
                .subscribe(new BaseObserver<UserIconInfo>() {
                    @Override
                    public void onSuccess(UserIconInfo userIconInfo) {
                        // 头像设置成功
                        UploadProgressDialog.getInstance(getSupportFragmentManager()).dismiss();
                        Glide.with(getApplicationContext()).load("" + userIconInfo.getNew_icon())
                                .into(userIcon);
                        ToastUtils.showToast("头像修改成功");
                        ResetInfo info = new ResetInfo();
                        info.setIcon(userIconInfo.getNew_icon());
                        EventBus.getDefault().post(info);
                        // Both the cached user info and the current user are refreshed with the
                        // new icon so chat views pick it up; the stored name is reused unchanged.
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo
                                (UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), Uri.parse(userIconInfo.getNew_icon())));
                        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo
                                (UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), Uri.parse(userIconInfo.getNew_icon())));
                    }

                    @Override
                    public void onFailing(int code, String msg) {
                        // The base handler runs first, then the progress dialog is closed and a
                        // failure toast is shown.
                        super.onFailing(code, msg);
                        UploadProgressDialog.getInstance(getSupportFragmentManager()).dismiss();
                        ToastUtils.showToast("头像修改失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_CHOOSE){
                // The cropped file path is taken from the picker result and handed to the upload
                // step.
                String path = Matisse.obtainCropPathStrResult(data);
                uploadImage(path);
            }else if(requestCode == REQUEST_NAME_CODE){
                if(data != null){
                    ((TextView)findViewById(R.id.name)).setText(data.getStringExtra("name"));
                    ResetInfo info = new ResetInfo();
                    info.setName(data.getStringExtra("name"));
                    EventBus.getDefault().post(info);
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo
                            (UserManager.getInstance().getUserId(), data.getStringExtra("name"), Uri.parse(UserManager.getInstance().getUserIcon())));
                }
            }else if(requestCode == REQUEST_INTRO_CODE){
                if(data != null){
                    ((TextView)findViewById(R.id.intros)).setText(data.getStringExtra("intro"));
                    ResetInfo info = new ResetInfo();
                    info.setIntro(data.getStringExtra("intro"));
                    EventBus.getDefault().post(info);
                }
            }
        }
    }

    /**
     * Fills every profile label from one server reply; a null reply leaves the layout defaults.
     */
    private void getUserInfo(){
        loader.getUserInfo()
                .subscribe(new BaseObserver<com.torrolin.hime.mine.bean.UserInfo>() {
                    @Override
                    public void onSuccess(com.torrolin.hime.mine.bean.UserInfo userInfo) {
                        if(userInfo != null){
                            name = userInfo.getNickname();
                            Glide.with(UserInfoActivity.this).load("" + userInfo.getIcon()).into(userIcon);
                            ((TextView)findViewById(R.id.name)).setText(userInfo.getNickname());
                            sex.setText(userInfo.getGender());
                            ((TextView)findViewById(R.id.birthday)).setText(userInfo.getBirthday());
                            ((TextView)findViewById(R.id.intros)).setText(userInfo.getSignature());
                            ((TextView)findViewById(R.id.phone)).setText(userInfo.getMobile());
                        }
                    }
                });
    }

    /**
     * A dialog already showing is dismissed first so fresh arguments can be attached; the current
     * gender label is passed as "type".
     */
    private void showSexDialog() {
        dialog = (SexFragmentDialog) getSupportFragmentManager().findFragmentByTag(SexFragmentDialog.TAG);
        if (dialog == null) {
            dialog = new SexFragmentDialog();
        } else if (dialog.isAdded()) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", sex.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), SexFragmentDialog.TAG);
    }

    /**
     * Receives the chosen gender as name; an empty value sends nothing, otherwise the label is set
     * from the server's returned gender.
     */
    @Override
    public void onItemClick(View itemView, int position, String name, int icon) {
        if(!TextUtils.isEmpty(name)){
            loader.resetSex(name)
                    .subscribe(new BaseObserver<SexInfo>(this, true) {
                        @Override
                        public void onSuccess(SexInfo sexInfo) {
                            if(sexInfo != null){
                                sex.setText(sexInfo.getGender());
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions can call onPermissionsGranted or onPermissionsDenied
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
