// Hand-written stand-in for the generated binding of activity_main.
package com.syneren.model_home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityMainBinding extends ViewDataBinding {
    public ActivityMainBinding(View root) {
        super(root);
    }

    /**
     * Binds nothing: every variable id, BR.viewModel included, is refused, so the activity's view
     * model never reaches the layout.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
