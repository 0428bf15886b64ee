package com.pelvelor.sex.zepicsel.loginAndVip.model

/** The app's server answer to the account calls: a code, a message and the account. */
class ApiModel {
    var code = 0
    var msg = ""
    var obj = User()
}
