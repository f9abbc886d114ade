/*
 * Drives a verification-code button through a countdown. Each tick disables the button and shows
 * the whole seconds left, onFinish re-enables it with the resend text, and reset restores the
 * initial label without cancelling the timer.
 */
package com.obbemex.tusf.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obbemex.tusf.R;

public class CaptchaTimeCount extends CountDownTimer {
    private TextView validate_btn;//显示获取验证码按钮
    private Context context;

    /**
     * @param millisInFuture    总时间量
     * @param countDownInterval 每次响应间隔
     * @param validate_btn      获取验证码按钮
     * @param context           页面上下文
     */
    public CaptchaTimeCount(long millisInFuture, long countDownInterval, TextView validate_btn, Context context) {
        super(millisInFuture, countDownInterval);
        this.validate_btn = validate_btn;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程
        validate_btn.setClickable(false);//设置不可点击
        // Integer division floors, so 59999 ms left shows "59s".
        validate_btn.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间
        validate_btn.setTextColor(Color.parseColor("#bcbcbc"));
        validate_btn.setBackgroundResource(R.drawable.get_code_selected);
    }

    @Override
    public void onFinish() {//计时完成
        // Restores the clickability that onTick removed; the background is the same drawable in
        // every state.
        validate_btn.setClickable(true);
        validate_btn.setText(R.string.captcha_btn_resend);
        validate_btn.setTextColor(context.getResources().getColorStateList(R.color.nav_bg_color));
        validate_btn.setBackgroundResource(R.drawable.get_code_selected);
    }

    public void reset(){
        validate_btn.setClickable(true);
        validate_btn.setText("获取验证码");
        validate_btn.setTextColor(context.getResources().getColorStateList(R.color.nav_bg_color));
        validate_btn.setBackgroundResource(R.drawable.get_code_selected);
    }
}
