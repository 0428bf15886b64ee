// A picture kept under a folder name (PicActivity), stored with LitePal.
package com.torteren.album.xiangce.entity

import org.litepal.crud.LitePalSupport

class PictureModel : LitePalSupport() {
    var folderName: String? = null
    var picPath: String? = null
}
