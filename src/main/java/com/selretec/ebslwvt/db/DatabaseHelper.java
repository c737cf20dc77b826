/*
 * Keeps the app's local SQLite store in ten tables that are always created, dropped and rebuilt
 * together. Some tables hold content looked up by language: crops, articles, and module and
 * commodity categories. The others hold records entered on the device: farmers, households, farmer
 * groups, s4t groups, aggregated produce and buyer orders. Writers fill ContentValues from a model
 * object and stamp created_at; readers build SQL from the column constants, copy each cursor row
 * into a model object and close the cursor before returning. Records with a zero sync flag come
 * back through the unsynced queries, and rows are deleted either by their local row id or by an id
 * column copied from the model.
 */
package com.selretec.ebslwvt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selretec.ebslwvt.models.AggregationItem;
import com.selretec.ebslwvt.models.Agronomy;
import com.selretec.ebslwvt.models.BuyerOrderItem;
import com.selretec.ebslwvt.models.DashBoard;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.HouseHold;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.models.category;
import com.selretec.ebslwvt.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * As a SQLiteOpenHelper, it lets the framework call onCreate the first time a database without a
 * stored version is opened, and onUpgrade when the stored version is lower than the one passed in
 * the constructor. Every method shares the single connection the helper caches, so a cursor opened
 * in one method can stay open while another method runs a query.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This tag is used for every log call in the class. All logging, including routine insert and
     * retrieve messages and the full text of each SELECT, goes out at error level through Log.e.
     */
    private static final String LOG = DatabaseHelper.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 21;

    // Database Name
    private static final String DATABASE_NAME = "eBSLWVT";

    // Table Names
    static final String TABLE_CROPS = "_crops";

    /**
     * Article rows point at a crop through CROP_ID. The reads filter on that column, while
     * updateArticle and deleteArticle match ARTICLE_ID instead.
     */
    private static final String TABLE_ARTICLES = "_articles";

    /**
     * Has exactly the same column layout as the module categories table. Only the table a category
     * is written to decides which of the two category lists it appears in.
     */
    private static final String TABLE_COMMODITY_CATEGORIES = "_commodity_categories";

    /**
     * getModuleCategoriesAsItems leaves out CATEGORY_ID 20 when it reads this table, but
     * getModuleCategories returns that row like any other.
     */
    private static final String TABLE_MODULE_CATEGORIES = "_module_categories";

    /**
     * Holds two kinds of row, told apart by _user_type. The children queries select the value 2,
     * getUnsyncedOfflineFarmers selects 1, and getALLOfflineFarmers takes any value other than 2.
     */
    private static final String TABLE_MY_FARMERS = "_my_farmers";

    /**
     * Filled by two writers. createCpg stores only an id and a name, while createFarmerGroup
     * stores a full record with a sync flag. getAllCpgs returns both kinds of row;
     * getUnsyncedFarmerGroups returns only rows whose flag is 0.
     */
    private static final String TABLE_CPGS = "_cpgs";
    /**
     * Written only by createHouseHold. It is read as Items by getAllHouseHols and as HouseHold
     * records by getUnsyncedHousehold.
     */
    private static final String TABLE_MY_HH = "_house_holds";
    /**
     * Buyer orders written by moduleOrder. getOfflineOrders reads them back by crop id.
     */
    private static final String TABLE_ORDERS = "_orders";
    /**
     * Produce records written by moduleAggregate. They are read per crop by getOfflineAggregation
     * and all together by getOfflineAggregationAll.
     */
    private static final String TABLE_AGGREGATION = "_aggregation";
    /**
     * Filled by createS4T, which writes no sync flag, and by createOfflineS4t, which stores the
     * flag taken from its HouseHold argument.
     */
    private static final String TABLE_MY_S4TS = "_s4ts";

    // Common column names
    private static final String KEY_ID = "id";
    /**
     * getDateTime stamps this column on every insert. No method here reads it back, and the update
     * methods leave it unchanged.
     */
    private static final String KEY_CREATED_AT = "created_at";

    /**
     * Holds the same string as KEY_ORDER_AMOUNT. That is why getOfflineOrders can read an order's
     * amount through this constant.
     */
    private static final String KEY_AMOUNT = "AMOUNT";
    /**
     * Holds the same string as KEY_ORDER_QUANTITY, so either constant reaches the same column in
     * _orders.
     */
    private static final String KEY_QUANTITY = "QUANTITY";
    /**
     * Appears in the crops, articles, orders and aggregation tables. getCropArticles, getArticle,
     * getOfflineOrders and getOfflineAggregation all filter on it.
     */
    private static final String KEY_CROP_ID = "CROP_ID";
    /**
     * Besides _crops, the aggregation table also has this column; moduleAggregate writes the
     * product name into it.
     */
    private static final String KEY_CROP_NAME = "CROP_NAME";
    /**
     * Written and read only in the aggregation table.
     */
    private static final String KEY_SITE_ID = "SITE_ID";

    /**
     * In _cpgs this column is the group's own id; in _aggregation it names the group the produce
     * belongs to. getCpgName turns the second into a name by looking up the first.
     */
    private static final String KEY_CPG_ID = "CPG_ID";
    /**
     * Group name in _cpgs, filled from Item.getItemName by createCpg and from HouseHold.getHhName
     * by createFarmerGroup.
     */
    private static final String KEY_CPG_NAME = "CPG_NAME";
    /**
     * createFarmerGroup fills it from HouseHold.getVulnerabilty, and getUnsyncedFarmerGroups
     * copies it back with setVulnerabilty.
     */
    private static final String KEY_REG_TYPE = "_registration_type";
    /**
     * This spelling is the real column name in _cpgs, _house_holds and _s4ts. Changing the string
     * renames the column only in tables created after a version bump; until then the old tables
     * keep the old name.
     */
    private static final String KEY_LATITUTE = "_latitute";
    /**
     * Longitude column shared by the group, household and s4t tables. Like latitude, it is stored
     * as TEXT.
     */
    private static final String KEY_LONGITUDE = "_longitude";
    /**
     * The unsynced queries select rows where this equals 0. createCpg and createS4T leave it NULL,
     * and NULL = 0 is not true in SQL, so those rows never come back from the unsynced lists.
     */
    private static final String KEY_SYNC_STATUS = "_sync_status";
    /**
     * Village column shared by the group, household, s4t and aggregation tables.
     */
    private static final String KEY_VILLAGE_ID = "VILLAGE_ID";
    /**
     * Holds the same string as KEY_FARMER_OFFICER. Each table defines the column only once, so the
     * two constants never clash.
     */
    private static final String KEY_OFFICER = "OFFICER";
    /**
     * Free-text description shared by the group, s4t and aggregation tables; _orders uses the same
     * string through KEY_ORDER_DESCRIPTION.
     */
    private static final String KEY_DESCRIPTION = "DESCRIPTION";
    /**
     * Text id copied from the model into the group, household and s4t tables. The farmers table
     * uses its own _offline_ID column through KEY_FARMER_OFFLINE_ID.
     */
    private static final String KEY_OFFLINE_ID = "_offline_id";

    /**
     * deleteHouseHold matches this column; deleteOfflineHousehold matches the local row id
     * instead.
     */
    private static final String KEY_HH_ID = "HH_ID";
    /**
     * Household description. It exists only in _house_holds; the other tables use DESCRIPTION.
     */
    private static final String KEY_HH_DESCRIPTION = "HH_DESCRIPTION";
    /**
     * Also present in _cpgs. getAllHouseHols copies it into Item.setItemCount.
     */
    private static final String KEY_HH_MEMBER_COUNT = "_hh_member_count";
    /**
     * Filled from HouseHold.getHead. getAllHouseHols returns it through Item.setHh_head.
     */
    private static final String KEY_HH_HEAD = "_househead";
    /**
     * Household name; getAllHouseHols returns it as the Item name.
     */
    private static final String KEY_HH_NAME = "HH_NAME";
    /**
     * Filled from HouseHold.getVulnerabilty. getUnsyncedHousehold copies it back with
     * setVulnerabilty.
     */
    private static final String KEY_HH_VUL_TYPE = "HH_VUL_TYPE";

    /**
     * deleteS4t matches this column; deleteOfflineS4t matches the local row id instead.
     */
    private static final String KEY_S4T_ID = "S4T_ID";
    /**
     * S4T group name; both s4t readers copy it out.
     */
    private static final String KEY_S4T_NAME = "S4T_NAME";
    /**
     * Filled from Item.getReg_type in createS4T, or from HouseHold.getVulnerabilty in
     * createOfflineS4t.
     */
    private static final String KEY_S4T_REG_TYPE = "S4T_REG_TYPE";
    /**
     * getFeaturedDashModule sorts on this column, highest first. updateCrop overwrites it with the
     * count held by the Agronomy object.
     */
    private static final String KEY_CROP_VIEWS = "CROP_VIEWS";

    /**
     * Crop image location, copied out by every crop reader.
     */
    private static final String KEY_IMG_URL = "IMG_URL";
    /**
     * Crop audio location, written and read next to the image column.
     */
    private static final String KEY_AUDIO_URL = "AUDIO_URL";
    /**
     * Key used by updateCrop and deleteCrop to match crop rows. Every row sharing a TRANS_ID is
     * changed or removed together.
     */
    private static final String KEY_TRANS_ID = "TRANS_ID";
    /**
     * createCrop and updateCrop write this column, but no query in this class orders by it.
     */
    private static final String KEY_CUSTOM_ORDER = "CUSTOM_ORDER";
    /**
     * Most content reads filter on this column. A crop, article or category appears only in lists
     * for the language id it was stored with.
     */
    private static final String KEY_LANGUAGE_ID = "LANGUAGE_ID";
    /**
     * Column in _crops and in both category tables. In _crops, createCrop fills it from
     * Agronomy.getModule_category.
     */
    private static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    /**
     * Category name; the Item readers return it as the item name.
     */
    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    /**
     * Category unit, stored as TEXT and copied back by the category readers.
     */
    private static final String KEY_CATEGORY_UNIT = "CATEGORY_UNIT";
    /**
     * getAllCrops and getMyCommodityAsItems filter crops on this column.
     */
    private static final String KEY_EXTENSION_GROUP = "EXTENSION_GROUP";
    /**
     * A crop must have 1 here to appear in getAllCrops or getFeaturedDashModule. The other crop
     * readers ignore this column.
     */
    private static final String KEY_EXTENSION = "EXTENSION";

    /**
     * Filled from Agronomy.getProduceName, and the article reads put it back through
     * setProduceName.
     */
    private static final String KEY_ARTICLE_TITLE = "ARTICLE_TITLE";
    /**
     * Full article body, stored as TEXT.
     */
    private static final String KEY_ARTICLE_CONTENT = "ARTICLE_CONTENT";
    /**
     * Key used by updateArticle and deleteArticle to match article rows.
     */
    private static final String KEY_ARTICLE_ID = "ARTICLE_ID";
    /**
     * Stored and read as TEXT, unlike the integer category ids.
     */
    private static final String KEY_ARTICLE_CATEGORY = "ARTICLE_CATEGORY";

    /**
     * deleteFarmer matches this column. Rows created on the device carry whatever value
     * Farmer.getFarmerId held when they were inserted.
     */
    private static final String KEY_FARMER_ID = "FARMER_ID";
    /**
     * Profile picture stored as TEXT.
     */
    private static final String KEY_FARMER_PROFILE_PIC = "PROFILE_PIC";
    /**
     * Phone number, stored as TEXT.
     */
    private static final String KEY_FARMER_PHONE = "PHONE_NUMBER";
    private static final String KEY_FARMER_EMAIL = "EMAIL";
    /**
     * Declared TEXT but read back with getInt. SQLite converts numeric text to an integer on read,
     * and text that is not numeric reads as 0.
     */
    private static final String KEY_FARMER_GENDER = "GENDER";
    /**
     * Date of birth stored as plain text, in whatever form the Farmer object held it.
     */
    private static final String KEY_FARMER_DOB = "D_O_B";
    private static final String KEY_FARMER_LAST_NAME = "LAST_NAME";
    private static final String KEY_FARMER_FIRST_NAME = "FIRST_NAME";
    private static final String KEY_FARMER_EDUCATION_LEVEL = "education_level";
    /**
     * ID type, read only by the two full unsynced readers.
     */
    private static final String KEY_FARMER_ID_TYPE = "ID_NUMBER_TYPE";
    private static final String KEY_FARMER_NO_ID_REASON = "NO_ID_REASON";
    /**
     * Relation of the farmer to the household, stored as an integer.
     */
    private static final String KEY_HH_RELATION = "farmer_hh_relation";
    /**
     * Household id of the farmer; getFarmersByHouseHold filters on it.
     */
    private static final String KEY_FARMER_HH = "farmer_hh";
    /**
     * s4t group id of the farmer, stored as an integer.
     */
    private static final String KEY_FARMER_FARMER_S4T = "farmer_s4t";
    private static final String KEY_FARMER_FARMER_GRP_ROLE = "farmer_group_role";
    private static final String KEY_FARMER_HOME_OWNERSHIP = "Home_ownership";
    private static final String KEY_FARMER_LAND_OWNERSHIP = "land_ownership";
    /**
     * Declared TEXT and read with getString, so the acreage comes back exactly as it was stored.
     */
    private static final String KEY_FARMER_ACREAAGE = "ACREAAGE";
    /**
     * Units value, stored as an integer.
     */
    private static final String KEY_FARMER_UNITS = "UNITS";
    private static final String KEY_FARMER_ADDRESS = "ADDRESS";
    /**
     * Group id of the farmer; getFarmersByFarmerGroup filters on it.
     */
    private static final String KEY_FARMER_CPG = "CPG";
    private static final String KEY_FARMER_DISABILITY_TYPE = "disability_type";
    private static final String KEY_FARMER_DISABILITY = "disability";
    private static final String KEY_FARMER_LITERACY_LEVEL = "literacy_level";
    /**
     * Next-of-kin text, read back through setNext_of_kin.
     */
    private static final String KEY_ID_KIN = "KIN";
    /**
     * Sync flag for farmer rows. The unsynced farmer and child queries treat 0 as not yet synced,
     * just as _sync_status works in the other tables.
     */
    private static final String KEY_FARMER_SYNC = "SYNC";

    /**
     * Village id, stored as an integer.
     */
    private static final String KEY_FARMER_VILLAGE = "VILLAGE";
    /**
     * getMyFarmersAsItems filters farmers on this column.
     */
    private static final String KEY_FARMER_OFFICER = "OFFICER";
    private static final String KEY_FARMER_LATITUDE = "LATITUDE";
    /**
     * Column name used exactly as spelled; the longitude is written and read through this
     * constant.
     */
    private static final String KEY_FARMER_LOGITUDE = "LOGITUDE";

    private static final String KEY_FARMER_MARITAL_STATUS = "_marital_status";
    private static final String KEY_FARMER_SPONSORED_CHILD = "_sponsored_child";
    private static final String KEY_FARMER_PARENTING = "_parenting";
    private static final String KEY_FARMER_PARENTING_SINCE = "_parenting_since";
    /**
     * Chooses which farmer queries return a row: 1 for getUnsyncedOfflineFarmers, 2 for the
     * children queries, and anything but 2 for getALLOfflineFarmers.
     */
    private static final String KEY_FARMER_USER_TYPE = "_user_type";

    private static final String KEY_FARMER_ASSETS = "ASSETS";
    private static final String KEY_FARMER_BUSINESS = "BUSINESS";
    private static final String KEY_FARMER_EMPLOYEES = "EMPLOYEES";
    private static final String KEY_ID_NUMBER = "ID_NUMBER";
    private static final String KEY_FARMER_TREES = "TREES";
    /**
     * Declared TEXT but read with getInt, so an age stored as numeric text comes back as a number.
     */
    private static final String KEY_FARMER_AGE = "AGE";

    /**
     * Text ids, the same type as the _offline_id column of the group, household and s4t tables.
     * They are written by createFarmer and read back by the unsynced readers.
     */
    private static final String KEY_FARMER_OFFLINE_CPG = "_offline_cpg";
    private static final String KEY_FARMER_OFFLINE_HH = "_offline_hh";
    private static final String KEY_FARMER_OFFLINE_S4T = "_offline_s4t";
    /**
     * Farmer's own text offline id. It is read by getALLOfflineFarmers and
     * getUnsyncedOfflineFarmers, but not by the children readers.
     */
    private static final String KEY_FARMER_OFFLINE_ID = "_offline_ID";

    /**
     * getOfflineOrders puts this number into the label "Buyer Association: : " followed by the id.
     */
    private static final String KEY_ORDER_ASSOCIATION_ID = "ASSOCIATION";
    /**
     * Staff id written by moduleOrder and never read back here.
     */
    private static final String KEY_ORDER_STAFF = "ORDER_STAFF";
    private static final String KEY_ORDER_AMOUNT = "AMOUNT";
    private static final String KEY_ORDER_DESCRIPTION = "DESCRIPTION";
    private static final String KEY_ORDER_QUANTITY = "QUANTITY";
    private static final String KEY_ORDER_TOWN_ID = "TOWN_ID";
    /**
     * Market id written by moduleOrder and never read back here.
     */
    private static final String KEY_ORDER_MARKET_ID = "MARKET_ID";

    /**
     * Variety text, returned by both aggregation readers.
     */
    private static final String KEY_VARIETY = "_variety";
    private static final String KEY_UNIT = "_unit";
    private static final String KEY_UNIT_ID = "_unit_id";
    /**
     * Declared TEXT but read with getInt, so a numeric period such as "30" comes back as 30.
     */
    private static final String KEY_CREDIT_PERIOD = "_credit_period";
    private static final String KEY_AVAILABILITY_DATE = "_availability_date";
    private static final String KEY_AVAILABILITY_TIME = "_availability_time";
    /**
     * Only getOfflineAggregationAll returns this value, through setUserId.
     */
    private static final String KEY_USER_ID = "_user_id";
    private static final String KEY_VESSEL_NUMBER = "_vessel_number";
    private static final String KEY_PAYMENT_METHOD = "_payment_method";
    private static final String KEY_TAX_TYPE = "_tax_type";
    /**
     * Declared TEXT but read with getInt by both aggregation readers.
     */
    private static final String KEY_PRICE_TYPE = "_price_type";
    private static final String KEY_PACKAGE_TYPE = "_package_type";
    private static final String KEY_GRADE = "_grade";
    /**
     * Declared TEXT but read with getInt; text that is not numeric comes back as 0.
     */
    private static final String KEY_PACKAGE_WEIGHT = "_package_weight";
    private static final String KEY_SELLER_TYPE = "_seller_type";
    /**
     * Farmer id of the seller, returned only by getOfflineAggregationAll.
     */
    private static final String KEY_FARMER = "_farmer";
    private static final String KEY_CPG = "_q_cpg";
    /**
     * Tonnage, returned only by getOfflineAggregationAll.
     */
    private static final String KEY_TONNAGE = "_tonnage";
    /**
     * Validity days are stored as TEXT and returned only by getOfflineAggregationAll.
     */
    private static final String KEY_VALIDITY_DAYS = "_validity_days";
    private static final String KEY_QUOTATION_EXPIRY_DATE = "_q_expiry_date";
    /**
     * Delivery location text, returned by both aggregation readers.
     */
    private static final String KEY_DELIVERY_LOCATION = "_delivery_location";

    //Create Tables
    private static final String CREATE_TABLE_CROPS = "CREATE TABLE "
            + TABLE_CROPS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CROP_ID + " INTEGER," + KEY_LANGUAGE_ID + " INTEGER,"
            + KEY_CROP_NAME + " TEXT," + KEY_IMG_URL + " TEXT,"
            + KEY_AUDIO_URL + " TEXT," + KEY_CROP_VIEWS + " INTEGER,"
            + KEY_TRANS_ID + " INTEGER," + KEY_CUSTOM_ORDER + " INTEGER,"
            + KEY_EXTENSION + " INTEGER,"
            + KEY_EXTENSION_GROUP + " INTEGER,"
            + KEY_CATEGORY_ID + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    // Articles table
    private static final String CREATE_TABLE_ARTICLES = "CREATE TABLE "
            + TABLE_ARTICLES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CROP_ID + " INTEGER," + KEY_LANGUAGE_ID + " INTEGER,"
            + KEY_ARTICLE_TITLE + " TEXT," + KEY_ARTICLE_CONTENT + " TEXT,"
            + KEY_ARTICLE_CATEGORY + " TEXT,"
            + KEY_ARTICLE_ID + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Each id INTEGER PRIMARY KEY column is SQLite's row id. insert assigns it and returns it, and
     * it is the local id the deleteOffline methods match.
     */
    private static final String CREATE_TABLE_COMMODITY_CATEGORY = "CREATE TABLE "
            + TABLE_COMMODITY_CATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CATEGORY_ID + " INTEGER," + KEY_LANGUAGE_ID + " INTEGER,"
            + KEY_CATEGORY_NAME + " TEXT," + KEY_CATEGORY_UNIT + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Has the same layout as the commodity categories table, so the module and commodity writers
     * and readers differ only in the table name.
     */
    private static final String CREATE_TABLE_MODULE_CATEGORY = "CREATE TABLE "
            + TABLE_MODULE_CATEGORIES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CATEGORY_ID + " INTEGER," + KEY_LANGUAGE_ID + " INTEGER,"
            + KEY_CATEGORY_NAME + " TEXT," + KEY_CATEGORY_UNIT + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * One table holds both farmer and child rows. Columns such as _parenting, _marital_status and
     * _sponsored_child are read back only by getUnsyncedOfflineChildren.
     */
    private static final String CREATE_TABLE_FARMER = "CREATE TABLE "
            + TABLE_MY_FARMERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_FARMER_ID + " INTEGER," + KEY_FARMER_FIRST_NAME + " TEXT,"
            + KEY_FARMER_LAST_NAME + " TEXT," + KEY_FARMER_PHONE + " TEXT,"
            + KEY_FARMER_PROFILE_PIC + " TEXT," + KEY_FARMER_GENDER + " TEXT,"
            + KEY_FARMER_ACREAAGE + " TEXT," + KEY_FARMER_AGE + " TEXT,"
            + KEY_FARMER_EMPLOYEES + " TEXT," + KEY_ID_NUMBER + " TEXT,"
            + KEY_FARMER_TREES + " TEXT," + KEY_FARMER_UNITS + " INTEGER,"
            + KEY_FARMER_CPG + " INTEGER," + KEY_FARMER_VILLAGE + " INTEGER,"
            + KEY_FARMER_BUSINESS + " TEXT,"
            + KEY_FARMER_ADDRESS + " TEXT,"
            + KEY_ID_KIN + " TEXT," + KEY_FARMER_ASSETS + " TEXT,"
            + KEY_FARMER_OFFICER + " INTEGER,"
            + KEY_FARMER_LOGITUDE + " TEXT," + KEY_FARMER_LATITUDE + " TEXT,"
            + KEY_FARMER_EMAIL + " TEXT,"
            + KEY_FARMER_NO_ID_REASON + " TEXT,"
            + KEY_FARMER_DOB + " TEXT,"
            + KEY_FARMER_ID_TYPE + " INTEGER,"
            + KEY_FARMER_LAND_OWNERSHIP + " INTEGER,"
            + KEY_FARMER_HOME_OWNERSHIP + " INTEGER,"
            + KEY_FARMER_FARMER_GRP_ROLE + " INTEGER,"
            + KEY_FARMER_FARMER_S4T + " INTEGER,"
            + KEY_FARMER_HH + " INTEGER,"
            + KEY_HH_RELATION + " INTEGER,"
            + KEY_FARMER_EDUCATION_LEVEL + " INTEGER,"
            + KEY_FARMER_LITERACY_LEVEL + " INTEGER,"
            + KEY_FARMER_DISABILITY + " INTEGER,"
            + KEY_FARMER_DISABILITY_TYPE + " INTEGER,"
            + KEY_FARMER_PARENTING + " INTEGER,"
            + KEY_FARMER_SPONSORED_CHILD + " INTEGER,"
            + KEY_FARMER_USER_TYPE + " INTEGER,"
            + KEY_FARMER_MARITAL_STATUS + " INTEGER,"
            + KEY_FARMER_PARENTING_SINCE + " TEXT,"
            + KEY_FARMER_OFFLINE_CPG + " TEXT,"
            + KEY_FARMER_OFFLINE_HH + " TEXT,"
            + KEY_FARMER_OFFLINE_S4T + " TEXT,"
            + KEY_FARMER_OFFLINE_ID + " TEXT,"
            + KEY_FARMER_SYNC + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Orders keep no sync flag or offline id; getOfflineOrders reads them only by crop.
     */
    private static final String CREATE_TABLE_ORDERS = "CREATE TABLE "
            + TABLE_ORDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CROP_ID + " INTEGER," + KEY_ORDER_TOWN_ID + " INTEGER,"
            + KEY_ORDER_MARKET_ID + " INTEGER," + KEY_ORDER_QUANTITY + " INTEGER,"
            + KEY_ORDER_AMOUNT + " INTEGER," + KEY_ORDER_ASSOCIATION_ID + " INTEGER,"
            + KEY_ORDER_STAFF + " INTEGER," + KEY_ORDER_DESCRIPTION + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Shares the household columns _househead and _hh_member_count, which createFarmerGroup fills
     * from a HouseHold.
     */
    private static final String CREATE_TABLE_CPGS = "CREATE TABLE "
            + TABLE_CPGS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CPG_ID + " INTEGER," + KEY_CPG_NAME + " TEXT,"
            + KEY_REG_TYPE + " INTEGER," + KEY_DESCRIPTION + " TEXT,"
            + KEY_LATITUTE + " TEXT," + KEY_LONGITUDE + " TEXT,"
            + KEY_VILLAGE_ID + " INTEGER,"
            + KEY_HH_HEAD + " INTEGER," + KEY_HH_MEMBER_COUNT + " INTEGER,"
            + KEY_OFFICER + " INTEGER,"
            + KEY_SYNC_STATUS + " INTEGER,"
            + KEY_OFFLINE_ID + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Has the same column set as _cpgs except for the names of the id, name, type and description
     * columns.
     */
    private static final String CREATE_TABLE_HH = "CREATE TABLE "
            + TABLE_MY_HH + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_HH_ID + " INTEGER," + KEY_HH_NAME + " TEXT,"
            + KEY_HH_VUL_TYPE + " INTEGER," + KEY_HH_DESCRIPTION + " TEXT,"
            + KEY_LATITUTE + " TEXT," + KEY_LONGITUDE + " TEXT,"
            + KEY_VILLAGE_ID + " INTEGER,"
            + KEY_HH_HEAD + " INTEGER," + KEY_HH_MEMBER_COUNT + " INTEGER,"
            + KEY_OFFICER + " INTEGER,"
            + KEY_SYNC_STATUS + " INTEGER,"
            + KEY_OFFLINE_ID + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * All the aggregation fields sit in one row with no foreign keys. CPG_ID is resolved to a name
     * at read time by getCpgName.
     */
    private static final String CREATE_TABLE_AGGREGATION = "CREATE TABLE "
            + TABLE_AGGREGATION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CROP_ID + " INTEGER," + KEY_SITE_ID + " INTEGER,"
            + KEY_VILLAGE_ID + " INTEGER," + KEY_QUANTITY + " INTEGER,"
            + KEY_AMOUNT + " INTEGER," + KEY_CPG_ID + " INTEGER,"
            + KEY_DESCRIPTION + " TEXT," + KEY_FARMER + " INTEGER,"
            + KEY_VARIETY + " TEXT," + KEY_UNIT + " TEXT,"
            + KEY_UNIT_ID + " INTEGER," + KEY_TONNAGE + " INTEGER,"
            + KEY_CREDIT_PERIOD + " TEXT," + KEY_AVAILABILITY_DATE + " TEXT,"
            + KEY_AVAILABILITY_TIME + " TEXT," + KEY_USER_ID + " INTEGER,"
            + KEY_VESSEL_NUMBER + " TEXT," + KEY_PAYMENT_METHOD + " INTEGER,"
            + KEY_TAX_TYPE + " TEXT," + KEY_PRICE_TYPE + " TEXT,"
            + KEY_PACKAGE_TYPE + " TEXT," + KEY_GRADE + " TEXT,"
            + KEY_PACKAGE_WEIGHT + " TEXT," + KEY_VALIDITY_DAYS + " TEXT,"
            + KEY_QUOTATION_EXPIRY_DATE + " TEXT," + KEY_DELIVERY_LOCATION + " TEXT,"
            + KEY_SELLER_TYPE + " INTEGER," + KEY_CROP_NAME + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * Unlike _cpgs and _house_holds, it has no household head or member-count columns.
     */
    private static final String CREATE_TABLE_S4TS = "CREATE TABLE "
            + TABLE_MY_S4TS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_S4T_ID + " INTEGER," + KEY_S4T_NAME + " TEXT,"
            + KEY_S4T_REG_TYPE + " INTEGER," + KEY_VILLAGE_ID + " INTEGER,"
            + KEY_OFFLINE_ID + " TEXT," + KEY_DESCRIPTION + " TEXT,"
            + KEY_OFFICER + " INTEGER,"
            + KEY_LATITUTE + " TEXT,"
            + KEY_LONGITUDE + " TEXT,"
            + KEY_SYNC_STATUS + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";


    /**
     * Creating the helper opens nothing. The database file is opened, and onCreate or onUpgrade
     * run, on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        // Passing DATABASE_VERSION means that raising it makes onUpgrade run on existing installs.
        // A value below the installed version makes the default onDowngrade throw.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the file has no stored version. No table references another, so the order of
     * the CREATE statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table named in the DROP lists below must also be created here, or a later read
        // would fail with a missing table.
        db.execSQL(CREATE_TABLE_CROPS);
        db.execSQL(CREATE_TABLE_ARTICLES);
        db.execSQL(CREATE_TABLE_CPGS);
        db.execSQL(CREATE_TABLE_AGGREGATION);
        db.execSQL(CREATE_TABLE_MODULE_CATEGORY);
        db.execSQL(CREATE_TABLE_COMMODITY_CATEGORY);
        db.execSQL(CREATE_TABLE_FARMER);
        db.execSQL(CREATE_TABLE_ORDERS);
        db.execSQL(CREATE_TABLE_S4TS);
        db.execSQL(CREATE_TABLE_HH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all ten tables whatever the old and new versions are, then rebuilds them empty.
        // Every locally entered record that has not been synced is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CROPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CPGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGGREGATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMODITY_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_FARMERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_HH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_S4TS);

        // create new tables
        onCreate(db);
    }

    // Recreate tables
    public void reCreate(SQLiteDatabase db) {
        // Does the same drop and rebuild as onUpgrade, but the app calls it with a database handle
        // it already holds. The stored version number stays the same.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CROPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CPGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGGREGATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMODITY_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_FARMERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_HH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_S4TS);

        // Creating the tables
        onCreate(db);
    }

    //Aggregation into CPG
    public long moduleAggregate(AggregationItem agi) {
        // Gets the helper's cached connection and leaves it open, so later calls reuse it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CROP_ID, agi.getCropId());
        values.put(KEY_SITE_ID, agi.getSiteId());
        values.put(KEY_VILLAGE_ID, agi.getVillageId());
        values.put(KEY_QUANTITY, agi.getQuantity());
        values.put(KEY_AMOUNT, agi.getAmount());
        values.put(KEY_CPG_ID, agi.getCpgId());
        values.put(KEY_DESCRIPTION, agi.getDescription());
        values.put(KEY_FARMER, agi.getFarmer());
        values.put(KEY_VARIETY, agi.getVariety());
        values.put(KEY_UNIT, agi.getUnit());
        values.put(KEY_UNIT_ID, agi.getUnit_id());
        values.put(KEY_TONNAGE, agi.getTonnage());
        values.put(KEY_CREDIT_PERIOD, agi.getCreditPeriod());
        values.put(KEY_AVAILABILITY_DATE, agi.getAvailabiltyDate());
        values.put(KEY_AVAILABILITY_TIME, agi.getAvailabiltyTime());
        values.put(KEY_USER_ID, agi.getUser_id());
        values.put(KEY_VESSEL_NUMBER, agi.getVessel_number());
        values.put(KEY_PAYMENT_METHOD, agi.getPaymentMethod());
        values.put(KEY_TAX_TYPE, agi.getTax_type());
        values.put(KEY_PRICE_TYPE, agi.getPrice_type());
        values.put(KEY_PACKAGE_TYPE, agi.getPackage_type());
        values.put(KEY_GRADE, agi.getGrade());
        values.put(KEY_PACKAGE_WEIGHT, agi.getPackageWeight());
        values.put(KEY_VALIDITY_DAYS, agi.getValidity_days());
        values.put(KEY_QUOTATION_EXPIRY_DATE, agi.getQuotation_expiry_date());
        values.put(KEY_DELIVERY_LOCATION, agi.getDelivery_location());
        values.put(KEY_SELLER_TYPE, agi.getSellerType());
        // The product name goes into CROP_NAME; both aggregation readers return it through
        // setProductName.
        values.put(KEY_CROP_NAME, agi.getProductName());
        values.put(KEY_CREATED_AT, getDateTime());

        // The return value is the new row id, or -1 if the insert fails. That id is what
        // getOfflineAggregationAll returns as the local id and what deleteOfflineAggregation
        // expects.
        long agi_id = db.insert(TABLE_AGGREGATION, null, values);

        Log.e(LOG, agi_id + " agi inserted");
        return agi_id;
    }

    //Buyer order
    public long moduleOrder(BuyerOrderItem order) {
        // Writes one order row. Unlike the aggregation table, _orders has no sync flag or offline
        // id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CROP_ID, order.getCropId());
        values.put(KEY_ORDER_TOWN_ID, order.getTownId());
        values.put(KEY_ORDER_MARKET_ID, order.getMarketId());
        values.put(KEY_ORDER_AMOUNT, order.getAmount());
        values.put(KEY_ORDER_QUANTITY, order.getQuantity());
        // Association id, later shown inside the label built by getOfflineOrders.
        values.put(KEY_ORDER_ASSOCIATION_ID, order.getAssociationId());
        values.put(KEY_ORDER_STAFF, order.getStaffID());
        values.put(KEY_ORDER_DESCRIPTION, order.getDescription());
        values.put(KEY_CREATED_AT, getDateTime());

        // The return value is the row id, or -1 if the insert fails.
        long order_id = db.insert(TABLE_ORDERS, null, values);

        Log.e(LOG, order_id + " order created");
        return order_id;
    }

    // Create offline Farmer Group
    public long createCpg(Item cpg) {
        // Only the id, the name and created_at are set, so _sync_status stays NULL. The row shows
        // in getAllCpgs but never in getUnsyncedFarmerGroups.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CPG_ID, cpg.getItemId());
        values.put(KEY_CPG_NAME, cpg.getItemName());
        values.put(KEY_CREATED_AT, getDateTime());

        long cpg_id = db.insert(TABLE_CPGS, null, values);

        Log.e(LOG, cpg_id + " cpg inserted");
        return cpg_id;
    }

    // Register Offline Farmer Group
    public long createFarmerGroup(HouseHold hh) {
        // Stores a HouseHold record in the farmer-group table. The household-shaped fields map
        // onto the group columns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The household id becomes CPG_ID, so deleteCpg and getCpgName find this row by that
        // value.
        values.put(KEY_CPG_ID, hh.getHouseHoldId());
        values.put(KEY_CPG_NAME, hh.getHhName());
        values.put(KEY_VILLAGE_ID, hh.getVillageId());
        values.put(KEY_DESCRIPTION, hh.getDescription());
        values.put(KEY_OFFICER, hh.getOfficerid());
        // The vulnerability value is stored as the group's registration type.
        values.put(KEY_REG_TYPE, hh.getVulnerabilty());
        values.put(KEY_LATITUTE, hh.getLatitude());
        values.put(KEY_LONGITUDE, hh.getLongitude());
        // A value of 0 makes this row come back from getUnsyncedFarmerGroups; any other value
        // keeps it out.
        values.put(KEY_SYNC_STATUS, hh.getSyncStatus());
        values.put(KEY_HH_HEAD, hh.getHead());
        values.put(KEY_HH_MEMBER_COUNT, hh.getFmrCount());
        values.put(KEY_OFFLINE_ID, hh.getOfflineID());
        values.put(KEY_CREATED_AT, getDateTime());

        long hh_id = db.insert(TABLE_CPGS, null, values);

        // Returns the new local row id, or -1 if the insert fails.
        Log.e(LOG, hh_id + "farmer Group inserted");
        return hh_id;
    }

    // Fetch OfflineFarmer Group
    public List<HouseHold> getUnsyncedFarmerGroups() {
        // Returns an empty list when no group is waiting, because moveToFirst is false on an empty
        // cursor and the loop is skipped.
        List<HouseHold> hhs = new ArrayList<HouseHold>();
        // Matches only _sync_status = 0. Rows with NULL, such as those written by createCpg, do
        // not match.
        String selectQuery = "SELECT  * FROM " + TABLE_CPGS + " WHERE " + KEY_SYNC_STATUS + " = 0";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                HouseHold household = new HouseHold();
                // The group name comes back in the household name field, mirroring how
                // createFarmerGroup stored it.
                household.setHhName(c.getString(c.getColumnIndex(KEY_CPG_NAME)));
                household.setVulnerabilty(c.getInt(c.getColumnIndex(KEY_REG_TYPE)));
                household.setDescription(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
                household.setVillageId(c.getInt(c.getColumnIndex(KEY_VILLAGE_ID)));
                household.setOfficerid(c.getInt(c.getColumnIndex(KEY_OFFICER)));
                household.setLatitude(c.getString(c.getColumnIndex(KEY_LATITUTE)));
                household.setLongitude(c.getString(c.getColumnIndex(KEY_LONGITUDE)));
                // The local row id goes into setLocaId so the caller can pass it to
                // deleteOfflineFarmerGroup. CPG_ID, head and member count are not copied.
                household.setLocaId(c.getInt(c.getColumnIndex(KEY_ID)));
                household.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));
                hhs.add(household);
                Log.e(LOG, "farmer Group Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return hhs;
    }

    // Fetch offline Farmer_Group
    public List<Item> getAllCpgs() {
        // Reads every _cpgs row, whether it was written by createCpg or createFarmerGroup.
        List<Item> cpgs = new ArrayList<Item>();
        String selectQuery = "SELECT  * FROM " + TABLE_CPGS;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item cpg = new Item();
                cpg.setItemId(c.getInt(c.getColumnIndex(KEY_CPG_ID)));
                cpg.setItemName(c.getString(c.getColumnIndex(KEY_CPG_NAME)));
                // The offline id is null for rows from createCpg, which do not set it.
                cpg.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));

                cpgs.add(cpg);
                Log.e(LOG, "Farmer_group Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return cpgs;
    }

    // Register Offline s4t
    public long createOfflineS4t(HouseHold hh) {
        // Stores a HouseHold record as an s4t group, including the sync flag the unsynced s4t
        // query filters on.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_S4T_ID, hh.getHouseHoldId());
        values.put(KEY_S4T_NAME, hh.getHhName());
        // The vulnerability value is stored as the s4t registration type, the same mapping
        // createFarmerGroup uses.
        values.put(KEY_S4T_REG_TYPE, hh.getVulnerabilty());
        values.put(KEY_OFFLINE_ID, hh.getOfflineID());
        values.put(KEY_DESCRIPTION, hh.getDescription());
        values.put(KEY_VILLAGE_ID, hh.getVillageId());
        values.put(KEY_OFFICER, hh.getOfficerid());
        values.put(KEY_LATITUTE, hh.getLatitude());
        values.put(KEY_LONGITUDE, hh.getLongitude());
        values.put(KEY_SYNC_STATUS, hh.getSyncStatus());
        values.put(KEY_CREATED_AT, getDateTime());

        // Returns the new row id, or -1 if the insert fails. The log line that follows reuses the
        // farmer-group wording.
        long s4t_id = db.insert(TABLE_MY_S4TS, null, values);

        Log.e(LOG, s4t_id + "farmer Group inserted");
        return s4t_id;
    }

    // Create offline S4T Group
    public long createS4T(Item s4t) {
        // Writes no sync flag, so rows from this method never appear in getUnsynceds4Ts.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_S4T_ID, s4t.getItemId());
        values.put(KEY_S4T_NAME, s4t.getItemName());
        values.put(KEY_S4T_REG_TYPE, s4t.getReg_type());
        values.put(KEY_OFFLINE_ID, s4t.getOfflineID());
        values.put(KEY_CREATED_AT, getDateTime());

        long s4t_id = db.insert(TABLE_MY_S4TS, null, values);

        Log.e(LOG, s4t_id + " s4t inserted");
        return s4t_id;
    }

    // Fetch all S4TS
    public List<Item> getAllS4TS() {
        // Reads every _s4ts row from both writers and returns each as an Item.
        List<Item> s4ts = new ArrayList<Item>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_S4TS;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item s4t = new Item();
                s4t.setItemId(c.getInt(c.getColumnIndex(KEY_S4T_ID)));
                s4t.setItemName(c.getString(c.getColumnIndex(KEY_S4T_NAME)));
                // The registration type is read back with getInt, the same column createS4T fills
                // from getReg_type.
                s4t.setReg_type(c.getInt(c.getColumnIndex(KEY_S4T_REG_TYPE)));
                s4t.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));

                s4ts.add(s4t);
                Log.e(LOG, "s4t Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return s4ts;
    }

    // Fetch Offline S4Ts
    public List<HouseHold> getUnsynceds4Ts() {
        // Same row-to-HouseHold mapping as getUnsyncedFarmerGroups, applied to the s4t columns;
        // the list is empty when nothing matches.
        List<HouseHold> hhs = new ArrayList<HouseHold>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_S4TS + " WHERE " + KEY_SYNC_STATUS + " = 0";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                HouseHold household = new HouseHold();
                household.setHhName(c.getString(c.getColumnIndex(KEY_S4T_NAME)));
                household.setVulnerabilty(c.getInt(c.getColumnIndex(KEY_S4T_REG_TYPE)));
                household.setDescription(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
                household.setVillageId(c.getInt(c.getColumnIndex(KEY_VILLAGE_ID)));
                household.setOfficerid(c.getInt(c.getColumnIndex(KEY_OFFICER)));
                household.setLatitude(c.getString(c.getColumnIndex(KEY_LATITUTE)));
                household.setLongitude(c.getString(c.getColumnIndex(KEY_LONGITUDE)));
                // The local row id is what deleteOfflineS4t expects.
                household.setLocaId(c.getInt(c.getColumnIndex(KEY_ID)));
                household.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));
                hhs.add(household);
                Log.e(LOG, "farmer Group Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return hhs;
    }


    // Create Household
    public long createHouseHold(HouseHold hh) {
        // The field mapping is the same as createFarmerGroup, but the HouseHold goes into the
        // household table's own column names.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HH_ID, hh.getHouseHoldId());
        values.put(KEY_HH_NAME, hh.getHhName());
        values.put(KEY_VILLAGE_ID, hh.getVillageId());
        values.put(KEY_HH_DESCRIPTION, hh.getDescription());
        values.put(KEY_OFFICER, hh.getOfficerid());
        values.put(KEY_HH_VUL_TYPE, hh.getVulnerabilty());
        values.put(KEY_LATITUTE, hh.getLatitude());
        values.put(KEY_LONGITUDE, hh.getLongitude());
        // A value of 0 makes this row come back from getUnsyncedHousehold.
        values.put(KEY_SYNC_STATUS, hh.getSyncStatus());
        values.put(KEY_HH_HEAD, hh.getHead());
        values.put(KEY_HH_MEMBER_COUNT, hh.getFmrCount());
        values.put(KEY_OFFLINE_ID, hh.getOfflineID());
        values.put(KEY_CREATED_AT, getDateTime());

        long hh_id = db.insert(TABLE_MY_HH, null, values);

        Log.e(LOG, hh_id + " hh inserted");
        return hh_id;
    }


    // Fetch HouseHold Group
    public List<Item> getAllHouseHols() {
        // Returns all households as Items, with the member count and head fields filled.
        List<Item> hhs = new ArrayList<Item>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_HH;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item hh = new Item();
                hh.setItemId(c.getInt(c.getColumnIndex(KEY_HH_ID)));
                hh.setItemName(c.getString(c.getColumnIndex(KEY_HH_NAME)));
                // Copies the stored member count into the item count.
                hh.setItemCount(c.getInt(c.getColumnIndex(KEY_HH_MEMBER_COUNT)));
                hh.setHh_head(c.getInt(c.getColumnIndex(KEY_HH_HEAD)));
                hh.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));
                hhs.add(hh);
                Log.e(LOG, "Household Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return hhs;
    }


    //Create farmer
    public long createFarmer(Farmer farmer) {
        // Copies every farmer field into one row. ContentValues is a map, so the order of the put
        // calls does not matter.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FARMER_ID, farmer.getFarmerId());
        values.put(KEY_FARMER_PROFILE_PIC, farmer.getProfilePhoto());
        values.put(KEY_FARMER_FIRST_NAME, farmer.getFirstname());
        values.put(KEY_FARMER_LAST_NAME, farmer.getLastname());
        values.put(KEY_FARMER_ID_TYPE, farmer.getId_type());
        values.put(KEY_ID_NUMBER, farmer.getIdnumber());
        values.put(KEY_FARMER_NO_ID_REASON, farmer.getNo_id_reason());
        values.put(KEY_FARMER_PHONE, farmer.getPhone());
        values.put(KEY_FARMER_EMAIL, farmer.getEmailAddress());
        values.put(KEY_FARMER_GENDER, farmer.getGender());
        values.put(KEY_FARMER_DOB, farmer.getDob());
        values.put(KEY_FARMER_LAND_OWNERSHIP, farmer.getLandOwnership());
        values.put(KEY_FARMER_ACREAAGE, farmer.getAcarage());
        values.put(KEY_FARMER_UNITS, farmer.getUnits());
        values.put(KEY_FARMER_HOME_OWNERSHIP, farmer.getHomeOwnership());
        values.put(KEY_FARMER_ADDRESS, farmer.getAddress());
        values.put(KEY_FARMER_CPG, farmer.getCpgId());
        values.put(KEY_FARMER_FARMER_GRP_ROLE, farmer.getFarmergroupRole());
        values.put(KEY_FARMER_FARMER_S4T, farmer.getS4t());
        values.put(KEY_FARMER_HH, farmer.getHouseHold());
        values.put(KEY_HH_RELATION, farmer.getHouseHoldRelationship());
        values.put(KEY_FARMER_EDUCATION_LEVEL, farmer.getEducationLevel());
        values.put(KEY_FARMER_LITERACY_LEVEL, farmer.getLiteracyLevel());
        values.put(KEY_FARMER_DISABILITY, farmer.getDisability());
        values.put(KEY_FARMER_DISABILITY_TYPE, farmer.getDisabilityType());
        values.put(KEY_ID_KIN, farmer.getNext_of_kin());
        values.put(KEY_FARMER_OFFICER, farmer.getOfficerid());
        values.put(KEY_FARMER_LATITUDE, farmer.getLatitude());
        values.put(KEY_FARMER_LOGITUDE, farmer.getLongitude());
        // Sync flag for this row: 0 puts it in the unsynced lists; any other value leaves it out.
        values.put(KEY_FARMER_SYNC, farmer.getSyncStatus());
        values.put(KEY_CREATED_AT, getDateTime());

        values.put(KEY_FARMER_MARITAL_STATUS, farmer.getMaritalStatus());
        values.put(KEY_FARMER_PARENTING, farmer.getParenting());
        values.put(KEY_FARMER_PARENTING_SINCE, farmer.getParentingSince());
        values.put(KEY_FARMER_SPONSORED_CHILD, farmer.getSponsoship());
        // The user type decides which of the farmer and child readers will return this row.
        values.put(KEY_FARMER_USER_TYPE, farmer.getUserType());
        values.put(KEY_FARMER_AGE, farmer.getAge());
        values.put(KEY_FARMER_EMPLOYEES, farmer.getEmployees());
        values.put(KEY_FARMER_TREES, farmer.getTrees());
        values.put(KEY_FARMER_VILLAGE, farmer.getVillageId());
        values.put(KEY_FARMER_BUSINESS, farmer.getBusiness());
        values.put(KEY_FARMER_ASSETS, farmer.getAssets());
        // Offline group, household and s4t ids are stored as text beside the integer ids above.
        values.put(KEY_FARMER_OFFLINE_CPG, farmer.getOfflineCpgId());
        values.put(KEY_FARMER_OFFLINE_HH, farmer.getOfflineHhId());
        values.put(KEY_FARMER_OFFLINE_S4T, farmer.getOfflines4tId());
        values.put(KEY_FARMER_OFFLINE_ID, farmer.getFarmerOfflineId());

        // Returns the new local row id, or -1 if the insert fails; deleteOfflineFarmer and
        // deleteoFllineFarmer match on that id.
        long farmer_id = db.insert(TABLE_MY_FARMERS, null, values);

        Log.e(LOG, farmer_id + " Farmer inserted Farmer ");
        return farmer_id;
    }

    // Create new Category
    public long createModuleCategory(category cat) {
        // The language id is stored with the category, so it only appears in lists for that
        // language.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_ID, cat.getCategoryId());
        values.put(KEY_CATEGORY_NAME, cat.getCategoryName());
        values.put(KEY_LANGUAGE_ID, cat.getCategoryLanguage());
        values.put(KEY_CATEGORY_UNIT, cat.getCategoryUnit());
        values.put(KEY_CREATED_AT, getDateTime());

        long category_id = db.insert(TABLE_MODULE_CATEGORIES, null, values);

        Log.e(LOG, category_id + " category inserted Language " + cat.getCategoryLanguage());
        return category_id;
    }


    // Create new Category
    public long createCommodityCategory(category cat) {
        // Same fields as createModuleCategory, written to the commodity table instead.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_ID, cat.getCategoryId());
        values.put(KEY_CATEGORY_NAME, cat.getCategoryName());
        values.put(KEY_LANGUAGE_ID, cat.getCategoryLanguage());
        values.put(KEY_CATEGORY_UNIT, cat.getCategoryUnit());
        values.put(KEY_CREATED_AT, getDateTime());

        long category_id = db.insert(TABLE_COMMODITY_CATEGORIES, null, values);

        Log.e(LOG, category_id + " category inserted");
        return category_id;
    }


    // Retrieve Farmers
    public List<Item> getMyFarmersAsItems(int userid) {
        // userid is an int, so it goes into the SQL as decimal digits; for example 57 gives "WHERE
        // OFFICER = 57".
        List<Item> farmers = new ArrayList<Item>();
        // WHERE OFFICER = ?
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_OFFICER + " = " + userid;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item farmer = new Item();
                farmer.setItemId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                // The item name is the first name, a space, and the last name. Java turns a NULL
                // column into the text "null", so a missing last name gives "<first> null".
                farmer.setItemName(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)) + " " + c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmers.add(farmer);
                Log.e(LOG, "Farmer Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    // Retrieve Farmers
    public List<Item> getFarmersByFarmerGroup(int group_id) {
        // Matches the integer CPG column only. Farmers linked only through _offline_cpg are not
        // found.
        List<Item> farmers = new ArrayList<Item>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_CPG + " = " + group_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item farmer = new Item();
                farmer.setItemId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setItemName(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)) + " " + c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmers.add(farmer);
                Log.e(LOG, "Farmer Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    // Retrieve Household Farmers
    public List<Farmer> getFarmersByHouseHold(int hh_id) {
        // Fills only name, farmer id, phone, photo and disability. All other Farmer fields keep
        // whatever the Farmer constructor sets.
        List<Farmer> farmers = new ArrayList<Farmer>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_HH + " = " + hh_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setFirstname(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)));
                farmer.setLastname(c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmer.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setPhone(c.getString(c.getColumnIndex(KEY_FARMER_PHONE)));
                farmer.setProfilePhoto(c.getString(c.getColumnIndex(KEY_FARMER_PROFILE_PIC)));
                farmer.setDisability(c.getInt(c.getColumnIndex(KEY_FARMER_DISABILITY)));

                farmers.add(farmer);
                Log.e(LOG, "Farmer Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    // Retrieve Local Saved Farmers
    public List<Farmer> getALLOfflineFarmers(int userid) {
        List<Farmer> farmers = new ArrayList<Farmer>();
        // Selects every row whose user type is not 2. A row with NULL in _user_type is also left
        // out, because NULL != 2 is not true in SQL.
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_USER_TYPE + " != 2";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setFirstname(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)));
                farmer.setLastname(c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmer.setPhone(c.getString(c.getColumnIndex(KEY_FARMER_PHONE)));
                farmer.setSyncStatus(c.getInt(c.getColumnIndex(KEY_FARMER_SYNC)));
                farmer.setProfilePhoto(c.getString(c.getColumnIndex(KEY_FARMER_PROFILE_PIC)));
                // Gender is a TEXT column read as an integer here.
                farmer.setGender(c.getInt(c.getColumnIndex(KEY_FARMER_GENDER)));
                farmer.setAcarage(c.getString(c.getColumnIndex(KEY_FARMER_ACREAAGE)));
                farmer.setAge(c.getInt(c.getColumnIndex(KEY_FARMER_AGE)));
                farmer.setEmployees(c.getString(c.getColumnIndex(KEY_FARMER_EMPLOYEES)));
                farmer.setIdnumber(c.getString(c.getColumnIndex(KEY_ID_NUMBER)));
                farmer.setTrees(c.getString(c.getColumnIndex(KEY_FARMER_TREES)));
                farmer.setUnits(c.getInt(c.getColumnIndex(KEY_FARMER_UNITS)));
                farmer.setCpgId(c.getInt(c.getColumnIndex(KEY_FARMER_CPG)));
                farmer.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setBusiness(c.getString(c.getColumnIndex(KEY_FARMER_BUSINESS)));
                farmer.setAddress(c.getString(c.getColumnIndex(KEY_FARMER_ADDRESS)));
                farmer.setNext_of_kin(c.getString(c.getColumnIndex(KEY_ID_KIN)));
                farmer.setAssets(c.getString(c.getColumnIndex(KEY_FARMER_ASSETS)));
                farmer.setEmailAddress(c.getString(c.getColumnIndex(KEY_FARMER_EMAIL)));
                // The local row id lets the caller delete this row with deleteOfflineFarmer.
                farmer.setLocal_id(c.getInt(c.getColumnIndex(KEY_ID)));
                farmer.setFarmerOfflineId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_ID)));

                farmers.add(farmer);
                Log.e(LOG, "Farmers Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    //Offline All Children As Farmers
    public List<Farmer> getALLOfflineChildren() {
        // Returns every child row, synced or not, with the same fields as getALLOfflineFarmers
        // except the offline id.
        List<Farmer> farmers = new ArrayList<Farmer>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_USER_TYPE + " = 2";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setFirstname(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)));
                farmer.setLastname(c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmer.setPhone(c.getString(c.getColumnIndex(KEY_FARMER_PHONE)));
                farmer.setSyncStatus(c.getInt(c.getColumnIndex(KEY_FARMER_SYNC)));
                farmer.setProfilePhoto(c.getString(c.getColumnIndex(KEY_FARMER_PROFILE_PIC)));
                farmer.setGender(c.getInt(c.getColumnIndex(KEY_FARMER_GENDER)));
                farmer.setAcarage(c.getString(c.getColumnIndex(KEY_FARMER_ACREAAGE)));
                farmer.setAge(c.getInt(c.getColumnIndex(KEY_FARMER_AGE)));
                farmer.setEmployees(c.getString(c.getColumnIndex(KEY_FARMER_EMPLOYEES)));
                farmer.setIdnumber(c.getString(c.getColumnIndex(KEY_ID_NUMBER)));
                farmer.setTrees(c.getString(c.getColumnIndex(KEY_FARMER_TREES)));
                farmer.setUnits(c.getInt(c.getColumnIndex(KEY_FARMER_UNITS)));
                farmer.setCpgId(c.getInt(c.getColumnIndex(KEY_FARMER_CPG)));
                farmer.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setBusiness(c.getString(c.getColumnIndex(KEY_FARMER_BUSINESS)));
                farmer.setAddress(c.getString(c.getColumnIndex(KEY_FARMER_ADDRESS)));
                farmer.setNext_of_kin(c.getString(c.getColumnIndex(KEY_ID_KIN)));
                farmer.setAssets(c.getString(c.getColumnIndex(KEY_FARMER_ASSETS)));
                farmer.setEmailAddress(c.getString(c.getColumnIndex(KEY_FARMER_EMAIL)));
                farmer.setLocal_id(c.getInt(c.getColumnIndex(KEY_ID)));
                farmers.add(farmer);
                Log.e(LOG, "Farmers Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }


    // Retrieve all Unsynced Offline Farmers
    public List<Farmer> getUnsyncedOfflineFarmers() {
        // Both conditions must hold: SYNC 0 and user type 1. A synced farmer, or a row with type
        // 3, is skipped.
        List<Farmer> farmers = new ArrayList<Farmer>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_SYNC + " = 0 AND " + KEY_FARMER_USER_TYPE + " = 1";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setFirstname(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)));
                farmer.setLastname(c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmer.setPhone(c.getString(c.getColumnIndex(KEY_FARMER_PHONE)));
                farmer.setSyncStatus(c.getInt(c.getColumnIndex(KEY_FARMER_SYNC)));
                farmer.setProfilePhoto(c.getString(c.getColumnIndex(KEY_FARMER_PROFILE_PIC)));
                farmer.setGender(c.getInt(c.getColumnIndex(KEY_FARMER_GENDER)));
                farmer.setAcarage(c.getString(c.getColumnIndex(KEY_FARMER_ACREAAGE)));
                farmer.setAge(c.getInt(c.getColumnIndex(KEY_FARMER_AGE)));
                farmer.setEmployees(c.getString(c.getColumnIndex(KEY_FARMER_EMPLOYEES)));
                farmer.setIdnumber(c.getString(c.getColumnIndex(KEY_ID_NUMBER)));
                farmer.setTrees(c.getString(c.getColumnIndex(KEY_FARMER_TREES)));
                farmer.setUnits(c.getInt(c.getColumnIndex(KEY_FARMER_UNITS)));
                farmer.setCpgId(c.getInt(c.getColumnIndex(KEY_FARMER_CPG)));
                farmer.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setBusiness(c.getString(c.getColumnIndex(KEY_FARMER_BUSINESS)));
                farmer.setAddress(c.getString(c.getColumnIndex(KEY_FARMER_ADDRESS)));
                farmer.setNext_of_kin(c.getString(c.getColumnIndex(KEY_ID_KIN)));
                farmer.setAssets(c.getString(c.getColumnIndex(KEY_FARMER_ASSETS)));
                farmer.setLocal_id(c.getInt(c.getColumnIndex(KEY_ID)));
                // Sets user type 1 as a constant instead of reading the column, which the WHERE
                // clause already fixed at 1.
                farmer.setUserType(1);

                // From here on, the fields copied are the ones only this reader and
                // getUnsyncedOfflineChildren return.
                farmer.setId_type(c.getInt(c.getColumnIndex(KEY_FARMER_ID_TYPE)));
                farmer.setNo_id_reason(c.getString(c.getColumnIndex(KEY_FARMER_NO_ID_REASON)));
                farmer.setEmailAddress(c.getString(c.getColumnIndex(KEY_FARMER_EMAIL)));
                farmer.setDob(c.getString(c.getColumnIndex(KEY_FARMER_DOB)));
                farmer.setLandOwnership(c.getInt(c.getColumnIndex(KEY_FARMER_LAND_OWNERSHIP)));
                farmer.setHomeOwnership(c.getInt(c.getColumnIndex(KEY_FARMER_HOME_OWNERSHIP)));
                farmer.setFarmergroupRole(c.getInt(c.getColumnIndex(KEY_FARMER_FARMER_GRP_ROLE)));
                farmer.setS4t(c.getInt(c.getColumnIndex(KEY_FARMER_FARMER_S4T)));
                farmer.setHouseHold(c.getInt(c.getColumnIndex(KEY_FARMER_HH)));
                farmer.setHouseHoldRelationship(c.getInt(c.getColumnIndex(KEY_HH_RELATION)));
                farmer.setEducationLevel(c.getInt(c.getColumnIndex(KEY_FARMER_EDUCATION_LEVEL)));
                farmer.setLiteracyLevel(c.getInt(c.getColumnIndex(KEY_FARMER_LITERACY_LEVEL)));
                farmer.setDisability(c.getInt(c.getColumnIndex(KEY_FARMER_DISABILITY)));
                farmer.setDisabilityType(c.getInt(c.getColumnIndex(KEY_FARMER_DISABILITY_TYPE)));
                farmer.setVillageId(c.getInt(c.getColumnIndex(KEY_FARMER_VILLAGE)));
                farmer.setOfficerid(c.getInt(c.getColumnIndex(KEY_FARMER_OFFICER)));
                farmer.setLatitude(c.getString(c.getColumnIndex(KEY_FARMER_LATITUDE)));
                farmer.setLongitude(c.getString(c.getColumnIndex(KEY_FARMER_LOGITUDE)));
                farmer.setOfflineCpgId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_CPG)));
                farmer.setOfflineHhId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_HH)));
                farmer.setOfflines4tId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_S4T)));
                // The farmer's own offline id is returned along with the offline group, household
                // and s4t ids above.
                farmer.setFarmerOfflineId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_ID)));

                farmers.add(farmer);
                Log.e(LOG, "Farmers Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    // Fetch OfflineHousehold
    public List<HouseHold> getUnsyncedHousehold() {
        // Works like getUnsyncedFarmerGroups, but reads the household table's name, type and
        // description columns.
        List<HouseHold> hhs = new ArrayList<HouseHold>();
        String selectQuery = "SELECT  * FROM " + TABLE_MY_HH + " WHERE " + KEY_SYNC_STATUS + " = 0";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                HouseHold household = new HouseHold();
                household.setHhName(c.getString(c.getColumnIndex(KEY_HH_NAME)));
                household.setVulnerabilty(c.getInt(c.getColumnIndex(KEY_HH_VUL_TYPE)));
                household.setDescription(c.getString(c.getColumnIndex(KEY_HH_DESCRIPTION)));
                household.setVillageId(c.getInt(c.getColumnIndex(KEY_VILLAGE_ID)));
                household.setOfficerid(c.getInt(c.getColumnIndex(KEY_OFFICER)));
                household.setLatitude(c.getString(c.getColumnIndex(KEY_LATITUTE)));
                household.setLongitude(c.getString(c.getColumnIndex(KEY_LONGITUDE)));
                // The local row id that deleteOfflineHousehold expects.
                household.setLocaId(c.getInt(c.getColumnIndex(KEY_ID)));
                household.setOfflineID(c.getString(c.getColumnIndex(KEY_OFFLINE_ID)));
                hhs.add(household);
                Log.e(LOG, "Household Retrieved");
            }
            while (c.moveToNext());
        }

        c.close();
        return hhs;
    }

    // Retrieve all Unsynced Offline Children
    public List<Farmer> getUnsyncedOfflineChildren() {
        List<Farmer> farmers = new ArrayList<Farmer>();
        // Both conditions must hold: SYNC 0 and user type 2.
        String selectQuery = "SELECT  * FROM " + TABLE_MY_FARMERS + " WHERE " + KEY_FARMER_SYNC + " = 0 AND " + KEY_FARMER_USER_TYPE + " = 2";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setFirstname(c.getString(c.getColumnIndex(KEY_FARMER_FIRST_NAME)));
                farmer.setLastname(c.getString(c.getColumnIndex(KEY_FARMER_LAST_NAME)));
                farmer.setPhone(c.getString(c.getColumnIndex(KEY_FARMER_PHONE)));
                farmer.setSyncStatus(c.getInt(c.getColumnIndex(KEY_FARMER_SYNC)));
                farmer.setProfilePhoto(c.getString(c.getColumnIndex(KEY_FARMER_PROFILE_PIC)));
                farmer.setGender(c.getInt(c.getColumnIndex(KEY_FARMER_GENDER)));
                farmer.setAcarage(c.getString(c.getColumnIndex(KEY_FARMER_ACREAAGE)));
                farmer.setAge(c.getInt(c.getColumnIndex(KEY_FARMER_AGE)));
                farmer.setEmployees(c.getString(c.getColumnIndex(KEY_FARMER_EMPLOYEES)));
                farmer.setIdnumber(c.getString(c.getColumnIndex(KEY_ID_NUMBER)));
                farmer.setTrees(c.getString(c.getColumnIndex(KEY_FARMER_TREES)));
                farmer.setUnits(c.getInt(c.getColumnIndex(KEY_FARMER_UNITS)));
                farmer.setCpgId(c.getInt(c.getColumnIndex(KEY_FARMER_CPG)));
                farmer.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER_ID)));
                farmer.setBusiness(c.getString(c.getColumnIndex(KEY_FARMER_BUSINESS)));
                farmer.setAddress(c.getString(c.getColumnIndex(KEY_FARMER_ADDRESS)));
                farmer.setNext_of_kin(c.getString(c.getColumnIndex(KEY_ID_KIN)));
                farmer.setAssets(c.getString(c.getColumnIndex(KEY_FARMER_ASSETS)));
                farmer.setLocal_id(c.getInt(c.getColumnIndex(KEY_ID)));
                // This 1 is replaced by the setUserType(2) call further down, so each returned
                // child carries 2.
                farmer.setUserType(1);

                farmer.setId_type(c.getInt(c.getColumnIndex(KEY_FARMER_ID_TYPE)));
                farmer.setNo_id_reason(c.getString(c.getColumnIndex(KEY_FARMER_NO_ID_REASON)));
                farmer.setEmailAddress(c.getString(c.getColumnIndex(KEY_FARMER_EMAIL)));
                farmer.setDob(c.getString(c.getColumnIndex(KEY_FARMER_DOB)));
                farmer.setLandOwnership(c.getInt(c.getColumnIndex(KEY_FARMER_LAND_OWNERSHIP)));
                farmer.setHomeOwnership(c.getInt(c.getColumnIndex(KEY_FARMER_HOME_OWNERSHIP)));
                farmer.setFarmergroupRole(c.getInt(c.getColumnIndex(KEY_FARMER_FARMER_GRP_ROLE)));
                farmer.setS4t(c.getInt(c.getColumnIndex(KEY_FARMER_FARMER_S4T)));
                farmer.setHouseHold(c.getInt(c.getColumnIndex(KEY_FARMER_HH)));
                farmer.setHouseHoldRelationship(c.getInt(c.getColumnIndex(KEY_HH_RELATION)));
                farmer.setEducationLevel(c.getInt(c.getColumnIndex(KEY_FARMER_EDUCATION_LEVEL)));
                farmer.setLiteracyLevel(c.getInt(c.getColumnIndex(KEY_FARMER_LITERACY_LEVEL)));
                farmer.setDisability(c.getInt(c.getColumnIndex(KEY_FARMER_DISABILITY)));
                farmer.setDisabilityType(c.getInt(c.getColumnIndex(KEY_FARMER_DISABILITY_TYPE)));
                farmer.setVillageId(c.getInt(c.getColumnIndex(KEY_FARMER_VILLAGE)));
                farmer.setOfficerid(c.getInt(c.getColumnIndex(KEY_FARMER_OFFICER)));
                farmer.setLatitude(c.getString(c.getColumnIndex(KEY_FARMER_LATITUDE)));
                farmer.setLongitude(c.getString(c.getColumnIndex(KEY_FARMER_LOGITUDE)));

                // Parenting, marital status and sponsorship are read back only by this method.
                farmer.setParenting(c.getInt(c.getColumnIndex(KEY_FARMER_PARENTING)));
                farmer.setParentingSince(c.getString(c.getColumnIndex(KEY_FARMER_PARENTING_SINCE)));
                farmer.setMaritalStatus(c.getInt(c.getColumnIndex(KEY_FARMER_MARITAL_STATUS)));
                farmer.setUserType(2);
                farmer.setSponsoship(c.getInt(c.getColumnIndex(KEY_FARMER_SPONSORED_CHILD)));
                // Only the offline household id is returned for children; the offline group and
                // s4t ids are not read.
                farmer.setOfflineHhId(c.getString(c.getColumnIndex(KEY_FARMER_OFFLINE_HH)));

                farmers.add(farmer);
                Log.e(LOG, "Children Retrieved Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return farmers;
    }

    //Delete Offline Created Farmer
    public void deleteOfflineFarmer(int local_id) {
        // Matches the local row id, not FARMER_ID; a row id that does not exist deletes nothing.
        // The count that delete returns is discarded.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_MY_FARMERS, KEY_ID + " = ?",
                new String[]{String.valueOf(local_id)});
    }

    //Delete Offline Created Household
    public void deleteOfflineHousehold(int local_id) {
        // Deletes by local row id, the value getUnsyncedHousehold returns through setLocaId.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_MY_HH, KEY_ID + " = ?",
                new String[]{String.valueOf(local_id)});
    }

    //Delete Offline Created Famer group
    public void deleteOfflineFarmerGroup(int local_id) {
        // Deletes a single _cpgs row by local id. deleteCpg instead removes every row sharing a
        // CPG_ID.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_CPGS, KEY_ID + " = ?",
                new String[]{String.valueOf(local_id)});
    }

    //Delete Offline s4t Offline
    public void deleteOfflineS4t(int local_id) {
        // Deletes by local row id, the value getUnsynceds4Ts returns through setLocaId.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_MY_S4TS, KEY_ID + " = ?",
                new String[]{String.valueOf(local_id)});
    }

    // Retrieve Module Categories
    public List<category> getModuleCategories(int lang_id) {
        // Returns every module category for the language, including CATEGORY_ID 20, which
        // getModuleCategoriesAsItems leaves out.
        List<category> categories = new ArrayList<category>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_MODULE_CATEGORIES + " WHERE " + KEY_LANGUAGE_ID + " = " + lang_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                category cat = new category();
                cat.setCategoryId(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                cat.setCategoryName(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)));
                cat.setCategoryUnit(c.getString(c.getColumnIndex(KEY_CATEGORY_UNIT)));
                cat.setCategoryLanguage(c.getInt(c.getColumnIndex(KEY_LANGUAGE_ID)));
                categories.add(cat);
                Log.e(LOG, "Category Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return categories;
    }

    // Retrieve Commodity Categories
    public List<category> getCommodityCategories(int lang_id) {
        // Same mapping as getModuleCategories, run on the commodity table and without the per-row
        // log line.
        List<category> categories = new ArrayList<category>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_COMMODITY_CATEGORIES + " WHERE " + KEY_LANGUAGE_ID + " = " + lang_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                category cat = new category();
                cat.setCategoryId(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                cat.setCategoryName(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)));
                cat.setCategoryUnit(c.getString(c.getColumnIndex(KEY_CATEGORY_UNIT)));
                cat.setCategoryLanguage(c.getInt(c.getColumnIndex(KEY_LANGUAGE_ID)));
                categories.add(cat);
            }
            while (c.moveToNext());
        }

        c.close();
        return categories;
    }

    // Retrieve Offline Buyer Orders
    public List<Quotation> getOfflineOrders(int crop_id) {
        // Returns each order as a Quotation with only the label, price and weight set.
        List<Quotation> orders = new ArrayList<Quotation>();
        String selectQuery = "SELECT  * FROM " + TABLE_ORDERS + " WHERE " + KEY_CROP_ID + " = " + crop_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Quotation order = new Quotation();
                // The label is built from the association number; for example, association 4 gives
                // "Buyer Association: : 4".
                order.setCpg("Buyer Association: : " + c.getInt(c.getColumnIndex(KEY_ORDER_ASSOCIATION_ID)));
                // Reads the order amount through KEY_AMOUNT, which names the same "AMOUNT" column
                // as KEY_ORDER_AMOUNT.
                order.setPrice(c.getInt(c.getColumnIndex(KEY_AMOUNT)));
                order.setWeight(c.getInt(c.getColumnIndex(KEY_QUANTITY)));
                orders.add(order);
            }
            while (c.moveToNext());
        }

        c.close();
        return orders;
    }

    // Retrieve Offline Aggregated Farmers Produce
    public List<Quotation> getOfflineAggregation(int crop_id) {
        // Each row runs a second query through getCpgName on the same connection while this cursor
        // is still open.
        List<Quotation> sells = new ArrayList<Quotation>();
        String selectQuery = "SELECT  * FROM " + TABLE_AGGREGATION + " WHERE " + KEY_CROP_ID + " = " + crop_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Quotation quotation = new Quotation();
                // getCpgName returns null when no _cpgs row has that id, and the label then reads
                // "CPG: null".
                quotation.setCpg("CPG: " + getCpgName(c.getInt(c.getColumnIndex(KEY_CPG_ID))));
                quotation.setPrice(c.getInt(c.getColumnIndex(KEY_AMOUNT)));
                quotation.setWeight(c.getInt(c.getColumnIndex(KEY_QUANTITY)));
                quotation.setContent(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));

                quotation.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                quotation.setSiteId(c.getInt(c.getColumnIndex(KEY_SITE_ID)));
                quotation.setVillageId(c.getInt(c.getColumnIndex(KEY_VILLAGE_ID)));
                quotation.setCpgId(c.getInt(c.getColumnIndex(KEY_CPG_ID)));

                // Activity id and quantity sold are set to 0 as constants rather than read from
                // the row.
                quotation.setActiviyId(0);
                // The supplier name comes from PrefManager's current user at read time, not from
                // anything stored in the row.
                quotation.setSupplier(PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname());
                quotation.setVariety(c.getString(c.getColumnIndex(KEY_VARIETY)));
                quotation.setUnit(c.getString(c.getColumnIndex(KEY_UNIT)));
                quotation.setQuantitySold(0);
                quotation.setDescription(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));

                // Price type, package weight, credit period and payment method are read as
                // integers. The TEXT columns among them are converted by SQLite, and text that is
                // not numeric reads as 0.
                quotation.setPriceType(c.getInt(c.getColumnIndex(KEY_PRICE_TYPE)));
                quotation.setTaxType(c.getString(c.getColumnIndex(KEY_TAX_TYPE)));
                quotation.setPGrade(c.getString(c.getColumnIndex(KEY_GRADE)));
                quotation.setPackageType(c.getString(c.getColumnIndex(KEY_PACKAGE_TYPE)));
                quotation.setPackageWeight(c.getInt(c.getColumnIndex(KEY_PACKAGE_WEIGHT)));
                quotation.setCreditPeriod(c.getInt(c.getColumnIndex(KEY_CREDIT_PERIOD)));
                quotation.setAvailabilityDate(c.getString(c.getColumnIndex(KEY_AVAILABILITY_DATE)));
                quotation.setAvailabilityTime(c.getString(c.getColumnIndex(KEY_AVAILABILITY_TIME)));
                quotation.setPaymentMethod(c.getInt(c.getColumnIndex(KEY_PAYMENT_METHOD)));

                quotation.setProductName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                quotation.setExpiryDate(c.getString(c.getColumnIndex(KEY_QUOTATION_EXPIRY_DATE)));
                quotation.setDeliveryPickupLocation(c.getString(c.getColumnIndex(KEY_DELIVERY_LOCATION)));

                sells.add(quotation);

            }
            while (c.moveToNext());
        }

        c.close();
        return sells;
    }

    // Retrieve All Offline Aggregations
    public List<Quotation> getOfflineAggregationAll() {
        // Same mapping as getOfflineAggregation for every crop, plus the fields listed at the end
        // of the loop.
        List<Quotation> sells = new ArrayList<Quotation>();
        String selectQuery = "SELECT  * FROM " + TABLE_AGGREGATION;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Quotation quotation = new Quotation();
                quotation.setCpg("CPG: " + getCpgName(c.getInt(c.getColumnIndex(KEY_CPG_ID))));
                quotation.setPrice(c.getInt(c.getColumnIndex(KEY_AMOUNT)));
                quotation.setWeight(c.getInt(c.getColumnIndex(KEY_QUANTITY)));
                quotation.setContent(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));

                quotation.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                quotation.setSiteId(c.getInt(c.getColumnIndex(KEY_SITE_ID)));
                quotation.setVillageId(c.getInt(c.getColumnIndex(KEY_VILLAGE_ID)));
                quotation.setCpgId(c.getInt(c.getColumnIndex(KEY_CPG_ID)));

                quotation.setActiviyId(0);
                quotation.setSupplier(PrefManager.getUser().getFirstname() + " " + PrefManager.getUser().getLastname());
                quotation.setVariety(c.getString(c.getColumnIndex(KEY_VARIETY)));
                quotation.setUnit(c.getString(c.getColumnIndex(KEY_UNIT)));
                quotation.setQuantitySold(0);
                quotation.setDescription(c.getString(c.getColumnIndex(KEY_DESCRIPTION)));

                quotation.setPriceType(c.getInt(c.getColumnIndex(KEY_PRICE_TYPE)));
                quotation.setTaxType(c.getString(c.getColumnIndex(KEY_TAX_TYPE)));
                quotation.setPGrade(c.getString(c.getColumnIndex(KEY_GRADE)));
                quotation.setPackageType(c.getString(c.getColumnIndex(KEY_PACKAGE_TYPE)));
                quotation.setPackageWeight(c.getInt(c.getColumnIndex(KEY_PACKAGE_WEIGHT)));
                quotation.setCreditPeriod(c.getInt(c.getColumnIndex(KEY_CREDIT_PERIOD)));
                quotation.setAvailabilityDate(c.getString(c.getColumnIndex(KEY_AVAILABILITY_DATE)));
                quotation.setAvailabilityTime(c.getString(c.getColumnIndex(KEY_AVAILABILITY_TIME)));
                quotation.setPaymentMethod(c.getInt(c.getColumnIndex(KEY_PAYMENT_METHOD)));

                quotation.setProductName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                quotation.setExpiryDate(c.getString(c.getColumnIndex(KEY_QUOTATION_EXPIRY_DATE)));
                quotation.setDeliveryPickupLocation(c.getString(c.getColumnIndex(KEY_DELIVERY_LOCATION)));

                // Only this reader returns the local row id, which deleteOfflineAggregation needs
                // to remove the record.
                quotation.setLocalId(c.getInt(c.getColumnIndex(KEY_ID)));
                quotation.setFarmerId(c.getInt(c.getColumnIndex(KEY_FARMER)));
                quotation.setUnit_ID(c.getInt(c.getColumnIndex(KEY_UNIT_ID)));
                quotation.setTonnage(c.getInt(c.getColumnIndex(KEY_TONNAGE)));
                quotation.setSeller_type(c.getInt(c.getColumnIndex(KEY_SELLER_TYPE)));
                // User id, vessel number and validity days also come back only from this reader.
                quotation.setUserId(c.getInt(c.getColumnIndex(KEY_USER_ID)));
                quotation.setVesselNum(c.getString(c.getColumnIndex(KEY_VESSEL_NUMBER)));
                quotation.setValidity(c.getString(c.getColumnIndex(KEY_VALIDITY_DAYS)));

                sells.add(quotation);

            }
            while (c.moveToNext());
        }

        c.close();
        return sells;
    }

    //Delete Offline Aggregation
    public void deleteOfflineAggregation(int local_id) {
        // Removes one aggregation row by local id; an id that does not exist deletes nothing.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_AGGREGATION, KEY_ID + " = ?",
                new String[]{String.valueOf(local_id)});
    }

    //Delete Farmer group by its id
    public void deleteCpg(long cpg_id) {
        SQLiteDatabase db = getWritableDatabase();

        // Deletes every row whose CPG_ID matches, so rows written by both createCpg and
        // createFarmerGroup with that value all go.
        db.delete(TABLE_CPGS, KEY_CPG_ID + " = ?",
                new String[]{String.valueOf(cpg_id)});
    }

    //Delete S4T Group by its id
    public void deleteS4t(long s4t_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every s4t row with the given S4T_ID, from either writer.
        db.delete(TABLE_MY_S4TS, KEY_S4T_ID + " = ?",
                new String[]{String.valueOf(s4t_id)});
    }

    //Delete Household by its id
    public void deleteHouseHold(long hh_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every household row with the given HH_ID.
        db.delete(TABLE_MY_HH, KEY_HH_ID + " = ?",
                new String[]{String.valueOf(hh_id)});
    }

    //Delete Farmer by its id
    public void deleteFarmer(long farmer_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by the FARMER_ID column, so every row carrying that farmer id, child rows
        // included, is removed.
        db.delete(TABLE_MY_FARMERS, KEY_FARMER_ID + " = ?",
                new String[]{String.valueOf(farmer_id)});
    }

    //Delete Offline Farmer
    public void deleteoFllineFarmer(int _id) {
        // Works the same as deleteOfflineFarmer: it deletes one row by local id.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_MY_FARMERS, KEY_ID + " = ?",
                new String[]{String.valueOf(_id)});
    }

    /**
     * Deleting a category
     */
    public void deleteModuleCategory(long cat_id) {
        // Deletes every language's row for that CATEGORY_ID, since the language column is not part
        // of the match.
        SQLiteDatabase db = getWritableDatabase();

        // Deleting the category
        db.delete(TABLE_MODULE_CATEGORIES, KEY_CATEGORY_ID + " = ?",
                new String[]{String.valueOf(cat_id)});
    }

    /**
     * Deleting a category
     */
    public void deleteCommodityCategory(long cat_id) {
        // Deletes by CATEGORY_ID across all languages, in the commodity table.
        SQLiteDatabase db = getWritableDatabase();

        // Deleting the category
        db.delete(TABLE_COMMODITY_CATEGORIES, KEY_CATEGORY_ID + " = ?",
                new String[]{String.valueOf(cat_id)});
    }

    // Retrieve Farmer Group Name
    public String getCpgName(int cpg_id) {
        // Reads the name from the first _cpgs row whose CPG_ID matches. Without ORDER BY, SQLite
        // decides which row is first when several share the id. Returns null when no row
        // matches.
        SQLiteDatabase db = this.getReadableDatabase();

        // cpg_id goes into the SQL as decimal digits, the same way as the other integer filters.
        String selectQuery = "SELECT  * FROM " + TABLE_CPGS + " WHERE " + KEY_CPG_ID + " = " + cpg_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        String cpg_name = null;
        if (c.moveToFirst())
            cpg_name = c.getString((c.getColumnIndex(KEY_CPG_NAME)));
        c.close();

        return cpg_name;
    }

    /*
* Creating a crop
*/
    public long createCrop(Agronomy crop) {
        // Stores one crop row for one language; a crop available in two languages needs two
        // inserts.
        SQLiteDatabase db = this.getWritableDatabase();

        // inserting row
        ContentValues values = new ContentValues();
        values.put(KEY_CROP_ID, crop.getCropId());
        values.put(KEY_LANGUAGE_ID, crop.getLanguageId());
        values.put(KEY_CROP_NAME, crop.getProduceName());
        values.put(KEY_IMG_URL, crop.getImgUrl());
        values.put(KEY_AUDIO_URL, crop.getAudioUrl());
        values.put(KEY_CROP_VIEWS, crop.getViews());
        values.put(KEY_TRANS_ID, crop.getTrans_id());
        values.put(KEY_CUSTOM_ORDER, crop.getOrder());
        values.put(KEY_EXTENSION, crop.getExtension());
        values.put(KEY_EXTENSION_GROUP, crop.getExtensionGroup());
        // The module category is stored in CATEGORY_ID, the column that getCategoryModules and the
        // featured queries filter on.
        values.put(KEY_CATEGORY_ID, crop.getModule_category());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long crop_id = db.insert(TABLE_CROPS, null, values);

        Log.e(LOG, crop_id + " inserted, Category " + crop.getModule_category());
        return crop_id;
    }

    /*
 * get single crop by local id
 */
    public Agronomy getCrop(int crop_id) {
        // Matches the local row id in the id column, not CROP_ID.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_ID + " = " + crop_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null)
            c.moveToFirst();

        // Only the crop id, name, image, audio and view count are copied back.
        Agronomy crop = new Agronomy();
        crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
        crop.setProduceName(c.getString((c.getColumnIndex(KEY_CROP_NAME))));
        crop.setImgUrl(c.getString(c.getColumnIndex(KEY_IMG_URL)));
        crop.setAudioUrl(c.getString(c.getColumnIndex(KEY_AUDIO_URL)));
        crop.setViews(c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)));
        c.close();

        return crop;
    }

    /*
 * getting all crops
 * */
    public List<Agronomy> getAllCrops(int lang_id, int ext_grp) {
        // For example, lang_id 1 and ext_grp 3 select rows with LANGUAGE_ID 1, EXTENSION 1 and
        // EXTENSION_GROUP 3.
        List<Agronomy> crops = new ArrayList<Agronomy>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND "
                + KEY_EXTENSION + " = 1 AND "
                + KEY_EXTENSION_GROUP + " = " + ext_grp;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Agronomy crop = new Agronomy();
                crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                crop.setProduceName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crop.setImgUrl(c.getString(c.getColumnIndex(KEY_IMG_URL)));
                crop.setAudioUrl(c.getString(c.getColumnIndex(KEY_AUDIO_URL)));
                crop.setViews(c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)));

                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }

    /*
 * getting Module Items By System Category
 * */
    public List<DashBoard> getCategoryModules(int lang_id, int cat_id) {
        // Selects one language's crops in one category, with no EXTENSION condition.
        List<DashBoard> crops = new ArrayList<DashBoard>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND "
                + KEY_CATEGORY_ID + " = " + cat_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                DashBoard crop = new DashBoard();
                crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                crop.setProduceName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crop.setImgUrl(c.getString(c.getColumnIndex(KEY_IMG_URL)));
                crop.setAudioUrl(c.getString(c.getColumnIndex(KEY_AUDIO_URL)));
                crop.setViews(c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)));
                // The weight is set to the string "0" for each item, not read from the table.
                crop.setWeight("0");
                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }

    /*
* get random featured Crops
* */
    public List<DashBoard> getFeaturedDashCrops(int lang_id) {
        List<DashBoard> crops = new ArrayList<DashBoard>();

        // Leaves out CATEGORY_ID 8 and returns at most six rows in a new random order on each
        // call. A row with NULL CATEGORY_ID is also left out, because NULL != 8 is not true in
        // SQL.
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND CATEGORY_ID != 8 ORDER BY RANDOM() LIMIT 6";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                DashBoard crop = new DashBoard();
                crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                crop.setProduceName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crop.setImgUrl(c.getString(c.getColumnIndex(KEY_IMG_URL)));
                crop.setAudioUrl(c.getString(c.getColumnIndex(KEY_AUDIO_URL)));
                crop.setViews(c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)));
                crop.setWeight("0");
                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }

    /*
* get popular Module
* */
    public List<Agronomy> getFeaturedDashModule(int lang_id) {
        List<Agronomy> crops = new ArrayList<Agronomy>();

        // SQLite treats the bare CATEGORY_ID term as true only for a non-zero, non-NULL value. The
        // result is the ten most-viewed extension crops that have a category.
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND CATEGORY_ID AND EXTENSION = 1 "
                + " ORDER BY CROP_VIEWS DESC LIMIT 10";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Agronomy crop = new Agronomy();
                crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                crop.setProduceName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crop.setImgUrl(c.getString(c.getColumnIndex(KEY_IMG_URL)));
                crop.setAudioUrl(c.getString(c.getColumnIndex(KEY_AUDIO_URL)));
                crop.setViews(c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)));

                Log.e(LOG, "Featured Crop Retrieved ");

                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }

    /*
* Sales list
* */
    public List<DashBoard> getAllSells(int lang_id) {
        List<DashBoard> crops = new ArrayList<DashBoard>();

        // Every crop in the language except CROP_ID 28 and 29. A row whose CROP_ID is NULL is also
        // dropped, because NOT IN yields NULL for it.
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND "
                + KEY_CROP_ID + " NOT IN (28,29)";

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                // The view count is turned into a string for the constructor; for example, 42
                // views become "42".
                DashBoard crop = new DashBoard(c.getString(c.getColumnIndex(KEY_IMG_URL)),
                        1,
                        "" + c.getInt(c.getColumnIndex(KEY_CROP_VIEWS)),
                        c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crop.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));

                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }

    public int updateCrop(Agronomy crop) {
        // Rewrites the name, image, audio, views and custom order on every row with the given
        // TRANS_ID. Ids, language, extension and category keep their stored values.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CROP_NAME, crop.getProduceName());
        values.put(KEY_IMG_URL, crop.getImgUrl());
        values.put(KEY_AUDIO_URL, crop.getAudioUrl());
        values.put(KEY_CROP_VIEWS, crop.getViews());
        values.put(KEY_CUSTOM_ORDER, crop.getOrder());

        // updating row
        return db.update(TABLE_CROPS, values, KEY_TRANS_ID + " = ?",
                new String[]{String.valueOf(crop.getTrans_id())});
    }

    /**
     * Deleting a crop
     */
    public void deleteCrop(long trans_id) {
        // Removes every crop row with that TRANS_ID, in any language.
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting the crop
        db.delete(TABLE_CROPS, KEY_TRANS_ID + " = ?",
                new String[]{String.valueOf(trans_id)});
    }

    /*
 * Creating an article
 */
    public long createArticle(Agronomy article) {
        // The article title comes from getProduceName, the same getter used for crop names.
        SQLiteDatabase db = this.getWritableDatabase();

        // inserting row
        ContentValues values = new ContentValues();
        values.put(KEY_CROP_ID, article.getCropId());
        values.put(KEY_LANGUAGE_ID, article.getLanguageId());
        values.put(KEY_ARTICLE_TITLE, article.getProduceName());
        values.put(KEY_ARTICLE_CONTENT, article.getContent());
        values.put(KEY_ARTICLE_CATEGORY, article.getArticle_category());
        values.put(KEY_ARTICLE_ID, article.getArticleId());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long article_id = db.insert(TABLE_ARTICLES, null, values);
        // The log line shows the title, not the returned row id, so it does not reveal a failed
        // insert.
        Log.e(LOG, article.getProduceName() + " Inserted");

        return article_id;
    }

    /**
     * get single article
     */
    public Agronomy getArticle(int crop_id) {
        // Matches on CROP_ID. The first article for that crop, in
        // any language, is returned; an empty article when the crop has none.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_ARTICLES + " WHERE "
                + KEY_CROP_ID + " = " + crop_id;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        // Starts from an empty Agronomy, which is what the caller gets when no row matches.
        Agronomy article = new Agronomy();
        if (c.moveToFirst()) {
            article.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
            article.setProduceName(c.getString((c.getColumnIndex(KEY_ARTICLE_TITLE))));
            article.setContent(c.getString(c.getColumnIndex(KEY_ARTICLE_CONTENT)));
            article.setArticle_category(c.getString(c.getColumnIndex(KEY_ARTICLE_CATEGORY)));
        }
        c.close();

        return article;
    }

    /*
* getting all articles
* according to crops
* */
    public List<Agronomy> getCropArticles(int crop_id, int lang_id) {
        // Matches both the crop and the language, unlike getArticle, which ignores the language.
        List<Agronomy> articles = new ArrayList<Agronomy>();
        // WHERE CROP_ID,LANGUAGE_ID = ?
        String selectQuery = "SELECT  * FROM " + TABLE_ARTICLES + " WHERE "
                + KEY_CROP_ID + " = " + crop_id + " AND "
                + KEY_LANGUAGE_ID + " = " + lang_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Agronomy article = new Agronomy();
                article.setCropId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                article.setProduceName(c.getString(c.getColumnIndex(KEY_ARTICLE_TITLE)));
                article.setContent(c.getString(c.getColumnIndex(KEY_ARTICLE_CONTENT)));
                article.setArticle_category(c.getString(c.getColumnIndex(KEY_ARTICLE_CATEGORY)));

                articles.add(article);
            }
            while (c.moveToNext());
        }

        c.close();
        return articles;
    }

    public int updateArticle(Agronomy article) {
        // Updates the title, content and category on every row with the given ARTICLE_ID, and
        // returns how many rows changed.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ARTICLE_TITLE, article.getProduceName());
        values.put(KEY_ARTICLE_CONTENT, article.getContent());
        values.put(KEY_ARTICLE_CATEGORY, article.getArticle_category());

        // updating row
        return db.update(TABLE_ARTICLES, values, KEY_ARTICLE_ID + " = ?",
                new String[]{String.valueOf(article.getArticleId())});
    }

    /**
     * Deleting a article
     */
    public void deleteArticle(long article_id) {
        // Removes every article row with that ARTICLE_ID, in any language.
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting the article
        db.delete(TABLE_ARTICLES, KEY_ARTICLE_ID + " = ?",
                new String[]{String.valueOf(article_id)});
    }

    /**
     * Closing the database
     */
    public void closeDB() {
        // getReadableDatabase opens the database if it is not already open, so this call may open
        // the file just to close it. The next helper call reopens it.
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null && db.isOpen()) {
            db.close();
        }

    }

    /**
     * get datetime
     */
    private String getDateTime() {
        // Pattern fields run from year down to seconds, so the stored text sorts in time order. A
        // new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date date = new Date();

        return dateFormat.format(date);
    }

    // Retrieve Commodities
    public List<Item> getMyCommodityAsItems(int lang_id, int ext_grp) {
        // Same language and extension-group filter as getAllCrops, but without the EXTENSION = 1
        // condition, so it can return more rows.
        List<Item> commodities = new ArrayList<Item>();
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND "
                + KEY_EXTENSION_GROUP + " = " + ext_grp;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item commodity = new Item();
                commodity.setItemId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                commodity.setItemName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                commodities.add(commodity);
                Log.e(LOG, "Commodity Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return commodities;
    }

    // Retrieve Module Categories
    public List<Item> getModuleCategoriesAsItems(int lang_id) {
        // Reads the same rows as getModuleCategories, but returns them as Items.
        List<Item> categories = new ArrayList<Item>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_MODULE_CATEGORIES + " WHERE " + KEY_LANGUAGE_ID + " = " + lang_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item cat = new Item();
                cat.setItemId(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                cat.setItemName(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)));
                // CATEGORY_ID 20 is read but not added, so it never appears in this list, though
                // the log line still fires for it.
                if (cat.getItemId() != 20) {
                    categories.add(cat);
                }
                Log.e(LOG, "Category Retrieved ");
            }
            while (c.moveToNext());
        }

        c.close();
        return categories;
    }

    // Retrieve Commodity Categories
    public List<Item> getCommodityCategoriesAsItems(int lang_id) {
        // Returns every commodity category for the language as an Item, with no ids left out.
        List<Item> categories = new ArrayList<Item>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_COMMODITY_CATEGORIES + " WHERE " + KEY_LANGUAGE_ID + " = " + lang_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Item cat = new Item();
                cat.setItemId(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                cat.setItemName(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)));
                categories.add(cat);
            }
            while (c.moveToNext());
        }

        c.close();
        return categories;
    }

    public List<Item> getCategoryModulesAsItems(int lang_id, int cat_id) {
        // Same filter as getCategoryModules, but each row becomes an Item holding only the crop id
        // and name.
        List<Item> crops = new ArrayList<Item>();
        // WHERE LANGUAGE = ?
        String selectQuery = "SELECT  * FROM " + TABLE_CROPS + " WHERE "
                + KEY_LANGUAGE_ID + " = " + lang_id + " AND "
                + KEY_CATEGORY_ID + " = " + cat_id;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Item crop = new Item();
                crop.setItemId(c.getInt(c.getColumnIndex(KEY_CROP_ID)));
                crop.setItemName(c.getString(c.getColumnIndex(KEY_CROP_NAME)));
                crops.add(crop);
            }
            while (c.moveToNext());
        }

        c.close();
        return crops;
    }
}
