/*
 * Stand-in for the expandablerecyclerview library's ChildViewHolder, written for this app only.
 * A plain RecyclerView.ViewHolder for a child row; it adds no behaviour of its own.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
