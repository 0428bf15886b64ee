// Stand-in for RxHttp's CacheMode: when the cache is read.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
