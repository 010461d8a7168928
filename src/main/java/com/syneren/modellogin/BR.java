/*
 * Binding variable ids; viewModel is the only one ActivityLoginBinding accepts.
 */
package com.syneren.modellogin;

public class BR {
    public static final int viewModel = 1;
}
