// Glide transformation for previews: the picture with the app's name written across it in rows.
package com.pelvelor.sex.zepicsel.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import java.security.MessageDigest

/**
 * Used only through Glide's transform pipeline.
 */
class WatermarkTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result has the source's own size; outWidth and outHeight are ignored, so the
        // watermark scales with the picture and not with the target view.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(110, 255, 255, 255)
            // Text size is one sixteenth of the longer side. For example, a 1600 px wide picture
            // gets 100 px text, with rows 400 px apart and 200 px of space after each name.
            textSize = maxOf(result.width, result.height) / 16f
            setShadowLayer(2f, 1f, 1f, Color.argb(110, 0, 0, 0))
        }
        val text = App.getInstance().getString(R.string.app_name)
        val step = paint.textSize * 4
        val advance = paint.measureText(text) + paint.textSize * 2
        // The canvas is turned 30 degrees about the centre. The loops then start at minus one size
        // and run to twice the size, so the tilted rows still cover every corner of the picture.
        canvas.rotate(-30f, result.width / 2f, result.height / 2f)
        var y = -result.height.toFloat()
        while (y < result.height * 2) {
            var x = -result.width.toFloat()
            while (x < result.width * 2) {
                canvas.drawText(text, x, y, paint)
                x += advance
            }
            y += step
        }
        return result
    }

    /**
     * The disk cache key, equals and hashCode all come from the one constant ID. Any two instances
     * therefore count as the same transformation for Glide's caches.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is WatermarkTransformation

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "com.pelvelor.sex.zepicsel.view.WatermarkTransformation"
    }
}
