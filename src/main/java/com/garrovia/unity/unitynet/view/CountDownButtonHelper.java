package com.garrovia.unity.unitynet.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables a button and shows the seconds left; at the end the button is enabled again with the
 * given text and the listener is told.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private Button button;
    private String finishText;
    private CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * max and interval are in seconds.
     */
    public CountDownButtonHelper(Button button, String finishText, int max, int interval) {
        this.button = button;
        this.finishText = finishText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(finishText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
