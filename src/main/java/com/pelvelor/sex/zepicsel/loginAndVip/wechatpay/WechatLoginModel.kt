package com.pelvelor.sex.zepicsel.loginAndVip.wechatpay

/** WeChat's OAuth answer to a login code (sns/oauth2/access_token). */
class WechatLoginModel {
    var openid = ""
    var access_token = ""
}
