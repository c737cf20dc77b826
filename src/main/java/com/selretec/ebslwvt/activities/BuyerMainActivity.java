/*
 * Supplies the buyer dashboard's pages and action sheet to DashboardActivity. DashboardActivity
 * calls menuEntries() once in onCreate, keeps the list, and loads its first entry. It calls
 * actions() again each time the action sheet is opened. Because Notifications is first in the
 * list, buyers land on the notifications page.
 */
package com.selretec.ebslwvt.activities;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.fragments.AboutFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeSubCategoriesFragment;
import com.selretec.ebslwvt.fragments.AgriservicesFragment;
import com.selretec.ebslwvt.fragments.BuyerContractsListFragment;
import com.selretec.ebslwvt.fragments.BuyerMainFragment;
import com.selretec.ebslwvt.fragments.BuyerOrderHistoryFragment;
import com.selretec.ebslwvt.fragments.CommodityPricesFragment;
import com.selretec.ebslwvt.fragments.FaqsFragment;
import com.selretec.ebslwvt.fragments.FinancialPartnersFragment;
import com.selretec.ebslwvt.fragments.MarketProjectionsFragment;
import com.selretec.ebslwvt.fragments.NotificationsFragment;
import com.selretec.ebslwvt.fragments.SmsServicesFragment;
import com.selretec.ebslwvt.models.ActionsObject;
import com.selretec.ebslwvt.models.NavExpandedMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard of buyers, corporate buyers and processors (user types 3, 5 and 6). It opens on
 * the first page of its menu.
 */
public class BuyerMainActivity extends DashboardActivity {

    /**
     * The list order becomes the menu order and the menu item ids, where entry i gets id i + 1, so
     * reordering changes both the landing page and the mapping. An icon of -1 leaves the item
     * without an icon. Each fragment here is created once and then reused every time its page is
     * picked.
     */
    @Override
    protected List<NavExpandedMenuModel> menuEntries() {
        List<NavExpandedMenuModel> entries = new ArrayList<>();
        // Kept first because DashboardActivity loads entries.get(0) on a fresh start.
        entries.add(entry(getString(R.string.notifications), -1, new NotificationsFragment()));
        entries.add(entry(getString(R.string.nav_commodity_categories), -1, new AgriExchangeSubCategoriesFragment()));
        entries.add(entry(getString(R.string.nav_agri_services), -1, new AgriservicesFragment()));
        entries.add(entry(getString(R.string.nav_commodity_prices), -1, new CommodityPricesFragment()));
        entries.add(entry(getString(R.string.nav_market_projections), -1, new MarketProjectionsFragment()));
        entries.add(entry(getString(R.string.sms_services), -1, new SmsServicesFragment()));
        entries.add(entry(getString(R.string.financial_partners), -1, new FinancialPartnersFragment()));
        entries.add(entry(getString(R.string.faqs), -1, new FaqsFragment()));
        entries.add(entry(getString(R.string.about_us), -1, new AboutFragment()));
        entries.add(entry(getString(R.string.nav_crops_on_offer), -1, new BuyerMainFragment()));
        entries.add(entry(getString(R.string.nav_order_history), -1, new BuyerOrderHistoryFragment()));
        entries.add(entry(getString(R.string.nav_buyer_contracts), -1, new BuyerContractsListFragment()));
        return entries;
    }

    /**
     * Built anew on every opening of the action sheet. Type 1 entries carry an activity class to
     * start, and type 2 entries carry a fragment to load as a page.
     */
    @Override
    protected ArrayList<ActionsObject> actions() {
        ArrayList<ActionsObject> actions = new ArrayList<>();
        actions.add(new ActionsObject(getString(R.string.profile), getString(R.string.edit_profile_desc), 1, EditProfileActivity.class));
        actions.add(new ActionsObject(getString(R.string.notifications), getString(R.string.notifications_desc), 2, new NotificationsFragment()));
        return actions;
    }
}
