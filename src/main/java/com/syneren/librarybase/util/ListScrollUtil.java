/*
 * A shared helper that jumps a RecyclerView to its first item without animation.
 */
package com.syneren.librarybase.util;

import androidx.recyclerview.widget.RecyclerView;

public class ListScrollUtil {
    private static final ListScrollUtil INSTANCE = new ListScrollUtil();

    public static ListScrollUtil getInstance() {
        return INSTANCE;
    }

    /**
     * recyclerView must not be null.
     */
    public void scrollToTop(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }
}
