// Stand-in for the doris media-picker library: plays one video file (opened by its static start).
package com.doris.media.picker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.doris.media.picker.model.MediaPickerPreviewParameter;

public class PreviewVideoActivity extends Activity {
    public static final int ID_VIDEO = 0x0D000301;

    public static void start(Context context, MediaPickerPreviewParameter parameter) {
        context.startActivity(new Intent(context, PreviewVideoActivity.class).putExtra(MediaPickerPreviewParameter.KEY, parameter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaPickerPreviewParameter parameter = getIntent().getParcelableExtra(MediaPickerPreviewParameter.KEY);
        setTitle(parameter.getTitle());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        video.setId(ID_VIDEO);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(parameter.getPath());
        video.start();
    }
}
