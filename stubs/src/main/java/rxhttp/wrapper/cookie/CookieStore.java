// Stand-in for RxHttp's CookieStore: an OkHttp CookieJar whose lasting cookies are kept in a file in the given directory.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {

    private final File file;
    private List<Cookie> cookies;

    public CookieStore(File dir) {
        // Lasting cookies go to one plain text file named cookies here, not to the DiskLruCache
        // that RxHttp's CookieStore keeps in this directory.
        file = new File(dir, "cookies");
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> all = all();
        for (Cookie c : received) {
            all.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            if (c.expiresAt() > System.currentTimeMillis()) {
                all.add(c);
            }
        }
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            for (Cookie c : all) {
                if (c.persistent()) {
                    sink.writeUtf8(c.domain()).writeUtf8("\t").writeUtf8(c.toString()).writeUtf8("\n");
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : all()) {
            if (c.expiresAt() > now && c.matches(url)) {
                matching.add(c);
            }
        }
        return matching;
    }

    private List<Cookie> all() {
        if (cookies == null) {
            cookies = new ArrayList<>();
            if (file.isFile()) {
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    for (String line; (line = source.readUtf8Line()) != null; ) {
                        String[] parts = line.split("\t", 2);
                        Cookie c = parts.length == 2 ? Cookie.parse(HttpUrl.get("http://" + parts[0] + "/"), parts[1]) : null;
                        if (c != null) {
                            cookies.add(c);
                        }
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                }
            }
        }
        return cookies;
    }
}
