package com.pelvelor.sex.zepicsel.loginAndVip.wechatpay

/** WeChat's user info for an access token (sns/userinfo); errcode is set when it failed. */
class WechatUserInfo {
    var errcode: String? = null
    var nickname = ""
    var openid = ""
}
