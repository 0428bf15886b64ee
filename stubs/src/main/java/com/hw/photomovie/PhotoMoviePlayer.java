// Stand-in for PhotoMovie's PhotoMoviePlayer: a main-looper timer that steps through the photos (no GL, no audio out).
package com.hw.photomovie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.timer.IMovieTimer;

public class PhotoMoviePlayer {
    private static final int TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PhotoMovie<?> movie;
    private GLSurfaceMovieRenderer renderer;
    private IMovieTimer.MovieListener movieListener;
    private OnPreparedListener preparedListener;
    private String musicPath;
    private boolean loop;
    private boolean prepared;
    private boolean playing;
    private int elapsed;
    private long lastTick;

    private final Runnable prepareTask = this::finishPrepare;
    private final Runnable tickTask = this::tick;

    public PhotoMoviePlayer(Context context) {
    }

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer player, float progress);

        void onPrepared(PhotoMoviePlayer player, int prepared, int total);

        void onError(PhotoMoviePlayer player);
    }

    public void setMusic(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
        if (movie != null) renderer.setPhotoMovie(movie);
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        this.movieListener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setDataSource(PhotoMovie<?> movie) {
        halt();
        handler.removeCallbacks(prepareTask);
        this.movie = movie;
        prepared = false;
        elapsed = 0;
        if (renderer != null) renderer.setPhotoMovie(movie);
    }

    /** Prepares on the main looper: progress per photo, then prepared; an error when there is nothing to play. */
    public void prepare() {
        halt();
        handler.removeCallbacks(prepareTask);
        prepared = false;
        elapsed = 0;
        handler.post(prepareTask);
    }

    private void finishPrepare() {
        int total = movie == null ? 0 : movie.getPhotoSource().size();
        if (total == 0) {
            if (preparedListener != null) preparedListener.onError(this);
            return;
        }
        for (int i = 1; i <= total; i++) {
            if (preparedListener != null) preparedListener.onPreparing(this, (float) i / total);
        }
        prepared = true;
        if (renderer != null) renderer.drawMovieFrame(0);
        if (preparedListener != null) preparedListener.onPrepared(this, total, total);
    }

    /** Starts from the beginning, or resumes where pause() left off. */
    public void start() {
        if (!prepared || playing) return;
        boolean resume = elapsed > 0 && elapsed < movie.getDuration();
        if (!resume) elapsed = 0;
        playing = true;
        if (renderer != null) renderer.drawMovieFrame(elapsed);
        if (movieListener != null) {
            if (resume) movieListener.onMovieResumed();
            else movieListener.onMovieStarted();
        }
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tickTask, TICK_MS);
    }

    /** Stops playback at the current position. */
    public void pause() {
        if (!playing) return;
        halt();
        if (movieListener != null) movieListener.onMoviedPaused();
    }

    /** Stops playback; the next start() begins at the start. */
    public void stop() {
        pause();
        elapsed = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether the current movie has been prepared (it stays so after pause() and at its end). */
    public boolean isPrepared() {
        return prepared;
    }

    private void halt() {
        playing = false;
        handler.removeCallbacks(tickTask);
    }

    private void tick() {
        if (!playing) return;
        long now = SystemClock.uptimeMillis();
        int duration = movie.getDuration();
        elapsed = (int) Math.min(duration, elapsed + (now - lastTick));
        lastTick = now;
        if (renderer != null) renderer.drawMovieFrame(elapsed);
        if (movieListener != null) movieListener.onMovieUpdate(elapsed);
        if (elapsed < duration) {
            handler.postDelayed(tickTask, TICK_MS);
        } else if (loop) {
            elapsed = 0;
            handler.postDelayed(tickTask, TICK_MS);
        } else {
            playing = false;
            if (movieListener != null) movieListener.onMovieEnd();
        }
    }
}
