/*
 * Loads the plans when the screen starts, keeps the plan a subclass picks, and turns a purchase
 * into a server order that is paid outside the app. init calls the subclass's initViews first,
 * then fetches the list and hands it over through loadVipData. doPay stores the order number that
 * queryOrder later sends. Both pay routes end in queryOrder: Alipay comes back through
 * onActivityResult and WeChat through the WechatPay callback. Back presses go through
 * onExitRequested, so a subclass can hold the user before leaving.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvelor.sex.zepicsel.base.BaseActivity;
import com.pelvelor.sex.zepicsel.data.UserManager;
import com.pelvelor.sex.zepicsel.loginAndVip.model.User;
import com.pelvelor.sex.zepicsel.loginAndVip.model.VipGoodsModel;
import com.pelvelor.sex.zepicsel.loginAndVip.wechatpay.WechatPay;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelbase.BaseResp;


import java.util.ArrayList;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Base of the VIP pay screens: the goods list from the app's server, the chosen goods, and paying for
 * them by Alipay (AliPayActivity) or WeChat Pay; only an order the server answers as paid makes the user VIP.
 */
public abstract class BasePayActivity extends BaseActivity {
    /**
     * Request code that links the AliPayActivity launch in doPay to its answer in
     * onActivityResult; results with any other request code are ignored there.
     */
    private static final int REQUEST_ALIPAY = 10003;

    /**
     * Page kinds compared in queryOrder. After payment, a save page (1) carries on through
     * onSavePageAction and every other type finishes the screen.
     */
    public enum PageTypeEnum {
        PAGE_TYPE_SAVE(1), PAGE_TYPE_DIALOG_VIP(2);

        private final int type;

        PageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The list is final and is only cleared and refilled, so the list subclasses get from
     * getVipGoodsList is the same object across reloads.
     */
    private final ArrayList<VipGoodsModel> vipGoodsList = new ArrayList<>();
    private VipGoodsModel selectedGoods;
    /**
     * Set by doPay from the created order and read by queryOrder, so a payment result can only be
     * checked after doPay has stored it.
     */
    private String orderNo;

    public abstract int getPageType();

    /** The view the screen's tips are shown over. */
    public abstract View getPayView();

    protected abstract void initViews();

    /** 10002: the goods list has come from the server. */
    protected abstract void loadVipData(int code);

    @Override
    protected void init() {
        initViews();
        // Runs after initViews, so subclass views such as the adapter exist before loadVipData
        // fills them. RxLife delivers the answer on the main thread and binds it to this
        // activity's lifecycle.
        RxHttp.postForm("api/getVipGoodsList").asClass(JsonObject.class).to(RxLife.asOnMain(this)).subscribe(answer -> {
            if (answer.get("code").getAsInt() == 200) {
                vipGoodsList.clear();
                // The obj array is parsed by Gson as VipGoodsModel items. Clearing first means a
                // repeated load replaces the list rather than appending to it.
                vipGoodsList.addAll(new Gson().fromJson(answer.get("obj"), new TypeToken<ArrayList<VipGoodsModel>>() {
                }.getType()));
                loadVipData(10002);
            } else {
                showErrorToast("会员数据加载失败");
            }
        }, e -> showErrorToast("会员数据加载失败"));
    }

    public ArrayList<VipGoodsModel> getVipGoodsList() {
        return vipGoodsList;
    }

    public VipGoodsModel getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(VipGoodsModel selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    public String getCurrentProductPrice() {
        return selectedGoods == null ? null : selectedGoods.getProductPrice();
    }

    /** Orders the goods on the app's server and pays the order by WeChat Pay or Alipay. */
    protected void doPay(boolean isWechat, VipGoodsModel goods) {
        // A missing user stops here before any request is made. A null goods (list not loaded, or
        // nothing selected) shows a plain toast instead.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            showErrorToast("请先登录");
            return;
        }
        if (goods == null) {
            showToast("会员数据加载失败");
            return;
        }
        showLoading();
        // The server creates the order from the user id, the goods id and the pay type, which is
        // "wxpay" or "alipay".
        RxHttpFormParam call = RxHttp.postForm("api/createOrder");
        call.add("userId", user.getId());
        call.add("goodsId", goods.getId());
        call.add("payType", isWechat ? "wxpay" : "alipay");
        call.asClass(JsonObject.class).to(RxLife.asOnMain(this)).subscribe(answer -> {
            dismissLoadingDialog();
            // A non-200 code shows the server's msg exactly as returned, and no payment starts.
            if (answer.get("code").getAsInt() != 200) {
                showErrorToast(answer.get("msg").getAsString());
                return;
            }
            JsonObject order = answer.getAsJsonObject("obj");
            // Stored before paying so that the later queryOrder asks about this order.
            orderNo = order.get("orderNo").getAsString();
            if (!isWechat) {
                // Alipay opens the obj's payUrl in AliPayActivity, and the outcome returns through
                // onActivityResult. WeChat gets the whole obj, whose signing fields WechatPay
                // reads; a false return means the request could not be sent.
                startActivityForResult(AliPayActivity.Companion.createIntent(this, order.get("payUrl").getAsString()), REQUEST_ALIPAY);
            } else if (!WechatPay.getInstance().pay(this, order, this::onWechatResult)) {
                showErrorToast("请先安装微信，再发起支付");
            }
        }, e -> {
            dismissLoadingDialog();
            showErrorToast("下单失败，请检查网络");
        });
    }

    /**
     * Only ERR_OK goes on to ask the server. Cancel and every other code just show a tip and leave
     * the user unchanged.
     */
    private void onWechatResult(int errCode) {
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            queryOrder();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            showErrorToast("支付已取消");
        } else {
            showErrorToast("支付失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALIPAY) {
            // Even RESULT_OK only leads to queryOrder; the server's paid flag decides the outcome.
            if (resultCode == RESULT_OK) {
                queryOrder();
            } else {
                showErrorToast("支付未完成");
            }
        }
    }

    /** Asks the app's server whether the order is paid; a paid order brings the user's new VIP type and days. */
    private void queryOrder() {
        showLoading();
        RxHttp.postForm("api/queryOrder").add("orderNo", orderNo).asClass(JsonObject.class).to(RxLife.asOnMain(this)).subscribe(answer -> {
            dismissLoadingDialog();
            JsonObject order = answer.getAsJsonObject("obj");
            // A non-200 code, a missing obj or paid false each count as unpaid.
            if (answer.get("code").getAsInt() != 200 || order == null || !order.get("paid").getAsBoolean()) {
                showErrorToast("支付未完成，会员未开通");
                return;
            }
            // The VIP type and day count are taken from the server's order answer and written back
            // through UserManager.saveUser.
            User user = UserManager.getInstance().getUser();
            user.setVipType(order.get("vipType").getAsString());
            user.setVipDay(order.get("vipDay").getAsString());
            UserManager.getInstance().saveUser(user);
            showToast("会员开通成功");
            if (getPageType() == PageTypeEnum.PAGE_TYPE_SAVE.getType()) {
                onSavePageAction();
            } else {
                finish();
            }
        }, e -> {
            dismissLoadingDialog();
            showErrorToast("查询订单失败，请检查网络");
        });
    }

    /** A save page goes on with its saving once the user has paid. */
    protected void onSavePageAction() {
    }

    /**
     * Back goes through onExitRequested. A subclass overrides that method, not this one, to delay
     * leaving, and calling its super is the real back action.
     */
    @Override
    protected void doOnBackPressed() {
        onExitRequested();
    }

    protected void onExitRequested() {
        super.doOnBackPressed();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The tip is placed over getPayView, so every subclass must return a view from its own layout.
     */
    public void showErrorToast(String msg) {
        showFailTip(getPayView(), msg);
    }
}
