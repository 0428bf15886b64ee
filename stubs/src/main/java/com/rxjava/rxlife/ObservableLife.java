// Stand-in for RxLife's ObservableLife: subscribes on the main thread and disposes when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Consumer<? super T> next, Consumer<? super Throwable> error) {
        subscribe(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                try {
                    next.accept(t);
                } catch (Throwable e) {
                    dispose();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    error.accept(e);
                } catch (Throwable e2) {
                    RxJavaPlugins.onError(e2);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            private LifecycleEventObserver watcher;

            @Override
            public void onSubscribe(Disposable d) {
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    d.dispose();
                    return;
                }
                watcher = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        d.dispose();
                        lifecycle.removeObserver(watcher);
                    }
                };
                lifecycle.addObserver(watcher);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                lifecycle.removeObserver(watcher);
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                lifecycle.removeObserver(watcher);
                observer.onComplete();
            }
        });
    }
}
