/*
 * Receives WeChat SDK callbacks. Intents from onCreate and onNewIntent go to handleIntent, which
 * calls back onReq or onResp on this activity. A login response goes to WechatAuthHelper when an
 * instance exists, and every callback then closes the activity.
 */
package com.pelvelor.sex.zepicsel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvelor.sex.zepicsel.data.WechatAuthHelper;

/** WeChat answers a login request here; the answer goes to WechatAuthHelper. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent the SDK does not handle calls neither callback, so the activity finishes here
        // instead of staying open and blank.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK handles it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types, or any response while no WechatAuthHelper instance exists, are
        // dropped, but the activity still finishes.
        if (resp instanceof SendAuth.Resp && WechatAuthHelper.getInstance() != null) {
            WechatAuthHelper.getInstance().onResponse(resp);
        }
        finish();
    }
}
