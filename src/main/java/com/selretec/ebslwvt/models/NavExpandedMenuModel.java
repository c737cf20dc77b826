package com.selretec.ebslwvt.models;

import androidx.fragment.app.Fragment;

/**
 * Bean Class.
 * This class is responsible for storing the navigation menu model data
 *
 */
public class NavExpandedMenuModel {

    //Holds the name of current menu or sub menu
    String iconName = "";
    //holds the icon item like shopping icon etc for current menu
    //this is valid only for menu and not sub-menus
    int iconImg = -1;
    //holds expand arrow view for current menu if that particular menu has sub items
    //this is only valid for parent menu and no for sub items
    int arrow_up = -1;
    /**
     * arrow_down pairs with arrow_up. Both stay -1 until set, so callers should test for -1 before
     * using either as a drawable.
     */
    int arrow_down = -1;

    //holds the current fragment to be loaded
    Fragment fragment = null;

    //expansion group state of this menu, default is 1
    int extenstionGroup = 1;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Returns -1 for entries whose icon was never set, which includes sub-menus.
     */
    public int getIconImg() {
        return iconImg;
    }

    public void setIconImg(int iconImg) {
        this.iconImg = iconImg;
    }

    public int getArrow_up() {
        return arrow_up;
    }

    public void setArrow_up(int arrow_up) {
        this.arrow_up = arrow_up;
    }

    public int getArrow_down() {
        return arrow_down;
    }

    public void setArrow_down(int arrow_down) {
        this.arrow_down = arrow_down;
    }

    /**
     * Returns the stored instance, not a new one. It is null for entries never given a fragment,
     * so callers must check before loading.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getExtenstionGroup() {
        return extenstionGroup;
    }

    public void setExtenstionGroup(int extenstionGroup) {
        this.extenstionGroup = extenstionGroup;
    }

    //default no args construct
    public NavExpandedMenuModel(){

    }

}
