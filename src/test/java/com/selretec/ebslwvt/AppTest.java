package com.selretec.ebslwvt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selretec.ebslwvt.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: an in-process stub server on a free port, with the app pointed at it
 * through the ebslwvt.server property, and helpers that let the screens' AsyncTasks finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the paths of the first test's files directory; each test has its own.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The Snackbar queue is static too: an endless Snackbar left by the last test would hold
        // back every one this test shows.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        server = StubServer.start(0);
        System.setProperty(MyApp.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(MyApp.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent (permission requests, the system's dialog, are passed over). */
    protected static Intent waitForStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction()));
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in from the start, as a person does: a user of this type registered on the server logs
     * in on LoginActivity, sets passcode 1234, and lands on the dashboard, which is returned.
     */
    protected Activity signIn(int userType) throws Exception {
        String phone = String.format("07000001%02d", userType);
        server.insert("users", StubServer.map("phone", "+255" + phone.substring(1), "password", "secret12",
                "usertype", userType, "fname", "Test", "lname", "User" + userType, "email", "user" + userType + "@example.org",
                "country", 1, "town", 1, "market", 1, "site", 1, "village", 1, "farmer_group", 1,
                "ref_key", "WVT-2026-MOR", "profile_photo", ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.officer_type_spinner)).setSelection(userType);
        type(login, R.id.officer_phone, phone);
        type(login, R.id.et_password, "secret12");
        click(login, R.id.login_button);
        PassCodeActivity lock = Robolectric.buildActivity(PassCodeActivity.class, waitForStarted(login)).setup().get();
        enterPasscode(lock, "1234");
        return start(waitForStarted(lock));
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the newest Snackbar the screen shows (an older one may still be leaving), or null. */
    protected static String snackbarText(Activity activity) {
        // a Snackbar the last tap asked for is shown through the main looper's queue
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView text = newestSnackbar(activity.getWindow().getDecorView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView newestSnackbar(View view) {
        TextView found = view.getId() == com.google.android.material.R.id.snackbar_text ? (TextView) view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView inner = newestSnackbar(group.getChildAt(i));
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** Taps the passcode keypad's digits. */
    protected static void enterPasscode(Activity activity, String digits) {
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
                R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};
        for (char c : digits.toCharArray()) click(activity, keys[c - '0']);
    }

    /** Makes a camera app answer ACTION_IMAGE_CAPTURE (the camera is a device: none here). */
    protected static void installCamera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** Answers the capture the activity started, as a camera does: a picture in its output file. */
    protected static void deliverPhoto(Activity activity) throws Exception {
        Intent capture = waitForStarted(activity);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
