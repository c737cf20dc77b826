/*
 * Supplies the menu pages and action sheet for the general dashboard. DashboardActivity calls
 * menuEntries() once in onCreate and reuses the fragments, so each page keeps its instance while
 * this activity lives. It calls actions() again whenever the sheet opens. HomeFragment is first,
 * so it is the landing page. CompanyEditActivity also returns here after a successful update.
 */
package com.selretec.ebslwvt.activities;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.farmer.ChildrenListActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerGroupsListActivity;
import com.selretec.ebslwvt.activities.farmer.FarmerListActivityActivity;
import com.selretec.ebslwvt.activities.farmer.HouseHoldsListActivity;
import com.selretec.ebslwvt.activities.farmer.S4TListActivity;
import com.selretec.ebslwvt.fragments.AboutFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeMainFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeSubCategoriesFragment;
import com.selretec.ebslwvt.fragments.AgriservicesFragment;
import com.selretec.ebslwvt.fragments.AudiosFragment;
import com.selretec.ebslwvt.fragments.CommodityPricesFragment;
import com.selretec.ebslwvt.fragments.CompanyListFragment;
import com.selretec.ebslwvt.fragments.CvtfAgritradingFragment;
import com.selretec.ebslwvt.fragments.EnterpriseListFragment;
import com.selretec.ebslwvt.fragments.ErrorReportingFragment;
import com.selretec.ebslwvt.fragments.EventReportFragment;
import com.selretec.ebslwvt.fragments.ExtensionTipsFragment;
import com.selretec.ebslwvt.fragments.FaqsFragment;
import com.selretec.ebslwvt.fragments.FinancialPartnersFragment;
import com.selretec.ebslwvt.fragments.GmaCalculatorFragment;
import com.selretec.ebslwvt.fragments.HomeFragment;
import com.selretec.ebslwvt.fragments.MarketProjectionsFragment;
import com.selretec.ebslwvt.fragments.MtfNewOrderFragment;
import com.selretec.ebslwvt.fragments.MtfRecentOrdersFragment;
import com.selretec.ebslwvt.fragments.NewAssetsFragment;
import com.selretec.ebslwvt.fragments.NewCompanyFragment;
import com.selretec.ebslwvt.fragments.NewEnterpriseFragment;
import com.selretec.ebslwvt.fragments.NewMarketProjectionFragment;
import com.selretec.ebslwvt.fragments.NotificationsFragment;
import com.selretec.ebslwvt.fragments.SmsServicesFragment;
import com.selretec.ebslwvt.fragments.SupplierContractsListFragment;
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

    /**
     * There are 26 entries, which get menu ids 1 to 26 in this order. Inserting or moving an entry
     * shifts every later id and menu position.
     */
    @Override
    protected List<NavExpandedMenuModel> menuEntries() {
        List<NavExpandedMenuModel> entries = new ArrayList<>();
        // Kept first because DashboardActivity loads entries.get(0) on a fresh start.
        entries.add(entry(getString(R.string.home), -1, new HomeFragment()));
        entries.add(entry(getString(R.string.notifications), -1, new NotificationsFragment()));
        entries.add(entry(getString(R.string.nav_agri_exchange), -1, new AgriExchangeMainFragment()));
        entries.add(entry(getString(R.string.nav_commodity_categories), -1, new AgriExchangeSubCategoriesFragment()));
        entries.add(entry(getString(R.string.nav_agri_services), -1, new AgriservicesFragment()));
        entries.add(entry(getString(R.string.nav_commodity_prices), -1, new CommodityPricesFragment()));
        // Weekly prices and the new-projection form sit beside the read-only price and projection
        // pages. Those two entries are absent from the buyer dashboard.
        entries.add(entry(getString(R.string.nav_weekly_prices), -1, new WeeklyPricesCollectionFragment()));
        entries.add(entry(getString(R.string.nav_market_projections), -1, new MarketProjectionsFragment()));
        entries.add(entry(getString(R.string.nav_new_market_projection), -1, new NewMarketProjectionFragment()));
        entries.add(entry(getString(R.string.nav_gma_calculator), -1, new GmaCalculatorFragment()));
        entries.add(entry(getString(R.string.extension_tips), -1, new ExtensionTipsFragment()));
        entries.add(entry(getString(R.string.sms_services), -1, new SmsServicesFragment()));
        entries.add(entry(getString(R.string.financial_partners), -1, new FinancialPartnersFragment()));
        entries.add(entry(getString(R.string.faqs), -1, new FaqsFragment()));
        entries.add(entry(getString(R.string.about_us), -1, new AboutFragment()));
        // Trading, supplier contracts and order pages for this dashboard. The buyer dashboard has
        // its own order history and contracts pages instead.
        entries.add(entry(getString(R.string.nav_agri_trading), -1, new CvtfAgritradingFragment()));
        entries.add(entry(getString(R.string.nav_supplier_contracts), -1, new SupplierContractsListFragment()));
        entries.add(entry(getString(R.string.nav_mtf_orders), -1, new MtfRecentOrdersFragment()));
        entries.add(entry(getString(R.string.nav_mtf_new_order), -1, new MtfNewOrderFragment()));
        // Each list page is followed by its matching new-entry form: enterprises, then companies.
        entries.add(entry(getString(R.string.ent_menu_enterprises), -1, new EnterpriseListFragment()));
        entries.add(entry(getString(R.string.ent_menu_new_enterprise), -1, new NewEnterpriseFragment()));
        entries.add(entry(getString(R.string.ent_menu_companies), -1, new CompanyListFragment()));
        entries.add(entry(getString(R.string.ent_menu_new_company), -1, new NewCompanyFragment()));
        entries.add(entry(getString(R.string.ent_menu_event_report), -1, new EventReportFragment()));
        entries.add(entry(getString(R.string.ent_menu_audios), -1, new AudiosFragment()));
        entries.add(entry(getString(R.string.ent_menu_error_report), -1, new ErrorReportingFragment()));
        return entries;
    }

    /**
     * Eight actions, rebuilt with fresh fragment instances each time the sheet opens. Type 1
     * entries start the given activity class, and type 2 entries load the given fragment as a
     * page.
     */
    @Override
    protected ArrayList<ActionsObject> actions() {
        ArrayList<ActionsObject> actions = new ArrayList<>();
        actions.add(new ActionsObject(getString(R.string.profile), getString(R.string.edit_profile_desc), 1, EditProfileActivity.class));
        actions.add(new ActionsObject(getString(R.string.notifications), getString(R.string.notifications_desc), 2, new NotificationsFragment()));
        // The farmer records (farmers, groups, households, children and the S4T list) open as
        // separate activities rather than dashboard pages.
        actions.add(new ActionsObject(getString(R.string.farmers), getString(R.string.farmers_desc), 1, FarmerListActivityActivity.class));
        actions.add(new ActionsObject(getString(R.string.groups), getString(R.string.groups_desc), 1, FarmerGroupsListActivity.class));
        actions.add(new ActionsObject(getString(R.string.house_holds), getString(R.string.house_holds_desc), 1, HouseHoldsListActivity.class));
        actions.add(new ActionsObject(getString(R.string.farmer_children), getString(R.string.children_desc), 1, ChildrenListActivity.class));
        actions.add(new ActionsObject(getString(R.string.s4ts), getString(R.string.s4ts_desc), 1, S4TListActivity.class));
        // The asset form is reachable only from this sheet; it is not a menu entry.
        actions.add(new ActionsObject(getString(R.string.farmer_assets), getString(R.string.new_asset_desc), 2, new NewAssetsFragment()));
        return actions;
    }
}
