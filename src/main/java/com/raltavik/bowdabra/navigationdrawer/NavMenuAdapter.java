/*
 * Drives an expandable navigation menu of TitleMenu groups and their SubTitle children, records
 * the selection by name and reports each pick to the hosting activity. The activity passed in must
 * implement MenuItemClickListener, because the constructor casts it. A tap on a child, or on a
 * group with no children, stores the selected parent and child names and calls onMenuItemClick
 * with the name. It then redraws the whole list so highlighting follows the new selection. Groups
 * that have children get no click listener from this class.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.raltavik.bowdabra.R;

import java.util.ArrayList;
import java.util.List;

public class NavMenuAdapter extends ExpandableRecyclerViewAdapter<TitleViewHolder, SubTitleViewHolder> {
    /**
     * Selection is kept by name and starts empty, so no row matches before the first tap; two
     * items with the same name would match together.
     */
    public String selectedItemParent = "";
    public String selectedItemChild = "";
    public ArrayList<String> expandedTitles = new ArrayList<>();
    private Context context;
    private MenuItemClickListener mListener;

    public NavMenuAdapter(Context context, List<? extends ExpandableGroup> groups, Activity activity) {
        super(groups);
        this.context = context;
        // Throws ClassCastException if the activity does not implement MenuItemClickListener.
        mListener = (MenuItemClickListener) activity;
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
        TitleViewHolder titleViewHolder = new TitleViewHolder(view, this);
        // Marked non-recyclable, so RecyclerView does not reuse this holder for other positions.
        titleViewHolder.setIsRecyclable(false);
        return titleViewHolder;
    }

    @Override
    public SubTitleViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_submenu_item, parent, false);
        SubTitleViewHolder subTitleViewHolder = new SubTitleViewHolder(view);
        subTitleViewHolder.setIsRecyclable(false);
        return subTitleViewHolder;
    }

    @Override
    public void onBindChildViewHolder(SubTitleViewHolder holder, final int flatPosition, final ExpandableGroup group, final int childIndex) {
        final TitleMenu titleMenu = (TitleMenu) group;
        final SubTitle subTitle = titleMenu.getItems().get(childIndex);
        // Only the child whose name equals selectedItemChild gets the light gray background; every
        // other child is painted white.
        if (selectedItemChild.equals(subTitle.getName())) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrayLight));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        // The label drops the substrings "dynamicstore" and "vipBenefits" while the click still
        // reports the full name, e.g. "Shopdynamicstore" displays "Shop" but sends
        // "Shopdynamicstore".
        holder.setSubTitletName(subTitle.getName().replace("dynamicstore","").replace("vipBenefits",""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItemParent = titleMenu.getTitle();
                selectedItemChild = subTitle.getName();
                mListener.onMenuItemClick(subTitle.getName());
                // Rebinds every row so the previous highlight is cleared.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition, final ExpandableGroup group) {
        final TitleMenu titleMenu = (TitleMenu) group;
        if (selectedItemParent.equals(titleMenu.getTitle())) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        holder.setMenuTitle(context, titleMenu);

        // Only leaf groups get a listener; they clear selectedItemChild so no submenu row stays
        // highlighted.
        if (titleMenu.getItems().size() < 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItemParent = titleMenu.getTitle();
                    selectedItemChild = "";
                    mListener.onMenuItemClick(titleMenu.getTitle());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the full, unstripped name of the tapped child or leaf group.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(String title);
    }
}
