/*
 * Maps the appChannel string resource to a numeric channel id. getValue returns null when the
 * string is not among the map's exact, case-sensitive keys.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R

object ChannelIdConfig {

    private val channels = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        val channel = App.getInstance().getString(R.string.appChannel)
        return channels[channel]
    }

}
