// Stand-in for the 7moor customer-service SDK's chat screen: shows who is chatting and the fields sent to staff.
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moor.imkf.IMChatManager;

import org.json.JSONObject;

public class ChatActivity extends Activity {
    public static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_NAME));
        layout.addView(title);
        JSONObject params = IMChatManager.getInstance().getUserOtherParams();
        if (params != null) {
            TextView fields = new TextView(this);
            fields.setText(params.toString());
            layout.addView(fields);
        }
        setContentView(layout);
    }
}
