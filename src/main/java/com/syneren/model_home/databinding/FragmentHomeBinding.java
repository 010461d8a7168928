// Hand-written stand-in for the generated binding of fragment_home.
package com.syneren.model_home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.ui.viewmodel.HomeViewModel;

public class FragmentHomeBinding extends ViewDataBinding {
    public final View addIv;
    /**
     * The order is work, recommend, information, matching the indexes HomeFragment passes to
     * selectTab.
     */
    public final TextView[] tabs;

    public FragmentHomeBinding(View root) {
        super(root);
        addIv = root.findViewById(R.id.home_add_iv);
        tabs = new TextView[]{root.findViewById(R.id.home_tab_work), root.findViewById(R.id.home_tab_recommend),
                root.findViewById(R.id.home_tab_information)};
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Any value other than a HomeViewModel throws ClassCastException here.
        HomeViewModel viewModel = (HomeViewModel) value;
        // Stores the add button in the view model's anchorView before wiring its click to the view
        // model's command.
        viewModel.anchorView.set(addIv);
        addIv.setOnClickListener(v -> viewModel.command.execute());
        return true;
    }
}
