/*
 * Bitmap helpers for loading, transforming and saving images on disk. The loading paths get the
 * EXIF orientation from getExifRotation and rotate the pixels so the result stands upright.
 * saveScaledBitmap and getCompressedSize run the same decode, rotate, scale and compress steps;
 * the first writes the bytes to a file and the second only measures them. saveBitmap writes a
 * bitmap, passes the path to MediaUtils.refreshSystemMedia and returns it. saveBitmapToDir and
 * saveBitmapToDefault add PNG at quality 100 and a generated IMG_ name.
 */
package com.pelvelor.sex.zepicsel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.doris.media.picker.utils.MediaUtils;
import com.pelvelor.sex.zepicsel.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 用另一张Bitmap覆盖其中
     *
     * @param baseBitmap    原来的bitmap
     * @param overlayBitmap 覆盖上去的bitmap
     * @return 新的bitmap
     */
    public static Bitmap overlayBitmap(Bitmap baseBitmap, Bitmap overlayBitmap) {
        // A null base gives null, and a null overlay returns the base itself rather than a copy.
        // Otherwise the overlay is stretched separately in each axis to cover the base exactly: a
        // 1000x500 base with a 200x200 overlay gives scaleW 5 and scaleH 2.5. The result is a new
        // ARGB_8888 bitmap, so both inputs stay unchanged, and transparent overlay pixels let the
        // base show through.
        if (baseBitmap == null) {
            return null;
        }
        if (overlayBitmap == null) {
            return baseBitmap;
        }

        int w = baseBitmap.getWidth();
        int h = baseBitmap.getHeight();
        int ow = overlayBitmap.getWidth();
        int oh = overlayBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) w / ow;
        float scaleH = (float) h / oh;
        matrix.postScale(scaleW, scaleH);           // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix, true);

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        //       画背景
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        //      画前景
        canvas.drawBitmap(resizeBmp, 0, 0, null);
        //     保存所经历的步骤
        canvas.save();
        //    恢复
        canvas.restore();
        return resultBitmap;
    }


    /**
     * 按比例缩放并压缩保存图片
     *
     * @param srcJpeg         源图片路径
     * @param quality         缩放比例
     * @param destFormat      输出格式
     * @param compressQuality 压缩质量
     * @param destFilename    输出文件路径
     * @return 是否保存成功
     */
    public static boolean saveScaledBitmap(String srcJpeg, float quality, Bitmap.CompressFormat destFormat, int compressQuality, String destFilename) {
        // decodeFile returns null for an unreadable file, which counts as a failed save.
        Bitmap bmp = BitmapFactory.decodeFile(srcJpeg);
        if (bmp == null) {
            return false;
        }

        Matrix matrix = new Matrix();
        int degree = getExifRotation(srcJpeg);
        // Rotation is applied before scaling, and quality is the scale factor used for both axes.
        // A 4000x3000 photo tagged 90 degrees, with quality 0.5, comes out 1500x2000.
        matrix.postRotate(degree);
        matrix.postScale(quality, quality);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        // The image is compressed into memory first and then written in one call. compressQuality
        // has no effect for PNG, which is lossless. The destination is overwritten, and a missing
        // parent directory or a write error returns false.
        bmp.compress(destFormat, compressQuality, bitmapStream);
        try (FileOutputStream bitmapFile = new FileOutputStream(destFilename)) {
            bitmapFile.write(bitmapStream.toByteArray());
            bitmapFile.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 获取图片压缩大小
     * */
    public static String getCompressedSize(String srcJpeg, float quality, Bitmap.CompressFormat destFormat, int compressQuality) {
        // Uses the same steps and arguments as saveScaledBitmap but never touches disk. The
        // compressed byte count is formatted by MediaUtils.formatFileSize, and a source that
        // cannot be decoded gives an empty string.
        Bitmap bmp = BitmapFactory.decodeFile(srcJpeg);
        if (bmp == null) {
            return "";
        }
        Matrix matrix = new Matrix();
        int degree = getExifRotation(srcJpeg);
        matrix.postRotate(degree);
        matrix.postScale(quality, quality);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        bmp.compress(destFormat, compressQuality, bitmapStream);
        int length = bitmapStream.toByteArray().length;
        return MediaUtils.formatFileSize(length);
    }

    /**
     * 以一半尺寸加载图片，并按EXIF方向旋转
     *
     * @param orig 图片路径
     * @return 旋转后的图片，解码失败时为null
     */
    public static Bitmap decodeSampledBitmap(String orig) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(orig, options);
            // A sample size of 2 decodes at half the width and height, so a 4000x3000 file becomes
            // 2000x1500, a quarter of the pixels, before it is rotated.
            options.inSampleSize = 2;        // 默认是1
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(orig, options);

            if (bitmap == null) {
                return null;
            }
            // 获得当前图像旋转方向 0,90,180,270
            int degree = getExifRotation(orig);
            return rotateBitmap(bitmap, degree);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取图片分辨率
     *
     * @param imgPath 图片路径
     */
    public static String getImageResolution(String imgPath) {
        int w = 200;
        int h = 200;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds decode always overwrites the starting 200 values; a file that cannot be
        // decoded sets both to -1 and gives "-1 x -1".
        BitmapFactory.decodeFile(imgPath, options);
        w = options.outWidth;
        h = options.outHeight;
        int orientation = -1;
        // If EXIF cannot be read, orientation stays -1, which matches neither rotated value, so
        // the dimensions are reported as stored.
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 旋转90或270度时宽高互换
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            w = options.outHeight;
            h = options.outWidth;
        }
        // Width comes first, so a 4000 wide by 3000 high photo reads "4000 x 3000".
        return w + " x " + h;
    }

    /**
     * 创建图片名
     * yyyyMMdd_HHmmss_10000+<90000
     */
    public static String createImageFileName() {
        // Gives "IMG_" + createTimeName() + ".png", for example IMG_<timestamp>_55000.png. The
        // extension matches the PNG format that saveBitmapToDir uses.
        StringBuilder sb = new StringBuilder();
        sb.append("IMG_");
        sb.append(FileUtils.createTimeName());
        sb.append(".png");

        return sb.toString();
    }

    /**
     * Concatenates the arguments into one debug log line under TAG.
     */
    private static void logDebug(String... args) {
        StringBuilder sb = new StringBuilder();

        if (args != null && args.length > 0) {
            for (String arg : args) {
                sb.append(arg);
            }
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * read the bitmap exif rotation information
     *
     * @param imageFilePath
     * @return degree
     */
    public static int getExifRotation(String imageFilePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFilePath);
            // We only recognize a subset of orientation tag values
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                default:
                    degree = 0;
                    break;

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * 旋转bitmap
     *
     * @param bitmap 原图
     * @param degree 旋转角度
     * @return Bitmap 旋转后的图片
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(degree);

            // With filtering on, createBitmap sizes the new bitmap to the rotated bounds, so 90 or
            // 270 degrees swaps width and height.
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        }
    }


    /**
     * 保存图片
     *
     * @return 保存后的文件路径，保存失败时为null
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String outDir, String fileName, int quality) {
        // fileName is used as given inside outDir, so an existing file with that name is replaced.
        // outDir is not created here, and if it is missing, opening the stream fails and null is
        // returned.
        File file = new File(outDir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A failed write returns null, so the path is neither passed to MediaUtils.refreshSystemMedia nor
            // returned.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }

            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String resultPath = file.getAbsolutePath();
        MediaUtils.refreshSystemMedia(context, resultPath);
        logDebug("saveBitmap(): ", resultPath);
        return resultPath;
    }


    /**
     * 保存图片到默认目录
     */
    public static String saveBitmapToDefault(Context context, Bitmap bitmap) {
        // The directory comes from App.getInstance().getAppPicturesPath(); saveBitmap does not
        // create directories, so it must already exist for the save to succeed.
        return saveBitmapToDir(context, bitmap, App.getInstance().getAppPicturesPath());
    }

    /**
     * 保存图片到目标文件夹
     */
    public static String saveBitmapToDir(Context context, Bitmap bitmap, String outDir) {
        // Uses PNG at quality 100 and a new name from createImageFileName.
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, outDir, createImageFileName(), 100);
    }
}
