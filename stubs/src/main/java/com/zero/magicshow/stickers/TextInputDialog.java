// Stand-in for MagicShow's text-input dialog: an edit box and a confirm button.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {

    /** onConfirm(dialog) runs when the button is pressed. */
    public abstract static class OnConfirmListener {
        public abstract void onConfirm(TextInputDialog dialog);
    }

    private final EditText edit;
    private OnConfirmListener listener;

    public TextInputDialog(Context context) {
        super(context);
        edit = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> listener.onConfirm(this));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return edit.getText().toString();
    }
}
