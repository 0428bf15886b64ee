/*
 * Holds the parsed answer, read through getters only; AppConfig.fetchCustomerQq uses code and
 * obj's "qq" entry.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model;

import java.util.Map;

/** Answer of api/queryConfigByKey: the config rules for ads. */
public class AdConfigModel {
    private int code;
    /**
     * Null when the answer has no obj; AppConfig checks that first.
     */
    private Map<String, String> obj;
    private int vacationNormal;
    private int closeAd;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public int getCloseAd() {
        return closeAd;
    }
}
