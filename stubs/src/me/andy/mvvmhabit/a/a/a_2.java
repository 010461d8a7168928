// Stand-in for MVVMHabit's binding action (obfuscated name "a_2"; not served by any registry).
package me.andy.mvvmhabit.a.a;

@FunctionalInterface
public interface a_2 {
    void call();
}
