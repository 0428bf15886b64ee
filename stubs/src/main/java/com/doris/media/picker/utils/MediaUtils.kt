// Stand-in for the doris media-picker library: MediaStore helpers.
package com.doris.media.picker.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.doris.media.picker.model.MediaModel
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread

object MediaUtils {

    /** Lists one MediaStore collection (images, video or audio) in the given ORDER BY. */
    @JvmStatic
    fun query(context: Context, collection: Uri, sort: String): ArrayList<MediaModel> {
        val list = ArrayList<MediaModel>()
        val columns = if (collection == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
            arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE)
        } else {
            arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT)
        }
        context.contentResolver.query(collection, columns, null, null, sort)?.use { c ->
            val data = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            val name = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            val size = c.getColumnIndex(MediaStore.MediaColumns.SIZE)
            val width = c.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val height = c.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
            while (c.moveToNext()) {
                val path = c.getString(data) ?: continue
                list.add(MediaModel(path,
                    c.getString(name) ?: File(path).name,
                    c.getLong(size),
                    if (width >= 0) c.getInt(width) else 0,
                    if (height >= 0) c.getInt(height) else 0))
            }
        }
        return list
    }

    /** Loads every image off the main thread; [onResult] runs on the main thread. */
    @JvmStatic
    fun loadImages(context: Context, sort: String = MediaStore.MediaColumns.DATE_MODIFIED + " desc",
                   onResult: (ArrayList<MediaModel>) -> Unit) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sort, onResult)
    }

    /** Lists [collection] off the main thread; [onResult] runs on the main thread. */
    private fun load(context: Context, collection: Uri, sort: String, onResult: (ArrayList<MediaModel>) -> Unit) {
        val app = context.applicationContext
        thread {
            val list = query(app, collection, sort)
            Handler(Looper.getMainLooper()).post { onResult(list) }
        }
    }

    interface LoadMediaCallback {
        fun callback(mediaModels: ArrayList<MediaModel>?)
    }

    /** Loads every image off the main thread, newest first; [callback] runs on the main thread. */
    @JvmStatic
    fun loadPictures(context: Context, callback: LoadMediaCallback) {
        loadImages(context) { callback.callback(it) }
    }

    /** Loads every audio file off the main thread, newest first; [callback] runs on the main thread. */
    @JvmStatic
    fun loadAudios(context: Context, callback: LoadMediaCallback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATE_MODIFIED + " desc") { callback.callback(it) }
    }

    /** Has the media scanner (re)read [path], so MediaStore adds, updates or drops its entry. */
    @JvmStatic
    fun refreshSystemMedia(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }

    /** Removes [path] from MediaStore; as the platform's media provider does, the file goes with it. */
    @JvmStatic
    fun deleteMedia(context: Context, path: String) {
        context.contentResolver.delete(MediaStore.Files.getContentUri("external"),
            MediaStore.MediaColumns.DATA + "=?", arrayOf(path))
        val file = File(path)
        if (file.exists()) file.delete()
    }

    /** Deletes the file at [path], then has the scanner drop its MediaStore entry. */
    @JvmStatic
    fun deleteFile(context: Context, path: String) {
        File(path).delete()
        refreshSystemMedia(context, path)
    }

    /** content:// Uri of an image file. */
    @JvmStatic
    fun getImageContentUri(context: Context, path: String): Uri? = contentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path)

    /** content:// Uri of a video file. */
    @JvmStatic
    fun getVideoContentUri(context: Context, path: String): Uri? = contentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)

    /** content:// Uri of an audio file. */
    @JvmStatic
    fun getAudioContentUri(context: Context, path: String): Uri? = contentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path)

    // the row whose DATA is path; a file MediaStore does not hold yet is inserted
    private fun contentUri(context: Context, collection: Uri, path: String): Uri? {
        context.contentResolver.query(collection, arrayOf(MediaStore.MediaColumns._ID),
            MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null)?.use { c ->
            if (c.moveToFirst()) return ContentUris.withAppendedId(collection, c.getLong(0))
        }
        if (!File(path).exists()) return null
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, path)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
        return context.contentResolver.insert(collection, values)
    }

    /** File size as text: B, KB, MB or GB. */
    @JvmStatic
    fun formatFileSize(size: Long): String = when {
        size < 1024L -> "${size}B"
        size < 1024L * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
        size < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024))
        else -> String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024))
    }
}
