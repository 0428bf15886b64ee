// Stand-in for PhotoMovie's IMovieTimer; only its MovieListener is used.
package com.hw.photomovie.timer;

public interface IMovieTimer {
    interface MovieListener {
        void onMovieStarted();

        void onMovieUpdate(int elapsedMs);

        void onMovieResumed();

        void onMovieEnd();

        void onMoviedPaused();
    }
}
