package com.pelvelor.sex.zepicsel.util

import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

object CheckVersionUtils {
    /**
     * Calls event with the server's response code for every successful response, before deciding
     * whether to show an update; the default does nothing.
     */
    fun checkAppVersion(
        event: (code: Int) -> Unit = {},
    ) {
        val updateParam =
            RxHttp.postForm("api/appIsRenew")  //检查更新接口
                .add("appid", "YOUR_APP_ID")
                .add("versionCode", 351)
                .add("channel",App.getInstance().getString(R.string.app_channel))
        // Parses the reply into AppUpdateResp and moves the result to the Android main thread, so
        // event and the update dialog run on the UI thread.
        updateParam.asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ appUpdateModel: AppUpdateResp ->
                event(appUpdateModel.code)
                // Only code 200 starts the update flow; other codes only reach event.
                if (appUpdateModel.code == 200) {
                    appUpdateModel.obj.let {
                        val configBuild = UpdateConfig()
                        // Forced only when isRenew is exactly 1; 0 or any other value leaves it
                        // optional.
                        configBuild.force = it.isRenew == 1
                        configBuild.o(true)
                        val updateBuilder = UpdateAppUtils.getInstance()
                        updateBuilder.apkUrl(it.apkUrl)
                        updateBuilder.updateTitle("版本更新")
                        updateBuilder.updateConfig(configBuild)
                        updateBuilder.updateContent("更新版本：${it.versionName}\n${it.renewContent}")
                        // Called last, after the URL, title, config and content are set.
                        updateBuilder.update()
                    }
                }
            }, {})
    }
}
