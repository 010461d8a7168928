/*
 * Holds the refresh layout, the empty-page layout and the recycler view, found by id in the root,
 * so that the fragment can drive them directly in code.
 */
package com.syneren.model_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.model_home.BR;
import com.syneren.model_home.R;

public class FragmentRecommendBinding extends ViewDataBinding {
    public final SmartRefreshLayout refreshLayout;
    public final EmptyLayout emptyLayout;
    public final RecyclerView recyclerView;

    public FragmentRecommendBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Reports BR.viewModel as accepted but stores nothing; any other id is refused.
        return variableId == BR.viewModel;
    }
}
