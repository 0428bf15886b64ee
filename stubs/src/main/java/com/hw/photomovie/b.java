// Stand-in for PhotoMovie's PhotoMoviePlayer: a main-looper timer that steps through the photos (no GL, no audio out).
package com.hw.photomovie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class b {
    private static final int TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a<?> movie;
    private com.hw.photomovie.render.b renderer;
    private com.hw.photomovie.h.a.a_2 movieListener;
    private f_2 preparedListener;
    private String musicPath;
    private boolean loop;
    private boolean prepared;
    private boolean playing;
    private int elapsed;
    private long lastTick;

    private final Runnable prepareTask = this::finishPrepare;
    private final Runnable tickTask = this::tick;

    public b(Context context) {
    }

    public interface f_2 {
        void c(b player, float progress);

        void a(b player, int prepared, int total);

        void b(b player);
    }

    public void z(String musicPath) {
        this.musicPath = musicPath;
    }

    public void y(com.hw.photomovie.render.b renderer) {
        this.renderer = renderer;
        if (movie != null) renderer.k(movie);
    }

    public void x(com.hw.photomovie.h.a.a_2 listener) {
        this.movieListener = listener;
    }

    public void w(boolean loop) {
        this.loop = loop;
    }

    public void A(f_2 listener) {
        this.preparedListener = listener;
    }

    public void v(a<?> movie) {
        halt();
        handler.removeCallbacks(prepareTask);
        this.movie = movie;
        prepared = false;
        elapsed = 0;
        if (renderer != null) renderer.k(movie);
    }

    /** Prepares on the main looper: progress per photo, then prepared; an error when there is nothing to play. */
    public void p() {
        halt();
        handler.removeCallbacks(prepareTask);
        prepared = false;
        elapsed = 0;
        handler.post(prepareTask);
    }

    private void finishPrepare() {
        int total = movie == null ? 0 : movie.f().size();
        if (total == 0) {
            if (preparedListener != null) preparedListener.b(this);
            return;
        }
        for (int i = 1; i <= total; i++) {
            if (preparedListener != null) preparedListener.c(this, (float) i / total);
        }
        prepared = true;
        if (renderer != null) renderer.drawMovieFrame(0);
        if (preparedListener != null) preparedListener.a(this, total, total);
    }

    /** Starts from the beginning, or resumes where D() left off. */
    public void C() {
        if (!prepared || playing) return;
        boolean resume = elapsed > 0 && elapsed < movie.d();
        if (!resume) elapsed = 0;
        playing = true;
        if (renderer != null) renderer.drawMovieFrame(elapsed);
        if (movieListener != null) {
            if (resume) movieListener.i();
            else movieListener.c();
        }
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tickTask, TICK_MS);
    }

    /** Stops playback at the current position. */
    public void D() {
        if (!playing) return;
        halt();
        if (movieListener != null) movieListener.b();
    }

    public boolean k() {
        return playing;
    }

    /** Whether the current movie has been prepared (it stays so after D() and at its end). */
    public boolean l() {
        return prepared;
    }

    private void halt() {
        playing = false;
        handler.removeCallbacks(tickTask);
    }

    private void tick() {
        if (!playing) return;
        long now = SystemClock.uptimeMillis();
        int duration = movie.d();
        elapsed = (int) Math.min(duration, elapsed + (now - lastTick));
        lastTick = now;
        if (renderer != null) renderer.drawMovieFrame(elapsed);
        if (movieListener != null) movieListener.f(elapsed);
        if (elapsed < duration) {
            handler.postDelayed(tickTask, TICK_MS);
        } else if (loop) {
            elapsed = 0;
            handler.postDelayed(tickTask, TICK_MS);
        } else {
            playing = false;
            if (movieListener != null) movieListener.m();
        }
    }
}
