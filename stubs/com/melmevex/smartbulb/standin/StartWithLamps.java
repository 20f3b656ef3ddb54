/*
 * The app's start on these machines: Robolectric hosts it with two stand-in lamps in range. The
 * host's part is done here and no more: the BLE feature and Bluetooth on, the real BleService
 * bound for MainActivity's bindService, the splash launching the main screen, and the clock and
 * frames moving on. Run it with the README's start command; it prints what the main screen lists.
 */
package com.melmevex.smartbulb.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.database.DatabaseManager;
import com.melmevex.smartbulb.service.BleService;
import com.melmevex.smartbulb.ui.MainActivity;
import com.melmevex.smartbulb.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartWithLamps {

    public static final String LAMP_A = "C4:BE:84:10:00:0A";
    public static final String LAMP_B = "C4:BE:84:10:00:0B";

    /** The device with BLE, Bluetooth switched as given, and BleService ready to be bound. */
    public static BluetoothAdapter host(boolean bluetoothOn) {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(bluetoothOn);
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(new Intent(app, BleService.class)));
        return adapter;
    }

    /** A new process holds no database connection of an earlier one. */
    private static void freshProcess() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches StartActivity and, once its fade has ended, the screen it starts. */
    public static ActivityController<MainActivity> start() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int frame = 0; frame < 100 && !splash.isFinishing(); frame++) {
            runFor(16);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Moves the clock on, running what falls due and drawing frames. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The rows the main screen shows, top first. */
    public static List<View> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** A row as name, status and button text. */
    public static String describe(View row) {
        return words(row, R.id.device_name_tv, R.id.device_status_tv, R.id.operation_btn);
    }

    /** The texts of the given views inside view, in order, as a user reads them. */
    public static String words(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return String.join(" | ", texts);
    }

    /** The row that lists the named lamp. */
    public static View row(MainActivity main, String name) {
        List<String> listed = new ArrayList<>();
        for (View row : rows(main)) {
            if (describe(row).startsWith(name + " |")) {
                return row;
            }
            listed.add(describe(row));
        }
        throw new AssertionError(name + " is not listed in " + listed);
    }

    /** Taps the named lamp's row button and lets the lamp answer. */
    public static void connect(MainActivity main, String name) {
        row(main, name).findViewById(R.id.operation_btn).performClick();
        runFor(1000);
    }

    @Test
    public void run() {
        BluetoothAdapter adapter = host(true);
        new StandInLamp(adapter, LAMP_A, "Lamp A");
        new StandInLamp(adapter, LAMP_B, "Lamp B");
        MainActivity main = start().get();
        runFor(6000);
        System.out.println("Main screen lists:");
        for (View row : rows(main)) {
            System.out.println("  " + describe(row));
        }
    }
}
