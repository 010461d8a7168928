/*
 * Exposes the list view so InformationFragment can set its adapter directly; setVariable accepts
 * BR.viewModel but binds nothing to the layout.
 */
package com.syneren.model_home.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;

public class FragmentInformationBinding extends ViewDataBinding {
    public final ListView listView;

    public FragmentInformationBinding(View root) {
        super(root);
        listView = root.findViewById(R.id.information_lv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == BR.viewModel;
    }
}
