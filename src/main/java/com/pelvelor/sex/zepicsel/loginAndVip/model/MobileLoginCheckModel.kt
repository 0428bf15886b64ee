/*
 * Mutable response holder with a code, a message and a phone-check data object that is never null.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class MobileLoginCheckModel {

    var code = 0
    var msg = ""

    var data = MobileLoginCheckDataModel()

}
