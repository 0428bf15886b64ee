/*
 * Mutable holder pairing a phone number with a text result code, both empty by default.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class MobileLoginCheckDataModel {

    var phone = ""
    var resultCode = ""

}
