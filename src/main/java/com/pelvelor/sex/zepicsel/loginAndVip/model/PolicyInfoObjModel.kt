/*
 * Holds a policy page URL and a numeric id. toString prints only the URL.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class PolicyInfoObjModel {
    var pageUrl = ""
    var id = 0



    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }

}
