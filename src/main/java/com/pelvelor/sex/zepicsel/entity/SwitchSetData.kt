/*
 * Holds the if_need_vip flag, false by default, and an empty payReferer.
 */
package com.pelvelor.sex.zepicsel.entity

class SwitchSetData {
    var if_need_vip = false
    var payReferer = ""
}
