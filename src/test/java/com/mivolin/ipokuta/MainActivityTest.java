/*
 * Drives MainActivity under Robolectric through its lifecycle and checks the speed screen. A
 * preset picks the speed limit, the fine table and the seek bar scale. The seek bar or GPS updates
 * set the shown speed, its colour and the fine. A disabled GPS provider brings up a settings
 * dialog, the share item sends text, and the ad view follows the lifecycle. Location updates are
 * simulated on the shadow LocationManager, and openFromMenu is shared with the other screen tests.
 */
package com.mivolin.ipokuta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity as Android would and drives the main screen's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unchecking speed_auto switches to manual mode, which enables the seek bar and swaps the
     * speed label.
     */
    private static void manualMode(MainActivity activity) {
        ((CheckBox) activity.findViewById(R.id.speed_auto)).setChecked(false);
    }

    /**
     * SeekBar.setProgress reports the change with fromUser false, so the activity has to react to
     * changes the user did not make for these tests to see a new speed.
     */
    private static void setProgress(MainActivity activity, int progress) {
        ((SeekBar) activity.findViewById(R.id.speedSeekBar)).setProgress(progress);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Speed is given in metres per second and shown in km/h, so 25 gives 90.00 and 40 gives 144.00
     * (times 3.6).
     */
    private static void sendFix(float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metresPerSecond);
        shadowOf(locationManager()).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** Selects a menu item the way the action bar does, through ActionBarSherlock. */
    private static void selectMenuItem(MainActivity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        // onCreateOptionsMenu fills the menu so that findItem finds the id, and feature id 0 is
        // the options panel.
        activity.onCreateOptionsMenu(menu);
        activity.onMenuItemSelected(0, menu.findItem(id));
    }

    /** Opens the screen that a menu item of the main screen starts. */
    static <T extends Activity> T openFromMenu(int id, Class<T> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        selectMenuItem(main, id);
        // Takes the intent that the menu item started and checks that it targets the expected
        // class. The new screen is then built from that same intent, so it sees whatever the main
        // screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void presetPicksLimitFineTableAndScaleAndIsRestoredAtNextStart() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With nothing saved, the urban preset is used.
        assertTrue(activity.findViewById(R.id.preset_urban).isSelected());
        manualMode(activity);
        setProgress(activity, 55);
        // Urban preset: progress 55 times a scale of 1.2 gives 66.00 km/h, which is 16 over the
        // urban limit of 50, and the urban table fines that 50 €.
        assertEquals("66.00", text(activity, R.id.current_speed));
        assertEquals("50 €", text(activity, R.id.penalty));

        // Switching preset keeps the shown speed and rescales the seek bar, rather than keeping
        // its progress.
        activity.findViewById(R.id.preset_highway).performClick();
        assertTrue(activity.findViewById(R.id.preset_highway).isSelected());
        assertFalse(activity.findViewById(R.id.preset_urban).isSelected());
        // 66 km/h kept at the highway scale of 2: progress 33.
        assertEquals(33, ((SeekBar) activity.findViewById(R.id.speedSeekBar)).getProgress());
        setProgress(activity, 75);
        // 150 km/h is 20 over the highway limit: the extra-urban table's 15-25 range.
        assertEquals("150.00", text(activity, R.id.current_speed));
        assertEquals("40 €", text(activity, R.id.penalty));

        // A new activity restores the last chosen preset instead of the urban default.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertTrue(next.findViewById(R.id.preset_highway).isSelected());
        assertFalse(next.findViewById(R.id.preset_urban).isSelected());
    }

    @Test
    public void manualSpeedFollowsSeekBarWithColourAndFine() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.speedSeekBar);
        // The seek bar starts disabled because GPS mode is the default.
        assertFalse(seekBar.isEnabled());
        manualMode(activity);
        assertTrue(seekBar.isEnabled());
        setProgress(activity, 41);
        assertEquals(activity.getString(R.string.manual_speed_label), text(activity, R.id.actual_speed_label));
        TextView speed = (TextView) activity.findViewById(R.id.current_speed);
        // 41 times 1.2 is 49.20 km/h, under the urban limit of 50, so the text is green and there
        // is no fine.
        assertEquals("49.20", speed.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.green), speed.getCurrentTextColor());
        assertEquals("-", text(activity, R.id.penalty));

        // 60.00 km/h is 10 over: still the 6-10 range.
        setProgress(activity, 50);
        assertEquals("20 €", text(activity, R.id.penalty));

        setProgress(activity, 100);
        // 100 times 1.2 is 120.00 km/h, which is 70 over the limit; the urban table sends that to
        // an administrative proceeding and the text turns red.
        assertEquals("120.00", speed.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), speed.getCurrentTextColor());
        assertEquals("Správne konanie", text(activity, R.id.penalty));
    }

    @Test
    public void gpsFixesGiveSpeedWhileResumedAndInGpsMode() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.preset_extra_urban).performClick();
        // The extra-urban preset does not leave GPS mode, so the label still reads actual speed.
        assertEquals(activity.getString(R.string.actual_speed), text(activity, R.id.actual_speed_label));

        sendFix(25f);
        TextView speed = (TextView) activity.findViewById(R.id.current_speed);
        assertEquals("90.00", speed.getText().toString());
        // Exactly at the limit: green and no fine.
        assertEquals(activity.getResources().getColor(R.color.green), speed.getCurrentTextColor());
        assertEquals("-", text(activity, R.id.penalty));

        // In manual mode the seek bar's speed shows and a fix is ignored.
        manualMode(activity);
        sendFix(40f);
        // The seek bar was never moved, so manual mode shows 0 times the scale, 0.00, and the 40
        // m/s update changes nothing.
        assertEquals("0.00", speed.getText().toString());

        // Back in GPS mode, no fix arrives while paused.
        ((CheckBox) activity.findViewById(R.id.speed_auto)).setChecked(true);
        controller.pause();
        sendFix(40f);
        // A paused activity does not take the update, so the speed stays at 0.00.
        assertEquals("0.00", speed.getText().toString());
        controller.resume();
        sendFix(40f);
        // After resume, the next update shows again.
        assertEquals("144.00", speed.getText().toString());
    }

    @Test
    public void gpsOffAtStartOffersLocationSettings() {
        // The provider is turned off before the activity is set up, so the check at start finds it
        // off.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void gpsOnAtStartShowsNoDialog() {
        Robolectric.setupActivity(MainActivity.class);
        // No dialog is expected when the provider has not been turned off first.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void shareSendsPlainText() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        selectMenuItem(activity, R.id.menu_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text must include the app's package name.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("com.mivolin.ipokuta"));
    }

    @Test
    public void adViewGetsRequestPauseResumeAndDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView adView = (AdView) controller.get().findViewById(R.id.adView);
        // The ad request loaded during setup names the emulator as a test device.
        assertTrue(adView.request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
        // After setup, the last call on the view is resume, so it has to follow loadAd.
        assertEquals("resumed", adView.state);
        controller.pause();
        assertEquals("paused", adView.state);
        controller.resume();
        assertEquals("resumed", adView.state);
        // Destroying the activity must reach the ad view's destroy.
        controller.pause().stop().destroy();
        assertEquals("destroyed", adView.state);
    }
}
