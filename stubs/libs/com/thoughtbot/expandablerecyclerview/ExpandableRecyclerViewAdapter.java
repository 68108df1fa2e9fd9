/*
 * Stand-in for the expandablerecyclerview library's adapter, written for this app only.
 * It flattens the groups into rows: each group is one row, followed by its children's rows while
 * the group is expanded. All groups start collapsed. Binding a group row sets a click listener on
 * its itemView (the subclass's onBindGroupViewHolder runs afterwards and may replace it); a click
 * toggles the group, inserts or removes its child rows with notifyItemRange*, and then calls the
 * holder's expand() or collapse(). Expanded state is not saved across configuration changes.
 */
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CHILD = 1;
    private static final int TYPE_GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + (expanded[g] ? childCount(g) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] loc = locate(position);
        ExpandableGroup group = groups.get(loc[0]);
        if (loc[1] < 0) {
            final GVH groupHolder = (GVH) holder;
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int flat = groupHolder.getAdapterPosition();
                    if (flat != RecyclerView.NO_POSITION) {
                        toggleAt(flat, groupHolder);
                    }
                }
            });
            onBindGroupViewHolder(groupHolder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, loc[1]);
        }
    }

    /** Toggles the group whose row is at flatPosition and then calls the holder's hook. */
    private void toggleAt(int flatPosition, GVH holder) {
        int[] loc = locate(flatPosition);
        if (loc[1] >= 0) {
            return;
        }
        int g = loc[0];
        int children = childCount(g);
        if (expanded[g]) {
            expanded[g] = false;
            if (children > 0) {
                notifyItemRangeRemoved(flatPosition + 1, children);
            }
            holder.collapse();
        } else {
            expanded[g] = true;
            if (children > 0) {
                notifyItemRangeInserted(flatPosition + 1, children);
            }
            holder.expand();
        }
    }

    private int childCount(int groupIndex) {
        List<?> items = groups.get(groupIndex).getItems();
        return items == null ? 0 : items.size();
    }

    /** Returns {groupIndex, childIndex}; childIndex is -1 for a group row. */
    private int[] locate(int flatPosition) {
        int row = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (row == flatPosition) {
                return new int[]{g, -1};
            }
            row++;
            if (expanded[g]) {
                int children = childCount(g);
                if (flatPosition < row + children) {
                    return new int[]{g, flatPosition - row};
                }
                row += children;
            }
        }
        throw new IndexOutOfBoundsException("No row at position " + flatPosition + ", count " + row);
    }
}
