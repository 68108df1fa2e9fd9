package com.raltavik.bowdabra.navigationdrawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.raltavik.bowdabra.R;

/**
 * Group row of the navigation menu. Expanded state is tracked by title string in
 * adapter.expandedTitles, so group titles must be unique for the arrows to be right.
 */
public class TitleViewHolder extends GroupViewHolder {
	private TextView titleView;
	private ImageView icon;
	private ImageView arrow;
	private String titleString;
	NavMenuAdapter adapter;
	public TitleViewHolder(View itemView, NavMenuAdapter adapter) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.nav_menu_item_icon);
		titleView = (TextView) itemView
				.findViewById(R.id.nav_menu_item_title);
		arrow = (ImageView) itemView.findViewById(R.id.nav_menu_item_arrow);
		this.adapter = adapter;
	}

	public void setMenuTitle(Context context, ExpandableGroup group) {
		if (group instanceof TitleMenu) {
			// A resource id of 0 means the group has no icon, so a reused row's icon is cleared.
			if (((TitleMenu) group).getImageResource() != 0) {
				Glide.with(context)
						.load(((TitleMenu) group).getImageResource())
						.into(icon);
			} else {
				Glide.clear(icon);
			}
			titleString = group.getTitle();
			titleView.setText(group.getTitle());
			// The arrow shows only for groups with children. It points up when this title is in
			// expandedTitles.
			if (group.getItems().size() > 0) {
				arrow.setVisibility(View.VISIBLE);

				boolean expanded = false;
				for (int i = 0; i < adapter.expandedTitles.size(); i++) {
					if (titleString.equals(adapter.expandedTitles.get(i))) {
						expanded = true;
						break;
					}
				}
				if (expanded) {
					arrow.setImageResource(R.drawable.ic_arrow_up);
				} else {
					arrow.setImageResource(R.drawable.ic_arrow_down);
				}
			} else {
				arrow.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void expand() {
		// Records the title and then redraws every row, so each group's arrow reflects the new
		// state.
		adapter.expandedTitles.add(titleString);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void collapse() {
		// Removes one occurrence of the title, matching the single add made in expand.
		adapter.expandedTitles.remove(titleString);
		adapter.notifyDataSetChanged();
	}

}
