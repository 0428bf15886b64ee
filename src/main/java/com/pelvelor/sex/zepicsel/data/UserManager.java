/*
 * The user lives in memory and as Gson JSON under "user" in the "UserInfo" preferences; getUser
 * stays null until loadUser reads it back. saveUser and logout change both copies and post a
 * UserEvent.
 */
package com.pelvelor.sex.zepicsel.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.loginAndVip.model.User;
import com.pelvelor.sex.zepicsel.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

/** The logged-in user, kept in preferences across restarts. */
public class UserManager {
    private static UserManager instance;
    private User user;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public void loadUser() {
        String json = prefs().getString("user", null);
        // No stored JSON means logged out.
        user = json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void saveUser(User user) {
        this.user = user;
        // apply writes in the background, but the field is already set, so getUser sees the new
        // user at once.
        prefs().edit().putString("user", new Gson().toJson(user)).apply();
        VipManager.getInstance().saveVipInfo();
        EventBus.getDefault().post(new UserEvent());
    }

    public void logout() {
        // VipManager isn't touched, but isVip checks isLoggedIn first, so it turns false.
        user = null;
        prefs().edit().remove("user").apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public User getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        return isLoggedIn() && VipManager.getInstance().isVip();
    }
}
