// Hand-written stand-in for the generated binding of fragment_work.
package com.syneren.model_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.model_home.BR;
import com.syneren.model_home.R;

/**
 * Exposes the refresh layout and the recycler view, found by id in the root, for the fragment to
 * set up in code.
 */
public class FragmentWorkBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public FragmentWorkBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts only BR.viewModel, and binds nothing even then.
        return variableId == BR.viewModel;
    }
}
