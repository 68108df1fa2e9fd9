/*
 * Plain holder for a navigation menu entry: a title, an optional fragment, and a list of submenu
 * entries, each with its own title and fragment. Every constructor leaves subMenu non-null, so
 * callers can iterate it without a null check.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class NavMenuModel {
    /**
     * No constructor sets this, so it stays 0 unless assigned directly.
     */
    public int menuIconDrawable;
    public String menuTitle;
    public Fragment fragment;
    public List<SubMenuModel> subMenu;

    public NavMenuModel(String menuTitle, Fragment fragment) {
        this.menuTitle = menuTitle;
        this.fragment = fragment;
        subMenu = new ArrayList<>();
    }

    /**
     * Copies the given entries into a new list, so later changes to the caller's list do not alter
     * this menu; a null list throws.
     */
    public NavMenuModel(String menuTitle, ArrayList<SubMenuModel> list) {
        this.menuTitle = menuTitle;
        this.subMenu = new ArrayList<>();
        this.subMenu.addAll(list);
    }
    /**
     * Leaves fragment null.
     */
    public NavMenuModel(String menuTitle) {
        this.menuTitle = menuTitle;
        subMenu = new ArrayList<>();
    }

    public static class SubMenuModel {
        public String subMenuTitle;
        public Fragment fragment;

        public SubMenuModel(String subMenuTitle, Fragment fragment) {
            this.subMenuTitle = subMenuTitle;
            this.fragment = fragment;
        }
    }

}
