/*
 * Stand-in for Alipay's PayTask (billing; the served SDK blocks waiting for its pay page). It
 * answers unpaid: resultStatus "6001" (the user left the payment). Only a test's own
 * setAnswerForTest may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sAnswer;

    public PayTask(Activity activity) {
    }

    /** null: unpaid again. */
    public static synchronized void setAnswerForTest(Map<String, String> answer) {
        sAnswer = answer;
    }

    /**
     * orderInfo and showPayLoading are ignored here; the real payV2 sends the order and shows its
     * pay page.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (sAnswer != null) {
                return new HashMap<>(sAnswer);
            }
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("memo", "用户中途取消");
        unpaid.put("result", "");
        return unpaid;
    }
}
