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

    @Override
    protected List<NavExpandedMenuModel> menuEntries() {
        List<NavExpandedMenuModel> entries = new ArrayList<>();
        entries.add(entry(getString(R.string.notifications), R.drawable.ic_nav_notifications, new NotificationsFragment()));
        entries.add(entry(getString(R.string.nav_commodity_categories), R.drawable.ic_nav_market, new AgriExchangeSubCategoriesFragment()));
        entries.add(entry(getString(R.string.nav_agri_services), R.drawable.ic_nav_market, new AgriservicesFragment()));
        entries.add(entry(getString(R.string.nav_commodity_prices), R.drawable.ic_nav_market, new CommodityPricesFragment()));
        entries.add(entry(getString(R.string.nav_market_projections), R.drawable.ic_nav_market, new MarketProjectionsFragment()));
        entries.add(entry(getString(R.string.sms_services), R.drawable.ic_nav_sms, new SmsServicesFragment()));
        entries.add(entry(getString(R.string.financial_partners), R.drawable.ic_nav_partners, new FinancialPartnersFragment()));
        entries.add(entry(getString(R.string.faqs), R.drawable.ic_nav_faqs, new FaqsFragment()));
        entries.add(entry(getString(R.string.about_us), R.drawable.ic_nav_about, new AboutFragment()));
        entries.add(entry(getString(R.string.nav_crops_on_offer), R.drawable.ic_nav_trading, new BuyerMainFragment()));
        entries.add(entry(getString(R.string.nav_order_history), R.drawable.ic_nav_trading, new BuyerOrderHistoryFragment()));
        entries.add(entry(getString(R.string.nav_buyer_contracts), R.drawable.ic_nav_trading, new BuyerContractsListFragment()));
        return entries;
    }

    @Override
    protected ArrayList<ActionsObject> actions() {
        ArrayList<ActionsObject> actions = new ArrayList<>();
        actions.add(new ActionsObject(getString(R.string.profile), getString(R.string.edit_profile_desc), 1, EditProfileActivity.class));
        actions.add(new ActionsObject(getString(R.string.notifications), getString(R.string.notifications_desc), 2, new NotificationsFragment()));
        return actions;
    }
}
