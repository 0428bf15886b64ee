/*
 * Wraps an AppUpdateModel with a code and message; obj is never null.
 */
package com.pelvelor.sex.zepicsel.entity

class AppUpdateResp {
    var code = 0
    var msg = ""
    var obj = AppUpdateModel()
}
