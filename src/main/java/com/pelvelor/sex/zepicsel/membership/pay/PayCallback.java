/*
 * Receives the info, state and memo fields of an Alipay PayResult.
 */
package com.pelvelor.sex.zepicsel.membership.pay;

public interface PayCallback {
    void onPayResult(String resultInfo, String state, String memo);
}
