// Stand-in for PhotoMovie's GLTextureMovieRender: the renderer that shows frames on a GLTextureView.
package com.hw.photomovie.render;

public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    public GLTextureMovieRender(GLTextureView view) {
        super(view);
    }
}
