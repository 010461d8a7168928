// Hand-written stand-in for the generated binding of activity_sweep_login.
package com.syneren.model_home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.ui.viewmodel.SweepLoginViewModel;

public class ActivitySweepLoginBinding extends ViewDataBinding {
    private final ImageView icon;
    private final TextView message;
    private final TextView confirm;
    private final TextView cancel;

    public ActivitySweepLoginBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.sweep_icon);
        message = root.findViewById(R.id.sweep_message);
        confirm = root.findViewById(R.id.sweep_confirm);
        cancel = root.findViewById(R.id.sweep_cancel);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // The value must be a SweepLoginViewModel; anything else throws ClassCastException.
        SweepLoginViewModel viewModel = (SweepLoginViewModel) value;
        // One callback serves all three properties and ignores which one changed, redrawing the
        // icon, message and confirm text from the current values.
        Observable.OnPropertyChangedCallback update = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // iconRes must hold an Integer resource id whenever this runs, because the cast
                // and the unboxing need one.
                icon.setImageResource((Integer) viewModel.iconRes.get());
                message.setText(viewModel.messageText.get());
                confirm.setText(viewModel.titleText.get());
            }
        };
        // Runs once by hand so the views show the current values before any property changes.
        update.onPropertyChanged(null, 0);
        viewModel.iconRes.addOnPropertyChangedCallback(update);
        viewModel.messageText.addOnPropertyChangedCallback(update);
        viewModel.titleText.addOnPropertyChangedCallback(update);
        // Both buttons only run the view model's commands; the cancel text stays as the layout
        // sets it.
        confirm.setOnClickListener(v -> viewModel.confirmCommand.execute());
        cancel.setOnClickListener(v -> viewModel.cancelCommand.execute());
        return true;
    }
}
