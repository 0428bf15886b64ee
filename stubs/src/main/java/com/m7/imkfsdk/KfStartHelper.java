// Stand-in for the 7moor customer-service SDK's KfStartHelper: opens the stand-in chat screen.
package com.m7.imkfsdk;

import android.app.Application;
import android.content.Intent;

import com.m7.imkfsdk.chat.ChatActivity;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader imageLoader) {
    }

    public void initSdkChat(String accessId, String name, String userId) {
        Application application = YKFUtils.getInstance().getApplication();
        application.startActivity(new Intent(application, ChatActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ChatActivity.EXTRA_NAME, name));
    }
}
