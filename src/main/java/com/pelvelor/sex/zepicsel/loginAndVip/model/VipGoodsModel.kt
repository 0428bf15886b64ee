package com.pelvelor.sex.zepicsel.loginAndVip.model

/** A VIP plan the app's server sells (productKey: the VIP type it gives). */
class VipGoodsModel {
    var id: Int = 0
    var productKey: String? = null
    var productName: String? = null
    var productPrice: String? = null
    var productOriginalPrice: String? = null
    var paperWork: String? = null
    var accName: String? = null
    var isSelect: Int = 0
}
