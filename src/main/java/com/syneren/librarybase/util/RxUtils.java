/*
 * Two helpers for Observable chains: one ties a stream to a lifecycle provider's events, and the
 * other subscribes upstream on the IO scheduler and delivers results on the Android main thread.
 */
package com.syneren.librarybase.util;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider<?> provider) {
        return provider.bindToLifecycle();
    }

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
