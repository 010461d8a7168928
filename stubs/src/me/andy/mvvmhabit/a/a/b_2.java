// Stand-in for MVVMHabit's BindingCommand (obfuscated name "b_2"; not served by any registry).
package me.andy.mvvmhabit.a.a;

public class b_2<T> {
    private final a_2 action;

    public b_2(a_2 action) {
        this.action = action;
    }

    public void execute() {
        if (action != null) {
            action.call();
        }
    }
}
