/*
 * Pairs a code and message with a SwitchSetData payload that is never null.
 */
package com.pelvelor.sex.zepicsel.entity

class SwitchSetModel {
    var code = 0
    var msg = ""
    var data = SwitchSetData()
}
