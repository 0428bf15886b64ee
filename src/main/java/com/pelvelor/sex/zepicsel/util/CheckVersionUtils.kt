package com.pelvelor.sex.zepicsel.util

import com.pelvelor.sex.zepicsel.App
import com.pelvelor.sex.zepicsel.R
import com.pelvelor.sex.zepicsel.entity.AppUpdateResp
import h.b
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

object CheckVersionUtils {
    fun checkAppVersion(
        event: (code: Int) -> Unit = {},
    ) {
        val updateParam =
            RxHttp.postForm("api/appIsRenew")  //检查更新接口
                .v("appid", "YOUR_APP_ID")
                .v("versionCode", 351)
                .v("channel",App.getInstance().getString(R.string.app_channel))
        updateParam.asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ appUpdateModel: AppUpdateResp ->
                event(appUpdateModel.code)
                if (appUpdateModel.code == 200) {
                    appUpdateModel.obj.let {
                        val configBuild = b()
                        configBuild.p(it.isRenew == 1)
                        configBuild.o(true)
                        val updateBuilder = UpdateAppUtils.c()
                        updateBuilder.a(it.apkUrl)
                        updateBuilder.m("版本更新")
                        updateBuilder.k(configBuild)
                        updateBuilder.l("更新版本：${it.versionName}\n${it.renewContent}")
                        updateBuilder.j()
                    }
                }
            }, {})
    }
}
