package com.pelvelor.sex.zepicsel.data;

import com.pelvelor.sex.zepicsel.loginAndVip.model.AdConfigModel;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/** App-wide switches and the customer-service QQ number from the app's server. */
public class AppConfig {
    public static boolean debugEnabled = false;
    public static String customerQq = "";

    /** Reads the QQ number from the config key "customerQq" of the app's server. */
    public static void fetchCustomerQq() {
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "customerQq");
        param.asClass(AdConfigModel.class).subscribe(model -> {
            if (model.getCode() == 200 && model.getObj() != null && model.getObj().get("qq") != null) {
                customerQq = model.getObj().get("qq");
            }
        }, e -> {
        });
    }

    /** The text of a HUAWEI ID sign-in status code (Account Kit result codes). */
    public static String getErrorMessage(int statusCode) {
        switch (statusCode) {
            case 2001: return "未登录华为帐号";
            case 2002: return "应用尚未授权";
            case 2005: return "网络异常";
            case 2009: return "华为帐号服务器异常";
            case 2012: return "用户取消登录";
            case 2013: return "正在登录中";
            case 2032: return "未安装HMS Core";
            default: return "错误码：" + statusCode;
        }
    }
}
