// Stand-in for the app's server account calls (register, log in, change password), WeChat's OAuth answers,
// NetEase's one-click check and its SMS code service; accounts, tokens and SMS codes live in memory.
package localserver;

import com.pelvelor.sex.zepicsel.data.DigestUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes {
    /** Registered accounts by username: the user fields the server answers with, plus "pwd" (the digest sent). */
    private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** WeChat access tokens handed out, with the openid each belongs to. */
    private final Map<String, String> wechatTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final VipRoutes vip;
    private long nextId = 1;

    private LoginRoutes(VipRoutes vip) {
        this.vip = vip;
    }

    static LoginRoutes install(AppServer s) {
        LoginRoutes r = new LoginRoutes(s.vip);
        s.route("api/doRegister", r::register);
        s.route("api/doRegisterOnNew", r::register);
        s.route("api/dologin", r::login);
        s.route("api/doLoginOnNew", r::login);
        s.route("api/updatePsw", r::updatePassword);
        s.route("sms/sendcode.action", r::sendSmsCode);
        s.route("sns/oauth2/access_token", r::wechatAccessToken);
        s.route("sns/userinfo", r::wechatUserInfo);
        s.route("v1/oneclick/check", r::oneClickCheck);
        return r;
    }

    private synchronized Object register(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        String pwd = p.getOrDefault("pwd", "");
        if (username.isEmpty() || pwd.isEmpty()) {
            return answer(2, "账号或密码为空", null);
        }
        if (accounts.containsKey(username)) {
            return answer(1, "该账号已注册", null);
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", nextId++);
        account.put("username", username);
        account.put("nickName", p.getOrDefault("nickName", username));
        account.put("loginType", p.getOrDefault("loginType", ""));
        account.put("vipType", "");
        account.put("vipDay", "0");
        account.put("pwd", pwd);
        accounts.put(username, account);
        return answer(200, "注册成功", account);
    }

    private Object login(Map<String, String> p) {
        Map<String, Object> account = accounts.get(p.getOrDefault("username", ""));
        if (account == null) {
            return answer(3, "账号不存在", null);
        }
        if (!account.get("pwd").equals(p.get("pwd"))) {
            return answer(4, "密码错误", null);
        }
        return answer(200, "登录成功", account);
    }

    private Object updatePassword(Map<String, String> p) {
        Map<String, Object> account = accounts.get(p.getOrDefault("username", ""));
        if (account == null) {
            return answer(3, "账号不存在", null);
        }
        if (!account.get("pwd").equals(p.get("oldPsw"))) {
            return answer(4, "当前密码错误", null);
        }
        String newPsw = p.getOrDefault("newPsw", "");
        if (newPsw.isEmpty()) {
            return answer(2, "新密码为空", null);
        }
        account.put("pwd", newPsw);
        return answer(200, "修改成功", account);
    }

    /** NetEase SMS: a new code of codeLen digits for the mobile, kept as the last one sent there. */
    private Object sendSmsCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return AppServer.answer(414, "手机号码格式错误", null);
        }
        int length = Integer.parseInt(p.getOrDefault("codeLen", "4"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(mobile, code.toString());
        return AppServer.answer(200, "ok", code.toString());
    }

    /** WeChat OAuth: a login code stands for one WeChat user of the app; its openid is derived from both. */
    private Object wechatAccessToken(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (code.isEmpty()) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
            return answer;
        }
        String openid = "o" + DigestUtil.md5(p.get("appid") + "/" + code).substring(0, 27);
        String token = DigestUtil.md5(openid + random.nextLong());
        wechatTokens.put(token, openid);
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        answer.put("openid", openid);
        answer.put("scope", "snsapi_userinfo");
        return answer;
    }

    private Object wechatUserInfo(Map<String, String> p) {
        String openid = wechatTokens.get(p.getOrDefault("access_token", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (openid == null || !openid.equals(p.get("openid"))) {
            answer.put("errcode", "40001");
            answer.put("errmsg", "invalid credential, access_token is invalid");
            return answer;
        }
        answer.put("openid", openid);
        answer.put("nickname", "微信用户" + openid.substring(openid.length() - 4));
        return answer;
    }

    /** NetEase one-click check: the access code the carrier gave the phone carries its number. */
    private Object oneClickCheck(Map<String, String> p) {
        String phone;
        try {
            phone = new String(Base64.getDecoder().decode(p.getOrDefault("accessToken", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            phone = "";
        }
        if (p.getOrDefault("token", "").isEmpty() || !phone.matches("1\\d{10}")) {
            return AppServer.answer(400, "token invalid", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("resultCode", "0");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    /** The answer with the account as the app sees it: no password, VIP from its paid orders (VipRoutes). */
    private Map<String, Object> answer(int code, String msg, Map<String, Object> account) {
        if (account == null) {
            return AppServer.answer(code, msg, null);
        }
        Map<String, Object> user = new LinkedHashMap<>(account);
        user.remove("pwd");
        if (vip.paid) {
            for (Map<String, Object> order : vip.orders.values()) {
                if (String.valueOf(account.get("id")).equals(order.get("userId"))) {
                    vip.putVip(user, order);
                }
            }
        }
        return AppServer.answer(code, msg, user);
    }
}
