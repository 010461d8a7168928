// Stand-in for MVVMHabit's BaseActivity (not served by any registry).
package me.andy.mvvmhabit.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends RxAppCompatActivity {
    protected V binding;
    protected VM viewModel;
    private ProgressDialog dialog;

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView(savedInstanceState));
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Class<?> c = getClass();
        while (c.getSuperclass() != BaseActivity.class) {
            c = c.getSuperclass();
        }
        Type[] types = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
        try {
            binding = (V) ((Class<?>) types[0]).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[1]);
        viewModel.injectHost(this, this);
        binding.setVariable(initVariableId(), viewModel);
        initData();
    }

    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.clearRequest();
        }
    }
}
