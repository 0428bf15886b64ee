/*
 * Wraps the WeChat OpenSDK login flow. init builds one shared instance registered with the app id,
 * login remembers a callback and sends an authorization request, and onResponse, which must be
 * handed the SDK's reply, routes it to that callback. login must come before onResponse, since the
 * callback field starts null.
 */
package com.pelvelor.sex.zepicsel.data;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatAuthHelper {
    /**
     * Stays null, and getInstance returns null, until init runs; later init calls keep the first
     * app id.
     */
    private static WechatAuthHelper instance;
    private final IWXAPI api;
    private LoginCallback callback;

    public WechatAuthHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WechatAuthHelper(context, appId);
        }
    }

    public void onResponse(BaseResp response) {
        switch (response.errCode) {
            // 成功
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the reply is a SendAuth.Resp; the auth code it carries goes to
                // onSuccess.
                String code = ((SendAuth.Resp) response).code;
                callback.onSuccess(code);
                break;
            //取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;

            default:
                callback.onFailure();
                break;
        }
    }

    /**
     * 微信登录
     */
    public void login(LoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // When sendReq refuses the request, failure is reported straight away instead of through
        // onResponse.
        if (!api.sendReq(req)) {
            callback.onFailure();
        }
    }

    public interface LoginCallback {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }
}
