// Stand-in for the Pangle/CSJ ad SDK's TTNativeExpressAd: an empty banner view of the slot's size; keeps the dislike dialog for getDislikeDialog.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int AD_TYPE_BANNER = 1;
    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(
                new FilterWord("不感兴趣", Collections.emptyList()),
                new FilterWord("内容质量差", Arrays.asList(
                        new FilterWord("内容重复", Collections.emptyList()),
                        new FilterWord("画面不清晰", Collections.emptyList()))),
                new FilterWord("广告太多", Collections.emptyList())));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public TTDislikeDialogAbstract getDislikeDialog() {
        return dislikeDialog;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            float width = adSlot.getExpressViewAcceptedWidth();
            float height = adSlot.getExpressViewAcceptedHeight();
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics())));
            // a tap on the ad stands for its close button: the app's dislike dialog opens
            view.setOnClickListener(v -> {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                }
            });
            listener.onRenderSuccess(view, width, height);
            listener.onAdShow(view, AD_TYPE_BANNER);
        });
    }
}
