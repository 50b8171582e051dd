/*
 * Starts an Alipay payment on a background thread and reports the outcome only by posting a
 * PayResultEvent on the EventBus: 10 for success, 33 for cancel, 11 for failure. pay itself
 * returns true at once, before the payment finishes.
 */
package com.fendatro.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.demo.eventbus.event.EventBus;

public class MobileSecurePayer {

    static String TAG = "MobileSecurePayer";
    /**
     * Replaced on every pay call and read by that call's thread, so overlapping calls share this
     * field.
     */
    PayTask alipay = null;

    /**
     * 支付处理
     * 在后台线程中发起支付，结果通过 EventBus 发送
     *
     * @param strOrderInfo 订单
     * @param activity     上下文
     * @return 始终返回 true
     */
    public boolean pay(final String strOrderInfo, Activity activity) {
        boolean bRet = false;
        alipay = new PayTask(activity);
        Thread payThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // This call blocks until the payment ends, which is why it runs on its own
                    // thread.
                    String result = alipay.pay(strOrderInfo, true);
                    try {
                        // The offset 14 skips the 13 characters of the key plus one more, so
                        // "resultStatus={9000};memo=" yields "9000"; a missing marker makes
                        // substring throw, reported as failure below.
                        String resultStatus = result.substring(
                                result.indexOf("resultStatus=") + 14,
                                result.indexOf("};memo="));

                        // A checkSign result of 1 is reported as failure whatever the status.
                        if (new ResultChecker(result).checkSign() == 1) {
                            EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                        } else if (resultStatus.equals("9000")) {
                            EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                        } else if (resultStatus.equals("6001")) {
                            EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                        } else {
                            EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                    }
                } catch (Exception e) {
                    // Reached when PayTask.pay throws, not on parse errors.
                    e.printStackTrace();
                    EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                }

            }
        });

        payThread.start();
        bRet = true;
        return bRet;
    }
}
