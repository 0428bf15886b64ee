/*
 * Singleton that links the signed-in user to the customer-service chat SDK. The constructor
 * configures the SDK helper once, setting the request base and installing ImageLoaderImpl for chat
 * images. startChat first uploads device and account details as custom parameters, then opens the
 * session under a label chosen by login type. queryUnreadCount applies the same label rule to ask
 * the service for unread messages, but only when a user is logged in.
 */
package com.pelvelor.sex.zepicsel.support;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.model.User;

import org.json.JSONException;
import org.json.JSONObject;
import com.pelvelor.sex.zepicsel.R;

public class ChatSessionManager {
    private KfStartHelper kfHelper;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ChatSessionManager instance = new ChatSessionManager();
    }

    public static ChatSessionManager getInstance() {
        return InstanceHolder.instance;
    }

    private ChatSessionManager() {
        initKf();
    }

    /**
     * Turns the login type code into the readable label sent with the user parameters. Any code
     * other than "1" to "6" gets the unknown label.
     */
    private String getLoginTypeLabel(String type) {
        switch (type) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";
            default:
                return "未知";
        }
    }

    private void initKf() {
        // 初始化KF Helper
        kfHelper = KfStartHelper.getInstance();
        // Set during construction, so it is in place before any chat start or unread query runs.
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfHelper.setImageLoader(new ImageLoaderImpl());
    }

    /**
     * Builds a JSON object of app, device and account fields and hands it to the SDK. If a
     * JSONException occurs it is only printed, and the parameters are then not sent.
     */
    private void setUserParams(User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("包名", "com.pelvelor.sex.zepicsel");
            jsonObject.put("App版本", "v3.4.1");
            jsonObject.put("App名称", App.getInstance().getString(R.string.app_name));
            jsonObject.put("公司", App.getInstance().getString(R.string.company));
            jsonObject.put("渠道", App.getInstance().getString(R.string.channelId));
            jsonObject.put("手机型号", Build.MODEL);
            jsonObject.put("手机类型", Build.BRAND);
            jsonObject.put("手机系统版本", Build.VERSION.RELEASE);
            jsonObject.put("AndroidSDK", Build.VERSION.SDK_INT);
            jsonObject.put("用户ID", user.getId());
            jsonObject.put("用户名", user.getUsername());
            jsonObject.put("用户昵称", user.getNickName());
            // The VIP flag is read at call time, so it reflects the status at the moment startChat
            // runs.
            jsonObject.put("会员用户", UserManager.getInstance().isVip() ? "是" : "不是");
            jsonObject.put("用户登录方式", getLoginTypeLabel(user.getLoginType()));

            // 将自定义参数保存
            IMChatManager.getInstance().setUserOtherParams("", jsonObject, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without calling the listener when no user is logged in, so the caller gets no
     * callback in that case.
     */
    public void queryUnreadCount(IMChatManager.HttpUnReadListen listen) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        User user = UserManager.getInstance().getUser();
        // Login type "1" uses the username and every other type uses the nickname. startChat
        // applies the same rule, so both calls name the same visitor.
        String userLabel = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService(
                "YOUR_ACCESS_ID",
                userLabel,
                user.getId(),
                listen
        );
    }

    /**
     * Reads the current user without a login check. setUserParams runs before initSdkChat, so the
     * custom fields are sent ahead of opening the session.
     */
    public void startChat() {
        User user = UserManager.getInstance().getUser();
        setUserParams(user);
        String userLabel = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        kfHelper.initSdkChat("YOUR_ACCESS_ID", userLabel, user.getId());
    }
}
