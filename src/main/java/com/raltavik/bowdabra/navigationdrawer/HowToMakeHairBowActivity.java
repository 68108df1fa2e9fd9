package com.raltavik.bowdabra.navigationdrawer;

import com.raltavik.bowdabra.cmspages.HobbyToBizActivity;

/**
 * The VIP menu's "Hair bow made easy" page: shown as HobbyToBizActivity shows its page, from the
 * "hair-bow-made-easy" page of faqData.
 */
public class HowToMakeHairBowActivity extends HobbyToBizActivity {

    @Override
    protected String page() {
        return "hair-bow-made-easy";
    }
}
