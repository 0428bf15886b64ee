// The styles of the style transfer; a style keeps its last result (resultImage) and the picture it was made from (originPath).
package com.pelvelor.sex.zepicsel.common.style

class StyleModel(val title: String, val style: String) {
    var originPath = ""
    var resultImage = ""

    companion object {
        private val models = arrayListOf(
            StyleModel("卡通", "cartoon"), StyleModel("铅笔", "pencil"), StyleModel("彩铅", "color_pencil"),
            StyleModel("暖色", "warm"), StyleModel("薰衣草", "lavender"), StyleModel("冷色", "cold")
        )

        @JvmStatic
        fun getModels() = models
    }
}
