package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

/** MediaStore for tests (authority "media"): one table of files, narrowed to the collection the Uri names. */
class TestMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, _data TEXT, _display_name TEXT, " +
            "_size INTEGER, width INTEGER, height INTEGER, date_modified INTEGER)")
        return true
    }

    private fun type(uri: Uri) = mapOf("images" to 1, "audio" to 2, "video" to 3).entries.firstOrNull { it.key in uri.pathSegments }?.value
    private fun where(uri: Uri, selection: String?) = listOfNotNull(type(uri)?.let { "media_type=$it" }, selection).joinToString(" AND ").ifEmpty { null }
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, sort: String?): Cursor = db.query("files", p, where(uri, s), a, null, null, sort)
    override fun insert(uri: Uri, v: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("files", null, ContentValues(v).apply { put("media_type", type(uri)) }))
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("files", where(uri, s), a)
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** Puts a new [TestMediaProvider] in place of Robolectric's own (which refuses _data) listing the given files. */
fun addMedia(vararg files: File, collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
    files.forEach {
        resolver.insert(collection, ContentValues().apply {
            put("_data", it.path); put("_display_name", it.name); put("_size", it.length()); put("date_modified", it.lastModified() / 1000)
        })
    }
}
