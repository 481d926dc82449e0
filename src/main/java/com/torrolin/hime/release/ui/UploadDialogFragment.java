/*
 * Progress dialog that runs a chain of steps, all started from onActivityCreated. First the local
 * images in uploadSource are compressed into targetPath. The compressed files are uploaded through
 * OssService, and the returned object keys are stored in imageObjKey. mType then chooses the last
 * step: COMMON and ANONYMITY build a post map with setPar and send it through ReleaseLoader, while
 * USER_IMAGE_BG sends the keys through MineLoader and hands the server's list back to the host
 * activity. Callers must set arguments built by getBundleInfo before showing the dialog, because
 * without arguments nothing starts.
 */
package com.torrolin.hime.release.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.torrolin.hime.R;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.network.utils.CompressListener;
import com.torrolin.hime.network.utils.OssService;
import com.torrolin.hime.network.utils.UploadCallback2;
import com.torrolin.hime.release.bean.ReleaseData;
import com.torrolin.hime.release.bean.UploadImagesInfo;
import com.torrolin.hime.release.loader.ReleaseLoader;
import com.torrolin.hime.utils.CompressUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.zone.bean.ReleaseSucceed;
import com.torrolin.hime.zone.bean.ReleaseUploadInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布 显示dialog
 */
public class UploadDialogFragment extends DialogFragment {
    /**
     * Used as the fragment tag, so the host can find a dialog that is already showing.
     */
    public static final String TAG = UploadDialogFragment.class.getCanonicalName();
    private Context mContext;
    //上传本地文件的地址
    private ArrayList<String> uploadSource;
    //同步到云上的地址
    private String targetPath;

    public static final int COMMON = 2;
    public static final int ANONYMITY = 3;
    public static final int USER_IMAGE_BG = 4;
    private int mType;

    private ReleaseLoader releaseLoader;
    private ReleaseUploadInfo mData;

    /**
     * Filled by the upload callback before canRelease runs, and setPar serializes it into the
     * "images" field.
     */
    public List<String> imageObjKey;

    @IntDef({COMMON, ANONYMITY, USER_IMAGE_BG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReleaseType {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    /**
     * Keys written here are read back in onActivityCreated; mData must be Parcelable so it can
     * travel in the Bundle.
     */
    public static Bundle getBundleInfo(@ReleaseType int type, ArrayList<String> uploadSource, String targetPath, ReleaseUploadInfo mData) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("uploadSource", uploadSource);
        bundle.putString("targetPath", targetPath);
        bundle.putParcelable("data", mData);
        bundle.putInt("type", type);

        return bundle;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉标题
        View view = inflater.inflate(R.layout.fragment_upload_progress_dialog, container);
        Window window = getDialog().getWindow();
        // Touching outside does not cancel the dialog, so the upload chain can't be cut off by a
        // stray tap.
        getDialog().setCanceledOnTouchOutside(false);
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);        //消除边距
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;        //设置宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //设置高度
        window.setAttributes(params);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        if (getArguments() != null) {
            uploadSource = getArguments().getStringArrayList("uploadSource");
            targetPath = getArguments().getString("targetPath");
            mData = getArguments().getParcelable("data");
            // A missing type reads as 0, which matches none of the constants, so after the upload
            // no final step runs.
            mType = getArguments().getInt("type", 0);
            releaseLoader = new ReleaseLoader(this);
            if (TextUtils.isEmpty(targetPath)) {
                // Default output folder: the app cache directory with "/images/" appended.
                targetPath = mContext.getCacheDir() + "/images/";
            }
            compress(uploadSource);
        }
    }

    private void compress(ArrayList<String> sources) {
        if (sources != null && sources.size() > 0) {
            CompressUtils.images(getActivity(), sources, targetPath, new CompressListener() {
                @Override
                public void onSuccess(List<UploadImagesInfo> imagesCompress) {
                    uploadFileToOss(imagesCompress);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(msg);
                    dismiss();
                }
            });
        } else {
            // With no local images, only USER_IMAGE_BG continues, sending an empty key list;
            // COMMON and ANONYMITY do nothing here.
            if (mType == USER_IMAGE_BG) {
                canUpload(new ArrayList<String>());
            }
        }
    }

    private void uploadFileToOss(List<UploadImagesInfo> uploadData) {
        OssService.uploadImages(uploadData, new UploadCallback2() {
            @Override
            public void success(List<String> objKeys, List<String> endPoints) {
                // The keys are stored before branching because setPar reads them from this field,
                // not from a parameter.
                imageObjKey = objKeys;
                if (mType == COMMON || mType == ANONYMITY) {
                    canRelease();
                } else if (mType == USER_IMAGE_BG) {
                    canUpload(objKeys);
                }
            }

            @Override
            public void failure(List<String> failureFiles) {
                ToastUtils.showToast("图片上传失败");
                dismiss();
            }
        }, null);
    }

    /**
     * Returns null for any type other than COMMON or ANONYMITY, or when mData is missing. Lists
     * become JSON strings: two keys turn into a JSON array string of two strings, and an empty
     * list turns into "[]".
     */
    private Map setPar() {
        //普通
        if (mType == COMMON) {
            if (mData != null) {
                Gson gson = new Gson();
                Map<String, Object> par = new HashMap<>();
                par.put("title", mData.getTitle());
                par.put("content", mData.getContent());
                par.put("logo_img", "logo.img");
                par.put("reprint_auth", mData.getReprint_auth());
                par.put("is_original", mData.getIs_original());
                par.put("images", gson.toJson(imageObjKey));
                par.put("zone", gson.toJson(mData.getZone()));
                return par;
            }
            //树洞
        } else if (mType == ANONYMITY) {
            if (mData != null) {
                Gson gson = new Gson();
                Map<String, Object> par = new HashMap<>();
                par.put("title", mData.getTitle());
                par.put("content", mData.getContent());
                par.put("reprint_auth", mData.getReprint_auth());
                par.put("images", gson.toJson(imageObjKey));
                return par;
            }
        }
        return null;
    }


    /**
     * 普通和树洞调这个方法上传给服务器
     */
    public void canRelease() {
        if (mType == COMMON) {
            // On success the release event is posted with the type, the user's post count is
            // updated from the response, and SuccessfulActivity opens before dismiss runs; jump
            // uses getActivity, so it has to run while the fragment is still attached.
            releaseLoader.release(setPar()).subscribe(new BaseObserver<ReleaseData>() {
                @Override
                public void onSuccess(ReleaseData releaseData) {
                    ToastUtils.showToast("发布成功");
                    EventBus.getDefault().post(new ReleaseSucceed(mType));
                    UserManager.getInstance().setMyPostCount(releaseData.getPosting_count());
                    jump(releaseData.getPost_id());
                    dismiss();
                }

                @Override
                public void onFailing(int code, String message) {
                    super.onFailing(code, message);
                    ToastUtils.showToast("发布失败");
                    dismiss();
                }
            });
        } else if (mType == ANONYMITY) {//树洞
            releaseLoader.releaseTreeHole(setPar()).subscribe(new BaseObserver<ReleaseData>() {
                @Override
                public void onSuccess(ReleaseData releaseData) {
                    ToastUtils.showToast("发布成功");
                    EventBus.getDefault().post(new ReleaseSucceed(mType));
                    UserManager.getInstance().setMyPostCount(releaseData.getPosting_count());
                    jump(releaseData.getPost_id());
                    dismiss();
                }

                @Override
                public void onFailing(int code, String message) {
                    super.onFailing(code, message);
                    ToastUtils.showToast("发布失败");
                    dismiss();
                }
            });
        }
    }

    public void canUpload(List<String> objKey) {
        Map<String, Object> par = new HashMap<>();
        Gson gson = new Gson();
        // An empty list is sent as "[]", which is what happens on the no-source USER_IMAGE_BG
        // path.
        par.put("images", gson.toJson(objKey));
        MineLoader mineLoader=new MineLoader(this);
        mineLoader.uploadUserImgBg(par).subscribe(new BaseObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                ToastUtils.showToast("图片上传服务器成功");
                Intent intent=new Intent();
                // The server's returned strings go back to the host under "data" with RESULT_OK,
                // and then both the dialog and the host close.
                intent.putStringArrayListExtra("data", (ArrayList<String>) strings);
                getActivity().setResult(Activity.RESULT_OK,intent);
                dismiss();
                getActivity().finish();
            }
        });
    }


    private void jump(String postId) {
        startActivity(SuccessfulActivity.getStartIntent(getActivity(), postId));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
