/*
 * Checks the main screen's scan, lamp list, connect and forget flow, swipe removal, navigation and
 * exit against two StandInLamp objects. Setup only prepares the host and the lamps; each test
 * starts the activity itself, so it can first change the BLE feature, the Bluetooth state or the
 * saved devices. scanned() passes the splash and waits out the scan. Rows are read as name, status
 * and button through describe(), and every wait moves the main looper's clock with runFor().
 */
package com.melmevex.smartbulb.ui;

import static com.melmevex.smartbulb.standin.StartWithLamps.LAMP_A;
import static com.melmevex.smartbulb.standin.StartWithLamps.LAMP_B;
import static com.melmevex.smartbulb.standin.StartWithLamps.connect;
import static com.melmevex.smartbulb.standin.StartWithLamps.describe;
import static com.melmevex.smartbulb.standin.StartWithLamps.host;
import static com.melmevex.smartbulb.standin.StartWithLamps.row;
import static com.melmevex.smartbulb.standin.StartWithLamps.rows;
import static com.melmevex.smartbulb.standin.StartWithLamps.runFor;
import static com.melmevex.smartbulb.standin.StartWithLamps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.database.DeviceDao;
import com.melmevex.smartbulb.standin.StandInLamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BluetoothAdapter adapter;
    private StandInLamp lampA;
    private StandInLamp lampB;
    private ActivityController<MainActivity> controller;

    @Before
    public void lampsInRange() {
        // From construction each lamp advertises once a second to whatever scan is registered.
        adapter = host(true);
        lampA = new StandInLamp(adapter, LAMP_A, "Lamp A");
        lampB = new StandInLamp(adapter, LAMP_B, "Lamp B");
    }

    private MainActivity scanned() {
        controller = start();
        // Six seconds lets the five-second scan end, so the list is complete and no progress
        // dialog is left.
        runFor(6000);
        return controller.get();
    }

    private static List<String> listed(MainActivity main) {
        List<String> described = new ArrayList<>();
        for (View row : rows(main)) {
            described.add(describe(row));
        }
        return described;
    }

    /**
     * Taps a button of the newest dialog, which must be an AlertDialog, and gives the app half a
     * second to act.
     */
    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        runFor(500);
    }

    @Test
    public void scanShowsProgressUntilItStopsAfterFiveSeconds() {
        MainActivity main = start().get();
        // After 100 ms the progress dialog is up and a scan callback is registered; 5 s later both
        // are gone.
        runFor(100);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        runFor(5000);
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void withoutBleTheMainScreenClosesAndIsDestroyedCleanly() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Calling create() alone is enough for the screen to finish with the toast, and destroy()
        // must then complete without throwing.
        ActivityController<MainActivity> noBle = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(noBle.get().isFinishing());
        assertEquals("BLE Hardware is required but not available!", ShadowToast.getTextOfLatestToast());
        noBle.destroy();
    }

    @Test
    public void cancellingProgressStopsScan() {
        start().get();
        runFor(100);
        // Cancelling the progress dialog must unregister the scan within 100 ms, well before the
        // five-second stop.
        ShadowDialog.getLatestDialog().cancel();
        runFor(100);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void foundLampsAreListedOnceUnderSavedNameAndNamelessOnesNot() {
        // This third lamp has no name, so it advertises an empty name record and must not be
        // listed.
        new StandInLamp(adapter, "C4:BE:84:10:00:0C", null);
        // The record is saved before the scan, so Lamp B must be shown as Kitchen.
        DeviceDao.insertDevice(LAMP_B, "Kitchen");
        MainActivity main = scanned();
        // A found broadcast that repeats Lamp A with a lower-case address must not add a second
        // row, so addresses are matched regardless of case.
        Intent lowerCase = new Intent("com.zoqin.ble.action.device_found");
        lowerCase.putExtra("ble_address", LAMP_A.toLowerCase());
        lowerCase.putExtra("ble_name", "Lamp A");
        main.sendBroadcast(lowerCase);
        runFor(100);
        assertEquals(List.of("Lamp A | disconnected | connect", "Kitchen | disconnected | connect"),
                listed(main));
    }

    @Test
    public void connectSavesLampAndShowsItConnected() {
        MainActivity main = scanned();
        // connect() waits a second, enough for the lamp's link, which comes up 50 ms after the
        // request.
        connect(main, "Lamp A");
        assertTrue(lampA.isConnected());
        assertEquals("Lamp A", DeviceDao.findDevice(LAMP_A).getName());
        View row = row(main, "Lamp A");
        assertEquals("Lamp A | connected | disconnect", describe(row));
        ImageView settings = row.findViewById(R.id.device_setting_img);
        // A connected row's settings icon switches to the active image.
        assertEquals(R.mipmap.i_setting_active, shadowOf(settings.getDrawable()).getCreatedFromResId());
        assertEquals("Lamp B | disconnected | connect", describe(row(main, "Lamp B")));
    }

    @Test
    public void forgettingConnectedLampAsksThenDisconnectsAndDeletesIt() {
        MainActivity main = scanned();
        connect(main, "Lamp A");
        // Tapping the button of a connected row asks before forgetting the lamp; NEGATIVE must
        // keep the link and the row as they were.
        connect(main, "Lamp A");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(lampA.isConnected());
        assertEquals("Lamp A | connected | disconnect", describe(row(main, "Lamp A")));

        connect(main, "Lamp A");
        // POSITIVE disconnects and deletes the record, yet the row remains, now shown as
        // disconnected.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(lampA.isConnected());
        assertFalse(DeviceDao.isDeviceSaved(LAMP_A));
        assertEquals("Lamp A | disconnected | connect", describe(row(main, "Lamp A")));
    }

    /**
     * Sends a down at the row's middle, four even moves out to dx, then an up at x + dx, each 10
     * ms apart; the list gets them through dispatchTouchEvent, so its interception path runs as it
     * would for a finger.
     */
    private static void drag(ListView list, View row, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE,
                    x + dx * step / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        runFor(500);
    }

    @Test
    public void swipingRowAwayDisconnectsLampAndDeletesItsRecord() {
        MainActivity main = scanned();
        connect(main, "Lamp A");
        ListView list = main.findViewById(R.id.listView);
        View row = row(main, "Lamp A");
        // A drag of a fifth of the row width must leave both rows, and half the width to the left
        // must remove Lamp A; for a 480-pixel row these are 96 and -240 pixels.
        drag(list, row, row.getWidth() / 5f);
        assertEquals(2, rows(main).size());

        // The row is looked up again because rows() lays the list out anew; the removal must also
        // disconnect the lamp and delete its record.
        drag(list, row(main, "Lamp A"), -row.getWidth() / 2f);
        assertEquals(List.of("Lamp B | disconnected | connect"), listed(main));
        assertFalse(lampA.isConnected());
        assertFalse(DeviceDao.isDeviceSaved(LAMP_A));
    }

    @Test
    public void titleButtonScansAgain() {
        MainActivity main = scanned();
        // The first scan has ended, so a callback registered afterwards shows that the title
        // button started a new one.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        main.findViewById(R.id.title_button).performClick();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /**
     * This is null when the title image starts nothing.
     */
    private static Intent group(MainActivity main) {
        main.findViewById(R.id.title_image).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void groupOpensLightControlForConnectedLamps() {
        MainActivity main = scanned();
        // With nothing connected, no activity starts and a toast asks for a connection.
        assertNull(group(main));
        assertEquals("please connect bluetooth device", ShadowToast.getTextOfLatestToast());

        connect(main, "Lamp A");
        Intent one = group(main);
        assertEquals(LightControlActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(LAMP_A, one.getStringExtra("ble_address"));
        assertEquals("Lamp A", one.getStringExtra("ble_name"));
        // Each extra is read with the opposite default, so a missing extra fails the test.
        assertFalse(one.getBooleanExtra("all_flag", true));

        connect(main, "Lamp B");
        Intent both = group(main);
        // Two lamps give both addresses joined by ';' in list order, and all_flag is true.
        assertEquals(LAMP_A + ";" + LAMP_B, both.getStringExtra("ble_address"));
        assertTrue(both.getBooleanExtra("all_flag", false));
    }

    @Test
    public void settingsIconOfConnectedRowOpensLightControl() {
        MainActivity main = scanned();
        connect(main, "Lamp B");
        // The settings icon of a connected row opens the control screen for that lamp alone.
        row(main, "Lamp B").findViewById(R.id.device_setting_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LightControlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LAMP_B, intent.getStringExtra("ble_address"));
    }

    @Test
    public void backTwiceLeavesAndDisconnectsEveryLamp() {
        MainActivity main = scanned();
        connect(main, "Lamp A");
        connect(main, "Lamp B");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns with the exit text; the second finishes the screen, and
        // destroy() must close both links.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        controller.destroy();
        assertFalse(lampA.isConnected());
        assertFalse(lampB.isConnected());
    }

    @Test
    public void refusingToTurnBluetoothOnClosesScreen() {
        // With Bluetooth off the screen asks to enable it, and a cancelled answer must finish it
        // with a toast.
        host(false);
        controller = start();
        MainActivity main = controller.get();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertEquals("Sorry, BT has to be turned ON for us to work!", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void withoutBleHardwareScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Unlike the test that calls create() alone, this one goes through the splash with
        // start().
        controller = start();
        MainActivity main = controller.get();
        assertTrue(main.isFinishing());
        assertEquals("BLE Hardware is required but not available!", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
