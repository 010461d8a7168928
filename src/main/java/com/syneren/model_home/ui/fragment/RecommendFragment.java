/*
 * Shows the recommend list page. Setup hands RecommendViewModel the refresh view, the empty-state
 * view and a header-and-footer adapter over its items list. It then loads data once, and loads it
 * again on each pull-to-refresh.
 */
package com.syneren.model_home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.FragmentRecommendBinding;
import com.syneren.model_home.ui.adapter.RecommendAdapter;
import com.syneren.model_home.ui.viewmodel.RecommendViewModel;

import me.andy.mvvmhabit.base.BaseLazyFragment;

public class RecommendFragment extends BaseLazyFragment<FragmentRecommendBinding, RecommendViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_recommend;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Passes the binding's refresh and empty-state views to the view model before the first
        // load, so refreshData already has them when it runs.
        viewModel.refreshLayout = binding.refreshLayout;
        viewModel.emptyLayout = binding.emptyLayout;
        // The adapter is built over viewModel.items itself and stored on the view model, so data
        // the view model puts in that list reaches this RecyclerView.
        viewModel.adapter = new RecommendAdapter(R.layout.foot_recommend, R.layout.head_recommend, viewModel.items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(viewModel.adapter);

        viewModel.refreshData();

        //开启下拉刷新
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.refreshData());
    }

}
