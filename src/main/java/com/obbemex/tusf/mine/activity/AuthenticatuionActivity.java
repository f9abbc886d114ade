/*
 * Drives a screen for five kinds of identity or equipment verification, chosen by the "type" extra
 * ("1" real name, "2" device, "3" enterprise, "4" driver, "5" operator), each shown as up to two
 * text rows and four photo slots. initData reads "type" and "state": state "0" builds a blank
 * record locally, other states fetch the stored one through getData, and a setXxxData method shows
 * the matching rows, images, title and submit url. Edits go through TextChange and picked photos
 * through mOnHanlderResultCallback, and both recompute isCanClick. The title-bar upload button
 * then validates and calls commite, which posts a multipart form with OkHttp. All of these share
 * the mutable fields below, so url and type must be set before a submit can work.
 */
package com.obbemex.tusf.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dream.base.BaseActivity;
import com.dream.base.common.LogUtil;
import com.dream.base.common.StringUtil;
import com.dream.base.common.ToastUtil;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.App;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.bean.DeviceTypeList;
import com.obbemex.tusf.mine.bean.DriverAuthentication;
import com.obbemex.tusf.mine.bean.EnterpriseAuthentication;
import com.obbemex.tusf.mine.bean.MachineAuthentication;
import com.obbemex.tusf.mine.bean.MachineHandAuthentication;
import com.obbemex.tusf.mine.bean.RealNameAuthentication;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.SeatPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class AuthenticatuionActivity extends BaseActivity {
	@BindView(R.id.tv_title_first) TextView tv_title_first;
	@BindView(R.id.et_content_first) EditText et_first;
	@BindView(R.id.tv_title_second) TextView tv_title_second;
	@BindView(R.id.et_content_second) EditText et_second;
	@BindView(R.id.first_img_left) ImageView img_first_left;
	@BindView(R.id.first_img_right) ImageView img_first_right;
	@BindView(R.id.second_img_left) ImageView img_second_left;
	@BindView(R.id.second_img_right) ImageView img_second_right;
	@BindView(R.id.tv_img_first) TextView tv_img_first;
	@BindView(R.id.tv_img_second) TextView tv_img_second;
	@BindView(R.id.ll_text_first) LinearLayout ll_text_first;
	@BindView(R.id.ll_text_second) LinearLayout ll_text_second;
	@BindView(R.id.ll_img_first) LinearLayout ll_img_first;
	@BindView(R.id.ll_img_second) LinearLayout ll_img_second;
	/**
	 * Full-screen loading overlay. runnable_visibity shows it when a submit starts and
	 * runnable_gone hides it when the request ends, whether it succeeds or fails.
	 */
	@BindView(R.id.viewloader_load) LinearLayout viewloader_load;
	@BindView(R.id.last_time) TextView tv_last_time;
	@BindView(R.id.fail_reason) TextView tv_fail_reason;
	/**
	 * Row holding the last attempt time and failure reason. Only the setters make it visible, and
	 * only for a stored record in state "3".
	 */
	@BindView(R.id.ll_last) LinearLayout ll_last;
	/**
	 * Built in findViews with camera, edit and rotate turned off. Every camera and gallery call
	 * shares it, so it is null until findViews has run.
	 */
	private FunctionConfig functionConfig;
	/**
	 * Verification kind from the intent, "1" to "5". Every branch in this class compares against
	 * these literals, and any other value matches none of them.
	 */
	String type="";
	/**
	 * Record state as a string. "0" gives a blank form, "1" blocks submits with an under-review
	 * toast, "2" hides the upload button, and "3" shows the last failure and sets isfailnow.
	 */
	String state="";
	String title="";
	/**
	 * Local paths of photos picked in this session, one per slot. An empty string means nothing
	 * was picked, so the slot shows either a placeholder or the stored server image, and commite
	 * leaves that file part out.
	 */
	String filepath_first_left="";
	String filepath_first_right="";
	String filepath_second_left="";
	String filepath_second_right="";
	/**
	 * Submit endpoint, assigned only by the setXxxData methods. It stays empty when no setter has
	 * run, for example when the state extra is missing or getData failed.
	 */
	String url ="";
	/**
	 * True while a submit is in flight, and it makes further taps do nothing. commite sets it
	 * synchronously and runnable_gone clears it once the request ends.
	 */
	boolean isHasClick =false;
	/**
	 * Whether all required inputs are filled. It starts false, so the upload button does nothing
	 * until TextChange or the photo callback sets it. Those same places also recolour the button
	 * text to match.
	 */
	boolean isCanClick =false;
	/**
	 * Set when the stored record is in state "3". The photos are already on the server, so the
	 * upload click skips its photo checks and commite sends only the photos picked again.
	 */
	boolean isfailnow =false;
	/**
	 * Created with the activity on the main thread. OkHttp callbacks post the overlay runnables
	 * through it, so view visibility always changes on the UI thread.
	 */
	Handler handler =new Handler();
	/**
	 * Device type picker. It is created on the first tap of the first text field and reused after
	 * that.
	 */
	private Dialog seatDialog;
	/**
	 * Raw list of device type names filled by getList. Index i matches varieties.get(i), and the
	 * picker relies on that to map a chosen name back to its uuid.
	 */
	ArrayList data = new ArrayList<>();
	/**
	 * Null until getList parses a response. It is only read after data is non-empty, which happens
	 * only once varieties is set.
	 */
	List<DeviceTypeList> varieties;
	/**
	 * Uuid of the device type picked in the dialog, or empty if none was picked. The stored record
	 * shown by setMachineData does not set it.
	 */
	String device_type_uuid="";
	/**
	 * Slot code (1001-1004) of the last camera request. It is saved before asking for permission
	 * so that onRequestPermissionsResult can open the camera for the right slot.
	 */
	int cameraCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base activity runs first, then the @BindView fields are bound to the inflated
		// layout. findViews binds them again.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(instance);
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		// Replaces the title bar's right text with the upload action. The checks run in order: a
		// request in flight, state "1" (toast), isCanClick, then per-type fields. Each failed
		// check returns without sending anything. Example: type "4", state "0", driver licence
		// picked but qualification photo missing gives the qualification toast and no request.
		commonTitleView.setRightString(R.string.upload,new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onClick(View view) {
				if(!isHasClick){
				// The under-review state is checked before isCanClick, so the toast shows even
				// when the form is incomplete.
				if(state.equals("1")){
					ToastHelper.shortShow(instance, "正在审核中，请勿重复提交");
				}else {
					// When the inputs are incomplete the tap is ignored silently. The grey button
					// colour is the only hint.
					if(isCanClick){
						if(type.equals("1")){
								if(StringUtils.isEmpty(et_first.getText().toString().trim())){
									ToastHelper.shortShow(instance, "姓名不能为空");
									return;
								}else if(StringUtils.isEmpty(et_second.getText().toString().trim())){
									ToastHelper.shortShow(instance, "身份证号码不能为空");
									return;
								}
								// For a failed record the stored photos stand in for new ones, so
								// only the text fields are required.
								if(!isfailnow){
									if(StringUtils.isEmpty(filepath_first_left)){
										ToastHelper.shortShow(instance, "身份证反面照片不能为空");
										return;
									}else if(StringUtils.isEmpty(filepath_first_right)){
										ToastHelper.shortShow(instance, "身份证正面照片不能为空");
										return;
									}
								}
							}else if(type.equals("2")){
								if(StringUtils.isEmpty(et_first.getText().toString().trim())){
									ToastHelper.shortShow(instance, "设备品种不能为空");
									return;
								}
								if(!isfailnow){
									if(StringUtils.isEmpty(filepath_first_left)){
										ToastHelper.shortShow(instance, "铭牌照片不能为空");
										return;
									}else if(StringUtils.isEmpty(filepath_second_left)){
										ToastHelper.shortShow(instance, "设备左前照片不能为空");
										return;
									}else if(StringUtils.isEmpty(filepath_second_right)){
										ToastHelper.shortShow(instance, "设备右后照片不能为空");
										return;
									}
								}
							}else if(type.equals("3")){
								if(StringUtils.isEmpty(et_first.getText().toString().trim())){
									ToastHelper.shortShow(instance, "企业名称不能为空");
									return;
								}else if(StringUtils.isEmpty(et_second.getText().toString().trim())){
									ToastHelper.shortShow(instance, "企业地址不能为空");
									return;
								}
								if(!isfailnow){
									if(StringUtils.isEmpty(filepath_first_left)){
										ToastHelper.shortShow(instance, "营业执照不能为空");
										return;
									}
								}
							}else if(type.equals("4")){
								// Types "4" and "5" have no text rows, so only photos are checked,
								// and only for a new record.
								if(!isfailnow){
									if(StringUtils.isEmpty(filepath_first_left)){
										ToastHelper.shortShow(instance, "驾驶证照片不能为空");
										return;
									}else if(StringUtils.isEmpty(filepath_second_left)){
										ToastHelper.shortShow(instance, "从业资格证照片不能为空");
										return;
									}
								}
							}else if (type.equals("5")){
								if(!isfailnow){
									if(StringUtils.isEmpty(filepath_first_left)){
										ToastHelper.shortShow(instance, "操作证照片不能为空");
										return;
									}
								}
							}
						// Reached once the checks for the current type pass.
						commite();
			}
			}
			}
			}
		});
	}
	private void commite() {
		// Set here and not only in the posted runnable, so a second tap before the runnable runs
		// is already blocked.
		isHasClick=true;
		// The overlay becomes visible once this click handler returns and the handler runs the
		// post.
		handler.post(runnable_visibity);
		// Multipart file names. Each stays empty unless its type uses that slot.
		String pic_first_left="";
		String pic_first_right="";
		String pic_second_left="";
		String pic_second_right="";
		// Every file part is sent with this one media type, whatever the image format.
		MediaType MEDIA_TYPE_MARKDOWN =
				MediaType.parse("text/x-markdown; charset=utf-8");
		// Holds only the text fields that go into the signature. File parts are never signed.
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
		if(type.equals("1")){
			// Keeps the text after the last '/': "/sdcard/DCIM/a.jpg" becomes "a.jpg". An empty
			// path gives lastIndexOf of -1, and substring(0) of "" is "", so a skipped slot does
			// not throw here.
			pic_first_left = filepath_first_left.substring(filepath_first_left.lastIndexOf("/") + 1);
			pic_first_right = filepath_first_right.substring(filepath_first_right.lastIndexOf("/") + 1);
			parameter.put("real_name", et_first.getText().toString().trim());
			parameter.put("id_card_no", et_second.getText().toString().trim());
		}else if(type.equals("2")){
			pic_first_left = filepath_first_left.substring(filepath_first_left.lastIndexOf("/") + 1);
			pic_second_left = filepath_second_left.substring(filepath_second_left.lastIndexOf("/") + 1);
			pic_second_right = filepath_second_right.substring(filepath_second_right.lastIndexOf("/") + 1);
			parameter.put("device_type_uuid", device_type_uuid);
			Log.e("2121121", "commite: "+device_type_uuid);
		}else if(type.equals("3")){
			pic_first_left = filepath_first_left.substring(filepath_first_left.lastIndexOf("/") + 1);
			parameter.put("name",et_first.getText().toString().trim());
			parameter.put("address",et_second.getText().toString().trim());
		}else if(type.equals("4")){
			pic_first_left = filepath_first_left.substring(filepath_first_left.lastIndexOf("/") + 1);
			pic_second_left = filepath_second_left.substring(filepath_second_left.lastIndexOf("/") + 1);
		}else if(type.equals("5")){
			pic_first_left = filepath_first_left.substring(filepath_first_left.lastIndexOf("/") + 1);
		}
		// Computed once the map is complete. The form fields below repeat the same values read
		// again from the same views, so they match what was signed.
		String sign = StringUtil.parseToSign(parameter);
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if(type.equals("1")){
			builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
			builder.addFormDataPart("real_name", et_first.getText().toString().trim());
			builder.addFormDataPart("id_card_no", et_second.getText().toString().trim());
			builder.addFormDataPart("sign", sign);
			// A file part is added only for a photo picked this session. With a failed record and
			// no new photo, the part is left out.
			if(!StringUtils.isEmpty(filepath_first_left)){
				builder.addFormDataPart("id_card_pic_opposite",pic_first_left, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_left)));
			}
			if(!StringUtils.isEmpty(filepath_first_right)){
				builder.addFormDataPart("id_card_pic_positive",pic_first_right, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_right)));
			}
		}else if(type.equals("2")){
			builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
			builder.addFormDataPart("device_type_uuid", device_type_uuid);
			Log.e("2121121", "commite: "+device_type_uuid);
			builder.addFormDataPart("sign", sign);
			if(!StringUtils.isEmpty(filepath_first_left)){
				builder.addFormDataPart("nameplate_pic",pic_first_left, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_left)));
			}
			if(!StringUtils.isEmpty(filepath_second_left)){
				builder.addFormDataPart("left_front_45_pic",pic_second_left, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_second_left)));
			}
			if(!StringUtils.isEmpty(filepath_second_right)){
				builder.addFormDataPart("right_back_45_pic",pic_second_right, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_second_right)));
			}
		}else if(type.equals("3")){
			builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
			builder.addFormDataPart("name",et_first.getText().toString().trim());
			builder.addFormDataPart("address",et_second.getText().toString().trim());
			builder.addFormDataPart("sign", sign);
			if(!StringUtils.isEmpty(filepath_first_left)){
				builder.addFormDataPart("business_license",pic_first_left, RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_left)));
			}
		}else if(type.equals("4")){
			// Types "4" and "5" sign only user_uuid, because the map holds nothing else for them.
			builder.addFormDataPart("sign", sign);
			builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
			if(!StringUtils.isEmpty(filepath_first_left)){
				builder.addFormDataPart("driver_license_pic",pic_first_left,RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_left)));
			}
			if(!StringUtils.isEmpty(filepath_second_left)){
				builder.addFormDataPart("occupational_requirements_pic",pic_second_left,RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_second_left)));
			}
		}else if(type.equals("5")){
			builder.addFormDataPart("sign", sign);
			builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
			if(!StringUtils.isEmpty(filepath_first_left)){
				builder.addFormDataPart("operation_pic",pic_first_left,RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(filepath_first_left)));
			}
		}
		RequestBody requestBody = builder.build();
		// url must already have been set by one of the setXxxData methods. It is read here, at
		// submit time.
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// Runs asynchronously. Both callbacks arrive off the main thread, so all view work inside
		// them goes through handler.post or runOnUiThread.
		App.getClient().newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						LogUtil.e(TAG,""+ e.getMessage());
						// Hides the overlay and clears isHasClick, so the user can tap upload
						// again to retry.
						handler.post(runnable_gone);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastHelper.shortShow(instance, "提交失败");
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String responseValue = response.body().string();
						// The overlay is hidden before the body is parsed, so it clears for every
						// outcome.
						handler.post(runnable_gone);
						Log.e("213124312412", "onResponse: "+responseValue);
						final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);
						// Only code "0" counts as success. Any other code shows the server
						// message, and an unparseable body (null result) shows nothing.
						if (responseResult != null && responseResult.getCode().equals("0")) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The shared flag is set before the screen closes on
											// success.
											NotifyCenter.isChangeInfo=true;
											ToastHelper.shortShow(instance, "提交成功");
											finish();
										}
									});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (responseResult != null) {
										ToastUtil.showShort(instance,responseResult.getMsg());
									}
								}
							});
						}
					}
				});
	}
	/**
	 * Re-enables submits and hides the overlay. It is posted through handler so it runs on the UI
	 * thread even when the network callback triggered it.
	 */
	Runnable runnable_gone = new Runnable(){
		@Override
		public void run() {
			isHasClick =false;
			viewloader_load.setVisibility(View.GONE);
		}
	};

	/**
	 * Shows the overlay on the UI thread. isHasClick is already true from commite by the time this
	 * runs.
	 */
	Runnable runnable_visibity = new Runnable(){
		@Override
		public void run() {
			isHasClick =true;
			viewloader_load.setVisibility(View.VISIBLE);
		}
	};
	@Override
	protected void findViews() {
		// Binds the views, builds functionConfig, and routes taps on all four image slots to
		// onClick. Both text fields share one TextChange instance.
		ButterKnife.bind(instance);
		functionConfig = new FunctionConfig.Builder()
				.setEnableCamera(false)
				.setEnableEdit(false)
				.setEnableRotate(false)
				.build();
		img_first_left.setOnClickListener(this);
		img_first_right.setOnClickListener(this);
		img_second_right.setOnClickListener(this);
		img_second_left.setOnClickListener(this);
		TextChange textchange = new TextChange();
		et_first.addTextChangedListener(textchange);
		et_second.addTextChangedListener(textchange);
	}
	/**
	 * Recomputes isCanClick after every edit, for states "0" and "3" and types "1" to "3" only,
	 * since types "4" and "5" have no text rows. Example: type "1", state "0", name and ID filled
	 * but one ID photo missing gives false and grey text.
	 */
	class TextChange implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
				// A new record requires text and photos together. Other states, such as "1" and
				// "2", leave isCanClick unchanged.
				if (state.equals("0")) {
					if(type.equals("1")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
								!StringUtils.isEmpty(et_second.getText().toString().trim()) &&
								!StringUtils.isEmpty(filepath_first_left) &&
								!StringUtils.isEmpty(filepath_first_right)) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}else if(type.equals("2")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
								!StringUtils.isEmpty(filepath_first_left) &&
								!StringUtils.isEmpty(filepath_second_left) &&
								!StringUtils.isEmpty(filepath_second_right)) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}else if(type.equals("3")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
								!StringUtils.isEmpty(et_second.getText().toString().trim()) &&
								!StringUtils.isEmpty(filepath_first_left)) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}
				} else if (state.equals("3")) {
					if(type.equals("1")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
								!StringUtils.isEmpty(et_second.getText().toString().trim())) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}else if(type.equals("2")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim())) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}else if(type.equals("3")){
						if (!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
								!StringUtils.isEmpty(et_second.getText().toString().trim())) {
							isCanClick = true;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
						} else {
							isCanClick = false;
							commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
						}
					}
				}
			}
	}
	@Override
	public void onClick(View view) {
		// The base class handles the view first. Each image slot then maps to its request code,
		// 1001 to 1004, which the photo callback uses to pick the slot.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.first_img_left:
				action(1001);
				break;
			case R.id.first_img_right:
				action(1002);
				break;
			case R.id.second_img_left:
				action(1003);
				break;
			case R.id.second_img_right:
				action(1004);
				break;
			// The first text field is a click target only after setMachineData registers it, so
			// this branch only fires for the device type.
			case R.id.et_content_first:
				if(type.equals("2")){
				// data fills asynchronously in getList. While it is empty, because the request has
				// not returned or failed, the user gets a toast instead of the picker.
				if(data!=null&&data.size()>0){
					if (seatDialog == null) {
						SeatPickerDialog.Builder builder = new SeatPickerDialog.Builder(instance);
						seatDialog = builder.setOnTimeSelectedListener(new SeatPickerDialog.OnTimeSelectedListener() {
							@Override
							public void onTimeSelected(String[] times) {
								// Names are appended in varieties order, so a name's index in data
								// is also its index in varieties. Example: varieties [A→u1, B→u2],
								// so picking "B" matches i=1 and stores u2. With no match the
								// previous uuid stays.
								et_first.setText(""+times[0]);
								for(int i=0;i<data.size();i++){
									if(times[0].equals(data.get(i))){
										device_type_uuid=varieties.get(i).getUuid();
										break;
									}
								}
							}
						}).create(data);
						}
						seatDialog.show();
							}else {
									ToastHelper.shortShow(instance, "还没有种类");
								}
							}

						break;
		}
	}

	private void action(final int code) {
		// Shows a two-choice popup. The first listener takes a photo with the camera and the
		// second picks one from the gallery. Only the camera path checks the camera permission
		// first, asking with code 1217.
		DialogHelper.showTakePicturePopupWindow(instance, new DialogListener(){
			@Override
			public void handleMessage() {
				// Saved before any permission request, because the grant comes back later in
				// onRequestPermissionsResult without the code.
				cameraCode = code;
				if (ContextCompat.checkSelfPermission(instance, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(instance,new String[]{Manifest.permission.CAMERA},1217);
				} else {
					GalleryFinal.openCamera(code, functionConfig, mOnHanlderResultCallback);
				}
			}
		}, new DialogListener(){
			@Override
			public void handleMessage() {
				GalleryFinal.openGallerySingle(code, functionConfig, mOnHanlderResultCallback);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode){
			case 1006:
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					GalleryFinal.openCamera(cameraCode, functionConfig,mOnHanlderResultCallback);
				}else {
                    Toast.makeText(instance, "没有获取到拍照，请手动设置", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1217:
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(instance,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1006);
					}else {
						GalleryFinal.openCamera(cameraCode, functionConfig,mOnHanlderResultCallback);
					}
				}else{
					Toast.makeText(instance, "没有获取到拍照，请手动设置", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
		// The superclass gets every result after the codes handled here.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// Request codes 1001-1004 select which of the four image slots receives the picked photo
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				String filePath = resultList.get(0).getPhotoPath();
				if (reqeustCode==1001){
					if (filePath != null && filePath.length() > 0) {
						filepath_first_left =filePath;
						ImageLoaderHelper.displayImage(img_first_left, filePath);
						if(state.equals("0")) {
							if(type.equals("1")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim()) &&
										!StringUtils.isEmpty(filepath_first_right)){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(filepath_second_left) &&
										!StringUtils.isEmpty(filepath_second_right)){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("3")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("4")){
									if(!StringUtils.isEmpty(filepath_second_left)){
										isCanClick =true;
										commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
									}else {
										isCanClick =false;
										commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
									}
							}else if(type.equals("5")){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));

							}
						}else if(state.equals("3")) {
							if(type.equals("1")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("3")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("4")){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
							}else if(type.equals("5")){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
							}
						}
					}
				}else if (reqeustCode==1002) {
					if (filePath != null && filePath.length() > 0) {
						filepath_first_right =filePath;
						ImageLoaderHelper.displayImage(img_first_right, filePath);
						if(state.equals("0")) {
							if(type.equals("1")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim()) &&
										!StringUtils.isEmpty(filepath_first_left)){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}
						}else if(state.equals("3")) {
							if(type.equals("1")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(et_second.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}
						}
					}
				}else if (reqeustCode==1003) {
					if (filePath != null && filePath.length() > 0) {
						filepath_second_left =filePath;
						ImageLoaderHelper.displayImage(img_second_left, filePath);
						if(state.equals("0")) {
							if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(filepath_first_left) &&
										!StringUtils.isEmpty(filepath_second_right)){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("4")){
									if(!StringUtils.isEmpty(filepath_first_left)){
										isCanClick =true;
										commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
									}else {
										isCanClick =false;
										commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
									}
							}
						}else if(state.equals("3")) {
							if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}else if(type.equals("4")){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
							}
						}
					}
				}else if (reqeustCode==1004) {
					if (filePath != null && filePath.length() > 0) {
						filepath_second_right =filePath;
						ImageLoaderHelper.displayImage(img_second_right, filePath);
						if(state.equals("0")) {
							if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim()) &&
										!StringUtils.isEmpty(filepath_first_left) &&
										!StringUtils.isEmpty(filepath_second_left)){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}
						}else if(state.equals("3")) {
							if(type.equals("2")){
								if(!StringUtils.isEmpty(et_first.getText().toString().trim())){
									isCanClick =true;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
								}else {
									isCanClick =false;
									commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastHelper.shortShow(instance,errorMsg);
		}
	};

	@Override
	protected void initData() {
		// An empty or missing state leaves the form unconfigured: no setter runs and url stays
		// empty.
		type = getIntent().getStringExtra("type");
		state = getIntent().getStringExtra("state");
		if(!StringUtils.isEmpty(state)) {
			if (state.equals("0")) {
				// A new record is built locally with state "0", so the same setters show
				// placeholders and hints without a network call.
				if(type.equals("1")){
					RealNameAuthentication realname = new RealNameAuthentication();
					realname.setState("0");
					setRealNameData(realname);
				}else if(type.equals("2")){
					MachineAuthentication machine = new MachineAuthentication();
					machine.setState("0");
					setMachineData(machine);
				}else if(type.equals("3")){
					EnterpriseAuthentication enterprise = new EnterpriseAuthentication();
					enterprise.setState("0");
					setEnterpriseData(enterprise);
				}else if(type.equals("4")){
					DriverAuthentication driver = new DriverAuthentication();
					driver.setState("0");
					setDirverData(driver);
				}else if(type.equals("5")){
					MachineHandAuthentication machinehand = new MachineHandAuthentication();
					machinehand.setState("0");
					setMachineHandData(machinehand);
				}
			} else {
				if(!StringUtils.isEmpty(type)){
					getData(type);
				}
			}
			// Button visibility and colour are set now. The colour for other states changes later
			// as isCanClick is recomputed.
			if(state.equals("2")){
				commonTitleView.rightText.setVisibility(View.GONE);
			}else{
				commonTitleView.rightText.setVisibility(View.VISIBLE);
			}
			// State "1" colours the button as enabled, but a tap still only shows the under-review
			// toast.
			if(state.equals("1")){
				commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
			}else {
				commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
			}
		}
	}

	/**
	 * Fills the form from the stored record for type. Each type's record sits under its own key in
	 * result. On failure, or a code other than "0", the form keeps its layout defaults and url
	 * stays empty; a network failure is shown with a toast.
	 */
	private void getData(final String type) {
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("user_uuid",NetBarConfig.getUser().getUser_uuid());
		parameter.put("type",type);
		// The callbacks update the form only for a parsed result with code "0". For the other
		// outcomes, see the comment above.
		StringRequest request = new StringRequest(1, Url.authenticaiton_detail.getUrl(), new StringRequesetListener() {
			@Override
			public void onResponse(String response) {
				// An empty body is dropped without a toast.
				if(!StringUtils.isEmpty(response)) {
					final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
					if (responseResult != null && responseResult.getCode().equals("0")) {
						if(type.equals("1")){
							try {
								// A missing key throws JSONException, which is only printed. The
								// form then stays in its default layout and url is not set.
								RealNameAuthentication realname = JSONUtils.jsonObjectToBean(RealNameAuthentication.class, responseResult.getResult().getJSONObject("realNameAuthentication"));
								setRealNameData(realname);
							} catch (JSONException e) {
								e.printStackTrace();
						}
						}else if(type.equals("2")){
							try {
								MachineAuthentication machine = JSONUtils.jsonObjectToBean(MachineAuthentication.class, responseResult.getResult().getJSONObject("machineAuthentication"));
								setMachineData(machine);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(type.equals("3")){
							try {
								EnterpriseAuthentication enterprise = JSONUtils.jsonObjectToBean(EnterpriseAuthentication.class, responseResult.getResult().getJSONObject("enterpriseAuthentication"));
								setEnterpriseData(enterprise);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(type.equals("4")){
							try {
								DriverAuthentication driver = JSONUtils.jsonObjectToBean(DriverAuthentication.class, responseResult.getResult().getJSONObject("driverAuthentication"));
								setDirverData(driver);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(type.equals("5")){
							try {
								MachineHandAuthentication machinehand = JSONUtils.jsonObjectToBean(MachineHandAuthentication.class, responseResult.getResult().getJSONObject("machineHandAuthentication"));
								setMachineHandData(machinehand);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpError e) {
				ToastHelper.shortShow(instance, "网络不给力");
			}
		});
		// The parameters must be attached before execute sends the request.
		request.setPostParameters(parameter);
		request.execute();
	}

	private void setMachineHandData(MachineHandAuthentication machinehand) {
		// Shows one photo row for the operation certificate. State "0" gets a placeholder
		// drawable, states "1" to "3" load the stored image, and state "3" also shows the last
		// failure row and sets isfailnow. Any other state leaves the image unset.
		title ="机手认证";
		url=Url.machine_hand_authenticatution.getUrl();
		ll_img_first.setVisibility(View.VISIBLE);
		tv_img_first.setText("操作证照片");
		img_first_left.setVisibility(View.VISIBLE);
		if(machinehand.getState().equals("0")) {
			img_first_left.setImageResource(R.drawable.caozuozheng);
		}else if(machinehand.getState().equals("1")||machinehand.getState().equals("2")||machinehand.getState().equals("3")){
			ImageLoaderHelper.displayImage(img_first_left,machinehand.getOperation_pic());
			if(machinehand.getState().equals("3")){
				ll_last.setVisibility(View.VISIBLE);
				isfailnow =true;
				tv_last_time.setText("上次认证时间："+ StringUtils.getStrTime(machinehand.getFail_date()));
				tv_fail_reason.setText("失败原因："+machinehand.getFail_reason());
			}
		}
		commonTitleView.setTitle(title);
	}

	private void setDirverData(DriverAuthentication driver) {
		// Uses only the left image of each photo row: the driver licence goes in the first row and
		// the qualification certificate in the second. The right-hand slots are not made visible
		// here.
		title ="司机认证";
		url=Url.driver_authenticatution.getUrl();
		ll_img_first.setVisibility(View.VISIBLE);
		ll_img_second.setVisibility(View.VISIBLE);
		tv_img_first.setText("驾驶证照片");
		tv_img_second.setText("从业资格证照片");
		img_first_left.setVisibility(View.VISIBLE);
		img_second_left.setVisibility(View.VISIBLE);
		if(driver.getState().equals("0")) {
			img_first_left.setImageResource(R.drawable.jiashizheng);
			img_second_left.setImageResource(R.drawable.congyezige);
		}else if(driver.getState().equals("1")||driver.getState().equals("2")||driver.getState().equals("3")){
			ImageLoaderHelper.displayImage(img_first_left,driver.getDriver_license_pic());
			ImageLoaderHelper.displayImage(img_second_left,driver.getOccupational_requirements_pic());
			if(driver.getState().equals("3")){
				ll_last.setVisibility(View.VISIBLE);
				isfailnow =true;
				tv_last_time.setText("上次认证时间："+ StringUtils.getStrTime(driver.getFail_date()));
				tv_fail_reason.setText("失败原因："+driver.getFail_reason());
			}
		}
		commonTitleView.setTitle(title);
	}

	private void setEnterpriseData(EnterpriseAuthentication enterprise) {
		// The stored name and address go straight into the editable fields. In state "3" that lets
		// the user resubmit after changing only the text.
		title ="企业认证";
		url=Url.company_authenticatution.getUrl();
		ll_text_first.setVisibility(View.VISIBLE);
		ll_text_second.setVisibility(View.VISIBLE);
		ll_img_first.setVisibility(View.VISIBLE);
		tv_title_first.setText("企业名称");
		tv_title_second.setText("企业地址");
		tv_img_first.setText("营业执照");
		img_first_left.setVisibility(View.VISIBLE);
		if(enterprise.getState().equals("0")) {
			et_first.setHint("请输入企业名称");
			et_second.setHint("请输入企业详细地址");
			img_first_left.setImageResource(R.drawable.company_zhizhao);
		}else if(enterprise.getState().equals("1")||enterprise.getState().equals("2")||enterprise.getState().equals("3")){
			et_first.setText(enterprise.getName());
			et_second.setText(enterprise.getAddress());
			ImageLoaderHelper.displayImage(img_first_left,enterprise.getBusiness_license());
			if(enterprise.getState().equals("3")){
				ll_last.setVisibility(View.VISIBLE);
				isfailnow =true;
				tv_last_time.setText("上次认证时间："+ StringUtils.getStrTime(enterprise.getFail_date()));
				tv_fail_reason.setText("失败原因："+enterprise.getFail_reason());
			}
		}
		commonTitleView.setTitle(title);
	}

	private void setMachineData(MachineAuthentication machine) {
		// TYPE_NULL stops typing, so the field acts as a button that opens the type picker in
		// onClick. getList starts here so the names can load while the form is shown.
		et_first.setInputType(InputType.TYPE_NULL);
		et_first.setOnClickListener(this);
		getList();
		title ="设备认证";
		url=Url.advice_authenticatution.getUrl();
		ll_text_first.setVisibility(View.VISIBLE);
		ll_img_first.setVisibility(View.VISIBLE);
		ll_img_second.setVisibility(View.VISIBLE);
		tv_title_first.setText("设备品种");
		tv_img_first.setText("设置铭牌照片");
		tv_img_second.setText("设备照片");
		img_first_left.setVisibility(View.VISIBLE);
		img_second_left.setVisibility(View.VISIBLE);
		img_second_right.setVisibility(View.VISIBLE);
		if(machine.getState().equals("0")) {
			et_first.setHint("点击选择");
			img_first_left.setImageResource(R.drawable.shebeimingpai);
			img_second_left.setImageResource(R.drawable.left_before);
			img_second_right.setImageResource(R.drawable.left_behind);
		}else if(machine.getState().equals("1")||machine.getState().equals("2")||machine.getState().equals("3")){
			// Shows the stored type name, but device_type_uuid stays as it is until a name is
			// picked in the dialog.
			et_first.setText(machine.getDevice_type_name());
			ImageLoaderHelper.displayImage(img_first_left,machine.getNameplate_pic());
			ImageLoaderHelper.displayImage(img_second_left,machine.getLeft_front_45_pic());
			ImageLoaderHelper.displayImage(img_second_right,machine.getRight_back_45_pic());
			if(machine.getState().equals("3")){
				ll_last.setVisibility(View.VISIBLE);
				isfailnow =true;
				tv_last_time.setText("上次认证时间："+ StringUtils.getStrTime(machine.getFail_date()));
				tv_fail_reason.setText("失败原因："+machine.getFail_reason());
			}
		}
		commonTitleView.setTitle(title);
	}

	private void setRealNameData(RealNameAuthentication realname) {
		// The left slot holds the reverse side of the ID card and the right slot the front. They
		// map to the id_card_pic_opposite and id_card_pic_positive parts in commite.
		title ="实名认证";
		url = Url.name_authenticatution.getUrl();
		ll_text_first.setVisibility(View.VISIBLE);
		ll_text_second.setVisibility(View.VISIBLE);
		ll_img_first.setVisibility(View.VISIBLE);
		tv_title_first.setText("姓名");
		tv_title_second.setText("身份证号码");
		tv_img_first.setText("身份证照片");
		img_first_left.setVisibility(View.VISIBLE);
		img_first_right.setVisibility(View.VISIBLE);
		if(realname.getState().equals("0")) {
			et_first.setHint("请输入真实姓名");
			et_second.setHint("请输入身份证号码");
			img_first_left.setImageResource(R.drawable.idcard_pos);
			img_first_right.setImageResource(R.drawable.idcard_top);
		}else if(realname.getState().equals("1")||realname.getState().equals("2")||realname.getState().equals("3")){
			et_first.setText(realname.getReal_name());
			et_second.setText(realname.getId_card_no());
			ImageLoaderHelper.displayImage(img_first_left,realname.getId_card_pic_opposite());
			ImageLoaderHelper.displayImage(img_first_right,realname.getId_card_pic_positive());
			if(realname.getState().equals("3")){
				ll_last.setVisibility(View.VISIBLE);
				isfailnow =true;
				tv_last_time.setText("上次认证时间："+ StringUtils.getStrTime(realname.getFail_date()));
				tv_fail_reason.setText("失败原因："+realname.getFail_reason());
			}
		}
		commonTitleView.setTitle(title);
	}
	private void getList() {
		// Fetches the device types into varieties and appends their names to data. Each successful
		// call appends again, and a failure is ignored, leaving data empty.
		StringRequest request = new StringRequest(1, Url.device_type_list.getUrl(), new StringRequesetListener() {
			@Override
			public void onResponse(String response) {
				if(!StringUtils.isEmpty(response)) {
					final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
					// The response code is not checked. Any parsed result with a "deviceTypeList"
					// array fills the lists.
					if (responseResult != null) {
							try{
							varieties = JSONUtils.jsonArrayToListBean(DeviceTypeList.class, responseResult.getResult().getJSONArray("deviceTypeList"));
						if (varieties.size() > 0) {
							for (int i = 0; i < varieties.size(); i++) {
								data.add(varieties.get(i).getName());
							}
						}
							}catch (JSONException e){
								e.printStackTrace();
							}
					}
				}
			}

			@Override
			public void onFailure(HttpError e) {
			}
		});
		request.execute();
	}

	@Override
	protected int setLayoutRes() {
		// The layout must contain every id bound by the @BindView fields above.
		return R.layout.activity_authenticatuion;
	}
}
