// Stand-in for UpdateAppUtils: the update's apk address, title, content and config; update() opens the update screen.
package update;

import android.app.Application;
import android.content.Intent;

import model.UpdateConfig;

/**
 * Holds the update settings on one shared instance. update() finds the Application by reflection
 * and starts the update screen with those settings.
 */
public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private String apkUrl;
    private String title;
    private String content;
    private UpdateConfig config = new UpdateConfig();

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public void apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void updateTitle(String title) {
        this.title = title;
    }

    public void updateConfig(UpdateConfig config) {
        this.config = config;
    }

    public void updateContent(String content) {
        this.content = content;
    }

    public void update() {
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
                .putExtra(UpdateAppActivity.EXTRA_FORCE, config.getForce()));
    }
}
