/*
 * A record that LitePal can store and that can travel through a Parcel. writeToParcel writes a
 * long and then two strings, and the Parcel constructor must read them back in that same order.
 */
package com.pelvelor.sex.zepicsel.entity

import android.os.Parcel
import android.os.Parcelable

import org.litepal.crud.LitePalSupport

class DelModel() : LitePalSupport(), Parcelable {
    var id = 0L
    var name = ""
    var path = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // A null string read back becomes empty, so name and path stay non-null.
        name = parcel.readString()?:""
        path = parcel.readString()?:""
    }

    companion object CREATOR : Parcelable.Creator<DelModel> {
        override fun createFromParcel(parcel: Parcel): DelModel {
            return DelModel(parcel)
        }

        override fun newArray(size: Int): Array<DelModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(path)
    }

    override fun describeContents(): Int = 0
}
