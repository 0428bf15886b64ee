// Stand-in for PhotoMovie's PhotoSource: the ordered photos of a movie (a copy of the list given).
package com.hw.photomovie.d;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private final List<b> photos;

    public d_2(List<? extends b> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public int size() {
        return photos.size();
    }

    public b get(int index) {
        return photos.get(index);
    }
}
