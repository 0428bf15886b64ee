/*
 * A ContentProvider registered under the MediaStore authority. install() replaces the shared file
 * list and registers the provider, and every query then builds its rows from that list. A query
 * with no arguments returns every file. A query whose first argument is a path returns that file,
 * and a selection that names the media type column returns every file. delete removes files by
 * path; insert and update change nothing.
 */
package com.pelvelor.sex.zepicsel

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** MediaStore for tests (Robolectric has none): its rows are the files given to install(). */
class FakeMediaStore : ContentProvider() {
    companion object {
        /**
         * Shared by all instances; install() clears it, so files from an earlier install do not
         * remain.
         */
        val files = ArrayList<File>()

        fun install(vararg images: File) {
            files.clear()
            files.addAll(images)
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // With no projection, the cursor has only the DATA column.
        val columns = projection ?: arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = MatrixCursor(columns)
        files.forEachIndexed { i, f ->
            // a lookup by path, or EasyPhotos' listing by media type
            if (args == null || args[0] == f.path || selection!!.contains(MediaStore.Files.FileColumns.MEDIA_TYPE)) cursor.addRow(columns.map {
                when (it) {
                    // The id is the 1-based index: the first file gets 1.
                    MediaStore.MediaColumns._ID -> i + 1L
                    MediaStore.MediaColumns.DATA -> f.path
                    MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                    MediaStore.MediaColumns.SIZE -> f.length()
                    // Every row reports image/jpeg, whatever the file holds.
                    MediaStore.MediaColumns.MIME_TYPE -> "image/jpeg"
                    MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    // File times are in milliseconds and the column is in seconds: 5000 ms gives
                    // 5.
                    MediaStore.MediaColumns.DATE_MODIFIED -> f.lastModified() / 1000
                    else -> 0
                }
            })
        }
        return cursor
    }

    /**
     * Removes the files whose path equals the first argument and returns 1 if any were removed;
     * with no arguments nothing matches.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (files.removeIf { it.path == args?.get(0) }) 1 else 0
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}
