// Stand-in for Anko (org.jetbrains.anko, not served): the Context helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/**
 * Reading this property throws UnsupportedOperationException in this stub, where Anko throws its
 * own AnkoException.
 */
var TextView.textColor: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(v) = setTextColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("write-only property")
    set(v) = setBackgroundResource(v)
