/*
 * Drives the registration screens end to end with Robolectric against the test server. Each next
 * screen is built from the Intent the previous one started, so extras pass along as they would in
 * the app. stepOne walks through login, the register link and the reference key, then returns step
 * one. typeAndPhoto and acceptPolicies fill in the parts that every successful path needs.
 * Successful tests then check the stored server row and PrefManager; refused ones check the
 * snackbar text and that no screen or duplicate row appeared.
 */
package com.selretec.ebslwvt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.BuyerSignupActivity;
import com.selretec.ebslwvt.CvtfStepOneSignupActivity;
import com.selretec.ebslwvt.CvtfStepTwoSignupActivity;
import com.selretec.ebslwvt.LoginActivity;
import com.selretec.ebslwvt.PassCodeActivity;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.RegisterStep1;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/** Registration from the login screen: reference key, step one, then the buyer or CVTF step. */
public class RegisterTest extends AppTest {

    /**
     * The five agreement boxes ticked by acceptPolicies, which is called on both the buyer form
     * and CVTF step two before submit.
     */
    private static final int[] POLICIES = {R.id.checkBox1, R.id.slaCheckbox, R.id.privacyCheckbox,
            R.id.safeguardingcheckbox, R.id.childprotectionCheckbox};

    /** Login → register link → reference key; returns step one. */
    private CvtfStepOneSignupActivity stepOne(String refKey) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_link);
        // The register link's Intent is fed into a freshly built RegisterStep1, so the key screen
        // sees exactly the extras the login screen set.
        RegisterStep1 key = Robolectric.buildActivity(RegisterStep1.class, waitForStarted(login)).setup().get();
        type(key, R.id.et_ref_key, refKey);
        click(key, R.id.bt_register);
        Intent next = waitForStarted(key);
        // The typed key must travel as the "ref_key" extra; step one is built from this same
        // Intent, so it receives the key.
        assertEquals(refKey, next.getStringExtra("ref_key"));
        return Robolectric.buildActivity(CvtfStepOneSignupActivity.class, next).setup().get();
    }

    /** Picks the user type and takes the photo. */
    private void typeAndPhoto(CvtfStepOneSignupActivity one, int userType) throws Exception {
        ((Spinner) one.findViewById(R.id.officer_type_spinner)).setSelection(userType);
        // Camera setup comes before the tap on the preview; item 0 of the dialog that tap opens is
        // the camera entry, whose result deliverPhoto supplies.
        installCamera();
        click(one, R.id.imagePreviw);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        deliverPhoto(one);
    }

    private static void acceptPolicies(Activity activity) {
        for (int box : POLICIES) ((CheckBox) activity.findViewById(box)).setChecked(true);
    }

    @Test
    public void registerBuyerThenLogInAsThatBuyer() throws Exception {
        CvtfStepOneSignupActivity one = stepOne("WVT-2026-MOR");
        // Spinner position 3 is the buyer case: step one takes a company name, number and email
        // instead of a person's name and phone, and proceeds to BuyerSignupActivity.
        typeAndPhoto(one, 3);
        type(one, R.id.et_org_name, "Mazao Traders Ltd");
        type(one, R.id.et_commpany_number, "0755000111");
        type(one, R.id.et_company_email, "buy@mazao.example");
        click(one, R.id.signup_proceed);
        Intent next = waitForStarted(one);
        assertEquals(BuyerSignupActivity.class.getName(), next.getComponent().getClassName());

        BuyerSignupActivity buyer = Robolectric.buildActivity(BuyerSignupActivity.class, next).setup().get();
        type(buyer, R.id.officer_fname, "Neema");
        type(buyer, R.id.officer_lname, "Kweka");
        type(buyer, R.id.et_phone, "0755000222");
        type(buyer, R.id.officer_password, "buyer123");
        type(buyer, R.id.officer_confirm_password, "buyer123");
        acceptPolicies(buyer);
        click(buyer, R.id.btn_signup_submit);
        assertEquals(PassCodeActivity.class.getName(), waitForStarted(buyer).getComponent().getClassName());

        // The phone typed as 0755000222 is looked up as +255755000222, so the leading 0 is
        // expected to be replaced by the country prefix before it reaches the server.
        Map<String, Object> stored = server.find("users", "phone", "+255755000222");
        assertEquals("Mazao Traders Ltd", stored.get("company_name"));
        // usertype is expected as the string "3", although the spinner position was the int 3.
        assertEquals("3", stored.get("usertype"));
        // Registration also stores the new user locally, so the first name is already in
        // PrefManager before any login.
        assertEquals("Neema", PrefManager.getUser().getFirstname());

        // Clearing prefs removes that local user, so the login below has to succeed against the
        // server row alone.
        PrefManager.clearPrefs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.officer_type_spinner)).setSelection(3);
        type(login, R.id.officer_phone, "0755000222");
        type(login, R.id.et_password, "buyer123");
        click(login, R.id.login_button);
        assertEquals(PassCodeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // The login spinner position 3 ends up as the saved user type.
        assertEquals(3, PrefManager.getUserType());
    }

    @Test
    public void registerCvtfUserThroughStepTwo() throws Exception {
        CvtfStepOneSignupActivity one = stepOne("WVT-2026-MOR");
        // Position 1 takes the CVTF path: step one asks for a phone and names, then hands over to
        // step two.
        typeAndPhoto(one, 1);
        type(one, R.id.et_phone, "0766123456");
        type(one, R.id.officer_first_name, "Baraka");
        type(one, R.id.officer_last_name, "Ally");
        click(one, R.id.signup_proceed);
        CvtfStepTwoSignupActivity two = Robolectric.buildActivity(CvtfStepTwoSignupActivity.class, waitForStarted(one)).setup().get();

        Spinner country = two.findViewById(R.id.country_spinner);
        // The lists fill only after their data arrives, so every choice waits for the expected
        // count first: three countries, then three sites once a country is chosen, then two
        // villages once a site is chosen.
        waitFor(() -> country.getCount() == 3);
        // setSelection(int) makes Robolectric report the choice twice: once at once, once on layout
        country.setSelection(1, false);
        Spinner site = two.findViewById(R.id.site_spinner);
        waitFor(() -> site.getCount() == 3);
        site.setSelection(1, false);
        AutoCompleteTextView village = two.findViewById(R.id.village_filter);
        waitFor(() -> village.getAdapter() != null && village.getAdapter().getCount() == 2);
        // Typing "King" narrows the two villages to one suggestion.
        village.setText("King");
        waitFor(() -> village.getAdapter().getCount() == 1);
        // Instead of clicking a dropdown row, the item-click listener is called directly with a
        // ListView wrapping the village adapter as its parent, so position 0 refers to the single
        // filtered suggestion.
        ListView suggestions = new ListView(two);
        suggestions.setAdapter(village.getAdapter());
        village.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        type(two, R.id.officer_password, "baraka123");
        type(two, R.id.officer_confirm_password, "baraka123");
        acceptPolicies(two);
        click(two, R.id.btn_signup_submit);

        assertEquals(PassCodeActivity.class.getName(), waitForStarted(two).getComponent().getClassName());
        Map<String, Object> stored = server.find("users", "phone", "+255766123456");
        // The chosen site and village are expected on the server as "1" and 2, and the village id
        // also reaches the local user.
        assertEquals("1", stored.get("site"));
        assertEquals(2, stored.get("village"));
        assertEquals(2, PrefManager.getUser().getVillageId());
    }

    @Test
    public void unknownReferenceKeyIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_link);
        RegisterStep1 key = Robolectric.buildActivity(RegisterStep1.class, waitForStarted(login)).setup().get();
        type(key, R.id.et_ref_key, "WVT-0000");
        click(key, R.id.bt_register);
        // The refusal arrives asynchronously, so the test waits for a snackbar before reading its
        // text.
        waitFor(() -> snackbarText(key) != null);
        assertEquals("The reference key is not valid", snackbarText(key));
        // A refused key must leave no next screen queued.
        assertNull(shadowOf(key).getNextStartedActivity());
    }

    @Test
    public void phoneAlreadyRegisteredIsRefused() throws Exception {
        CvtfStepOneSignupActivity one = stepOne("WVT-2026-MOR");
        typeAndPhoto(one, 1);
        // This phone already has exactly one user row in the server data, so proceeding is
        // refused.
        type(one, R.id.et_phone, "0712345678");
        type(one, R.id.officer_first_name, "Asha");
        type(one, R.id.officer_last_name, "Mwinyi");
        click(one, R.id.signup_proceed);
        waitFor(() -> snackbarText(one) != null);
        assertEquals("This phone number is already registered", snackbarText(one));
        // Still exactly one row with that phone shows that the refused attempt added no second
        // user.
        assertEquals(1, server.select("users", u -> "+255712345678".equals(u.get("phone"))).size());
    }

    @Test
    public void aCancelledCameraLeavesNoPhoto() throws Exception {
        CvtfStepOneSignupActivity one = stepOne("WVT-2026-MOR");
        ((Spinner) one.findViewById(R.id.officer_type_spinner)).setSelection(1);
        installCamera();
        click(one, R.id.imagePreviw);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera request is answered with RESULT_CANCELED and no data, as when the user backs
        // out of the camera.
        shadowOf(one).receiveResult(waitForStarted(one), Activity.RESULT_CANCELED, null);
        type(one, R.id.et_phone, "0766123456");
        type(one, R.id.officer_first_name, "Baraka");
        type(one, R.id.officer_last_name, "Ally");
        click(one, R.id.signup_proceed);
        // With no photo, proceed is blocked at once and the snackbar asks for one, so no wait is
        // needed here.
        assertEquals(one.getString(R.string.take_photo_to_continue), snackbarText(one));
    }

    @Test
    public void aGalleryPictureWithoutAFilePathIsStillTaken() throws Exception {
        CvtfStepOneSignupActivity one = stepOne("WVT-2026-MOR");
        ((Spinner) one.findViewById(R.id.officer_type_spinner)).setSelection(1);
        // a picture from a provider that gives no file path in the DATA column
        Uri picture = Uri.parse("content://photos.example/picture/1");
        // The fake cursor reports a DATA column at index 0 whose value is null, and close does
        // nothing, so the screen gets no file path and has to read the picture through the content
        // resolver.
        shadowOf(one.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return null; }
            @Override public void close() { }
        });
        // A 16×16 PNG is registered as the URI's stream, so reading it yields a decodable image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(one.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        click(one, R.id.imagePreviw);
        // Item 1 of the photo dialog is the gallery entry; the pick is answered with the content
        // URI as the result data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(one).receiveResult(waitForStarted(one), Activity.RESULT_OK, new Intent().setData(picture));
        type(one, R.id.et_phone, "0766123456");
        type(one, R.id.officer_first_name, "Baraka");
        type(one, R.id.officer_last_name, "Ally");
        click(one, R.id.signup_proceed);
        Intent next = waitForStarted(one);
        assertEquals(CvtfStepTwoSignupActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives a "photo_url" path to a non-empty file, so the picture was
        // written out from the stream despite the missing path.
        assertTrue(new File(next.getStringExtra("photo_url")).length() > 0);
    }
}
