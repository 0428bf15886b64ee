// Stand-in for the app's server, profile part: the customer-service unread count, the policy page and the update check.
package localserver;

import static localserver.AppServer.answer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SupportRoutes {
    /** Unread customer-service messages per user id (what kf/unread answers; 0 for others). */
    public final Map<String, Integer> unread = new ConcurrentHashMap<>();
    /** Settings: the newest version api/appIsRenew knows, its download and notes; forced makes the update mandatory. */
    public int versionCode = 351;
    public String versionName = "3.4.1";
    public String renewContent = "";
    public boolean forced = false;

    static SupportRoutes install(AppServer s) {
        SupportRoutes r = new SupportRoutes();
        s.route("kf/unread", p -> String.valueOf(r.unread.getOrDefault(p.getOrDefault("userId", ""), 0)));
        s.route("api/getPolicyInfo", r::policyInfo);
        s.route("m/privacy.html", p -> "<html><body><h2>隐私政策</h2><p>渠道 " + p.get("channelId") + "</p></body></html>");
        s.route("api/appIsRenew", p -> r.appIsRenew(s, p));
        return r;
    }

    /** Names the privacy page of the channel sent; an unknown channel has none. */
    private Object policyInfo(Map<String, String> p) {
        String channelId = p.getOrDefault("channelId", "");
        if (!channelId.matches("\\d+")) {
            return answer(400, "渠道不存在", null);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("id", Integer.parseInt(channelId));
        obj.put("pageUrl", "privacy.html?channelId=" + channelId);
        return answer(200, "", obj);
    }

    /** Offers the newest version when the one sent is older. */
    private Object appIsRenew(AppServer s, Map<String, String> p) {
        int sent;
        try {
            sent = Integer.parseInt(p.getOrDefault("versionCode", ""));
        } catch (NumberFormatException e) {
            return answer(400, "版本号错误", null);
        }
        if (sent >= versionCode) {
            return answer(201, "已是最新版本", null);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("appName", p.get("appid"));
        obj.put("versionName", versionName);
        obj.put("apkUrl", s.baseUrl() + "apk/" + p.get("channel") + "/" + versionCode + ".apk");
        obj.put("renewContent", renewContent);
        obj.put("isRenew", forced ? 1 : 0);
        return answer(200, "", obj);
    }
}
