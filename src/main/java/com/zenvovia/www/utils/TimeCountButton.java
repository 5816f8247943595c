/*
 * A CountDownTimer that keeps a button disabled and shows the remaining whole seconds while
 * counting, then re-enables it with the resend text. setbutton must be called before start,
 * because every callback uses the button.
 */
package com.zenvovia.www.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码后的倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCountButton extends CountDownTimer {
    private TextView button;

    public TimeCountButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /** 设置倒计时作用的按钮，start() 之前调用 */
    public void setbutton(TextView button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Rounds up so the text never reaches 0 early: 59,001 ms left reads 60, and 1 ms reads 1.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
        button.setEnabled(true);
    }
}
