// Stand-in for UpdateAppUtils, obfuscated as CheckVersionUtils calls it (c=getInstance, a=apkUrl, m=title, k=config, l=content, j=update).
package update;

import android.app.Application;
import android.content.Intent;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private String apkUrl;
    private String title;
    private String content;
    private h.b config = new h.b();

    public static UpdateAppUtils c() {
        return INSTANCE;
    }

    public void a(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void m(String title) {
        this.title = title;
    }

    public void k(h.b config) {
        this.config = config;
    }

    public void l(String content) {
        this.content = content;
    }

    public void j() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        application.startActivity(new Intent(application, UpdateAppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(UpdateAppActivity.EXTRA_URL, apkUrl)
                .putExtra(UpdateAppActivity.EXTRA_TITLE, title)
                .putExtra(UpdateAppActivity.EXTRA_CONTENT, content)
                .putExtra(UpdateAppActivity.EXTRA_FORCE, config.isForce()));
    }
}
