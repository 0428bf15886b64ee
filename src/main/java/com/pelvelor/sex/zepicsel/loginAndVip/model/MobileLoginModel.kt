/*
 * Mutable holder for a prefetch flag, token, mobile number and message, defaulting to false and
 * empty.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class MobileLoginModel {

    var isPrefetchResult = false
    var token = ""
    var mobile = ""
    var msg = ""
}
