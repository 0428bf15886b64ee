package com.pelvelor.sex.zepicsel.activity

import com.pelvelor.sex.zepicsel.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.d_2

class PolicyInfoParser : d_2<PolicyInfoModel>()
