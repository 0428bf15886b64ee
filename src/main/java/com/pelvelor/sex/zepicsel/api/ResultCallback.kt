// The answer of a request to the image-processing service: its result, or a message to show.
package com.pelvelor.sex.zepicsel.api

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(msg: String)
}
