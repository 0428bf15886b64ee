// Stand-in for Huawei's com.huawei.hmf.tasks.Task (obfuscated d.b.b.a.f_2): c=addOnSuccessListener, b=addOnFailureListener, g=isSuccessful, e=getResult, d=getException.
package d.b.b.a;

import android.os.Handler;
import android.os.Looper;

public class f_2<T> {

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final T result;
    private final Exception exception;

    public f_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public f_2<T> c(OnSuccessListener<T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public f_2<T> b(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public boolean g() {
        return exception == null;
    }

    public T e() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}
