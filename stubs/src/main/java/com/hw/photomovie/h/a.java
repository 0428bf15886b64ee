// Stand-in for PhotoMovie's IMovieTimer; only its MovieListener is used.
package com.hw.photomovie.h;

public interface a {
    interface a_2 {
        void c();

        void f(int elapsedMs);

        void i();

        void m();

        void b();
    }
}
