/*
 * Mutable response holder with a numeric code and three text fields, defaulting to zero and empty
 * strings.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class CodeLoginModel {
    var code = 0
    var desc = ""
    var msg = ""
    var obj = ""

}
