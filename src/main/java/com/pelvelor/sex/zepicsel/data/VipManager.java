/*
 * Keeps membership state in a local preferences file named "VipLocal". saveVipInfo copies the
 * current user's VIP type and turns the granted days into an absolute expiry time in milliseconds,
 * stored under "due". isVip and getRemainingDays later compare that time against the clock, and
 * the class is reached through a lazily created singleton.
 */
package com.pelvelor.sex.zepicsel.data;

import com.pelvelor.sex.zepicsel.App;
import com.pelvelor.sex.zepicsel.loginAndVip.model.User;
import com.pelvelor.sex.zepicsel.util.PrefsHelper;

public class VipManager {
    private static VipManager instance;
    private final boolean enabled = true;
    private final PrefsHelper store = new PrefsHelper(App.getInstance(), "VipLocal");

    private VipManager() {
    }

    public static VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    public boolean isVip() {
        if (!enabled) {
            return false;
        }
        long now = System.currentTimeMillis();
        // now doubles as the fallback value, so when the store returns it the difference is 0 and
        // the user counts as non-VIP.
        return store.getLong2("due", now) - now > 0;
    }

    public void saveVipInfo() {
        User user = UserManager.getInstance().getUser();
        store.putString2("vipType", user.getVipType());
        long start = System.currentTimeMillis();
        long offset;
        // Type "0" gets 100 × 365 days, about 3.15e12 ms past now; every other type needs a
        // numeric vipDay or parseInt throws.
        if ("0".equals(user.getVipType())) {
            offset = 100 * 365 * dayMillis();
        } else {
            int days = Integer.parseInt(user.getVipDay());
            offset = days * dayMillis();
        }
        long dueDate = start + offset;
        store.putLong("due", dueDate);
    }

    public String getRemainingDays() {
        String countdown = "";
        long now = System.currentTimeMillis();
        long delta = store.getLong2("due", now) - now;
        // Partial days round up: 1.5 days left (129,600,000 ms) gives "2", while an expired or
        // absent date gives "".
        if (delta > 0) {
            countdown = "" + (
                    delta % dayMillis() > 0
                            ? delta / dayMillis() + 1
                            : delta / dayMillis()
            );
        }
        return countdown;
    }

    public String getVipType() {
        return store.getString2("vipType", "0");
    }

    private long dayMillis() {
        return 24 * 3600 * 1000;
    }
}
