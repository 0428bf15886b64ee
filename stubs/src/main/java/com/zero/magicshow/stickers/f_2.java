// Stand-in for MagicShow's text-input dialog: an edit box and a confirm button.
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class f_2 extends Dialog {

    /** Confirm listener; b(dialog) runs when the button is pressed. */
    public abstract static class c {
        public abstract void b(f_2 dialog);
    }

    private final EditText edit;
    private c listener;

    public f_2(Context context) {
        super(context);
        edit = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> listener.b(this));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    /** setOnConfirmListener */
    public void f(c listener) {
        this.listener = listener;
    }

    /** getText */
    public String b() {
        return edit.getText().toString();
    }
}
