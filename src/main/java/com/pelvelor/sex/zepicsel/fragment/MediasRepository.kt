/* Loads an album's files or the device's media and groups them under date headers in the given format. */
package com.pelvelor.sex.zepicsel.fragment

import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.adapter.CmGroupEntity
import com.pelvelor.sex.zepicsel.entity.FileModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every loader ends in postValue, so it can run on a worker thread while observers still get the
 * list on the main thread.
 */
class MediasRepository {

    fun loadFileModels(liveData: MutableLiveData<ArrayList<CmGroupEntity<FileModel>>>, format: String, fileModels: List<FileModel>) {
        liveData.postValue(group(fileModels, format) { it.time })
    }

    fun loadPhotoFileModels(liveData: MutableLiveData<ArrayList<CmGroupEntity<FileModel>>>, format: String, fileModels: List<FileModel>) {
        // Kept by MIME substring: "image/png" stays, "video/mp4" goes, and a null type is dropped.
        loadFileModels(liveData, format, fileModels.filter { it.type?.contains("image") == true })
    }

    fun loadVideoFileModels(liveData: MutableLiveData<ArrayList<CmGroupEntity<FileModel>>>, format: String, fileModels: List<FileModel>) {
        loadFileModels(liveData, format, fileModels.filter { it.type?.contains("video") == true })
    }

    fun loadPhotos(liveData: MutableLiveData<ArrayList<CmGroupEntity<Photo>>>, format: String) {
        loadMedia(liveData, format, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

    fun loadVideos(liveData: MutableLiveData<ArrayList<CmGroupEntity<Photo>>>, format: String) {
        loadMedia(liveData, format, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
    }

    fun loadAudios(liveData: MutableLiveData<ArrayList<CmGroupEntity<Photo>>>, format: String) {
        loadMedia(liveData, format, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
    }

    /**
     * The query and the cursor loop both run on the calling thread.
     */
    private fun loadMedia(liveData: MutableLiveData<ArrayList<CmGroupEntity<Photo>>>, format: String, uri: Uri) {
        val photos = ArrayList<Photo>()
        // The cursor reads below go by index, so they depend on this column order.
        val columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED)
        // A null cursor posts an empty list; use closes the cursor when the loop ends or throws.
        App.getInstance().contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                photos.add(Photo().apply {
                    path = cursor.getString(0); name = cursor.getString(1); type = cursor.getString(2)
                    // DATE_MODIFIED is in seconds, which group expects.
                    size = cursor.getLong(3); time = cursor.getLong(4)
                })
            }
        }
        liveData.postValue(group(photos, format) { it.time })
    }

    /** Newest first; one group per date text of the item's time (seconds). */
    private fun <T> group(items: List<T>, format: String, time: (T) -> Long): ArrayList<CmGroupEntity<T>> {
        // The pattern comes from the caller; an invalid one throws IllegalArgumentException here.
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        val groups = ArrayList<CmGroupEntity<T>>()
        // Sorting newest first makes same-text items adjacent for formats that order like time, so
        // only the last group is compared; e.g. times t3 > t2 > t1, with t3 and t2 formatting to A
        // and t1 to B, give A [t3, t2] then B [t1].
        for (item in items.sortedByDescending(time)) {
            // Seconds times 1000 gives the milliseconds Date expects; empty input returns an empty
            // list.
            val title = dateFormat.format(Date(time(item) * 1000))
            val group = groups.lastOrNull()?.takeIf { it.headerTitle == title }
                ?: CmGroupEntity<T>().also { it.headerTitle = title; it.children = ArrayList(); groups.add(it) }
            group.children.add(item)
        }
        return groups
    }
}
