// Stand-in for the Qiniu short-video transcoder: copies the source to the destination (no re-encoding), reporting on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    private static final int ERROR_NO_VIDEO_DATA = 13;
    private static final int ERROR_IO = -1;
    private final String srcPath;
    private final String dstPath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;
    private boolean started;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * Width, height and bitrate are ignored here: the stub copies the source file byte for byte on
     * a new thread, while the real transcoder re-encodes the video to those settings.
     */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        if (started) {
            return false;
        }
        started = true;
        new Thread(() -> copy(listener)).start();
        return true;
    }

    public void cancelTranscode() {
        canceled = true;
    }

    private void copy(PLVideoSaveListener listener) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        long total = src.length();
        if (!src.isFile() || !src.canRead() || total == 0) {
            main.post(() -> listener.onSaveVideoFailed(ERROR_NO_VIDEO_DATA));
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[256 * 1024];
            long done = 0;
            int n;
            while (!canceled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                float percent = (float) done / total;
                main.post(() -> listener.onProgressUpdate(percent));
            }
        } catch (IOException e) {
            dst.delete();
            main.post(() -> listener.onSaveVideoFailed(ERROR_IO));
            return;
        }
        if (canceled) {
            dst.delete();
            main.post(listener::onSaveVideoCanceled);
        } else {
            main.post(() -> listener.onSaveVideoSuccess(dstPath));
        }
    }
}
