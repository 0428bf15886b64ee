// A picture saved from the text editor's save screen, kept with LitePal.
package com.pelvelor.sex.zepicsel.entity

import org.litepal.crud.LitePalSupport

class RecordModel : LitePalSupport() {
    var img: String? = null
}
