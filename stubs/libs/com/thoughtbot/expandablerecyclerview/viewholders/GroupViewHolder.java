/*
 * Stand-in for the expandablerecyclerview library's GroupViewHolder, written for this app only.
 * A plain RecyclerView.ViewHolder for a group row. ExpandableRecyclerViewAdapter puts a click
 * listener on itemView when it binds the row (before the subclass's onBindGroupViewHolder, so the
 * app may replace it); a click toggles the group and then calls expand() or collapse() here.
 * Both hooks do nothing by default.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called after a click has expanded this row's group. */
    public void expand() {
    }

    /** Called after a click has collapsed this row's group. */
    public void collapse() {
    }
}
