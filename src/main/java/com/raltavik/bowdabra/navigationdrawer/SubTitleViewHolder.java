/*
 * Child row of the expandable navigation menu; setSubTitletName writes a submenu item's text into
 * the row's title view.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.raltavik.bowdabra.R;

public class SubTitleViewHolder extends ChildViewHolder {
  private TextView subTitleTextView;

  public SubTitleViewHolder(View itemView) {
    super(itemView);
    subTitleTextView = (TextView) itemView.findViewById(R.id.main_nav_submenu_item_title);
  }

  public void setSubTitletName(String name) {
    subTitleTextView.setText(name);
  }
}
