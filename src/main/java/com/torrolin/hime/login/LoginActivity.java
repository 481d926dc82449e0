/*
 * Login screen that signs a user in either with a phone number and a six-character SMS code, or
 * through QQ, WeChat or Sina authorization via the Umeng share SDK. onClick handles every tap: the
 * code button asks LoginLoader to send a code and starts a 60-second countdown, the login button
 * checks the input and calls LoginLoader.login, the three platform buttons call setAuth, and the
 * three text links open the clause, disclaimer and privacy pages. Platform authorization ends in
 * MyUMAuthListener, which sends the platform profile to ThirdpartyLoginLoader and then either
 * opens BindMobileActivity or finishes the login. A finished login stores the user in UserManager,
 * connects RongIM with the returned IM token, and replaces the task with MainActivity.
 */
package com.torrolin.hime.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.login.ui.BindMobileActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.mine.ClauseActivity;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.loader.ThirdpartyLoginLoader;
import com.torrolin.hime.mine.ui.DisclaimerActivity;
import com.torrolin.hime.mine.ui.PrivacyActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

/**
 * 登录/注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Phone input; the checks read it trimmed, but the requests send the untrimmed text.
	 */
	private EditText phone;
	private EditText authCode;
	private TextView getAuthCode;
	private LoginLoader loginLoader;
	/**
	 * Stays null until getThirdpartyLogin first runs, which happens only after a platform returns
	 * profile data.
	 */
	private ThirdpartyLoginLoader hirdpartyLoginLoader;
	private ImageView imageBg;
	private RelativeLayout bg;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		imageBg= findViewById(R.id.imageBg);
		// Picture width is the screen width minus 124dp converted to pixels; for example, if
		// dip2px gives 372 on a 1080-pixel screen, the width is 708.
		int width =ScreenUtils.getScreenWidth(this)-ScreenUtils.dip2px(this,124f);
		// Integer division runs first, so 708 / 6 = 118 and the height is 1180; any remainder is
		// dropped, and the height is always a multiple of 10.
		int height= width/6 *10;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageBg.setLayoutParams(params);
		// FIT_XY stretches the image to fill the computed box exactly, ignoring its own aspect
		// ratio.
		imageBg.setScaleType(ImageView.ScaleType.FIT_XY);
		phone = findViewById(R.id.phone);
		authCode = findViewById(R.id.authCode);
		loginLoader = new LoginLoader(this);
		getAuthCode = findViewById(R.id.get_auth_code);
		getAuthCode.setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		findViewById(R.id.liability).setOnClickListener(this);
		findViewById(R.id.intimacy).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.get_auth_code) {
			// Reads the same view as the phone field; the empty check comes first so an empty
			// field gets its own message rather than the length error.
			String number = ((TextView) findViewById(R.id.phone)).getText().toString();
			if (TextUtils.isEmpty(number)) {
					ToastUtils.showToast(R.string.login_phone_noempty);
					return;
			}if (phone.getText().toString().trim().length() < 11) {
				ToastUtils.showToast(R.string.login_phone_or_code_error);
				return;
			}
			// While a countdown runs, isStart is true and taps on the code button send no request.
			if (!isStart) {
				loginLoader.getAuthCode(phone.getText().toString())
						.subscribe(new BaseObserver<Object>(this,true){
							@Override
							public void onSuccess(Object result) {
								// The timer is created only after the server confirms the send, so
								// a failed request leaves the button free to tap again.
								timer = new CountDownTimer(60000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {
										isStart = true;
										// Shows whole seconds left, rounded down; for example,
										// 59999 ms remaining becomes "59s".
										getAuthCode.setText(millisUntilFinished / 1000 + "s");
									}

									@Override
									public void onFinish() {
										isStart = false;
										// Restores the button label and clears isStart so a new
										// code can be requested.
										getAuthCode.setText("重新获取");
									}

								};
								timer.start();
								ToastUtils.showToast("验证码发送成功");
							}
							@Override
							public void onFailing(int code, String message) {
								super.onFailing(code, message);
								ToastUtils.showToast("验证码发送失败");
							}
						});
			}
		} else if (view.getId() == R.id.login) {
			if (TextUtils.isEmpty(phone.getText().toString().trim()) && TextUtils.isEmpty(authCode.getText().toString().trim())) {
				ToastUtils.showToast(R.string.login_phone_or_code_noempty);
				return;
			}
			// The checks run in a fixed order, so a short phone number is reported before a
			// missing or malformed code.
			if (phone.getText().toString().trim().length() < 11) {
				ToastUtils.showToast(R.string.login_phone_or_code_error);
				return;
			}
			if (TextUtils.isEmpty(authCode.getText().toString().trim())) {
				ToastUtils.showToast(R.string.login_phone_code_empty);
				return;
			}
			// The code must be exactly 6 characters after trimming, so "12345" and "1234567" are
			// both rejected here.
			if (authCode.getText().toString().trim().length() != 6) {
				ToastUtils.showToast(R.string.login_phone_code_error);
				return;
			}
			loginLoader.login(phone.getText().toString(), authCode.getText().toString())
					.subscribe(new BaseObserver<UserInfo>(this,true) {
						@Override
						public void onSuccess(UserInfo data) {
							ToastUtils.showToast("登录成功");
							// The user is stored before RYCollent because its success callback
							// reads the ID, name and icon back from UserManager.
							UserManager.getInstance().setUserInfo(data, UserManager.MOBILE);
							RYCollent(data.getIm_token());
							jumpMain();
							// finish runs after jumpMain, which has already cleared the task, so
							// the login screen is gone either way.
							finish();
						}
					});
		} else if (view.getId() == R.id.weixin) {
			setAuth(SHARE_MEDIA.WEIXIN);
		} else if (view.getId() == R.id.sina) {
			setAuth(SHARE_MEDIA.SINA);
		} else if (view.getId() == R.id.qq) {
			setAuth(SHARE_MEDIA.QQ);
		} else if (view.getId() == R.id.agreement) {
			startActivity(new Intent(this, ClauseActivity.class));
		} else if (view.getId() == R.id.liability) {
			startActivity(new Intent(this, DisclaimerActivity.class));
		} else if (view.getId() == R.id.intimacy) {
			startActivity(new Intent(this, PrivacyActivity.class));
		}
	}
	/**
	 * Kept in a field so onDestroy can cancel a countdown still running when the screen closes.
	 */
	public CountDownTimer timer;
	/**
	 * Set on each tick and cleared in onFinish; it gates new code requests.
	 */
	private boolean isStart;

	/**
	 * 申请授权
	 *
	 * @param media
	 */
	private void setAuth(SHARE_MEDIA media) {
		// Removes any existing authorization first, so doOauthVerify always goes through a fresh
		// authorization with the platform.
		if (UMShareAPI.get(this).isAuthorize(this, media)) {
			UMShareAPI.get(this).deleteOauth(this, media, null);
		}
		UMShareAPI.get(this).doOauthVerify(this, media, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// Authorization is only the first step; this second request fetches the profile,
				// which MyUMAuthListener turns into a server login.
				UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, new MyUMAuthListener());
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}

	/**
	 * 连接融云
	 * @param token
	 */
	private void RYCollent(String token){
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			/**
			 * token 过期或者不正确
			 */
			@Override
			public void onTokenIncorrect() {

			}

			/**
			 * 连接融云成功 <br>
			 * userid 当前 token 对应的用户 id
			 */
			@Override
			public void onSuccess(String s) {
				RongIM.getInstance().enableNewComingMessageIcon(true);
				RongIM.getInstance().enableUnreadMessageIcon(true);
				// Builds the IM user from the values UserManager holds; every caller stores the
				// user before connecting, so these belong to the account that just logged in.
				RongIM.getInstance().
						setCurrentUserInfo(new io.rong.imlib.model.UserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), Uri.parse(UserManager.getInstance().getUserIcon())));
			}

			/**
			 * 连接融云失败
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}


	class MyUMAuthListener implements UMAuthListener {

		/**
		 * @param share_media
		 * @desc 授权开始的回调
		 */
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		/**
		 * @param share_media 平台名称
		 * @param i           标识
		 * @param data        数据
		 * @desc 授权成功的回调
		 */
		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
			// Each case differs only in the loader method, the UserManager type constant and which
			// platform UID is passed on for binding.
			switch (share_media) {
				case QQ:
					// Sends the profile fields under the keys "uid", "name", "iconurl" and
					// "gender" from the platform data map.
					getThirdpartyLogin().qqLogin(data.get("uid"), data.get("name"), data.get("iconurl"), data.get("gender"))
										.subscribe(new BaseObserver<UserInfo>(LoginActivity.this,true) {
											@Override
											public void onSuccess(UserInfo userInfo) {
												if (userInfo!=null){
													// If the server asks for binding, the bind screen
													// opens with the platform type and UID, and this
													// screen stays open underneath.
													if (userInfo.getAction().equals("binding")){
														startActivity(BindMobileActivity.getIntentStart(LoginActivity.this, UserManager.QQ, userInfo.getQq_uid()));
													}else {
														UserManager.getInstance().setUserInfo(userInfo, UserManager.QQ);
														RYCollent(userInfo.getIm_token());
														jumpMain();
														finish();
													}
												}
											}
										});

					break;
				case WEIXIN:
					getThirdpartyLogin().wxLogin(data.get("uid"), data.get("name"), data.get("iconurl"), data.get("gender"))
										.subscribe(new BaseObserver<UserInfo>(LoginActivity.this,true) {
											@Override
											public void onSuccess(UserInfo userInfo) {
												if (userInfo!=null){
													if (userInfo.getAction().equals("binding")){
														startActivity(BindMobileActivity.getIntentStart(LoginActivity.this, UserManager.WX, userInfo.getWx_uid()));
													}else {
														UserManager.getInstance().setUserInfo(userInfo, UserManager.WX);
														RYCollent(userInfo.getIm_token());
														jumpMain();
														finish();
													}
												}
											}
										});
					break;
				case SINA:
					getThirdpartyLogin().wbLogin(data.get("uid"), data.get("name"), data.get("iconurl"), data.get("gender"))
										.subscribe(new BaseObserver<UserInfo>(LoginActivity.this,true) {
											@Override
											public void onSuccess(UserInfo userInfo) {
												if (userInfo!=null){
													if (userInfo.getAction().equals("binding")){
														startActivity(BindMobileActivity.getIntentStart(LoginActivity.this, UserManager.WB, userInfo.getWb_uid()));
													}else {
														UserManager.getInstance().setUserInfo(userInfo, UserManager.WB);
														RYCollent(userInfo.getIm_token());
														jumpMain();
														finish();
													}
												}
											}
										});
					break;
			}
		}

		/**
		 * @param share_media
		 * @desc 授权失败的回调
		 */
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		}

		/**
		 * @param share_media
		 * @desc 授权取消的回调
		 */
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {

		}
	}

	/**
	 * 跳转首页
	 */
	private void jumpMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task, so Back cannot
		// return to the login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private ThirdpartyLoginLoader getThirdpartyLogin() {
		// Built on first use, so phone-only logins never create it.
		if (hirdpartyLoginLoader == null) {
			hirdpartyLoginLoader = new ThirdpartyLoginLoader(this);
		}
		return hirdpartyLoginLoader;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the code button after the screen is
		// destroyed; the field is then cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the Umeng SDK so the authorization started in setAuth can reach
		// its listeners.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
