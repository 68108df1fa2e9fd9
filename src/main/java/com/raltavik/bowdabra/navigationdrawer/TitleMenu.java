/*
 * Navigation menu group holding a title, its SubTitle children and an icon resource id, where the
 * default 0 means no icon.
 */
package com.raltavik.bowdabra.navigationdrawer;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TitleMenu extends ExpandableGroup<SubTitle> {
	private int imageResource= 0;

  public TitleMenu(String title, List<SubTitle> items, int imageResource) {
    super(title, items);
    this.imageResource = imageResource;
  }
  public int getImageResource(){
	return  imageResource; 
	  }


}
