/*
 * Holds update details; strings default to empty and isRenew to 1.
 */
package com.pelvelor.sex.zepicsel.entity

class AppUpdateModel {
    var appName = ""
    var versionName = ""
    var apkUrl = ""
    var renewContent = ""
    var isRenew = 1
}
