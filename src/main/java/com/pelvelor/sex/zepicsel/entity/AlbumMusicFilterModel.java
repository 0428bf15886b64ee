package com.pelvelor.sex.zepicsel.entity;

import android.annotation.SuppressLint;

import com.hw.photomovie.moviefilter.CameoMovieFilter;
import com.hw.photomovie.moviefilter.GrayMovieFilter;
import com.hw.photomovie.moviefilter.IMovieFilter;
import com.hw.photomovie.moviefilter.KuwaharaMovieFilter;
import com.hw.photomovie.moviefilter.LutMovieFilter;
import com.hw.photomovie.moviefilter.SnowMovieFilter;

import java.util.ArrayList;

/**
 * Filter choice for photo movies. Each icon resource id also serves as the key for the filter it
 * stands for.
 */
public class AlbumMusicFilterModel {
    private final int icon;
    private final String title;
    private static final ArrayList<AlbumMusicFilterModel> MODELS = new ArrayList<>();

    public AlbumMusicFilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * Filled on the first call and then shared. Callers get the same mutable list every time.
     * There is no locking, so parallel first calls could add the entries twice.
     */
    public static ArrayList<AlbumMusicFilterModel> getModels() {
        ArrayList<AlbumMusicFilterModel> models = MODELS;
        if (models.isEmpty()) {
            models.add(new AlbumMusicFilterModel(2131165355, "原图"));
            models.add(new AlbumMusicFilterModel(2131165356, "黑白"));
            models.add(new AlbumMusicFilterModel(2131165357, "水彩"));
            models.add(new AlbumMusicFilterModel(2131165358, "雪花"));
            models.add(new AlbumMusicFilterModel(2131165354, "浮雕"));
            models.add(new AlbumMusicFilterModel(2131165349, "怀旧"));
            models.add(new AlbumMusicFilterModel(2131165350, "奶蓝"));
            models.add(new AlbumMusicFilterModel(2131165351, "加州"));
            models.add(new AlbumMusicFilterModel(2131165352, "旺角"));
            models.add(new AlbumMusicFilterModel(2131165353, "水雾"));
        }
        return models;
    }

    @SuppressLint("NonConstantResourceId")
    public static IMovieFilter initFilter(int iconResId) {
        // The case values must match the icons in getModels(). An unmatched id, such as the first
        // entry "原图", returns null, meaning no filter.
        switch (iconResId) {
            case 2131165357:
                return new KuwaharaMovieFilter();
            case 2131165358:
                return new SnowMovieFilter();
            case 2131165356:
                return new GrayMovieFilter();
            case 2131165354:
                return new CameoMovieFilter();
            case 2131165349:
                return new LutMovieFilter(LutMovieFilter.LutType.A);
            case 2131165350:
                return new LutMovieFilter(LutMovieFilter.LutType.B);
            case 2131165351:
                return new LutMovieFilter(LutMovieFilter.LutType.C);
            case 2131165352:
                return new LutMovieFilter(LutMovieFilter.LutType.D);
            case 2131165353:
                return new LutMovieFilter(LutMovieFilter.LutType.E);
            default:
                return null;
        }
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
