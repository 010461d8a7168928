/*
 * Subscribes to ContentListEntity events on RxBus and then asks the view model to load; every
 * event replaces the list with a fresh adapter of its titles.
 */
package com.syneren.model_home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.FragmentInformationBinding;
import com.syneren.model_home.ui.viewmodel.InformationViewModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.base.BaseLazyFragment;
import me.andy.mvvmhabit.bus.RxBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;

/** The Information tab: the titles of the news the view model posts on RxBus. */
public class InformationFragment extends BaseLazyFragment<FragmentInformationBinding, InformationViewModel> {
    private Disposable contentSubscription;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_information;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // Subscribing before loadContentList means a result posted during the load call is not
        // missed.
        RxSubscriptions.add(contentSubscription = RxBus.getDefault().toObservable(ContentListEntity.class).subscribe(entity -> {
            List<String> titles = new ArrayList<>();
            // The titles keep the order of the received list, and an empty list leaves the list
            // view empty.
            for (ContentListEntity.ContentBean.ListBean bean : entity.getContent().getList()) {
                titles.add(bean.getTitle());
            }
            // A new ArrayAdapter is made each time, so a later event fully replaces the earlier
            // titles rather than adding to them.
            binding.listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        }));
        viewModel.loadContentList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription so that later posts no longer touch this fragment's destroyed
        // views.
        RxSubscriptions.remove(contentSubscription);
    }
}
