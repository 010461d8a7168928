// Stand-in for MVVMHabit's BaseViewModel (not served by any registry).
package me.andy.mvvmhabit.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;

import com.trello.rxlifecycle3.LifecycleProvider;

public class BaseViewModel extends AndroidViewModel {
    private LifecycleProvider provider;
    private Activity activity;

    public BaseViewModel(Application application) {
        super(application);
    }

    public void injectHost(LifecycleProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    public LifecycleProvider getLifecycleProvider() {
        return provider;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showDialog() {
        showDialog("请稍后...");
    }

    /**
     * The dialog shows only when the host activity is a BaseActivity, while MVVMHabit posts the
     * title to a LiveData that its base activity or fragment observes.
     */
    public void showDialog(String title) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity<?, ?>) activity).showDialog(title);
        }
    }

    public void dismissDialog() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity<?, ?>) activity).dismissDialog();
        }
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Context context = activity;
        if (context == null) {
            context = getApplication();
        }
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void clearRequest() {
    }

    public void onPause() {
    }
}
