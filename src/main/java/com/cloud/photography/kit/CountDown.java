package com.cloud.photography.kit;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDown extends CountDownTimer {

    private TextView mView;
    private CharSequence mText;

    /**
     * @param total    total time in seconds
     * @param interval tick interval in seconds
     */
    public CountDown(TextView view, long total, long interval) {
        // Seconds to milliseconds: total 60 and interval 1 give 60000 and 1000.
        super(total * 1000, interval * 1000);
        mView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label is read on the first tick, so it is the text shown when the count started.
        if (mText == null) {
            mText = mView.getText();
        }
        mView.setEnabled(false);
        // Rounds up, so 59001 ms shows "60s" and 1 ms shows "1s". "0s" is never shown.
        mView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // mText stays null if the timer finishes before any tick. The text is then left as it is.
        if (mText != null) {
            mView.setText(mText);
        }
        mView.setEnabled(true);
    }
}
