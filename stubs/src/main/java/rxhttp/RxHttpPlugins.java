// Stand-in for RxHttpPlugins: a disk cache of response bodies, read when the network fails.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    private static File cacheDir;
    private static long cacheMaxSize;
    private static Set<String> excludeCacheKeys = new HashSet<>();

    /**
     * The mode argument is ignored in this stub, whereas RxHttp keeps it as the default cache mode
     * for requests.
     */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = new HashSet<>(Arrays.asList(keys));
    }

    public static boolean isExcluded(String key) {
        return excludeCacheKeys.contains(key);
    }

    public static synchronized String read(String key) {
        if (cacheDir == null) {
            return null;
        }
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void write(String key, String body) {
        if (cacheDir == null || !(cacheDir.isDirectory() || cacheDir.mkdirs())) {
            return;
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(file(key)))) {
            sink.writeUtf8(body);
        } catch (IOException e) {
            return;
        }
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int n = 0; size > cacheMaxSize && n < files.length; n++) {
            size -= files[n].length();
            files[n].delete();
        }
    }

    private static File file(String key) {
        return new File(cacheDir, ByteString.encodeUtf8(key).md5().hex());
    }
}
