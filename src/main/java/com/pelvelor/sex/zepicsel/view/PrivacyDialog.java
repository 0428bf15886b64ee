/*
 * Shows a privacy consent dialog whose message has tappable policy links, and decides from the
 * "LuckyPrivacy" preferences whether it is needed. showPrivacy opens it when the stored "version"
 * differs from "3.4.1" or the "first" flag is still true, which is the case on a fresh install.
 * Accepting writes first=false and version "3.4.1", calls onPositiveClick and dismisses. Refusing
 * only calls onNegtiveClick and dismisses, so the dialog shows again on the next check. The views
 * are looked up in onCreate before refreshView builds the text, and show() rebuilds it on every
 * display.
 */
package com.pelvelor.sex.zepicsel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.pelvelor.sex.zepicsel.activity.PrivacyActivity;
import com.pelvelor.sex.zepicsel.R;

public class PrivacyDialog extends Dialog {
    private final OnClickBottomListener onClickBottomListener;
    private TextView negtiveBn, messageTv;
    private QMUIAlphaImageButton positiveBn;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.PrivacyDialogStyle);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Preferences are written before the callback runs, so a later showPrivacy call made from
     * onPositiveClick already sees the dialog as accepted.
     */
    private void acceptPrivacy(View view) {
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false)
                .putString("version", "3.4.1").apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void refusePrivacy(View view) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    /**
     * Each link opens PrivacyActivity with the given type. The empty updateDrawState skips
     * ClickableSpan's default link styling, which is an underline and the link colour, so the blue
     * comes only from getForegroundColorSpan.
     */
    private ClickableSpan getClickableSpan(int type) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.launch(getContext(), type);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
    }

    private ForegroundColorSpan getForegroundColorSpan() {
        return new ForegroundColorSpan(Color.parseColor("#0000FF"));
    }

    private void initEvent() {
        positiveBn.setOnClickListener(this::acceptPrivacy);
        negtiveBn.setOnClickListener(this::refusePrivacy);
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }

    /**
     * Span offsets are fixed character indexes into the concatenated text, so any change to the
     * wording needs them recomputed. For example, "(1)" takes indexes 0 to 2, so 3..9 covers
     * 《隐私政策》 including both brackets. The first line is 27 characters long with its newline, which
     * puts the second 《 at 30.
     */
    private void refreshView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        builder.setSpan(getClickableSpan(0), 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getClickableSpan(0), 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only this range launches type 1; the other three launch type 0.
        builder.setSpan(getClickableSpan(1), 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getClickableSpan(0), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(builder);
        builder.setSpan(getForegroundColorSpan(), 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getForegroundColorSpan(), 30, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getForegroundColorSpan(), 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getForegroundColorSpan(), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The builder now carries both the click spans and the colour spans.
        messageTv.setText(builder);
    }

    /**
     * Returns whether the dialog was shown, so the caller can continue at once when it was not.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean isShow = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        String ver = sharedPreferences.getString("version", "1.0");
        boolean frist = sharedPreferences.getBoolean("first", true);
        if (!ver.equals("3.4.1") || frist) {
            isShow = true;
        }
        if (isShow) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return isShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With both cancel paths off, the back key and outside taps cannot close the dialog, so it
        // closes only through the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        // On the first display super.show() runs onCreate, so the views exist before refreshView
        // uses them.
        super.show();
        refreshView();
    }

}
