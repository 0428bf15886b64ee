package com.pelvelor.sex.zepicsel.loginAndVip.model

/**
 * Description: 刷新用户数据 event
 */
class UserRefreshEvent
