/*
 * Describes one tool entry with an id, drawable icon, title, flag, tip text and request code, and
 * builds the fixed list of six entries. Each call to load builds a fresh ArrayList, so a caller
 * can change its copy without affecting later calls.
 */
package com.pelvelor.sex.zepicsel.entity

import com.pelvelor.sex.zepicsel.R
import java.io.Serializable

/**
 * When arguments are omitted, title and tip are empty, flag is 3 and requestCode is 4097.
 */
class ToolsModel(
    val id: Int,
    val icon: Int,
    val title: String = "",
    val flag: Int = 3,
    val tip: String = "",
    val requestCode: Int = 4097
) : Serializable {
    companion object {
        /**
         * Two distinct request code values, 3841 and 3842, both different from the 4097 default.
         */
        const val codeConvert = 3841
        const val codeCompress = 3842
        fun load(): ArrayList<ToolsModel> {
            // Every entry passes flag 0, overriding the default of 3, and keeps the default
            // requestCode of 4097. Ids run from 1 to 6 in list order.
            return arrayListOf(
                ToolsModel(
                    1,
                    R.drawable.ic_explicit_restore,
                    "清晰度恢复",
                    0,
                    "对压缩后的模糊图像实现智能快速去噪，优化图像纹理细节，使画面更加自然清晰"
                ),
                ToolsModel(
                    2,
                    R.drawable.ic_pic_old_restore,
                    "老照片恢复",
                    0,
                    "智能识别图像内容并填充色彩，使图像变得鲜活"
                ),
                ToolsModel(
                    3,
                    R.drawable.ic_picture_filter,
                    "图片滤镜",
                    0,
                    "提供多种艺术风格特效转化服务，还可自定义风格图像进行风格迁移。用于开展趣味活动，或集成到美图应用中对图像进行风格转换"
                ),
                ToolsModel(
                    4,
                    R.drawable.ic_pic_tension_restore,
                    "图片拉伸恢复",
                    0,
                    "自动识别过度拉伸的图像，将图像内容恢复成正常比例"
                ),
                ToolsModel(
                    5,
                    R.drawable.ic_pic_denoise_restore,
                    "图片去噪恢复",
                    0,
                    "自动识别图片由成像设备或者外部环境导致的噪点，进行去噪处理，使得图像更干净、细节更突出，常见应用场景为老照片修复、监控图片处理"
                ),
                ToolsModel(
                    6, R.drawable.ic_color_restore, "色彩恢复", 0, "可智能调节图片的色彩饱和度、亮度、对比度，使得图片内容细节、色彩更加逼真"
                )
            )
        }
    }
}
