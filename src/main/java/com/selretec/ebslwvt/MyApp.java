package com.selretec.ebslwvt;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.selretec.ebslwvt.models.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The Application. Holds the application context for the static helpers the screens call: the
 * shared HTTP client, the option lists of the forms and the formatting of dates, amounts and codes.
 */
public class MyApp extends Application {

    private static final String TAG = "eBSLWVT";

    /**
     * System property naming a base URL (e.g. http://127.0.0.1:8080/). When set, every request sent
     * through provideHttpLoggingInterceptor() goes to that base, keeping its path and query.
     */
    public static final String SERVER_PROPERTY = "ebslwvt.server";

    private static MyApp instance;
    private static OkHttpClient client;
    private static double latitude;
    private static double longitude;

    /** A row of a price list: either a header (the week) or the prices of that week. */
    public interface PriceListItem {
        boolean isHeader();

        String getWeek();

        String getUnits();

        String getPrice();

        String getVolumeTraded();

        String getStartDate();

        String getEndDate();

        String getFGP();

        String getComments();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Records saved offline are uploaded when the network comes back.
        registerReceiver(new com.selretec.ebslwvt.service.ConnectionReceiver(), new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    // ---------------------------------------------------------------- networking

    /** The one client the screens share. */
    public static synchronized OkHttpClient provideOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(provideHttpLoggingInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Logs each request and, when the ebslwvt.server property holds a base URL, sends the request
     * to that base with its path and query kept.
     */
    public static Interceptor provideHttpLoggingInterceptor() {
        return chain -> {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            HttpUrl base = server == null ? null : HttpUrl.parse(server);
            if (base != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(url).build();
            }
            Log.d(TAG, request.method() + " " + request.url());
            return chain.proceed(request);
        };
    }

    public static Cache provideCache() {
        return new Cache(new File(getContext().getCacheDir(), "http-cache"), 10 * 1024 * 1024);
    }

    /** Network interceptor: lets answers be kept in the cache for a minute. */
    public static Interceptor provideCacheInterceptor() {
        return chain -> chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).build().toString())
                .build();
    }

    /** Without a network, asks for the cached answer, up to a week old. */
    public static Interceptor provideOfflineCacheInterceptor() {
        return chain -> {
            Request request = chain.request();
            if (!hasNetwork()) {
                request = request.newBuilder()
                        .cacheControl(new CacheControl.Builder().maxStale(7, TimeUnit.DAYS).build())
                        .build();
            }
            return chain.proceed(request);
        };
    }

    public static boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- location

    /** The last fix from the network or the GPS provider, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    public static Location getLocationWithCheckNetworkAndGPS(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (location == null && lm.isProviderEnabled(provider)) {
                location = lm.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    // ---------------------------------------------------------------- images

    public static Bitmap getBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The picked image's file path from the cursor's MediaStore DATA column or, when the provider
     * gives none, the path of a copy in the app's cache; empty when the image can't be read.
     */
    public static String pickedImagePath(Context context, Cursor cursor, Uri uri) {
        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = column >= 0 ? cursor.getString(column) : null;
        if (path != null) return path;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return "";
            File file = File.createTempFile("JPEG_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("MyApp", "picked image not read " + e);
            return "";
        }
    }

    /** Turns a photo upright as its EXIF orientation says. */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "no orientation for " + path + ": " + e);
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---------------------------------------------------------------- formatting

    /** An amount with thousands separators and at most two decimals, e.g. "12,500.5". */
    public static String getValue(String amount) {
        try {
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    public static String sentenceCase(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /** A server time in epoch seconds as a date and time. */
    public static String getDate(long epochSeconds) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date(epochSeconds * 1000));
    }

    public static String getDateFromEpoch(String pattern, long epochSeconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epochSeconds * 1000));
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Month 1 to 12 by name. */
    public static String getMonthName(int month) {
        return getContext().getResources().getStringArray(R.array.months)[month - 1];
    }

    /** Whole years from the date of birth to the given day. */
    public static int getAgeFromDOB(Date birth, Date today) {
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar t = Calendar.getInstance();
        t.setTime(today);
        int age = t.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (t.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (t.get(Calendar.MONTH) == b.get(Calendar.MONTH) && t.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) age--;
        return age;
    }

    /** 1 for English, 2 for Swahili: the language ids of the local database. */
    public static int getlanguageId() {
        return "sw".equals(com.selretec.ebslwvt.utils.PrefManager.getLangCode()) ? 2 : 1;
    }

    // ---------------------------------------------------------------- codes and option lists

    /** The prefix of a user's eBSL id, e.g. "BY" for a buyer. */
    public static String userTypeCode(int userType) {
        String[] codes = getContext().getResources().getStringArray(R.array.user_type_codes);
        return userType >= 0 && userType < codes.length ? codes[userType] : "U";
    }

    /** Entry 0 is the "select" placeholder; the others carry their user type as id. */
    public static Item[] getUserTypes(Context context) {
        return getItems(context, R.array.user_types).toArray(new Item[0]);
    }

    /** Each entry of the array as an Item whose id is its position. */
    private static List<Item> getItems(Context context, int arrayId) {
        String[] names = context.getResources().getStringArray(arrayId);
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) items.add(new Item(i, names[i]));
        return items;
    }

    /** The name of entry id in the array, or "" for an unknown id. */
    private static String getName(Context context, int arrayId, int id) {
        String[] names = context.getResources().getStringArray(arrayId);
        return id >= 0 && id < names.length ? names[id] : "";
    }

    public static List<Item> getPriceTypes(Context context) {
        return getItems(context, R.array.price_types);
    }

    public static List<Item> getTaxTypes(Context context) {
        return getItems(context, R.array.tax_types);
    }

    public static List<Item> getPackagingTypes(Context context) {
        return getItems(context, R.array.packaging_types);
    }

    public static List<Item> getUnitsOfMeasure(Context context) {
        return getItems(context, R.array.units_of_measure);
    }

    public static String getPriceUint(int unit, Context context) {
        return getName(context, R.array.units_of_measure, unit);
    }

    public static List<Item> groupRegistrationType(Context context) {
        return getItems(context, R.array.group_registration_types);
    }

    public static List<Item> getEducationLevel(Context context) {
        return getItems(context, R.array.education_levels);
    }

    public static String getEducationLevelString(int level, Context context) {
        return getName(context, R.array.education_levels, level);
    }

    public static List<Item> getDisabilityStatus(Context context) {
        return getItems(context, R.array.disability_status);
    }

    public static String getDisabilityTyped(int status, Context context) {
        return getName(context, R.array.disability_status, status);
    }

    public static List<Item> getDisabilityType(Context context) {
        return getItems(context, R.array.disability_types);
    }

    public static String getDisabilityTypeString(int type, Context context) {
        return getName(context, R.array.disability_types, type);
    }

    public static List<Item> getVulnerabilityTypes(Context context) {
        return getItems(context, R.array.vulnerability_types);
    }

    public static List<Item> getLiteracyLevel(Context context) {
        return getItems(context, R.array.literacy_levels);
    }

    public static List<Item> getLandOwnerships(Context context) {
        return getItems(context, R.array.land_ownerships);
    }

    public static List<Item> getHomeOwnerships(Context context) {
        return getItems(context, R.array.home_ownerships);
    }

    public static List<Item> getHouseholdRelation(Context context) {
        return getItems(context, R.array.household_relations);
    }

    public static List<Item> getFarmerEmploymentStatus(Context context) {
        return getItems(context, R.array.employment_status);
    }

    /** 1 bank account, 2 mobile money, 3 cash. */
    public static String getOrderPaymentMethod(int method, Context context) {
        switch (method) {
            case 1:
                return context.getString(R.string.bank_account);
            case 2:
                return context.getString(R.string.mobile_money);
            case 3:
                return context.getString(R.string.cash);
            default:
                return "";
        }
    }

    /** 1 upon delivery, 2 at collection, 3 within the credit period (days). */
    public static String getOrderPaymentOption(int option, int creditPeriod, Context context) {
        switch (option) {
            case 1:
                return context.getString(R.string.upon_delivery);
            case 2:
                return context.getString(R.string.at_collection);
            case 3:
                return context.getString(R.string.as_per_credit_period) + " (" + creditPeriod + " " + context.getString(R.string.days) + ")";
            default:
                return "";
        }
    }

    /**
     * Order statuses: 0 new, 1 confirmed by the supplier, 2 declined by the supplier, 3 counter-offer
     * awaiting the supplier, 4 declined by the buyer, 5 invoiced awaiting payment, 6 offer rejected,
     * 7 fulfilled and paid.
     */
    public static String getOrderStatus(int status, Context context) {
        return getName(context, R.array.order_statuses, status);
    }

    /** What the order's status asks of the one viewing it. */
    public static String getOrderStatusInstructins(int status, Context context) {
        int[] texts = {R.string.supplier_to_confirm_order, R.string.buyer_to_receive_order,
                R.string.order_closed_after_supplier_decline, R.string.supplier_to_confirm_order,
                R.string.order_closed_after_buyer_decline, R.string.buyer_to_make_payment,
                R.string.order_closed_after_offer_rejection, R.string.order_closed_after_fulfillment_and_payment};
        return status >= 0 && status < texts.length ? context.getString(texts[status]) : "";
    }

    /** Invoice statuses: 0 awaiting payment, 1 part paid, 2 paid. */
    public static String getInvoiceStatus(int status, Context context) {
        return getName(context, R.array.invoice_statuses, status);
    }
}
