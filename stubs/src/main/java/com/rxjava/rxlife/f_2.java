// Stand-in for RxLife (rxlife-rxjava3): binds an Observable to a LifecycleOwner, results on the main thread.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public class f_2 {

    public static <T> ObservableConverter<T, d_2<T>> c(LifecycleOwner owner) {
        return upstream -> new d_2<>(upstream, owner);
    }
}
