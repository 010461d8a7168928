// Stand-in for MVVMHabit's BaseLazyFragment (not served by any registry).
package me.andy.mvvmhabit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.reflect.Type;

public abstract class BaseLazyFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends RxFragment {
    protected V binding;
    protected VM viewModel;
    private boolean loaded;

    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract int initVariableId();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(initContentView(inflater, container, savedInstanceState), container, false);
        Type[] types = BaseActivity.typeArguments(getClass(), BaseLazyFragment.class);
        binding = (V) BaseActivity.newBinding(types[0], root);
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[1]);
        viewModel.injectHost(this, getActivity());
        binding.setVariable(initVariableId(), viewModel);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.clearRequest();
        }
    }
}
