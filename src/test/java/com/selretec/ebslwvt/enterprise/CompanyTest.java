/*
 * Tests the enterprise company screens against the test server: registering a company from the
 * menu form, listing it, reopening the list and editing a row. The stored server row is held as a
 * map and read again after the edit, so the checks see both the fields the edit changed and the
 * ones it kept. A second test registers a media provider and checks that a gallery photo is
 * uploaded under its file name with its bytes unchanged. A third test makes the list request throw
 * and expects the error snackbar.
 */
package com.selretec.ebslwvt.enterprise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.CompanyEditActivity;
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class CompanyTest extends EnterpriseAppTest {

    @Test
    public void aCompanyIsRegisteredListedAndEdited() throws Exception {
        Activity form = open(1, R.string.ent_menu_new_company);
        type(form, R.id.officer_first_name, "Uluguru Logistics");
        type(form, R.id.et_phone, "0722333444");
        type(form, R.id.farmer_idnumber, "PVT-4471");
        type(form, R.id.enterprise_owner, "Joseph Kimaro");
        type(form, R.id.enterprise_employees, "30");
        type(form, R.id.enterprise_assets, "Four trucks");
        type(form, R.id.address, "Msamvu, Morogoro");
        choose(form, R.id.enterprise_spinner, "Logistics/Transport");
        choose(form, R.id.type_of_reg, "Company");
        click(form, R.id.bt_submit);

        // Submission is asynchronous, so the test waits for the first companies row before reading
        // it.
        waitFor(() -> !server.table("companies").isEmpty());
        Map<String, Object> stored = server.table("companies").get(0);
        assertEquals("Uluguru Logistics", stored.get("fname"));
        assertEquals("+254722333444", stored.get("phone"));
        // The company is tied to the signed-in user's id as its officer.
        assertEquals(PrefManager.getUser().getUserId(), stored.get("officer"));
        assertEquals("10", stored.get("type"));
        // After submit the form returns to the CVTF dashboard, which is started from this Intent
        // to reach the list.
        Intent back = waitForStarted(form);
        assertEquals(EbslCvtfDashboardActivity.class.getName(), back.getComponent().getClassName());

        Activity list = pick(start(back), R.string.ent_menu_companies);
        RecyclerView rows = list.findViewById(R.id.farmers_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Uluguru Logistics", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_enterprise_name)).getText().toString());

        // Opened again from the menu, the list shows what the server holds now, once.
        server.insert("companies", com.selretec.ebslwvt.stub.StubServer.map("fname", "Mawenzi Traders",
                "phone", "+254700111222", "officer", PrefManager.getUser().getUserId()));
        // Going home and back to companies reloads the list; waiting for at least two rows and
        // then asserting exactly two fails if rows were added twice.
        pick(pick(list, R.string.home), R.string.ent_menu_companies);
        RecyclerView again = list.findViewById(R.id.farmers_list);
        waitFor(() -> again.getAdapter().getItemCount() >= 2);
        assertEquals(2, again.getAdapter().getItemCount());
        waitFor(() -> again.getChildCount() == 2);
        // Row 0 is the company registered first, whose stored assets prefill the edit form.
        again.getChildAt(0).performClick();
        Intent open = waitForStarted(list);
        assertEquals(CompanyEditActivity.class.getName(), open.getComponent().getClassName());

        CompanyEditActivity edit = Robolectric.buildActivity(CompanyEditActivity.class, open).setup().get();
        assertEquals("Four trucks", ((TextView) edit.findViewById(R.id.enterprise_assets)).getText().toString());
        type(edit, R.id.enterprise_assets, "Six trucks");
        type(edit, R.id.address, "Kihonda, Morogoro");
        click(edit, R.id.bt_submit);

        // The edit updates the same stored map; the wait holds until the new assets arrive, and
        // owner and type must stay as registered.
        waitFor(() -> "Six trucks".equals(stored.get("assets")));
        assertEquals("Kihonda, Morogoro", stored.get("address"));
        assertEquals("10", stored.get("type"));
        assertEquals("Joseph Kimaro", stored.get("owner"));
        assertEquals(EbslCvtfDashboardActivity.class.getName(), waitForStarted(edit).getComponent().getClassName());
    }

    @Test
    public void aGalleryPhotoIsUploadedAndLeftAsItWas() throws Exception {
        // The provider under the "media" authority lets MediaStore.Images.Media.insertImage store
        // a bitmap and answer DATA queries in this test.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        Activity form = open(1, R.string.ent_menu_new_company);
        type(form, R.id.officer_first_name, "Uluguru Logistics");
        type(form, R.id.et_phone, "0722333444");
        type(form, R.id.farmer_idnumber, "PVT-4471");
        type(form, R.id.enterprise_owner, "Joseph Kimaro");
        click(form, R.id.bt_capture);
        // Item 1 of the capture dialog is the gallery entry; the pick request is answered with the
        // inserted image's URI.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse(MediaStore.Images.Media.insertImage(form.getContentResolver(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "yard", ""));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The DATA column gives the picture's file path, and its bytes are read before submit for
        // comparison.
        Cursor row = form.getContentResolver().query(photo, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        Path picture = Paths.get(row.getString(0));
        byte[] taken = Files.readAllBytes(picture);

        click(form, R.id.bt_submit);
        waitFor(() -> !server.table("companies").isEmpty());
        // The uploaded image is named after the picked file, and the file on disk must be byte for
        // byte the same afterwards.
        assertEquals("uploads/companies/" + picture.getFileName(), server.table("companies").get(0).get("img_url"));
        assertArrayEquals(taken, Files.readAllBytes(picture));
    }

    @Test
    public void aFailedListLoadIsTold() throws Exception {
        // Every my_companies request throws, so the list load fails and the screen is expected to
        // show error_occured in its snackbar.
        server.on("my_companies", req -> {
            throw new IllegalStateException("server down");
        });
        Activity list = open(1, R.string.ent_menu_companies);
        waitFor(() -> list.getString(R.string.error_occured).equals(snackbarText(list)));
    }
}
