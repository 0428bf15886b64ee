package com.pelvelor.sex.zepicsel.util

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.utils.MediaUtils
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.entity.ClearResembleModel
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread

object SimilarityUtils {
    private fun getPixels(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels
    }

    /**
     * Fraction of exactly equal pixels at matching indices, divided by the smaller pixel count and
     * rounded to two decimals; e.g. 50 equal out of 80 gives 0.625, stored as 0.63.
     */
    private fun computeSimilarity(bitmap1: Bitmap, bitmap2: Bitmap): Double {
        val bitmap1Pixels = getPixels(bitmap1)
        val bitmap2Pixels = getPixels(bitmap2)
        val floor = bitmap1Pixels.size.coerceAtMost(bitmap2Pixels.size)
        // An empty bitmap yields 0.0 instead of dividing by zero.
        if (floor == 0) {
            return 0.0
        }

        var same = 0
        for (index in bitmap1Pixels.indices) {
            // Indices past the shorter array are skipped, so differently sized bitmaps are
            // compared only over their common prefix.
            if (index < bitmap1Pixels.size && index < bitmap2Pixels.size) {
                val pixel1: Int = bitmap1Pixels[index]
                val pixel2: Int = bitmap2Pixels[index]
                if (pixel1 == pixel2) {
                    same++
                }
            }
        }
        val similarity = "%.2f".format(Locale.ROOT, same * 1.0 / floor)
        return similarity.toDouble()
    }

    val loadState = MutableLiveData<Boolean>();

    private var loading: Boolean = false;

    private var loaded: Boolean = false;

    private val resembleList = ArrayList<ClearResembleModel>();
    fun loadData(event: (ArrayList<ClearResembleModel>) -> Unit) {
        // A second call while a scan is running returns without results; after completion it only
        // prunes deleted files from the cached groups.
        if (loading) {
            if (loaded) {
                thread {
                    removeMissingImages(event);
                }
            }
            return;
        }
        loading = true;
        MediaUtils.loadImages(App.getInstance()) { medias ->
            resembleList.clear()
            thread {
                val allImg = arrayListOf<MediaModel>();
                val copyAllImg = arrayListOf<MediaModel>();
                copyAllImg.addAll(medias);
                medias.forEach { item ->
                    Log.i("8989", "${medias.size}+------")
                    // An image already placed in a group is not used again to seed another group.
                    if (!allImg.contains(item)) {
                        val clearResembleModel = ClearResembleModel();
                        val bitmap1 = ImageUtils.decodeSampledBitmap(item.getPath());
                        if (bitmap1 == null) {
                            return@forEach;
                        }
                        var isFist = true;
                        copyAllImg.forEach { item2 ->
                            Log.i("8989", "${copyAllImg.size}+--222----")
                            // Skips comparing an image with itself or with one already in a
                            // group, so each image lands in one group at most.
                            if (item.getPath() == item2.getPath() || allImg.contains(item2)) {
                                return@forEach;
                            }
                            val bitmap2 = ImageUtils.decodeSampledBitmap(item2.getPath());
                            if (bitmap2 == null) {
                                return@forEach;
                            }
                            //相似度大于0.5加入列表
                            if (computeSimilarity(
                                    bitmap1,
                                    bitmap2
                                ) > 0.5
                            ) {
                                // The seed image is added once, on its first match, so groups
                                // without matches stay empty and are dropped.
                                if (isFist) {
                                    clearResembleModel.imgs.add(item.getPath());
                                    allImg.add(item);
                                    isFist = false;
                                }
                                clearResembleModel.imgs.add(item2.getPath());
                                allImg.add(item2);
                            }
                        }
                        // Removing the seed from the copy means later seeds never compare against
                        // it again, halving repeated pairs.
                        copyAllImg.remove(item);
                        if (!clearResembleModel.imgs.isEmpty()) {
                            resembleList.add(clearResembleModel);
                        }
                    }
                }
                loaded = true
                loadState.postValue(loaded)
                event.invoke(resembleList)
            }
        }
    }

    @Synchronized
    fun removeMissingImages(event: (ArrayList<ClearResembleModel>) -> Unit) {
        val removeGroups = arrayListOf<ClearResembleModel>();
        resembleList.forEach { item ->
            val removeImgs = arrayListOf<String>();
            item.imgs.forEach { img ->
                val file = File(img);
                if (!file.exists()) {
                    removeImgs.add(img);
                }
            }
            // Paths whose files no longer exist are removed; a group left empty is removed
            // entirely.
            if (!removeImgs.isNullOrEmpty()) {
                item.imgs.removeAll(removeImgs)
            }
            if (item.imgs.isEmpty()) {
                removeGroups.add(item);
            }
        }
        if (!removeGroups.isNullOrEmpty()) {
            resembleList.removeAll(removeGroups);
        }
        event.invoke(resembleList)
    }

}
