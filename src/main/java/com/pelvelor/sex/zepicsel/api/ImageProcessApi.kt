// The app's client of the image-processing service: sends a picture, saves the picture it answers with.
package com.pelvelor.sex.zepicsel.api

import android.util.Base64
import com.google.gson.JsonObject
import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.api.result.ProcessResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import rxhttp.wrapper.param.RxHttp
import java.io.File

/**
 * Each named call differs only in service path and extra form fields; all go through process,
 * which sends the image as the form field "image" next to those fields.
 */
object ImageProcessApi {
    fun zoomImage(path: String, callback: ResultCallback<ProcessResult>) = process("api/image/zoom", path, callback)

    fun repairPhoto(path: String, callback: ResultCallback<ProcessResult>) = process("api/image/repair", path, callback)

    fun enhanceImage(path: String, callback: ResultCallback<ProcessResult>) = process("api/image/enhance", path, callback)

    fun repairOldPhoto(path: String, callback: ResultCallback<ProcessResult>) = process("api/image/oldPhoto", path, callback)

    fun denoiseImage(path: String, level: Int, callback: ResultCallback<ProcessResult>) =
        process("api/image/denoise", path, callback, "level" to level)

    /** Posts the picture (Base64) with the fields; the answer's picture goes to the cache folder; the callback runs on the main thread. */
    fun process(url: String, path: String, callback: ResultCallback<ProcessResult>, vararg fields: Pair<String, Any>) {
        // Reading and encoding run inside fromCallable, so on the io scheduler; a missing file
        // gives the generic network message, as every non-service failure does.
        Observable.fromCallable { Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP) }
            .flatMap { image -> RxHttp.postForm(url).add("image", image).addAll(mapOf(*fields)).asClass(JsonObject::class.java) }
            .map { answer ->
                if (answer.get("code").asInt != 200) throw ServiceError(answer.get("msg").asString)
                // A reply with a code other than 200 has become ServiceError above; a reply
                // lacking code or image also fails, with the generic message. Each success writes
                // a new uniquely named cache file.
                val file = File.createTempFile("process", ".png", App.getInstance().cacheDir)
                file.writeBytes(Base64.decode(answer.get("image").asString, Base64.NO_WRAP))
                ProcessResult(file.path, path)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onError(if (it is ServiceError) it.message!! else "处理失败，请检查网络") })
    }

    /**
     * Marks failures the service reported, so the error handler can pass their text through.
     */
    private class ServiceError(msg: String) : Exception(msg)
}
