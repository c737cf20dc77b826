/*
 * Holds one action as a title, a description, an integer type and a destination. The destination
 * is either a Class or a Fragment, depending on which constructor built the object. Every field
 * also has a plain getter and setter.
 */
package com.selretec.ebslwvt.models;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class ActionsObject implements Serializable {

    //This class contains all the information of Action object

    String ActionTitle;
    String ActionDescription;
    Class OpeningClass;
    Fragment openingFragment;
    int action_type;


    /**
     * Builds a class-targeted action; openingFragment stays null, so getOpeningFragment returns
     * null for objects built this way.
     */
    public ActionsObject(String actionTitle, String actionDescription,int type, Class openingClass) {
        ActionTitle = actionTitle;
        ActionDescription = actionDescription;
        OpeningClass = openingClass;
        action_type = type;
    }

    /**
     * Builds a fragment-targeted action; OpeningClass stays null here, the mirror of the other
     * constructor.
     */
    public ActionsObject(String actionTitle, String actionDescription,int type,Fragment fragment) {
        ActionTitle = actionTitle;
        ActionDescription = actionDescription;
        openingFragment = fragment;
        action_type = type;
    }

    public String getActionTitle() {
        return ActionTitle;
    }

    public void setActionTitle(String actionTitle) {
        ActionTitle = actionTitle;
    }

    public String getActionDescription() {
        return ActionDescription;
    }

    public void setActionDescription(String actionDescription) {
        ActionDescription = actionDescription;
    }

    public Class getOpeningClass() {
        return OpeningClass;
    }

    public void setOpeningClass(Class openingClass) {
        OpeningClass = openingClass;
    }

    public Fragment getOpeningFragment() {
        return openingFragment;
    }

    public void setOpeningFragment(Fragment openingFragment) {
        this.openingFragment = openingFragment;
    }

    /**
     * The meaning of each type value is not fixed by this class; any int is accepted and stored
     * unchanged.
     */
    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }
}
