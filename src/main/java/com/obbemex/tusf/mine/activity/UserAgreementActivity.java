/*
 * Lets the user type text into one field and post it, with their user id, to the submit_view
 * endpoint from a title-bar action. The text watcher keeps isCanClick and the action's colour in
 * step with whether the trimmed text is empty. The title action calls commit() only while that
 * flag is set. On a response whose code is "0" it shows a toast and closes the page; any other
 * result leaves the page as it is.
 */
package com.obbemex.tusf.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;

import java.util.HashMap;

/**
 * 意见反馈页面
 */
public class UserAgreementActivity extends BaseActivity {
    EditText editText;
    /**
     * Starts false, so the title action does nothing until the watcher has seen non-blank text.
     */
    boolean isCanClick=false;
    @Override
    protected boolean isShowTitleView() {
        return true;
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("意见反馈");
        // This grey is the same colour the watcher uses for the disabled state, so the action
        // looks inactive before any typing.
        commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanClick) {
                    if(StringUtils.isEmpty(editText.getText().toString().trim())){
                        ToastHelper.shortShow(instance,"内容不能为空哦");
                    }else {
                        commit();
                    }
                }
            }
        });
    }

    private void commit(){
        HashMap<String, String> postParameters = new HashMap<String, String>();
        // getUser() is dereferenced without a check, so a stored user is a precondition for
        // submitting.
        postParameters.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        postParameters.put("content",editText.getText().toString().trim());

        // 1: POST
        StringRequest stringRequest = new StringRequest(1, Url.submit_view.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String result) {
                // An empty body, a null parse result, a code other than "0" or an onFailure call
                // all leave the page open without any message.
                if (!StringUtils.isEmpty(result)) {
                    ResponseResult resolutionBean = JSONUtils.jsonObjectToBean(ResponseResult.class, result);
                    if (null != resolutionBean && resolutionBean.getCode().equals("0")) {
                        ToastHelper.shortShow(instance,"提交成功");
                        finish();
                    }
                }
            }
            @Override
            public void onFailure(HttpError error) {
            }
        });

        stringRequest.setPostParameters(postParameters);
        stringRequest.execute();
    }

    @Override
    protected void findViews() {
        editText= (EditText) findViewById(R.id.et_content);
        TextChange textChange=new TextChange();
        editText.addTextChangedListener(textChange);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_useragreement;
    }

    /**
     * EditText输入内容变化监听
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
            // Trimming means text of only spaces, such as "   ", counts as empty: the flag turns
            // false and the grey colour is restored.
            if(!StringUtils.isEmpty(editText.getText().toString().trim())){
                isCanClick=true;
                commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
            }else {
                isCanClick=false;
                commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }
}
