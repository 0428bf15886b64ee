/*
 * Filesystem helpers for a picture browser: formatting sizes, copying, creating and deleting files
 * and folders, scanning folders for image files, and building timestamped names. isImage decides
 * whether a file is an image by having BitmapFactory read only its header. getImageFolders,
 * getImagePaths and getFirstImagePath all call it, so each listed file is probed on disk.
 * getFolders builds on getImageFolders to count the images in each folder, and drops any folder
 * whose name has a DelModel row in the LitePal database. Most failures come back as false, a
 * status string, an empty list or an empty string, and caught exceptions are only printed or
 * logged.
 */
package com.pelvelor.sex.zepicsel.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.pelvelor.sex.zepicsel.entity.DelModel;
import com.pelvelor.sex.zepicsel.entity.FolderModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.litepal.LitePal;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Joins all arguments with no separator into one debug log line under TAG; a null or empty
     * argument list logs an empty line.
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
     * 格式化文件大小
     *
     * @param size 字节数
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero is handled on its own because the "#.00" pattern would print it as ".00". Every
        // other size prints with two decimals, so 512 bytes gives "512.00B" and 1536 bytes gives
        // 1536 / 1024 = 1.5, shown as "1.50KB". The decimal separator follows the default locale.
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024L) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576L) {
            fileSizeString = df.format(size / 1024.0D) + "KB";
        } else if (size < 1073741824L) {
            fileSizeString = df.format(size / 1048576.0D) + "MB";
        } else {
            fileSizeString = df.format(size / 1.073741824E9D) + "GB";
        }

        return fileSizeString;
    }

    /**
     * 拷贝文件到指定路径
     */
    public static boolean copyFile(String oldPathName, String newPathName) {
        try {
            File oldfile = new File(oldPathName);
            // Copies only when the source is an existing, readable, regular file. In any other
            // case, or on any exception, the result is false. FileOutputStream creates or
            // truncates the destination, so its parent directory must already exist.
            if (oldfile.exists() && oldfile.isFile() && oldfile.canRead()) {
                // 文件存在时
                try (FileInputStream inStream = new FileInputStream(oldPathName);
                     // 输入流
                     FileOutputStream fs = new FileOutputStream(newPathName)) {
                    // 输出流
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the stream, and only length bytes are written,
                    // so the last partial chunk is copied exactly.
                    while ((length = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, length);
                    }
                    fs.flush();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 创建文件，已存在时先删除
     *
     * @param filePath 路径
     */
    public static File createFile(String filePath) {
        File file = new File(filePath);
        // An existing file is deleted first so the caller gets an empty new file. Both outcomes
        // are only logged, so the returned File may not exist, for example when its parent
        // directory is missing.
        if (file.exists()) {
            logDebug("createFile(): ", "exists-delete=" + file.delete());
        }
        try {
            logDebug("createFile(): ", "create=" + file.createNewFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件夹
     *
     * @param directoryName 文件夹路径
     */
    public static String createFolder(String directoryName) {
        String text;
        File f = new File(directoryName);
        // mkdirs also creates any missing parent directories. The result is one of three Chinese
        // status texts (failed, created, already exists) rather than a boolean.
        if (!f.exists()) {
            // 再调用mkdirs()方法创建父文件夹
            boolean b = f.mkdirs();
            if (!b) {
                text = "创建文件夹失败";
            } else {
                text = "创建文件夹成功";
            }
        } else {
            if (f.isFile()) {
                boolean b = f.mkdirs();
                if (!b) {
                    text = "创建文件夹失败";
                } else {
                    text = "创建文件夹成功";
                }
            } else {
                text = "文件夹已存在，无需创建";
            }
        }
        return text;
    }


    /**
     * 删除文件
     *
     * @param pathName 路径
     */
    public static boolean deleteFile(String pathName) {
        // An empty path and a path that does not exist both count as success, so the result is
        // false only when delete() itself fails.
        if (TextUtils.isEmpty(pathName))
            return true;
        boolean result = false;
        File file = new File(pathName);
        if (file.exists()) {
            result = file.delete();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 删除文件夹及文件夹下所有文件
     *
     * @param path 路径
     */
    public static boolean deleteFolder(String path) {
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        boolean flag = false;
        // Deletes depth-first, because File.delete() removes only an empty directory. The first
        // child that cannot be removed stops the loop, leaves the remaining children and the
        // directory in place, and makes the result false.
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                flag = true;
                for (File file : files) {
                    if (file.isFile()) {
                        file.setWritable(true);
                        flag = deleteFile(file.getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    } else if (file.isDirectory()) {
                        flag = deleteFolder(file.getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }
                if (!flag) {
                    try {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("attrib \"");
                        stringBuffer.append(path);
                        stringBuffer.append("\" +H");
                        String command = stringBuffer.toString();
                        java.lang.Runtime.getRuntime().exec(command);
                    } catch (Exception e) {
                    }
                    return false;
                } else {
                    if (dirFile.delete()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // A directory with no children, or one that listFiles cannot read (null), is
                // deleted directly.
                flag = true;
            }
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            // A missing path, or one that is not a directory, returns false and only logs the
            // path.
            logDebug("deleteFolder(): ", "删除目录失败, ", path, "不存在！");
            return false;
        }
    }

    /**
     * 获取文件夹下面的图片集合
     *
     * @param dirPath 图片文件夹的路径
     */
    public static ArrayList<FolderModel> getImageFolders(String dirPath) {
        // Returns the image files that lie directly in dirPath, without recursing. Each becomes a
        // FolderModel holding the file name and, in img, its absolute path. Names starting with a
        // dot and hidden files are skipped. A path that cannot be listed gives an empty list.
        ArrayList<FolderModel> paths = new ArrayList<FolderModel>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return paths;
        }
        for (File subFile : files) {
            if (subFile.isFile()) {
                if (isImage(subFile.getAbsolutePath())) {
                    if (subFile.getName().startsWith(".")) {
                        continue;
                    }
                    if (subFile.isHidden()) {
                        continue;
                    }
                    FolderModel directory = new FolderModel();
                    directory.setName(subFile.getName());
                    directory.setImg(subFile.getAbsolutePath());
                    paths.add(directory);
                }
            }
        }
        return paths;
    }

    /**
     * 递归获取文件夹下面的图片路径集合
     *
     * @param rootPath 图片文件夹的路径
     */
    public static ArrayList<String> getImagePaths(String rootPath) {
        // Recurses into every subdirectory, whatever its name, and adds that subdirectory's
        // results where it appears in the listing. The dot-name and hidden filters apply only to
        // files.
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(rootPath).listFiles();
        if (files == null) {
            return paths;
        }
        for (File subFile : files) {
            // 判断文件是否为文件夹
            if (subFile.isDirectory()) {
                paths.addAll(getImagePaths(subFile.getAbsolutePath()));
            } else if (subFile.isFile()) {
                if (isImage(subFile.getAbsolutePath())) {
                    if (subFile.getName().startsWith(".")) {
                        continue;
                    }
                    if (subFile.isHidden()) {
                        continue;
                    }
                    paths.add(subFile.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * 获取根目录下未被记录为删除的文件夹集合
     *
     * @param rootPath 文件夹所在的根目录
     */
    public static ArrayList<FolderModel> getFolders(String rootPath) {
        // Only direct subfolders whose names don't start with a dot are considered, and the hidden
        // attribute is not checked. size counts images directly inside a folder, not in its
        // subfolders, so a folder with 3 images and a subfolder holding 10 gets size 3.
        ArrayList<FolderModel> folders = new ArrayList<FolderModel>();
        File[] files = new File(rootPath).listFiles();
        if (files == null) {
            return folders;
        }
        for (File subFile : files) {
            if (subFile.isDirectory()) {
                if (subFile.getName().startsWith(".")) {
                    continue;
                }

                FolderModel directory = new FolderModel();
                directory.setName(subFile.getName());
                directory.setImg(subFile.getAbsolutePath());

                int imgSize = getImageFolders(directory.getImg()).size();
                directory.setSize(imgSize);
                // A folder is left out when any DelModel row has the same name. The match is by
                // name only, so folders with the same name under different roots are treated
                // alike.
                List<DelModel> allDel = LitePal.where("name = ?", subFile.getName()).find(DelModel.class);
                if (allDel.isEmpty()) {
                    folders.add(directory);
                }
            }
        }
        return folders;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        FileInputStream fis = null;
        long size = 0;
        // Returns 0 for a missing file and when opening or measuring it fails; otherwise the
        // channel size is the file length in bytes.
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                //返回此文件的字节数
                size = fis.getChannel().size();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 格式化文件大小
     */
    public static String getFormattedFileSize(File file) {
        // A file of 2.5 × 1048576 bytes gives "2.50MB", and a missing file gives "0B".
        return formatFileSize(getFileSize(file));
    }


    /**
     * 创建文件名
     */
    public static String createTimeName() {
        // The result is the second-resolution timestamp, an underscore and a five-digit random
        // number.
        return createTimeNameWithFormat("yyyyMMdd_HHmmss");
    }

    /**
     * 创建文件名
     *
     * @param style 时间格式
     */
    public static String createTimeNameWithFormat(String style) {
        if (TextUtils.isEmpty(style)) {
            style = "yyyyMMdd";
        }
        String timeStamp = new SimpleDateFormat(style, Locale.CHINA).format(Calendar.getInstance().getTime());
        // The random part is (int)(nextDouble() * 90000) + 10000, which falls in 10000..99999; a
        // nextDouble of 0.5 gives 45000 + 10000 = 55000. Locale.CHINA fixes how the timestamp
        // digits are formatted.
        return timeStamp + "_" + ((int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000);
    }


    /**
     * 获取文件夹下面第一张图片的路径
     *
     * @param rootPath 图片文件夹的路径
     */
    public static String getFirstImagePath(String rootPath) {
        // Returns the first image in listFiles order, which File does not guarantee to be sorted.
        // Unlike the other scans, this one skips only names starting with a dot, not hidden files.
        // The result is an empty string when there is no image or the folder cannot be listed.
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(rootPath).listFiles();
        if (files == null) {
            return "";
        }
        for (File subFile : files) {
            if (subFile.isFile()) {
                if (isImage(subFile.getAbsolutePath())) {
                    if (subFile.getName().startsWith(".")) {
                        continue;
                    }
                    paths.add(subFile.getAbsolutePath());
                }
            }
        }
        if (paths.size() > 0) {
            return paths.get(0);
        }
        return "";
    }

    /**
     * 判断文件是否为图片
     */
    public static boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, only the header is read and no pixels are allocated. A
        // failed decode leaves outWidth at -1, so any format BitmapFactory can decode counts as an
        // image.
        return options.outWidth != -1;
    }


}
