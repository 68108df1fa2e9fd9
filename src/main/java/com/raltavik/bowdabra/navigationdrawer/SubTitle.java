package com.raltavik.bowdabra.navigationdrawer;

/**
 * Child entry of a TitleMenu group in the drawer. A category entry's name carries the suffix
 * ("dynamicstore" or "vipBenefits") that HomeActivity.onMenuItemClick routes on; NavMenuAdapter
 * shows the name without it.
 */
public class SubTitle {
    private String name;

    public SubTitle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
