// Stand-in for the doris media-picker library: full-screen preview of one image file.
package com.doris.media.picker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaPickerPreviewParameter;

public class PreviewImageActivity extends Activity {
    public static final int ID_IMAGE = 0x0D000201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaPickerPreviewParameter parameter = getIntent().getParcelableExtra(MediaPickerPreviewParameter.KEY);
        setTitle(parameter.getTitle());
        ImageView image = new ImageView(this);
        image.setId(ID_IMAGE);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        Glide.with(this).load(parameter.getPath()).into(image);
    }
}
