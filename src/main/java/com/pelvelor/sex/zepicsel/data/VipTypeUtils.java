/*
 * Maps membership level codes "0" to "6" to display labels and back; the reverse map knows only
 * the permanent, yearly and monthly labels.
 */
package com.pelvelor.sex.zepicsel.data;

import android.text.TextUtils;

public class VipTypeUtils {
    public static String describeLevel(String vipLevel) {
        if ("0".equals(vipLevel)) {
            return "永久会员";
        }
        if ("1".equals(vipLevel)) {
            return "月度会员";
        }
        if ("2".equals(vipLevel)) {
            return "季度会员";
        }
        if ("3".equals(vipLevel)) {
            return "6个月会员";
        }
        if ("4".equals(vipLevel)) {
            return "年度会员";
        }
        if ("5".equals(vipLevel)) {
            return "2年会员";
        }
        if ("6".equals(vipLevel)) {
            return "3年会员";
        }
        // Null and unknown codes fall through to the no-membership label.
        return "未开通会员";
    }

    public static String levelCodeOf(String vipDescription) {
        if (TextUtils.isEmpty(vipDescription)) {
            return "1";
        }
        if (vipDescription.equals("永久会员")) {
            return "0";
        }
        if (vipDescription.equals("年度会员")) {
            return "4";
        }
        if (vipDescription.equals("月度会员")) {
            return "1";
        }
        // Any other label, including the quarterly one, maps to "1", so describeLevel("2") does
        // not round-trip.
        return "1";
    }
}
