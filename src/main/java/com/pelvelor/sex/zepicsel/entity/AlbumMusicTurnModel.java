/*
 * Lists the transition styles offered for a photo movie, each pairing a mipmap icon and a label
 * with a PhotoMovieType. The list is built on the first getModels call and kept in a static field.
 * A caller reads getType() from the chosen entry to pick the movie's transition.
 */
package com.pelvelor.sex.zepicsel.entity;

import com.hw.photomovie.PhotoMovieFactory.PhotoMovieType;
import com.pelvelor.sex.zepicsel.R;

import java.util.ArrayList;

public class AlbumMusicTurnModel {
    private final int icon;
    private final String title;
    private final PhotoMovieType type;
    /**
     * A single static list reused by every getModels call.
     */
    private static final ArrayList<AlbumMusicTurnModel> MODELS = new ArrayList<>();

    public AlbumMusicTurnModel(int icon, String title, PhotoMovieType type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    /**
     * Returns the shared list itself. It is filled only while empty, which gives seven entries in
     * this order.
     */
    public static ArrayList<AlbumMusicTurnModel> getModels() {
        ArrayList<AlbumMusicTurnModel> models = MODELS;
        if (models.isEmpty()) {
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn01, "从右往左", PhotoMovieType.HORIZONTAL_TRANS));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn02, "从下往上", PhotoMovieType.VERTICAL_TRANS));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn03, "上下左右", PhotoMovieType.SCALE_TRANS));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn04, "分屏进入", PhotoMovieType.WINDOW));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn05, "放大", PhotoMovieType.GRADIENT));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn06, "缩小", PhotoMovieType.SCALE));
            models.add(new AlbumMusicTurnModel(R.mipmap.ic_album_music_turn07, "闪动", PhotoMovieType.THAW));
        }
        return models;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public PhotoMovieType getType() {
        return type;
    }
}
