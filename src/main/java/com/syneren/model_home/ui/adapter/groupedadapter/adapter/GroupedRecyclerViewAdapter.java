/*
 * Flattens groups into one list of adapter positions: each group takes one slot for its header
 * when hasHeader says so, then one slot per child. Subclasses supply the counts, layouts and
 * binding. Every type lookup and every bind maps the position back to a group and child.
 */
package com.syneren.model_home.ui.adapter.groupedadapter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.model_home.ui.adapter.groupedadapter.holder.BaseViewHolder;

/** A list of groups, each an optional header followed by its children. */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CHILD = 2;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getFooterCount(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** {group, child}; child -1 is the group's header. */
    private int[] locate(int position) {
        // Walks the groups, subtracting each size. With group 0 holding a header and two children
        // and group 1 holding one child, position 3 skips 3 and returns {1, 0}, and position 0
        // returns {0, -1}. The position must be below getItemCount, because the loop has no group
        // limit.
        for (int group = 0; ; group++) {
            int header = hasHeader(group) ? 1 : 0;
            int size = header + getChildrenCount(group);
            if (position < size) {
                return new int[]{group, position - header};
            }
            position -= size;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Recounted on every call, so changed counts take effect at the next notify.
        for (int group = 0; group < getGroupCount(); group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getHeaderLayout only ever receives TYPE_HEADER and getChildLayout only TYPE_CHILD, so
        // each always sees a fixed value.
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
        }
    }
}
