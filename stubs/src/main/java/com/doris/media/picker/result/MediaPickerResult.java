// Stand-in for the doris media-picker library: what the picker returns.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {
    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean picker, int requestCode, ArrayList<MediaModel> data) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.data = data;
    }

    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }

    public ArrayList<String> getPathData() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : data) {
            paths.add(model.getPath());
        }
        return paths;
    }

    public MediaModel getFirst() {
        return data.get(0);
    }

    public String getFirstPath() {
        return getFirst().getPath();
    }

    public int size() {
        return data.size();
    }
}
