/*
 * Groups media items under an optional header, starting with an empty list.
 */
package com.pelvelor.sex.zepicsel.entity

import com.doris.media.picker.model.MediaModel

class AlbumFileModel {
    var header: String? = null
    var list = ArrayList<MediaModel>()
}
