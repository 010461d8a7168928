// Stand-in for MVVMHabit's BindingCommand (not served by any registry).
package me.andy.mvvmhabit.binding.command;

public class BindingCommand<T> {
    private final BindingAction action;

    public BindingCommand(BindingAction action) {
        this.action = action;
    }

    public void execute() {
        if (action != null) {
            action.call();
        }
    }
}
