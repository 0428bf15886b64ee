package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvelor.sex.zepicsel.ads.AdConfig
import com.pelvelor.sex.zepicsel.ads.AdSdkHolder
import com.pelvelor.sex.zepicsel.ads.BaseAdActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Runs the main looper (advancing its clock) until the condition holds or ten seconds pass. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Starts the activity the given one asked for, as Android would. */
fun <T : Activity> Activity.follow(type: Class<T>): T {
    val intent: Intent = shadowOf(this).nextStartedActivity ?: error("nothing started from $this")
    check(intent.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Taps, or fills in, the view with this id. */
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

/** Taps the row at this position once it is laid out. */
fun RecyclerView.click(position: Int) {
    waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** This view and every view under it, parents first. */
fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

/** Every text of the dialogs shown so far (tips included, also once they are gone). */
fun shownTexts(): List<String> =
    ShadowDialog.getShownDialogs().flatMap { d -> d.window!!.decorView.all().mapNotNull { (it as? TextView)?.text?.toString() } }

/** The view as drawn, in a bitmap of its size. */
fun View.snapshot(): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/** The colour drawn at the view's centre. */
fun centreColour(view: View): Int = view.snapshot().getPixel(view.width / 2, view.height / 2)

/** A PNG of side x side pixels (bigger side, bigger file), of one colour if given. */
fun image(dir: File, name: String, side: Int, color: Int? = null): File {
    dir.mkdirs()
    val file = File(dir, name)
    val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).apply { if (color != null) eraseColor(color) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Ads on, none closed yet, and the ad SDK started. */
fun adsOn() {
    AdConfig.adEnabled = true
    BaseAdActivity.lastCloseTime = 0
    AdSdkHolder.init(null)
}
