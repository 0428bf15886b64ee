/*
 * Serializable record with an id and title, plus optional content and a selection flag.
 */
package com.pelvelor.sex.zepicsel.entity

import java.io.Serializable

class CommonModel(
    var id: Int,
    var title: String,
    var content: String = "",
    var isSelect: Boolean = false,
) : Serializable {
    /**
     * The no-argument form gives id 0, an empty title, empty content and no selection.
     */
    constructor() : this(0, "")
}
