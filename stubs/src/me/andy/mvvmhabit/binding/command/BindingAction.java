// Stand-in for MVVMHabit's BindingAction (not served by any registry).
package me.andy.mvvmhabit.binding.command;

@FunctionalInterface
public interface BindingAction {
    void call();
}
