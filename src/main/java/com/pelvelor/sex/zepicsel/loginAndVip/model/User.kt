package com.pelvelor.sex.zepicsel.loginAndVip.model

/** An account as the app's server returns it. */
class User {
    var id: String = ""
    var username: String = ""
    var nickName: String? = null
    var loginType: String? = null
    var password: String? = null
    var vipType: String? = null
    var vipDay: String? = null
}
