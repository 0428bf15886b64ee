package com.pelvelor.sex.zepicsel.data;

import com.pelvelor.sex.zepicsel.loginAndVip.model.AdConfigModel;

import rxhttp.wrapper.param.s;
import rxhttp.wrapper.param.u;

/** App-wide switches and the customer-service QQ number from the app's server. */
public class AppConfig {
    public static boolean debugEnabled = false;
    public static String customerQq = "";

    /** Reads the QQ number from the config key "customerQq" of the app's server. */
    public static void fetchCustomerQq() {
        u param = s.r("api/queryConfigByKey");
        param.v("key", "customerQq");
        param.c(AdConfigModel.class).subscribe(model -> {
            if (model.getCode() == 200 && model.getObj() != null && model.getObj().get("qq") != null) {
                customerQq = model.getObj().get("qq");
            }
        }, e -> {
        });
    }
}
