/*
 * Callbacks that MediaSelectAdapter uses to report the picked count and plain clicks.
 */
package com.pelvelor.sex.zepicsel.adapter

interface SelectionListener {
    fun onSelectionCountChanged(selectedCount: Int)
    fun onItemClicked(position: Int)
}
