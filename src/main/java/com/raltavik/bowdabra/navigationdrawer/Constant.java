/*
 * Builds the navigation drawer's menu as a list of NavMenuModel entries. Each entry holds only a
 * title, a title with one fragment, or a title with a list of SubMenuModel children that each pair
 * a label with a fragment. Every fragment is created at the moment the list is built.
 */
package com.raltavik.bowdabra.navigationdrawer;

import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.videos.VideoTutorialFragment;

import java.util.ArrayList;

public class Constant {

    /**
     * Returns a new list on each call, so each call also creates new fragment instances. The
     * entries come back in the order they are added here, 17 top-level entries in all.
     */
    public static ArrayList<NavMenuModel> getMenuNavigasi() {
        ArrayList<NavMenuModel> menuModels = new ArrayList<>();

        menuModels.add(new NavMenuModel("HOME"));
        menuModels.add(new NavMenuModel("FACEBOOK LIVE VIDEOS"));

        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
        // adds the children. Because the method is static, the subclass captures no outer
        // instance.
        menuModels.add(new NavMenuModel("TUTORIALS", new ArrayList<NavMenuModel.SubMenuModel>() {{
            add(new NavMenuModel.SubMenuModel("Videos", VideoTutorialFragment.newInstance("video", "")));
            add(new NavMenuModel.SubMenuModel("Step by Step Instructions", VideoTutorialFragment.newInstance("article", "")));
        }}));

        menuModels.add(new NavMenuModel("STORE", new ArrayList<NavMenuModel.SubMenuModel>() {{
            add(new NavMenuModel.SubMenuModel("Bowdabra Store", BowdabraFragment.newInstance("bstore", "", "", "")));
        }}));
        // Unlike TUTORIALS or STORE, this entry takes its fragment directly, with no submenu list.
        menuModels.add(new NavMenuModel("OUR RECOMMENDATIONS", BowdabraFragment.newInstance("rstore", "", "", "")));
        // All six VIP children build a BowdabraFragment with four empty arguments, so only their
        // labels tell them apart.
        menuModels.add(new NavMenuModel("EXCLUSIVE FOR VIP MEMBERS", new ArrayList<NavMenuModel.SubMenuModel>() {{
            add(new NavMenuModel.SubMenuModel("Bowdabra Videos", BowdabraFragment.newInstance("", "", "", "")));
            add(new NavMenuModel.SubMenuModel("Home Decor Videos", BowdabraFragment.newInstance("", "", "", "")));
            add(new NavMenuModel.SubMenuModel("Wedding Videos", BowdabraFragment.newInstance("", "", "", "")));
            add(new NavMenuModel.SubMenuModel("Craft Downloads", BowdabraFragment.newInstance("", "", "", "")));
            add(new NavMenuModel.SubMenuModel("Seasonal Crafts", BowdabraFragment.newInstance("", "", "", "")));
            add(new NavMenuModel.SubMenuModel("For Kids Crafts", BowdabraFragment.newInstance("", "", "", "")));
        }}));
        // The entries from here on carry a title only, with no fragment attached.
        menuModels.add(new NavMenuModel("TESTIMONIALS"));
        menuModels.add(new NavMenuModel("SHARE YOUR MASTERPIECE"));
        menuModels.add(new NavMenuModel("HOBBY 2 BIZ"));
        menuModels.add(new NavMenuModel("SHARE THE APP GET REWARDS"));
        menuModels.add(new NavMenuModel("MY REWARDS"));
        menuModels.add(new NavMenuModel("RATE THE APP"));
        menuModels.add(new NavMenuModel("FAQ"));
        menuModels.add(new NavMenuModel("CONTACT US"));
        menuModels.add(new NavMenuModel("TERMS & CONDITIONS"));
        menuModels.add(new NavMenuModel("PRIVACY POLICY"));
        menuModels.add(new NavMenuModel("LOGOUT"));

        return menuModels;
    }
}
