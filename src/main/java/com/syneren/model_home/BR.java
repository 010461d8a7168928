// Stands in for the BR class the data-binding compiler would generate for model_home.
package com.syneren.model_home;

public class BR {
    /**
     * The id that every binding in this module accepts in setVariable.
     */
    public static final int viewModel = 1;
}
