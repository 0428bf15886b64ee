/*
 * Mutable response holder with a code, a message and a non-null policy object. Its toString
 * includes the policy object's own toString.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class PolicyInfoModel {

    var code = 0
    var msg = ""
    var obj = PolicyInfoObjModel()


    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
