/*
 * A linear layout manager that logs an IndexOutOfBoundsException thrown while laying out children
 * and swallows it instead of letting it crash the app.
 */
package com.syneren.librarybase.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.andy.mvvmhabit.util.KLog;

// Survives a layout pass that runs while the list was trimmed and not yet notified.
public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, this layout pass is left incomplete. The list is laid
            // out again on a later pass, for example after the adapter is notified.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.e(e.getMessage());
        }
    }
}
