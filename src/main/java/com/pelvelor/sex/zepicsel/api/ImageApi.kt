// The app's client of the style-transfer service: the picture redrawn in a style (StyleModel.style).
package com.pelvelor.sex.zepicsel.api

import com.pelvelor.sex.zepicsel.api.result.ProcessResult

object ImageApi {
    fun styleTrans(path: String, style: String, callback: ResultCallback<ProcessResult>) =
        ImageProcessApi.process("api/image/style", path, callback, "style" to style)
}
