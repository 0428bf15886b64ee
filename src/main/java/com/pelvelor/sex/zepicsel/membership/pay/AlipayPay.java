/*
 * Starts an Alipay payment as soon as it is built: the constructor calls pay, so Builder.build
 * both configures and launches it. With order info, pay runs the blocking PayTask.payV2 on a new
 * thread and posts the result map to a Handler, which turns it into a PayResult and passes its
 * info, state and memo to the callback. With a URL, it opens the SDK's H5 pay activity; both paths
 * run if both values are set.
 */
package com.pelvelor.sex.zepicsel.membership.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPay {
    public final Activity activity;
    public final String orderInfo;
    public final String url;
    public final PayCallback callback;
    public final boolean rsa2;

    /**
     * Created with no Looper argument during construction, so it is bound to the constructing
     * thread's Looper and callbacks run there; that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only messages with what = 1, as posted by pay, carry the result map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    if (callback != null) {
                        callback.onPayResult(payResult.getResultInfo(), payResult.getState(), payResult.getMemo());
                    }

                    break;

                default:
                    break;
            }
        }
    };

    public AlipayPay(Builder builder) {
        this.activity = builder.activity;
        this.orderInfo = builder.orderInfo;
        this.url = builder.url;
        this.callback = builder.callback;
        this.rsa2 = builder.rsa2;
        pay();
    }

    public void logSdkVersion() {
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
        Log.i(AlipayPay.class.getSimpleName(), "getSDKVersion is " + version);
    }

    public void openH5Pay(String url) {
        logSdkVersion();
        Intent intent = new Intent(activity, H5PayActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", this.url);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public void pay() {
        if (orderInfo != null) {
            /**
             * 业务调用
             */
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // payV2 blocks until the payment finishes, which is why it runs on a separate
                    // thread rather than the handler's.
                    Map<String, String> result = alipay.payV2(orderInfo, rsa2);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
        }
        if (url != null) {
            openH5Pay(url);
        }
    }

    public static class Builder {
        private Activity activity;
        private String orderInfo;
        private String url;
        private PayCallback callback;
        /**
         * Defaults to true and is passed to payV2 unchanged.
         */
        private boolean rsa2 = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AlipayPay build() {
            return new AlipayPay(this);
        }

        public Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRsa2(boolean rsa2) {
            this.rsa2 = rsa2;
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }
    }
}
