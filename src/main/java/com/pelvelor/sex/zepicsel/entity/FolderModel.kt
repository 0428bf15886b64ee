package com.pelvelor.sex.zepicsel.entity

import android.os.Parcel
import android.os.Parcelable

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * Stored through LitePal and passable as a Parcelable (home tab) or a Serializable (stored albums).
 */
class FolderModel(): LitePalSupport(),Parcelable,Serializable {
    var id: Long = 0
    var size: Int = 0
    var img = ""
    var name = ""
    /** Stored albums: "1" password album, "2" normal album; null for the "add" tile. */
    var type: String? = null
    var password: String? = null
    var cover: String? = null
    var remark: String? = null
    var path: String? = null
    var inhomeshow = false
    var ispullshow = false
    /** Ticked in a folder picker; not stored. */
    @Transient var select = false

    /**
     * Read order must match writeToParcel: id, size, img, name; changing one side alone corrupts
     * the rest.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        size = parcel.readInt()
        // A null string read back becomes empty so the non-null fields stay valid.
        img = parcel.readString()?:""
        name = parcel.readString()?:""
    }

    companion object CREATOR : Parcelable.Creator<FolderModel> {
        override fun createFromParcel(parcel: Parcel): FolderModel {
            return FolderModel(parcel)
        }

        override fun newArray(size: Int): Array<FolderModel?> {
            return arrayOfNulls(size)
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(size)
        parcel.writeString(img)
        parcel.writeString(name)
    }
    override fun describeContents(): Int = 0
}
