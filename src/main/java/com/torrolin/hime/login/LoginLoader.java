/*
 * Wraps the login and send-code API calls, passing each through BestLoader's observe with the
 * lifecycle owner given at construction.
 */
package com.torrolin.hime.login;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.ResponseInfo;

public class LoginLoader extends BestLoader{

	public LoginLoader(LifecycleOwner lifecycleOwner) {
		super(lifecycleOwner);
	}

	public  ObservableSubscribeProxy<ResponseInfo<UserInfo>> login(String phone,String code){
		return observe(getRequestApi().login(phone,code));
	}


	/**
	 * Only the request outcome matters to the caller; its body is untyped.
	 */
	public  ObservableSubscribeProxy<ResponseInfo<Object>> getAuthCode(String phone){
		return  observe(getRequestApi().getCode(phone));
	}
}
