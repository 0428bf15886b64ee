// Stand-in for the 7moor SDK's IMChatManager: keeps the user fields; unread count = plain integer from GET {zepicsel.server}kf/unread?accessId=&userId= (0 on failure).
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class IMChatManager {

    public interface HttpUnReadListen {
        void onUnReadCount(int count);
    }

    private static final IMChatManager INSTANCE = new IMChatManager();
    private JSONObject userOtherParams;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String robotId, JSONObject params, boolean update, Object listener) {
        userOtherParams = params;
    }

    public JSONObject getUserOtherParams() {
        return userOtherParams;
    }

    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listen) {
        new Thread(() -> {
            int count = 0;
            try {
                String base = System.getProperty("zepicsel.server", "http://203.0.113.10/");
                URL url = new URL(base + (base.endsWith("/") ? "" : "/") + "kf/unread?accessId="
                        + URLEncoder.encode(accessId, "UTF-8") + "&userId=" + URLEncoder.encode(userId, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    count = Integer.parseInt(reader.readLine().trim());
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int result = count;
            new Handler(Looper.getMainLooper()).post(() -> listen.onUnReadCount(result));
        }).start();
    }
}
