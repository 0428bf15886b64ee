// Stand-in for the app's own server, VIP part: the goods it sells (its own settings), orders for them and their
// pay state. The payment services (Alipay, WeChat Pay) can't be had, so no payment notice ever reaches it: every
// order answers unpaid unless a test sets `paid`.
package localserver;

import static localserver.AppServer.answer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VipRoutes {
    /** Settings: the goods api/getVipGoodsList hands out; "days" is how long the VIP type productKey lasts. */
    public final List<Map<String, Object>> goods = new ArrayList<>();
    /** Settings: WeChat Pay merchant data put into each WeChat order. */
    public String wechatAppId = "YOUR_WECHAT_APP_ID";
    public String wechatPartnerId = "1900000000";
    /** Stand-in for the payment services' notice: none can arrive here, so false (unpaid); only a test sets it. */
    public volatile boolean paid = false;
    /** The orders made, by order number. */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    private final AtomicInteger orderCount = new AtomicInteger();

    static VipRoutes install(AppServer s) {
        VipRoutes vip = new VipRoutes();
        vip.addGoods(1, "1", "月度会员", "19.9", "30", 30);
        vip.addGoods(2, "4", "年度会员", "58", "98", 365);
        vip.addGoods(3, "6", "3年会员", "98", "198", 1095);
        s.route("api/getVipGoodsList", p -> answer(200, "", vip.goods));
        s.route("api/createOrder", p -> vip.createOrder(s, p));
        s.route("api/queryOrder", p -> vip.queryOrder(p));
        s.route("pay/alipay", p -> vip.alipayPage(p));
        return vip;
    }

    public void addGoods(int id, String productKey, String productName, String productPrice, String productOriginalPrice, int days) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("productKey", productKey);
        g.put("productName", productName);
        g.put("productPrice", productPrice);
        g.put("productOriginalPrice", productOriginalPrice);
        g.put("days", days);
        goods.add(g);
    }

    private Object createOrder(AppServer s, Map<String, String> p) {
        Map<String, Object> g = goodsOf(p.get("goodsId"));
        if (g == null || p.get("userId") == null || p.get("userId").isEmpty()) {
            return answer(400, "商品不存在", null);
        }
        String orderNo = "VIP" + System.currentTimeMillis() + orderCount.incrementAndGet();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("userId", p.get("userId"));
        order.put("goodsId", g.get("id"));
        order.put("amount", g.get("productPrice"));
        order.put("payType", p.get("payType"));
        orders.put(orderNo, order);
        Map<String, Object> obj = new LinkedHashMap<>(order);
        if ("wxpay".equals(p.get("payType"))) {
            obj.put("appId", wechatAppId);
            obj.put("partnerId", wechatPartnerId);
            obj.put("prepayId", "wx" + orderNo);
            obj.put("nonceStr", Integer.toHexString(orderNo.hashCode()));
            obj.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            obj.put("packageValue", "Sign=WXPay");
            obj.put("sign", Integer.toHexString((wechatAppId + wechatPartnerId + orderNo).hashCode()));
        } else {
            obj.put("payUrl", s.baseUrl() + "pay/alipay?orderNo=" + orderNo);
        }
        return answer(200, "", obj);
    }

    private Object queryOrder(Map<String, String> p) {
        Map<String, Object> order = orders.get(p.get("orderNo"));
        if (order == null) {
            return answer(404, "订单不存在", null);
        }
        Map<String, Object> obj = new LinkedHashMap<>(order);
        obj.put("paid", paid);
        if (paid) {
            putVip(obj, order);
        }
        return answer(200, "", obj);
    }

    /** The goods with this id (compared as text), or null. */
    private Map<String, Object> goodsOf(Object id) {
        return goods.stream().filter(x -> String.valueOf(x.get("id")).equals(String.valueOf(id))).findFirst().orElse(null);
    }

    /** Puts the VIP type and days the order's goods give into [into]. */
    void putVip(Map<String, Object> into, Map<String, Object> order) {
        Map<String, Object> g = goodsOf(order.get("goodsId"));
        if (g != null) {
            into.put("vipType", g.get("productKey"));
            into.put("vipDay", String.valueOf(g.get("days")));
        }
    }

    /** The order page AliPayActivity shows; its link hands the order to the Alipay app. */
    private Object alipayPage(Map<String, String> p) {
        Map<String, Object> order = orders.get(p.get("orderNo"));
        if (order == null) {
            return "<html><body>订单不存在</body></html>";
        }
        return "<html><body><p>订单 " + order.get("orderNo") + "</p><p>金额 ¥" + order.get("amount") + "</p>"
                + "<a href=\"alipays://platformapi/startapp?orderNo=" + order.get("orderNo") + "\">去支付宝支付</a></body></html>";
    }
}
