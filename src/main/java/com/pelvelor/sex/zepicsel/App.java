/*
 * Application subclass that publishes itself through a static field in onCreate, sets up several
 * libraries there, and offers folder helpers. Every path helper builds an absolute path string,
 * passes it to FileUtils.createFolder, logs the path with that call's String result and returns
 * the path whatever that result was. The private helpers sit under the app's data directory; the
 * others sit under the device's public Music, Documents, Pictures and Movies folders. The helpers
 * read instance or string resources, so they are meant for use after onCreate has run.
 */
package com.pelvelor.sex.zepicsel;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.doris.media.picker.base.BaseApplication;
import com.doris.media.picker.model.MediaPickerParameter;
import com.moor.imkf.utils.YKFUtils;
import com.pelvelor.sex.zepicsel.util.FileUtils;
import com.pelvelor.sex.zepicsel.util.RxHttpInit;
import com.umeng.commonsdk.UMConfigure;
import com.zero.magicshow.common.utils.MagicParams;

import org.litepal.LitePal;

@SuppressLint("SdCardPath")
public class App extends BaseApplication {

    /**
     * Null until onCreate assigns it; getInstance and getContext both return this field, so any
     * caller reached before that sees null.
     */
    public static App instance;
    private static final String TAG = App.class.getSimpleName();

    /**
     * Joins the parts with no separator and logs them at debug level under the class name; a null
     * or empty array logs an empty message, and a null element is appended as the text null.
     */
    private void log(String... logs) {
        StringBuilder sb = new StringBuilder();
        if (logs != null && logs.length > 0) {
            for (String log : logs) {
                sb.append(log);
            }
        }
        Log.d(TAG, sb.toString());
    }

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return getInstance();
    }

    /**
     * 创建私有目录
     *
     * @return 私有目录路径
     */
    public String getPrivatePath() {
        // Builds an absolute path from the app's data folder and app name; the folder is created as a
        // side effect and the path is returned even if creation fails.
        String appPrivatePath = instance.getApplicationInfo().dataDir + "/" + getText(R.string.app_name) + "/p";
        // Example: with dataDir /data/user/0/pkg and app name X, the path is /data/user/0/pkg/X/p.
        log("getPrivatePath(): ", appPrivatePath, FileUtils.createFolder(appPrivatePath));
        return appPrivatePath;
    }

    /** One stored album's own folder inside the private folder, created. */
    public String getPrivatePath(String name) {
        // Calls getPrivatePath first, so the parent .../X/p folder is created before the child;
        // name a gives .../X/p/a, with the name appended unchanged.
        String albumPath = getPrivatePath() + "/" + name;
        log("getPrivatePath(): ", albumPath, FileUtils.createFolder(albumPath));
        return albumPath;
    }

    /**
     * 创建私有视频目录
     *
     * @return 私有视频目录路径
     */
    public String getPrivateVideoPath() {
        // A sibling of the /p folder under the same data-directory parent, ending in /pvedio.
        String appPrivatePath = instance.getApplicationInfo().dataDir + "/" + getText(R.string.app_name) + "/pvedio";
        log("getPrivateVedioPath(): ", appPrivatePath, FileUtils.createFolder(appPrivatePath));
        return appPrivatePath;
    }

    /**
     * 获取APP 音频目录
     *
     * @return 音频目录路径
     */
    public String getAudioPath() {
        // The public folders follow one pattern: the shared system directory for the media type
        // plus a subfolder named after the app_name string, e.g. .../Music/X.
        String audioPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        log("getAudioPath(): ", audioPath, FileUtils.createFolder(audioPath));
        return audioPath;
    }

    /**
     * 获取APP Documents目录
     *
     * @return Document目录路径
     */
    public String getDocumentsPath() {
        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getText(R.string.app_name);
        log("getDocumentsPath(): ", documentsPath, FileUtils.createFolder(documentsPath));
        return documentsPath;
    }

    /**
     * 获取系统图片目录路径
     */
    public String getPicturesDirPath() {
        // Unlike getAppPicturesPath, this returns the shared Pictures directory itself with no app
        // subfolder; getPicturesRootPath builds the same path.
        String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        log("getImgParentPath(): ", imgPath, FileUtils.createFolder(imgPath));
        return imgPath;
    }

    /**
     * 获取APP 图片目录路径
     */
    public String getAppPicturesPath() {
        String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        log("getImgPath(): ", imgPath, FileUtils.createFolder(imgPath));
        return imgPath;
    }

    /**
     * 获取APP 视频目录
     *
     * @return 视频目录路径
     */
    public String getVideoPath() {
        String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        log("getVideoPath(): ", videoPath, FileUtils.createFolder(videoPath));
        return videoPath;
    }

    public MediaPickerParameter getMediaPickerParameter() {
        // Builds a new parameter object on every call: dark status bar, page color resolved from
        // colorPrimary through the instance context, and white permission button and border.
        return new MediaPickerParameter()
                .statusThemeDark()
                .pageColor(ContextCompat.getColor(instance, R.color.colorPrimary))
                .permissionBtnColorRes(R.color.white)
                .permissionBtnBorderColorRes(R.color.white);
    }

    public String getPicturesRootPath() {
        String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        log("getImgPath(): ", imgPath, FileUtils.createFolder(imgPath));
        return imgPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before the library set-up, so getInstance
        // already returns this object while those calls run.
        instance = this;
        // MagicParams.context is this Application; it must be set
        // before anything in that library runs.
        MagicParams.context = this;
        RxHttpInit.initHttp(this);
        // 本地存储初始化
        LitePal.initialize(this);
        //友盟统计
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", getString(R.string.chn));
        // The analytics pre-init above only passes a fixed key string and the channel read from
        // the chn string resource.
        YKFUtils.init(this);
    }

}
