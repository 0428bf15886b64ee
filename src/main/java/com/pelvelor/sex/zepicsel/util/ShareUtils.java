package com.pelvelor.sex.zepicsel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.doris.media.picker.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    private static Uri getShareUri(Context context, String path) {
        File file = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returns null for a missing file; FileProvider.getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths.
            if (file.exists())
                uri = FileProvider.getUriForFile(context, "com.pelvelor.sex.zepicsel.fileprovider", file);
        } else {
            if (file.exists())
                uri = Uri.fromFile(file);
        }
        return uri;
    }

    private static ArrayList<Uri> getShareUris(Context context, List<String> paths, String mimeType) {
        ArrayList<Uri> uris = new ArrayList<>();
        // The MIME type is matched by substring. A type containing "application" uses file URIs
        // only; "image" and "video" look up the matching MediaStore URI; any other type is looked
        // up as audio. Paths with no URI are dropped, and the rest keep the order of paths.
        if (mimeType.contains("application")) {
            for (String path : paths) {
                Uri sourceUri = getShareUri(context, path);
                if (sourceUri != null) {
                    uris.add(sourceUri);
                }
            }
        } else {
            for (String path : paths) {
                Uri sourceUri = null;
                if (mimeType.contains("image")) {
                    sourceUri = MediaUtils.getImageContentUri(context, path);
                } else if (mimeType.contains("video")) {
                    sourceUri = MediaUtils.getVideoContentUri(context, path);
                } else {
                    sourceUri = MediaUtils.getAudioContentUri(context, path);
                }

                if (sourceUri != null) {
                    uris.add(sourceUri);
                } else {
                    sourceUri = getShareUri(context, path);
                    if (sourceUri != null) {
                        uris.add(sourceUri);
                    }
                }
            }
        }

        return uris;
    }

    public static void shareFile(Context context, String path, String mimeType, String title) {
        File file = new File(path);
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.pelvelor.sex.zepicsel.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The read grant lets the receiving app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType(mimeType);
            // setFlags replaces every flag set so far, including the read grant, which is why the
            // grant is added again afterwards. NEW_TASK allows starting from a context that is not
            // an Activity.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, title));
        } else {
            Toast.makeText(context, title + "不存在", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareFiles(Context context, List<String> paths, String mimeType, String title) {
        ArrayList<Uri> uris = getShareUris(context, paths, mimeType);
        // An empty result, including one from an empty paths list, shows the toast instead of
        // opening the chooser.
        if (uris.isEmpty()) {
            Toast.makeText(context, title + "不存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent share = new Intent();
            share.setType(mimeType);//设置分享多文件内容类型
            share.setAction(Intent.ACTION_SEND_MULTIPLE);//设置多文件分享
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);//集合
            context.startActivity(Intent.createChooser(share, title));
        }
    }

    public static void shareApplicationFiles(Context context, List<String> paths, String title) {
        if (paths.size() == 1) {
            shareFile(context, paths.get(0), "application/*", title);
        } else {
            shareFiles(context, paths, "application/*", title);
        }
    }

    public static void shareImage(Context context, String path) {
        shareFile(context, path, "image/*", "分享图片");
    }
}
