/*
 * Builds a second navigation drawer menu in the same NavMenuModel form as Constant. It has the
 * same entries in the same order, except that the "EXCLUSIVE FOR VIP MEMBERS" group is left out.
 */
package com.raltavik.bowdabra.navigationdrawer;

import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.videos.VideoTutorialFragment;

import java.util.ArrayList;

public class ConstantVIP {
    /**
     * Returns 16 top-level entries on each call, each time with new fragment instances. Every
     * entry after OUR RECOMMENDATIONS sits one position earlier than its counterpart in Constant.
     */
    public static ArrayList<NavMenuModel> getMenuNavigasi() {
        ArrayList<NavMenuModel> menuModels = new ArrayList<>();

        menuModels.add(new NavMenuModel("HOME"));
        menuModels.add(new NavMenuModel("FACEBOOK LIVE VIDEOS"));

        menuModels.add(new NavMenuModel("TUTORIALS", new ArrayList<NavMenuModel.SubMenuModel>() {{
            add(new NavMenuModel.SubMenuModel("Videos", VideoTutorialFragment.newInstance("video", "")));
            add(new NavMenuModel.SubMenuModel("Step by Step Instructions", VideoTutorialFragment.newInstance("article", "")));
        }}));

        menuModels.add(new NavMenuModel("STORE", new ArrayList<NavMenuModel.SubMenuModel>() {{
            add(new NavMenuModel.SubMenuModel("Bowdabra Store", BowdabraFragment.newInstance("bstore", "", "", "")));
        }}));
        menuModels.add(new NavMenuModel("OUR RECOMMENDATIONS", BowdabraFragment.newInstance("rstore", "", "", "")));
        // Here Constant adds the six-child VIP group; this list goes straight on to TESTIMONIALS.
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
