/*
 * Shows the details of one registration record and offers to pay for it or cancel it.
 * renderContentView builds registerData from the extras, starts an image download (request code
 * 1027) and fills every text view, turning the registration and order status codes into labels.
 * The pay button appears only when payment is enabled, the registration status is 1 and the order
 * status is 0, 1, 3 or 5. click packs the record into nested department, doctor, expect and
 * patient objects for PayActivity. The right button asks for confirmation, then sends a delete
 * request and closes the screen on success.
 */
package com.wellebex.zjxsfirstyy.activity.depart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.activity.pay.PayActivity;
import com.wellebex.zjxsfirstyy.application.AppConfig;
import com.wellebex.zjxsfirstyy.application.UrlConfig;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;
import com.wellebex.zjxsfirstyy.util.XCloudUtils;
import com.medutilities.ImageUtils;
import com.medutilities.JsonUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_reg_detail, parent = R.id.layout_main)
public class RegisterDetailActivity extends HsBaseActivity
{
	// 注册数据
	private RegisterData	registerData	= new RegisterData();
	@InjectAll
	Views					vs;
	/**
	 * Set from AppConfig in renderContentView; when false, the pay button keeps the visibility the
	 * layout gives it.
	 */
	boolean isPay = false;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras)
	{
		JSONObject args = CommonManager.parseToData(extras);
		// Replaces the empty default record with the one carried by the extras.
		registerData = new RegisterData(args);
		isPay = AppConfig.isPayEnabled(mThis);

		String url = UrlConfig.getRequestUrl(RegisterDetailActivity.this, 1027, registerData.toJson());
		// A failed download is ignored, so the image view keeps its layout visibility.
		XCloudUtils.downloadImage(RegisterDetailActivity.this, url, new TextResultHandler() {
			@Override
			protected void onSuccess(int statusCode, String text)
			{
				vs.reg_detail_image_view.setVisibility(View.VISIBLE);
				// The handler's text is decoded as an image file; a null bitmap leaves the view
				// visible but without an image.
				Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(text);
				if (bitmap != null) {
					vs.reg_detail_image_view.setImageBitmap(bitmap);
				}
			}

			@Override
			protected void onFailure(int statusCode, String text)
			{
			}
		});

		// 挂号信息
		vs.reg_detail_credence_text.setText(registerData.getAccRegId() == null ? "" : registerData.getAccRegId());
		vs.reg_hospital_text.setText(registerData.getHospName());
		// Example: date "2020-01-02", day "Thu", shift 1 and index 12 give the date, day and
		// morning label, a newline, then "  第12号". Shifts other than 1 and 2 add nothing, so the
		// index stays on the same line.
		String fmtDate = registerData.getDate() + " " + registerData.getDay();
		// 判断上午下午
		switch (registerData.getShift()) {
		case 1:
			fmtDate += "上午\n";
			break;
		case 2:
			fmtDate += "下午\n";
			break;
		}

		fmtDate += "  " + "第" + registerData.getIndex() + "号";
		vs.reg_detail_time_text.setText(fmtDate);
		vs.reg_xd_time_text.setText(registerData.getXdTime());
		
		// 用户信息
		vs.reg_detail_name_text.setText(registerData.getName());
		vs.reg_detail_phone_text.setText(registerData.getPhone());
		vs.reg_detail_sex_text.setText(registerData.getSex());
		vs.reg_detail_card_text.setText(registerData.getCard());

		// 医院信息
		vs.reg_detail_dep_name_text.setText(registerData.getDepName());
		vs.reg_detail_dr_name_text.setText(registerData.getDrName());
		// Codes without a case (0, 5, 6, 8 and others) leave the label empty.
		int statusCode = registerData.getStatus();
		String reg_status = "";
		switch (statusCode) {
		case 1:
			reg_status = "预约";
			break;
		case 2:
			reg_status = "超时未支付取消订单";
			break;
		case 3:
			reg_status = "退号";
			break;
		case 4:
			reg_status = "违约";
			break;
		case 7:
			reg_status = "已取号";
			break;
		case 9:
			reg_status = "已就诊";
			break;
		case -1:
			reg_status = "无效";
			break;
		}
		
		// Order codes 4 and 6 get the same label, and any code outside the listed ones shows an
		// empty string.
		int orderStatusCode = registerData.getorder_status();
		String order_status = "";
		//0：未支付、1：支付中、2：支付完成、3：支付失败、4:退款中、5：退款成功、6:退款中、9:超时未支付，订单取消
		switch (orderStatusCode) {
		case 0:
			order_status = "未支付";
			break;
		case 1:
			order_status = "支付中";
			break;
		case 2:
			order_status = "支付完成";
			break;
		case 3:
			order_status = "支付失败";
			break;
		case 4:
			order_status = "退款中";
			break;
		case 5:
			order_status = "退款成功";
			break;
		case 6:
			order_status = "退款中";
			break;
		case 9:
			order_status = "超时未支付，订单取消";
			break;
		}
		
		vs.reg_detail_status_text.setText(reg_status);
		vs.reg_pay_status_text.setText(order_status);
		// Formatted to two decimals, so "12.5" shows as "12.50元"; a non-numeric cost makes
		// Double.valueOf throw NumberFormatException.
		if(registerData.getCost() != null && !"".equals(registerData.getCost())){
			DecimalFormat df=new DecimalFormat("0.00");
			Double cost=Double.valueOf(registerData.getCost());
			String pay=df.format(cost);
			vs.reg_pay_text.setText(pay+"元");
		}else{
			vs.reg_pay_text.setText("");
		}
		if(registerData.getService_fee()!=null && !"".equals(registerData.getService_fee())){
			// Unlike cost, this is not formatted: "3" shows as "3.0元" through Double's string
			// form.
			vs.reg_service_pay_text.setText(Double.parseDouble(registerData.getService_fee()) + "元");
		}else{
			vs.reg_service_pay_text.setText("");
		}

		// With status 1, the button is shown for unpaid (0), paying (1), failed (3) and refunded
		// (5) orders and hidden for 2, 4, 6 and 9; any other order code leaves it unchanged.
		if(isPay){
			if(statusCode ==1){
				switch (orderStatusCode) {
				case 0:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 1:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 2:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 3:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 4:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 5:
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 6:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 9:
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				}
			}else{
				vs.reg_detail_gopay.setVisibility(View.GONE);
			}
			
		}
	}
	
	class Views
	{
		/**
		 * Taps on this button are routed to the click method.
		 */
		@InjectBinder(method = "click", listeners = OnClick.class)
		private Button	reg_detail_gopay;
		private ImageView reg_detail_image_view;
		private	TextView reg_detail_card_text;
		private	TextView	reg_detail_credence_text;
		private TextView	reg_hospital_text;
		private TextView	reg_detail_time_text;
		private TextView	reg_xd_time_text;
		private TextView	reg_detail_name_text;
		private TextView	reg_detail_phone_text;
		private TextView	reg_detail_sex_text;
		private TextView	reg_detail_dep_name_text;
		private TextView	reg_detail_dr_name_text;
		private TextView	reg_detail_status_text;
		private TextView	reg_pay_status_text;
		private TextView	reg_pay_text;
		private TextView	reg_service_pay_text;
	}
	/**
	 * Only the pay button is handled; the payload nests department and doctor names, the expected
	 * visit with its fees, and the patient name.
	 */
	private void click(View v){
		if(v==vs.reg_detail_gopay){
			JSONObject json = new JSONObject();
			JSONObject dep = new JSONObject();
			JSONObject dr = new JSONObject();
			JSONObject pat = new JSONObject();
			JSONObject expect = new JSONObject();
			JsonUtils.put(dep, "name", registerData.getDepName());
			JsonUtils.put(dr, "name", registerData.getDrName());
			JsonUtils.put(expect, "date", registerData.getDate());
			JsonUtils.put(expect, "time", registerData.getTime());
			JsonUtils.put(expect, "index", registerData.getIndex());
			JsonUtils.put(expect, "serviceFee", registerData.getService_fee());
			JsonUtils.put(expect, "regFee", registerData.getReg_fee());
			JsonUtils.put(expect, "cost", registerData.getCost());
			JsonUtils.put(pat, "name", registerData.getName());
			JsonUtils.put(json, "department", dep);
			JsonUtils.put(json, "doctor", dr);
			JsonUtils.put(json, "expect", expect);
			JsonUtils.put(json, "patient", pat);
			JsonUtils.put(json, "id", registerData.getID());
			// The record's password and its XdTime, stored as "created", go along with the id to
			// the payment screen.
			JsonUtils.put(json, "password", registerData.getPassword());
			JsonUtils.put(json, "created", registerData.getXdTime());
			openActivity(makeStyle(PayActivity.class,0,"支付信息","back","返回",null,null), json.toString());
		}
	}

	@Override
	protected void clickRightButton(View v)
	{
		// The negative button has an empty handler, so cancelling the dialog changes nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(mThis);
		builder.setMessage("是否取消预约？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// 删除挂号
				String reqUrl = UrlConfig.getRequestUrl(mThis, 1028, registerData.toJson());
				CloudUtils.sendDeleteRequest(reqUrl, true, mThis, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity entity)
					{
						if (entity.isSuccessResult()) {
							MessageUtils.showMessage(mThis, "取消预约成功！");
							finish();
						} else {
							MessageUtils.showMessage(mThis, entity.getMessage());
						}
					}
					@InjectHttpErr
					private void fail(ResponseEntity entity)
					{
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}
				});
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		builder.show();
	}
}
