/*
 * Signs the user in. The injected Views holder binds the two fields and routes the button's clicks
 * to click, which posts phone and password with request code 1001. On a successful reply the
 * returned session is stored through UserManager and the screen closes; otherwise the server
 * message or a generic failure text is shown.
 */
package com.wellebex.zjxsfirstyy.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.medutilities.JsonUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.application.UrlConfig;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.UserManager;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_signin)
public class SigninActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
	}

	/**
	 * The binder refers to this method by the string click, so renaming it stops the button from
	 * working.
	 */
	public void click(View v) {
		String phone = vs.signin_phone.getText().toString().trim();
		String password = vs.signin_password.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty and nothing
		// is sent.
		if (phone.isEmpty() || password.isEmpty()) {
			MessageUtils.showMessage(mThis, "手机号和密码不能为空");
			return;
		}
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "phone", phone);
		JsonUtils.put(json, "password", password);
		// UrlConfig puts the phone and password into the query string, along with any session
		// already stored.
		CloudUtils.sendPostRequest(UrlConfig.getRequestUrl(mThis, 1001, json), true, mThis, new JsonResultHandler() {
			@InjectHttpErr
			private void fail(ResponseEntity entity) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}

			@InjectHttpOk
			private void success(ResponseEntity entity) {
				if (entity.isSuccessResult()) {
					// A reply without a session key stores null, which UserManager treats as
					// signed out.
					UserManager.signin(mThis, JsonUtils.getStr(entity.getResponse(), "session"));
					finish();
				} else {
					MessageUtils.showMessage(mThis, entity.getMessage());
				}
			}
		});
	}

	class Views {
		private EditText signin_phone;
		private EditText signin_password;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button signin_button;
	}
}
