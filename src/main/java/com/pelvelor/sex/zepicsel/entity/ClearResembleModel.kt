/*
 * Holds a list of image strings; the list reference is fixed, but its contents can be changed.
 */
package com.pelvelor.sex.zepicsel.entity

class ClearResembleModel {
    val imgs = ArrayList<String>()
}
