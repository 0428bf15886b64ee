package com.pelvelor.sex.zepicsel.loginAndVip.wechatpay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Sends WeChat Pay requests for the app server's orders; WXPayEntryActivity hands WeChat's answer back here. */
public class WechatPay {
    public interface Listener {
        void onResult(int errCode);
    }

    private static WechatPay instance;
    private Listener listener;

    public static WechatPay getInstance() {
        if (instance == null) {
            instance = new WechatPay();
        }
        return instance;
    }

    /** Asks WeChat to pay the order the app's server made; false when WeChat can't take the request (not installed). */
    public boolean pay(Context context, JsonObject order, Listener listener) {
        String appId = order.get("appId").getAsString();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.get("partnerId").getAsString();
        req.prepayId = order.get("prepayId").getAsString();
        req.nonceStr = order.get("nonceStr").getAsString();
        req.timeStamp = order.get("timeStamp").getAsString();
        req.packageValue = order.get("packageValue").getAsString();
        req.sign = order.get("sign").getAsString();
        this.listener = listener;
        return api.sendReq(req);
    }

    public void onResp(int errCode) {
        Listener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onResult(errCode);
        }
    }
}
