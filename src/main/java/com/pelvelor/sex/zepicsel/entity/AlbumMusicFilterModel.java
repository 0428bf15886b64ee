/*
 * Describes the selectable movie filters as icon-and-title pairs and turns a chosen icon resource
 * ID back into a photomovie IMovieFilter. getModels builds one shared static list on first use,
 * and initFilter switches on the same drawable IDs that list stores, so a caller can pass a
 * model's getIcon() straight into initFilter. The first entry has no case in initFilter, so
 * choosing it yields null, which the caller receives as no filter.
 */
package com.pelvelor.sex.zepicsel.entity;

import android.annotation.SuppressLint;

import com.hw.photomovie.moviefilter.CameoMovieFilter;
import com.hw.photomovie.moviefilter.GrayMovieFilter;
import com.hw.photomovie.moviefilter.IMovieFilter;
import com.hw.photomovie.moviefilter.KuwaharaMovieFilter;
import com.hw.photomovie.moviefilter.LutMovieFilter;
import com.hw.photomovie.moviefilter.SnowMovieFilter;

import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;

public class AlbumMusicFilterModel {
    private final int icon;
    private final String title;
    /**
     * Shared by all callers; filled on the first getModels call and never cleared.
     */
    private static final ArrayList<AlbumMusicFilterModel> MODELS = new ArrayList<>();

    public AlbumMusicFilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * Returns the shared list itself, not a copy, so a change one caller makes is seen by every
     * later caller. Entries are added only while the list is empty, giving ten entries in this
     * fixed order.
     */
    public static ArrayList<AlbumMusicFilterModel> getModels() {
        ArrayList<AlbumMusicFilterModel> models = MODELS;
        if (models.isEmpty()) {
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_none, "原图"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_gray, "黑白"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_watercolor, "水彩"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_snow, "雪花"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_emboss, "浮雕"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_nostalgia, "怀旧"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_milkblue, "奶蓝"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_california, "加州"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_mongkok, "旺角"));
            models.add(new AlbumMusicFilterModel(R.drawable.ic_movie_filter_mist, "水雾"));
        }
        return models;
    }

    /**
     * Suppresses the lint warning about switching on R fields, which are not compile-time
     * constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    public static IMovieFilter initFilter(int iconResId) {
        // Each call makes a new filter. The five LUT icons select LutType A through E in list
        // order; for example, ic_movie_filter_milkblue gives type B. Any ID not listed, including
        // ic_movie_filter_none, reaches default and returns null.
        switch (iconResId) {
            case R.drawable.ic_movie_filter_watercolor:
                return new KuwaharaMovieFilter();
            case R.drawable.ic_movie_filter_snow:
                return new SnowMovieFilter();
            case R.drawable.ic_movie_filter_gray:
                return new GrayMovieFilter();
            case R.drawable.ic_movie_filter_emboss:
                return new CameoMovieFilter();
            case R.drawable.ic_movie_filter_nostalgia:
                return new LutMovieFilter(LutMovieFilter.LutType.A);
            case R.drawable.ic_movie_filter_milkblue:
                return new LutMovieFilter(LutMovieFilter.LutType.B);
            case R.drawable.ic_movie_filter_california:
                return new LutMovieFilter(LutMovieFilter.LutType.C);
            case R.drawable.ic_movie_filter_mongkok:
                return new LutMovieFilter(LutMovieFilter.LutType.D);
            case R.drawable.ic_movie_filter_mist:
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
