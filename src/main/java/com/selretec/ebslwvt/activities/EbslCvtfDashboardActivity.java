package com.selretec.ebslwvt.activities;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.fragments.AboutFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeMainFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeSubCategoriesFragment;
import com.selretec.ebslwvt.fragments.AgriservicesFragment;
import com.selretec.ebslwvt.fragments.CommodityPricesFragment;
import com.selretec.ebslwvt.fragments.ExtensionTipsFragment;
import com.selretec.ebslwvt.fragments.FaqsFragment;
import com.selretec.ebslwvt.fragments.FinancialPartnersFragment;
import com.selretec.ebslwvt.fragments.GmaCalculatorFragment;
import com.selretec.ebslwvt.fragments.HomeFragment;
import com.selretec.ebslwvt.fragments.MarketProjectionsFragment;
import com.selretec.ebslwvt.fragments.NewMarketProjectionFragment;
import com.selretec.ebslwvt.fragments.NotificationsFragment;
import com.selretec.ebslwvt.fragments.SmsServicesFragment;
import com.selretec.ebslwvt.fragments.WeeklyPricesCollectionFragment;
import com.selretec.ebslwvt.models.ActionsObject;
import com.selretec.ebslwvt.models.NavExpandedMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard of village agents, field and extension officers, guests and every other user who
 * is not a buyer. It opens on the home page.
 */
public class EbslCvtfDashboardActivity extends DashboardActivity {

    @Override
    protected List<NavExpandedMenuModel> menuEntries() {
        List<NavExpandedMenuModel> entries = new ArrayList<>();
        entries.add(entry(getString(R.string.home), R.drawable.ic_nav_home, new HomeFragment()));
        entries.add(entry(getString(R.string.notifications), R.drawable.ic_nav_notifications, new NotificationsFragment()));
        entries.add(entry(getString(R.string.nav_agri_exchange), R.drawable.ic_nav_market, new AgriExchangeMainFragment()));
        entries.add(entry(getString(R.string.nav_commodity_categories), R.drawable.ic_nav_market, new AgriExchangeSubCategoriesFragment()));
        entries.add(entry(getString(R.string.nav_agri_services), R.drawable.ic_nav_market, new AgriservicesFragment()));
        entries.add(entry(getString(R.string.nav_commodity_prices), R.drawable.ic_nav_market, new CommodityPricesFragment()));
        entries.add(entry(getString(R.string.nav_weekly_prices), R.drawable.ic_nav_market, new WeeklyPricesCollectionFragment()));
        entries.add(entry(getString(R.string.nav_market_projections), R.drawable.ic_nav_market, new MarketProjectionsFragment()));
        entries.add(entry(getString(R.string.nav_new_market_projection), R.drawable.ic_nav_market, new NewMarketProjectionFragment()));
        entries.add(entry(getString(R.string.nav_gma_calculator), R.drawable.ic_nav_market, new GmaCalculatorFragment()));
        entries.add(entry(getString(R.string.extension_tips), R.drawable.ic_nav_tips, new ExtensionTipsFragment()));
        entries.add(entry(getString(R.string.sms_services), R.drawable.ic_nav_sms, new SmsServicesFragment()));
        entries.add(entry(getString(R.string.financial_partners), R.drawable.ic_nav_partners, new FinancialPartnersFragment()));
        entries.add(entry(getString(R.string.faqs), R.drawable.ic_nav_faqs, new FaqsFragment()));
        entries.add(entry(getString(R.string.about_us), R.drawable.ic_nav_about, new AboutFragment()));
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
