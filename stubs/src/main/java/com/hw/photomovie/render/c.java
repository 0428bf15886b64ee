// Stand-in for PhotoMovie's GLTextureMovieRender: the renderer that shows frames on a GLTextureView.
package com.hw.photomovie.render;

public class c extends b {
    public c(GLTextureView view) {
        super(view);
    }
}
