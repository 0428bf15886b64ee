/*
 * Receives WeChat payment results. On creation, and on each new intent, the launching intent is
 * passed to the SDK's handleIntent, which calls back onResp. onResp forwards the error code to the
 * WechatPay singleton, logs it and closes the activity.
 */
package com.pelvelor.sex.zepicsel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvelor.sex.zepicsel.R;
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when the existing instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        WechatPay.getInstance().onResp(resp.errCode);
        Log.e("onPayFinish", "errCode = " + resp.errCode);
        // The activity closes as soon as the result has been forwarded.
        finish();
    }
}
