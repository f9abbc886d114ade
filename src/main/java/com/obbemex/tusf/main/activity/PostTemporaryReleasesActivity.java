/*
 * Collects text content and a picked work site, then posts them as a temporary release. Tapping
 * the place row opens SearchCityActivity for a result, and onActivityResult stores the area id,
 * site name and coordinates and shows the site name. TextChange checks after each edit whether
 * content and area are both set, and enables and colours the title's complete action to match.
 * That action calls relese, which sends the form; on success it sets NotifyCenter.isAddTemporary
 * and closes the screen.
 */
package com.obbemex.tusf.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

import java.util.HashMap;

public class PostTemporaryReleasesActivity extends BaseActivity {

    EditText et_content, et_loc;
    LinearLayout viewloader_load, ll_place;
    String area_id = "", work_site = "";
    /**
     * True only while the content has non-blank text and area_id is non-empty, as set by
     * TextChange; the complete action ignores taps otherwise.
     */
    boolean isCanClick = false;
    /**
     * Filled from the picker result and sent together as a single "Longitude,Latitude" value.
     */
    String Longitude = "", Latitude = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        commonTitleView.setTitle("临时发布");
        commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // The inner checks show a toast naming the missing field before relese is called.
                if (isCanClick) {
                    if (StringUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "内容不能为空");
                    } else if (StringUtils.isEmpty(area_id)) {
                        ToastHelper.shortShow(instance, "位置不能为空");
                    } else {
                        relese();
                    }
                }
            }
        });
    }

    private void relese() {
        viewloader_load.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        param.put("content", et_content.getText().toString().trim());
        param.put("work_site", et_loc.getText().toString().trim());
        // Longitude "113.2" and Latitude "23.1" are sent as "113.2,23.1", longitude first.
        param.put("jingwei", Longitude + "," + Latitude);
        param.put("area_id", area_id);
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, Url.temporary_release.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // The loading overlay shown at the start of relese is hidden here, or in
                    // onFailure.
                    viewloader_load.setVisibility(View.GONE);
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    // Code "0" means success. Any other code shows the server's message and leaves
                    // the form open for another try.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(instance, "发布成功");
                        // The static flag records that a release was added, and it is set before
                        // the activity finishes.
                        NotifyCenter.isAddTemporary = true;
                        instance.finish();
                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                viewloader_load.setVisibility(View.GONE);
            }
        });
        stringRequest.setPostParameters(param);
        stringRequest.execute();
    }

    @Override
    protected void findViews() {
        et_content = findViewById(R.id.et_content);
        et_loc = findViewById(R.id.et_place);
        ll_place = findViewById(R.id.ll_place);
        ll_place.setOnClickListener(this);
        // TYPE_NULL keeps the keyboard from editing the site field, so its text comes only from
        // the picker result.
        et_loc.setInputType(InputType.TYPE_NULL);
        viewloader_load = findViewById(R.id.viewloader_load);
        TextChange textChange = new TextChange();
        // Both fields share one watcher. Setting et_loc's text in onActivityResult also fires it,
        // so picking a site can enable the action without any typing.
        et_loc.addTextChangedListener(textChange);
        et_content.addTextChangedListener(textChange);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_place:
                Intent intent = new Intent(instance, SearchCityActivity.class);
                intent.putExtra("type", "2");
                // Request code 1007 must match the check in onActivityResult.
                startActivityForResult(intent, 1007);
                break;
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_posttemporaryrelease;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1007) {
            if (data != null) {
                // Results are used only when the picker returned RESULT_OK with data; a cancelled
                // pick keeps the previous site and coordinates.
                area_id = data.getStringExtra("area_id");
                work_site = data.getStringExtra("work_site");
                Latitude = data.getStringExtra("Latitude");
                Longitude = data.getStringExtra("Longitude");
                et_loc.setText(work_site);
            }
        }
    }


    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This is the same condition the complete action relies on, and the colour switch
            // shows the user whether the action is enabled.
            if (!StringUtils.isEmpty(et_content.getText().toString().trim()) && !StringUtils.isEmpty(area_id)) {
                isCanClick = true;
                commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
            } else {
                isCanClick = false;
                commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

}
