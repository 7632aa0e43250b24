// Stand-in for JPay (not served by any registry): only the members the app calls.
package com.jpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing: no payment service is reachable here, so every payment answers unpaid (bad
 * parameters, or WeChat Pay not available) unless a test has called setTestResult(true).
 */
public class JPay {
    public static final int ERROR_PAY_PARAM = 1;
    public static final int ERROR_PAY_UNAVAILABLE = 2;
    private static boolean sTestPaid;

    public enum PayMode {
        WXPAY, ALIPAY, UPPAY
    }

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();

        void onUUPay(String dataOrg, String sign, String mode);
    }

    private final Activity activity;

    private JPay(Activity activity) {
        this.activity = activity;
    }

    public static JPay getIntance(Activity activity) {
        return new JPay(activity);
    }

    /** For tests only: whether the next payments succeed. Default unpaid. */
    public static void setTestResult(boolean paid) {
        sTestPaid = paid;
    }

    public void toPay(PayMode payMode, String payParameters, final JPayListener listener) {
        try {
            new JSONObject(payParameters);
        } catch (JSONException | NullPointerException e) {
            listener.onPayError(ERROR_PAY_PARAM, "支付参数错误");
            return;
        }
        if (sTestPaid) {
            listener.onPaySuccess();
        } else {
            listener.onPayError(ERROR_PAY_UNAVAILABLE, payMode == PayMode.WXPAY ? "微信支付不可用" : "支付不可用");
        }
    }
}
