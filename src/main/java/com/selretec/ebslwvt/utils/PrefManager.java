/*
 * Keeps every saved value in one private SharedPreferences file, fetched afresh on each call
 * through MyApp's context, so the class holds no state of its own besides its Gson. Each setter
 * writes one key with apply(), which updates memory at once and the disk later, so a getter called
 * straight after sees the new value. Getters of unset keys return 0, an empty string or the
 * default they name.
 */
package com.selretec.ebslwvt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.models.MyLocation;
import com.selretec.ebslwvt.models.User;

/**
 * The app's saved state in SharedPreferences: the signed-in user, the passcode, the language and
 * the crop, category, farmer and village the user is working on.
 */
public class PrefManager {

    private static final String PREF_NAME = "ebslwvt";
    private static final Gson gson = new Gson();

    /**
     * Every read and write goes through here, so all keys share the one file named by PREF_NAME.
     */
    private static SharedPreferences prefs() {
        return MyApp.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens and applies its own editor, so setting several keys makes several separate
     * writes, not one atomic change.
     */
    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveUser(User user) {
        putString("user", gson.toJson(user));
    }

    /** The saved user, or an empty one before anybody has signed in. */
    public static User getUser() {
        // Saving null stores the JSON text null, which Gson reads back as null, not as an empty
        // User.
        String json = prefs().getString("user", null);
        return json == null ? new User() : gson.fromJson(json, User.class);
    }

    public static void clearPrefs() {
        // Removes every key, the passcode and language included, so afterwards getPassCodeStatus
        // is false, getLangCode is "en" and getUser gives an empty user.
        prefs().edit().clear().apply();
    }

    public static void setUserType(int type) {
        putInt("user_type", type);
    }

    public static int getUserType() {
        // 0 until a type is set; the guest login test expects 0 for a guest.
        return prefs().getInt("user_type", 0);
    }

    public static void setCountryId(int id) {
        putInt("country_id", id);
    }

    public static void setMarketId(int id) {
        putInt("market_id", id);
    }

    public static void setCurrentFarmerGroup(int id) {
        putInt("farmer_group", id);
    }

    public static int getCurrentFarmerGroup() {
        return prefs().getInt("farmer_group", 0);
    }

    /** The app language, "en" unless the user chose another in the settings. */
    public static String getLangCode() {
        return prefs().getString("lang_code", "en");
    }

    public static void setLangCode(String code) {
        putString("lang_code", code);
    }

    public static void setPassCode(String code) {
        putString("pass_code", code);
    }

    public static String getPassCode() {
        // An empty string when unset; use getPassCodeStatus, not this, to tell whether a passcode
        // exists.
        return prefs().getString("pass_code", "");
    }

    /** True once a passcode has been set. */
    public static boolean getPassCodeStatus() {
        // It checks for the key, not its value, so even a passcode set to an empty string counts
        // as set.
        return prefs().contains("pass_code");
    }

    public static void setReload(boolean reload) {
        prefs().edit().putBoolean("reload", reload).apply();
    }

    public static void setCurrentCropId(int id) {
        putInt("crop_id", id);
    }

    public static int getCurrentCropID() {
        return prefs().getInt("crop_id", 0);
    }

    public static void setCurrentCropName(String name) {
        putString("crop_name", name);
    }

    public static String getCurrentCropName() {
        return prefs().getString("crop_name", "");
    }

    public static void setCurrentCropImage(String url) {
        putString("crop_image", url);
    }

    public static String getCurrentCropImage() {
        return prefs().getString("crop_image", "");
    }

    public static void setCurrentCropQualityStatement(String statement) {
        putString("crop_quality", statement);
    }

    public static String getCurrentCropQualityStatement() {
        return prefs().getString("crop_quality", "");
    }

    public static void setCurrentCategoryId(int id) {
        putInt("category_id", id);
    }

    public static int getCurrentCategoryID() {
        return prefs().getInt("category_id", 0);
    }

    public static void setCurrentCategoryName(String name) {
        putString("category_name", name);
    }

    public static String getCurrentCategoryName() {
        return prefs().getString("category_name", "");
    }

    public static void setCurrentCategoryUnit(String unit) {
        putString("category_unit", unit);
    }

    public static String getCurrentCategoryUnit() {
        return prefs().getString("category_unit", "");
    }

    public static void setCurrentFarmerId(int id) {
        putInt("farmer_id", id);
    }

    public static int getCurrentFarmerId() {
        return prefs().getInt("farmer_id", 0);
    }

    public static void setCurrentFarmerOfflineId(String id) {
        putString("farmer_offline_id", id);
    }

    public static String getCurrentFarmerOfflineId() {
        return prefs().getString("farmer_offline_id", "");
    }

    /** The village (collection point) the buyer is looking at. */
    public static void setCurrentCv(int villageId) {
        putInt("cv_id", villageId);
    }

    /**
     * Ids default to 0 here and in the other int getters, so a stored id of 0 cannot be told apart
     * from none.
     */
    public static int getCurrentCv() {
        return prefs().getInt("cv_id", 0);
    }

    public static void setCurrentCvName(String name) {
        putString("cv_name", name);
    }

    public static String getCurrentCvName() {
        return prefs().getString("cv_name", "");
    }

    public static int getCurrentExtensionGroup() {
        return prefs().getInt("extension_group", 0);
    }

    /** Where the weather is shown for when the device gives no fix. */
    public static MyLocation getLastKnownLocation() {
        // Reads nothing from the preferences: each call returns a new MyLocation as its
        // constructor builds it.
        return new MyLocation();
    }
}
