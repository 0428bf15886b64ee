// Stand-in for PhotoMovie's GLMovieRecorder. MediaCodec/MediaMuxer don't run under Robolectric, so this writes, under the
// name given (e.g. .mp4), a simple self-made Motion-JPEG container instead of H.264/AAC: big-endian header "PMJPEG" 1,
// width, height, frame rate, frame count; per photo its show time in ms, JPEG length and the JPEG (w×h, filter applied);
// then the music file's length and bytes (0 if none).
package com.hw.photomovie.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GLMovieRecorder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private int frameRate;
    private String outputPath;
    private String musicPath;
    private GLSurfaceMovieRenderer renderer;
    private volatile Exception audioException;

    public GLMovieRecorder(Context context) {
    }

    public interface OnRecordListener {
        void onRecordProgress(int recordedMs, int totalMs);

        void onRecordFinish(boolean success);
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    public void setMusic(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
    }

    public Exception getAudioRecordException() {
        return audioException;
    }

    /** Writes the file on a background thread; progress and the result arrive on the main thread. */
    public void startRecord(OnRecordListener listener) {
        new Thread(() -> {
            boolean ok;
            try {
                record(listener);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            boolean success = ok;
            mainHandler.post(() -> listener.onRecordFinish(success));
        }).start();
    }

    private void record(OnRecordListener listener) throws IOException {
        PhotoMovie<?> movie = renderer.getPhotoMovie();
        int count = movie.getPhotoSource().size();
        int total = movie.getDuration();
        if (count == 0) throw new IOException("no photos");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(outputPath))) {
            out.write("PMJPEG".getBytes(StandardCharsets.US_ASCII));
            out.writeInt(1);
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(frameRate);
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                Bitmap frame = renderer.renderPhoto(i, width, height);
                if (frame == null) throw new IOException("unreadable photo " + movie.getPhotoSource().get(i).getPath());
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                frame.recycle();
                int end = Math.min(total, (i + 1) * movie.getSlotDuration());
                out.writeInt(end - i * movie.getSlotDuration());
                out.writeInt(jpeg.size());
                jpeg.writeTo(out);
                mainHandler.post(() -> listener.onRecordProgress(end, total));
            }
            writeMusic(out);
        }
    }

    private void writeMusic(DataOutputStream out) throws IOException {
        byte[] music = new byte[0];
        if (musicPath != null) {
            try (InputStream in = new FileInputStream(new File(musicPath))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                music = bytes.toByteArray();
            } catch (IOException e) {
                audioException = e;
            }
        }
        out.writeInt(music.length);
        out.write(music);
    }
}
