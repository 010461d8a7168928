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
        Type[] types = typeArguments(getClass(), BaseActivity.class);
        // Builds the binding by calling the binding class's View constructor on the root view,
        // whereas MVVMHabit gets the binding from DataBindingUtil.setContentView.
        binding = (V) newBinding(types[0], root);
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[1]);
        viewModel.injectHost(this, this);
        binding.setVariable(initVariableId(), viewModel);
        initData();
    }

    public void showDialog(String title) {
        if (dialog == null) {
            // This stub uses a plain ProgressDialog, while MVVMHabit shows a MaterialDialog
            // progress dialog.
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

    // The type arguments that the subclass of base gives, and the binding class built on the root view.
    static Type[] typeArguments(Class<?> c, Class<?> base) {
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
    }

    static Object newBinding(Type type, View root) {
        try {
            return ((Class<?>) type).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
