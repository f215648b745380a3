/*
 * Shows a doctor's profile screen built from the launch extras, lets a signed-in user follow or
 * unfollow that doctor, and leads on to registration or consultation. renderContentView parses the
 * extras into data, unwraps a nested "doc" object into mDoctor, sets the right button from
 * mModuleType and hands data to the tab fragment. onPostCreate then styles that fragment's tabs,
 * so it relies on renderContentView having set frag. The follow toggle changes mDoctor's stored
 * flag and the care image and text only after the server reports success.
 */
package com.wellebex.zjxsfirstyy.activity.depart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.consulation.ConsultationListActivity;
import com.wellebex.zjxsfirstyy.application.AppConfig;
import com.wellebex.zjxsfirstyy.application.UrlConfig;
import com.wellebex.zjxsfirstyy.fragment.AbsTabFragment;
import com.wellebex.zjxsfirstyy.manager.CommonManager;
import com.wellebex.zjxsfirstyy.manager.UserManager;
import com.medutilities.JsonUtils;
import com.medutilities.PixValue;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBriefActivity extends RegDoctorBaseActivity
{
	/**
	 * Filled only by openConsultationList, from data or its nested "doc" object.
	 */
	private JSONObject		mData;
	/**
	 * Parsed launch extras, replaced in renderContentView by the nested "doc" object when one
	 * exists; openConsultationList reads it again later.
	 */
	private JSONObject		data;
	private TextView		care_text;
	private ImageView		care_image;
	/**
	 * Holds the follow-indicator bitmap last decoded for care_image.
	 */
	private Bitmap			bm			= null;
	private Button			registerBtn;
	/**
	 * Read from the outer extras before data is replaced by "doc", so the department id survives
	 * when the doctor is nested.
	 */
	private String			depId		= "";
	private AbsTabFragment	frag;

	@SuppressWarnings("deprecation")
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras)
	{
		addMainView(R.layout.doc_brief);

		care_image = findViewById(R.id.doc_detail_care_image);
		care_text = findViewById(R.id.doc_detail_care_text);
		registerBtn = findViewById(R.id.go_register);

		// 相同模式
		if (5 == mModuleType || 2 == mModuleType
		        || 1 == mModuleType || 8 == mModuleType) {
			// Module types 5, 2, 1 and 8 share the registration button and 22 gets the
			// consultation button; clickRightButton uses the same split, so the two lists must
			// change together.
			setRightButton(null, "预约挂号");
		} else if (22 == mModuleType) {
			setRightButton(null, "咨询专家");
		}

		// When this yields null, the whole block below is skipped: no doctor, follow state,
		// fragment setup or register listener.
		data = CommonManager.parseToData(extras);
		depId = JsonUtils.getStr(data, "depId");
		setDoctorTitle(data, is_goodAt);
		if (data != null) {
			if (data.has("doc")) {
				data = JsonUtils.getJson(data, "doc");
			}
			mDoctor = new DoctorData(data);

			// An expert value of 0 removes both registration routes, the right button and
			// registerBtn.
			if (mDoctor.getExpert() == 0) {
				setRightButton(null, null);
				registerBtn.setVisibility(View.GONE);
			}

			// needFavour always returns true here, so the indicator always starts from the
			// doctor's stored flag.
			if (needFavour()) {
				if (mDoctor.isStored()) {
					bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.nb_btn_favorite);
					care_image.setImageBitmap(bm);
					care_text.setText("取消关注");
				} else {
					bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.nb_btn_favorite_no);
					care_image.setImageBitmap(bm);
					care_text.setText("关注");
				}
			}

			// The fragment comes from the layout and receives the already unwrapped doctor object.
			frag = (AbsTabFragment) getSupportFragmentManager().findFragmentById(R.id.tab_doc_brief);
			frag.setup(data);

			registerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoRegister();
				}
			});
		}
	}

	/**
	 * Builds the request from the doctor JSON, adding depId under "id" and the doctor's ID under
	 * "docId".
	 */
	private void gotoRegister() {
		JSONObject req = this.mDoctor.toJson();
		JsonUtils.put(req, "id", depId);
		JsonUtils.put(req, "docId", this.mDoctor.getID());

		// A doctor_mode of 1 opens the registration screen at once with module type 2 and the
		// request itself; any other value first fetches with request code 776 and opens it with
		// the current mModuleType.
		int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");

		if (doctorMode == 1) {
			openActivity(makeStyle(RegDoctorBaseActivity.class, 2, "预约挂号", "back", "返回", null, "首页"), req.toString());
		} else {
			String url = UrlConfig.getRequestUrl(mThis, 776, req);
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}

				@InjectHttpOk
				private void success(ResponseEntity entity) {
					if (entity.isSuccessResult()) {
						JSONObject arg = entity.getResponse();
						// 医生信息传递
						JsonUtils.put(arg, "doc", mDoctor.toJson());
						openActivity(makeStyle(RegDoctorBaseActivity.class, mModuleType, "预约挂号", "back", "返回", null, "首页"),
						        arg.toString());
					} else {
						MessageUtils.showMessage(mThis, entity.getMessage());
					}
				}
			});
		}
	}

	@Override
	protected void clickRightButton(View v)
	{
		// Module types outside both lists do nothing on a right-button tap.
		if (5 == mModuleType || 2 == mModuleType
		        || 1 == mModuleType || 8 == mModuleType) {
			gotoRegister();
		} else if (22 == mModuleType) {
			openConsultationList();
		}
	}

	private void openConsultationList()
	{
		// mData is taken from a nested "doc" when there is one, else data is the doctor.
		if (data.has("doc")) {
			mData = JsonUtils.getJson(data, "doc");
		} else {
			mData = data;
		}
		DoctorData doctor = new DoctorData(mData);
		// The consultation screen gets only id, name and avatar; if a put throws JSONException,
		// the trace is printed and no screen opens.
		JSONObject json = new JSONObject();
		try {
			json.put("doctor_id", doctor.getID());
			json.put("doctor_name", doctor.getName());
			json.put("doctor_avatar_url", doctor.getImage());
			openActivity(makeStyle(ConsultationListActivity.class, 0, "专家咨询", "back", "返回", null, null), json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean needFavour()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// Signed out leads to sign-in with the follow state untouched; signed in sends a delete
		// (1036) when already stored, otherwise a post (1035).
		if (v.getId() == R.id.btn_reg_doc) {
			if (UserManager.isSignin(this)) {
				if (mDoctor.isStored()) {
					String url = UrlConfig.getRequestUrl(mThis, 1036, mDoctor.toJson());
					CloudUtils.sendDeleteRequest(url, true, mThis, new JsonResultHandler() {
						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
						}

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							if (entity.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "取消关注成功！");
								mDoctor.setStored(false);
								bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite_no);
								care_image.setImageBitmap(bm);
								care_text.setText("关注");
							} else {
								MessageUtils.showMessage(mThis, entity.getMessage());
							}
						}
					});
				} else {
					String url = UrlConfig.getRequestUrl(mThis, 1035, mDoctor.toJson());
					CloudUtils.sendPostRequest(url, true, mThis, new JsonResultHandler() {
						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
						}

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							if (entity.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "添加关注成功！");
								mDoctor.setStored(true);
								bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite);
								care_image.setImageBitmap(bm);
								care_text.setText("取消关注");
							} else {
								MessageUtils.showMessage(mThis, entity.getMessage());
							}
						}
					});
				}
			} else {
				CommonManager.gotoSignin(mThis);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// 设置切换卡
		if (frag.getTabCount() < 2) {
			frag.setFillTab(true);

			frag.setTabHeightAndMargin((int) PixValue.dip.valueOf(30), 0, 10, 0, 0);
			frag.setTabTextStyle(Color.BLACK, Color.WHITE);
			frag.setTabBackground(0x33000000);
			frag.resetTab("医生介绍");
		}

	}
}
