/*
 * Constant string keys named for an order URL and a pay type.
 */
package com.pelvelor.sex.zepicsel.entity

object Params {
    const val orderUrl = "OrderUrl"
    const val payType = "PayType"
}
