// Stand-in for UpdateAppUtils' update screen: an AlertDialog with title, content, update (opens the apk url) and cancel.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the update dialog from the intent extras. A forced update gets no cancel button and cannot
 * be dismissed by back.
 */
public class UpdateAppActivity extends Activity {
    static final String EXTRA_URL = "apkUrl";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_FORCE = "force";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(EXTRA_TITLE))
                .setMessage(intent.getStringExtra(EXTRA_CONTENT))
                .setPositiveButton("更新", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(EXTRA_URL)))))
                .setOnDismissListener(dialog -> finish());
        if (intent.getBooleanExtra(EXTRA_FORCE, false)) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
