// Stand-in for MVVMHabit's RxSubscriptions (not served by any registry).
package me.andy.mvvmhabit.bus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxSubscriptions {
    private static final CompositeDisposable SUBSCRIPTIONS = new CompositeDisposable();

    public static void add(Disposable disposable) {
        if (disposable != null) {
            SUBSCRIPTIONS.add(disposable);
        }
    }

    public static void remove(Disposable disposable) {
        if (disposable != null) {
            SUBSCRIPTIONS.delete(disposable);
            disposable.dispose();
        }
    }
}
