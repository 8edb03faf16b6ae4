/*
 * Drives main through Robolectric with one scenario per test, each in a fresh process reset by
 * App.newProcess. Most tests store a personalised consent and grant the microphone first, so
 * neither the consent form nor the permission request appears; the others leave one out to test
 * that path. Tests click views and menu items, then read the intent main would start, the last
 * toast, logs, stored preferences and main's static fields. Started intents are captured, not
 * launched, so a second activity is built by hand when needed. checkActivities makes later starts
 * with no matching activity fail, which reaches main's error toasts.
 */
package b4a.zephyrfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.io.InputStream;
import java.util.ArrayList;

import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.preferenceactivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, each started as Android starts the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    private ActivityController<main> controller;
    private main home;

    @Before
    public void newProcess() throws Exception {
        App.newProcess();
    }

    /** The second start onwards: consent given and the microphone allowed. */
    private void startConsented() {
        // Without these, main would show the consent form and request RECORD_AUDIO.
        App.consent(ConsentManager.STATE_PERSONALIZED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = App.start();
        home = controller.get();
    }

    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private RoboMenu menu() {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu;
    }

    private void clickMenu(String title) {
        menu().findMenuItem(title).click();
        App.idle();
    }

    private Intent started() {
        // Each call consumes one started intent, so the next call returns the following one or
        // null.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void checkActivities() {
        // From here on, an intent with no matching activity throws instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The wallpaper's colour, sampled from the middle of the bitmap that the activity panel shows. */
    private int wallpaper() {
        BitmapDrawable paper = (BitmapDrawable) home.layout.getBackground();
        // Needs a bitmap at least 33 × 33 pixels.
        return paper.getBitmap().getPixel(32, 32);
    }

    private static void assertColour(int expected, int actual) {
        // Red, green and blue must each be within 7 of the expected value, and alpha is ignored.
        // The failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void firstStartShowsHomeScreenAndWritesDefaults() {
        startConsented();
        assertTrue(home.getTitle().toString().endsWith("Wind Meter"));
        assertColour(0xFF2E8B57, wallpaper());
        AbsoluteLayout.LayoutParams panel = (AbsoluteLayout.LayoutParams) home._panmenu.getObject().getLayoutParams();
        // Centred with integer division: a 1080-wide layout and a 600-wide panel give x = 240.
        assertEquals((home.layout.getWidth() - panel.width) / 2, panel.x);
        assertEquals((home.layout.getHeight() - panel.height) / 2, panel.y);
        assertTrue(home._imgevents.getObject().getBackground() instanceof BitmapDrawable);
        assertTrue(home._imgcreate.getObject().getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.argb(150, 0, 0, 0), ((ColorDrawable) home._btnavg.getObject().getBackground()).getColor());
        RoboMenu menu = menu();
        assertEquals("Help", menu.getItem(0).getTitle());
        assertEquals("Settings", menu.getItem(1).getTitle());
        assertEquals("Help us!", menu.getItem(2).getTitle());
        // The toast names the device model, which shows that defaults were written because none
        // were stored; listMax then reads 90.
        assertEquals("Defaults " + Build.MODEL, ShadowToast.getTextOfLatestToast());
        assertEquals("90", settings().getString("listMax", ""));
        assertEquals("2048", main._gstr_fftsize);
        // A stored consent and a granted permission mean no form and no permission request.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void storedSettingsAreKeptAndChooseTheWallpaper() {
        settings().edit().putString("listPapers", "sky").putString("listUnits", "km/h").commit();
        startConsented();
        // Stored settings mean no defaults are written, so there is no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("km/h", main._gstr_units);
        assertColour(0xFF87CEEB, wallpaper());
    }

    @Test
    public void unknownConsentAsksFirstWithoutAdsAndTheNextScreenShowsAds() {
        // No consent is stored, so ads stay uninitialised until the form is answered.
        home = App.start().get();
        assertFalse(home._adbanner.IsInitialized());
        assertFalse(home._adinterstitial.IsInitialized());
        assertEquals(3, menu().size());
        assertEquals(Color.argb(150, 0, 0, 0), ((ColorDrawable) home._btnavg.getObject().getBackground()).getColor());
        // The meter still starts, and the form shows alongside it.
        home._btnavg.getObject().performClick();
        assertEquals(meter.class.getName(), started().getComponent().getClassName());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Item 1 is the non-personalised answer, as the stored state and the log line then
        // confirm.
        shadowOf(form).clickOnItem(1);
        App.idle();
        assertEquals(ConsentManager.STATE_NON_PERSONALIZED, starter._consentmanager.getConsentState());
        assertTrue(ShadowLog.getLogsForTag("B4A").stream()
                .anyMatch(log -> log.msg.equals("Consent form result: NON_PERSONALIZED, AdFree: false")));
        home.finish();
        // The second start reads the stored answer and loads both the banner and the interstitial.
        home = App.start().get();
        assertTrue(home._adbanner.IsInitialized());
        assertTrue(home._adinterstitial.getReady());
        assertEquals(3, menu().size());
    }

    @Test
    public void helpOpensThePdfThroughTheProvider() throws Exception {
        startConsented();
        clickMenu("Help");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse("content://b4a.zephyrfree.provider/Zephyrhelp.pdf"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider must serve exactly the bundled asset's bytes.
        try (InputStream served = home.getContentResolver().openInputStream(view.getData());
             InputStream asset = home.getAssets().open("Zephyrhelp.pdf")) {
            assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
        }
        // The dyn button opens the same PDF.
        home._btndyn.getObject().performClick();
        assertEquals(view.getData(), started().getData());
        checkActivities();
        // After checkActivities no PDF viewer resolves, so main shows its toast.
        home._btndyn.getObject().performClick();
        assertEquals("No PDF reader installed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsScreenChangesAreReadOnResume() {
        startConsented();
        clickMenu("Settings");
        Intent open = started();
        assertEquals(preferenceactivity.class.getName(), open.getComponent().getClassName());
        // The captured intent is launched by hand, since Robolectric only records it.
        preferenceactivity screen = Robolectric.buildActivity(preferenceactivity.class, open).setup().get();
        assertEquals("Appearance", screen.getPreferenceScreen().getPreference(0).getTitle());
        assertEquals("Calibration", screen.getPreferenceScreen().getPreference(1).getTitle());
        ((ListPreference) screen.findPreference("listPapers")).setValue("clouds");
        assertTrue(screen.findPreference("checkAGC") != null && screen.findPreference("listZero") != null);
        // main reads the settings on resume, so the new wallpaper appears without a restart.
        controller.pause().resume();
        App.idle();
        assertEquals("clouds", main._gstr_paper);
        assertColour(0xFFB0B7C0, wallpaper());
    }

    @Test
    public void feedbackMailGoesToSupport() {
        startConsented();
        clickMenu("Help us!");
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Wind Meter 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The image sends the same mail, and after checkActivities it falls back to the toast.
        home._imggaia.getObject().performClick();
        assertEquals(Intent.ACTION_SEND, started().getAction());
        checkActivities();
        home._imggaia.getObject().performClick();
        assertEquals("No Email app installed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windSpeedOpensTheMeterAfterAtMostOneInterstitial() {
        startConsented();
        int interstitials = 0;
        // A click either starts the meter at once or shows an interstitial first, with the meter
        // started once the looper runs. Over 40 clicks exactly one interstitial is expected.
        for (int i = 0; i < 40; i++) {
            home._btnavg.getObject().performClick();
            Intent meterIntent = started();
            if (meterIntent == null) {
                interstitials++;
                assertFalse(main._flag_ad);
                App.idle();
                meterIntent = started();
            }
            assertEquals(meter.class.getName(), meterIntent.getComponent().getClassName());
            // The wind speed button always sets the mode to DYN.
            assertEquals("DYN", main._gstr_mode);
        }
        assertEquals(1, interstitials);
    }

    @Test
    public void fftIsNotInTheFreeEditionAndCumulativeDoesNothing() {
        startConsented();
        home._btnfft.getObject().performClick();
        assertEquals("Function not available in free edition!", ShadowToast.getTextOfLatestToast());
        home._btncml.getObject().performClick();
        // The cumulative button starts nothing.
        assertNull(started());
    }

    @Test
    public void buttonsTurnBlackWhilePressed() {
        startConsented();
        View button = home._btnavg.getObject();
        // Down turns the background black, and up restores black at alpha 150.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.BLACK, ((ColorDrawable) button.getBackground()).getColor());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.argb(150, 0, 0, 0), ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void longClickRestoresTheCalibrationOfKnownModels() {
        startConsented();
        View label = home.findViewById(R.id.lblMain);
        // Each row holds a model and the listMax, listC1 and listZero it should restore.
        String[][] models = {{"GT-I9505", "94", "6", "4"}, {"GT-I8150B", "86", "6.25", "6"}, {"Pixel", "90", "6", "4"}};
        for (String[] model : models) {
            // Stale values are written first, so each assertion shows that the long click rewrote
            // them.
            settings().edit().putString("listMax", "74").putString("listPapers", "sky").commit();
            ShadowBuild.setModel(model[0]);
            label.performLongClick();
            assertEquals("Defaults " + model[0], ShadowToast.getTextOfLatestToast());
            assertEquals("wind", settings().getString("listPapers", ""));
            assertEquals(model[1], settings().getString("listMax", ""));
            assertEquals(model[2], settings().getString("listC1", ""));
            assertEquals(model[3], settings().getString("listZero", ""));
        }
    }

    @Test
    public void recordAudioIsAskedAndADenialCloses() {
        App.consent(ConsentManager.STATE_PERSONALIZED);
        home = App.start().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // -1 is PERMISSION_DENIED.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        App.idle();
        assertEquals("Permission required - I can not proceed!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFinishesAndTheBannerFollowsTheScreen() {
        startConsented();
        controller.pause();
        controller.resume();
        App.idle();
        ArrayList<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("B4A").forEach(log -> logs.add(log.msg));
        // The banner must have been paused before its latest resume.
        assertTrue(logs.indexOf("banner paused") < logs.lastIndexOf("banner resumed"));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void marketAndWebsiteIntents() throws Exception {
        startConsented();
        main._openwebsite();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the web intent in EXTRA_INTENT.
        Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Uri.parse("http://www.vendor.example/index.htm"), web.getData());
        assertEquals("text/html", web.getType());
        main._openratepage();
        assertEquals(Uri.parse("market://details?id=b4a.zephyrfree"), started().getData());
        main._openmarketlisting();
        assertEquals(Uri.parse("market://details?id=b4a.zephyrfree"), started().getData());
        main._openpublishermarket();
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), started().getData());
    }

    @Test
    public void adPanelIsDockedAtTheBottomCentreSizedByTheScreen() throws Exception {
        // Each row holds the resource qualifiers, the expected panel width and height in dp, and
        // what _getpanelheight should return in dp. An empty string is the default configuration,
        // and +land adds landscape.
        String[][] screens = {{"", "320", "50", "50"}, {"+land", "600", "25", "32"}, {"w900dp-h1400dp", "600", "90", "90"}};
        for (String[] size : screens) {
            // Each configuration needs a fresh process and start so that main lays out for it.
            App.newProcess();
            RuntimeEnvironment.setQualifiers(size[0]);
            startConsented();
            main._addadpanel();
            AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) home._adpanel.getObject().getLayoutParams();
            assertEquals(Common.DipToCurrent(Integer.parseInt(size[1])), at.width);
            assertEquals(Common.DipToCurrent(Integer.parseInt(size[2])), at.height);
            assertEquals((home.layout.getWidth() - at.width) / 2, at.x);
            // Docked to the bottom edge, with x centred as above.
            assertEquals(home.layout.getHeight() - at.height, at.y);
            assertEquals(Common.DipToCurrent(Integer.parseInt(size[3])), main._getpanelheight());
            home.finish();
        }
    }
}
