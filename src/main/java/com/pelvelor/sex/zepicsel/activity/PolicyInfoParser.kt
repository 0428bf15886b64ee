/*
 * An RxHttp parser that reads the response as a PolicyInfoModel and adds no behaviour of its own.
 */
package com.pelvelor.sex.zepicsel.activity

import com.pelvelor.sex.zepicsel.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.SimpleParser

class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
