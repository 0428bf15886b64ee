// Stand-in for BigImageViewPager (cc.shinichi.library): full-screen image with an optional close button.
package cc.shinichi.library;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class ImagePreviewActivity extends FragmentActivity {
    static final String EXTRA_IMAGE = "image";
    static final String EXTRA_CLOSE_BUTTON = "showCloseButton";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra(EXTRA_CLOSE_BUTTON, false)) {
            TextView close = new TextView(this);
            close.setText("✕");
            close.setTextSize(24);
            close.setTextColor(Color.WHITE);
            int pad = Math.round(16 * getResources().getDisplayMetrics().density);
            close.setPadding(pad, pad, pad, pad);
            close.setOnClickListener(v -> finish());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        // Loads one image into a plain ImageView with no zoom, unlike the library's viewer, which
        // lets the user zoom.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE)).into(image);
    }
}
