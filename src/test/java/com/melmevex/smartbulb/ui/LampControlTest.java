/*
 * Checks the bytes each StandInLamp receives when the lamp control screens are used. Every test
 * lets the main screen scan, connects lamps by tapping their rows, and opens LightControlActivity
 * with the intent the main screen starts, so commands travel over links the app itself opened.
 * After each tap, SeekBar change, touch or broadcast, last() moves the clock on and reads only the
 * newest write, so earlier writes of a burst go unchecked.
 */
package com.melmevex.smartbulb.ui;

import static com.melmevex.smartbulb.standin.StartWithLamps.LAMP_A;
import static com.melmevex.smartbulb.standin.StartWithLamps.LAMP_B;
import static com.melmevex.smartbulb.standin.StartWithLamps.connect;
import static com.melmevex.smartbulb.standin.StartWithLamps.host;
import static com.melmevex.smartbulb.standin.StartWithLamps.runFor;
import static com.melmevex.smartbulb.standin.StartWithLamps.start;
import static com.melmevex.smartbulb.standin.StartWithLamps.words;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melmevex.bluesky.R;
import com.melmevex.smartbulb.standin.StandInLamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LampControlTest {

    private StandInLamp lampA;
    private StandInLamp lampB;
    private MainActivity main;

    @Before
    public void connectedLamps() {
        // The lamps are created after host(), which resets the database singleton, and before
        // start(), so their advertising is already posted when the scan begins.
        BluetoothAdapter adapter = host(true);
        lampA = new StandInLamp(adapter, LAMP_A, "Lamp A");
        lampB = new StandInLamp(adapter, LAMP_B, "Lamp B");
        main = start().get();
        // Six seconds outlasts the scan, which stops after five, so both lamps are listed when a
        // test begins.
        runFor(6000);
    }

    /** Connects the named lamps and opens the colour screen through the group title button. */
    private ActivityController<LightControlActivity> colourScreen(String... names) {
        // Each name must already be listed, or row() throws an AssertionError; connect() then
        // waits a second for the link to come up.
        for (String name : names) {
            connect(main, name);
        }
        main.findViewById(R.id.title_image).performClick();
        // This is null when no lamp is connected, so callers must name at least one lamp.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LightControlActivity.class, intent).setup();
    }

    /**
     * Red, green and blue go to indexes 1 to 3 between fixed bytes, and alpha is dropped:
     * 0xFF00FF00 gives 0, 0xFF, 0.
     */
    private static byte[] colour(int color) {
        return new byte[] {0x56, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color),
                0x00, (byte) 0xF0, (byte) 0xAA};
    }

    private static final byte[] POWER_ON = {(byte) 0xCC, 0x23, 0x33};
    private static final byte[] POWER_OFF = {(byte) 0xCC, 0x24, 0x33};

    /**
     * The 100 ms lets queued writes reach the lamp; an empty list fails the assertion rather than
     * throwing from get().
     */
    private static byte[] last(StandInLamp lamp) {
        runFor(100);
        List<byte[]> received = lamp.getReceived();
        assertTrue("the lamp received nothing", received.size() > 0);
        return received.get(received.size() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Times and meta state are 0 and the event goes straight to the view, so an UP or MOVE
        // arrives with no DOWN before it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void colourPickerSendsWheelColourBarValueAndLightBarGrey() {
        LightControlActivity screen = colourScreen("Lamp A").get();
        ColorPicker picker = screen.findViewById(R.id.push_burner_colorpicker);
        // The test places the wheel's centre at (width / 2, radius), with radius 0.4 of the width
        // and two bars below it 25 dp apart; a 500-pixel-wide picker gives radius 200 and up 180.
        int radius = (int) (picker.getWidth() * 0.8 / 2);
        int spacing = (int) (25 * screen.getResources().getDisplayMetrics().density);
        float left = picker.getWidth() / 2 - radius;
        int up = radius * 9 / 10;
        Canvas canvas = new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888));
        picker.draw(canvas);
        // The first draw records the two bar cursors as rects 0 and 1, their tops half a spacing
        // and two spacings below the wheel's bottom at 2 * radius.
        assertEquals("a cursor on each bar", 2, shadowOf(canvas).getRectPaintHistoryCount());
        assertEquals(radius * 2 + spacing / 2, shadowOf(canvas).getDrawnRect(0).top, 0.5);
        assertEquals(radius * 2 + spacing * 2, shadowOf(canvas).getDrawnRect(1).top, 0.5);

        // A touch 0.9 radius straight above the centre should read as hue 90, saturation 0.9 and
        // full value.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2, radius - up);
        assertArrayEquals(colour(Color.HSVToColor(new float[] {90, (float) up / radius, 1})), last(lampA));

        // An UP at the middle of the first bar halves the value and keeps hue and saturation.
        touch(picker, MotionEvent.ACTION_UP, left + radius, radius * 2 + spacing);
        assertArrayEquals(colour(Color.HSVToColor(new float[] {90, (float) up / radius, 0.5f})), last(lampA));

        // A MOVE at the middle of the second bar sends grey 127 on every channel instead of the
        // wheel colour.
        touch(picker, MotionEvent.ACTION_MOVE, left + radius, radius * 2 + spacing * 5 / 2);
        assertArrayEquals(colour(Color.rgb(127, 127, 127)), last(lampA));
    }

    @Test
    public void presetColoursSetPickerAndSendTheirColour() {
        LightControlActivity screen = colourScreen("Lamp A").get();
        ColorPicker picker = screen.findViewById(R.id.push_burner_colorpicker);
        int[] buttons = {R.id.mycolor_button_01, R.id.mycolor_button_02, R.id.mycolor_button_03,
                R.id.mycolor_button_04, R.id.mycolor_button_05, R.id.mycolor_button_06, R.id.mycolor_button_07};
        int[] colours = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFF8000FF};
        Canvas canvas = new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888));
        picker.draw(canvas);
        // Each preset must set the picker to its colour and send that colour at once.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(colours[i], picker.getColor());
            assertArrayEquals(colour(colours[i]), last(lampA));
        }
        picker.draw(canvas);
        int radius = (int) (picker.getWidth() * 0.8 / 2);
        // The first draw added rects 0 and 1, so rect 3 is the light bar's cursor from the second
        // draw; its centre is expected at the bar's right end.
        ShadowCanvas.RectPaintHistoryEvent lightCursor = shadowOf(canvas).getDrawnRect(3);
        assertEquals("light 0 puts the light cursor at the bar's right end",
                picker.getWidth() / 2 + radius, (lightCursor.left + lightCursor.right) / 2, 0.5);
        picker.setLight(255);
        assertEquals(255, Color.alpha(picker.getAColor()));
    }

    @Test
    public void brightnessSliderResendsColourScaled() {
        LightControlActivity screen = colourScreen("Lamp A").get();
        screen.findViewById(R.id.mycolor_button_01).performClick();
        ((SeekBar) screen.findViewById(R.id.brightness_seekbar)).setProgress(155);
        // After the red preset, progress 155 is expected to send red 100 rather than 255.
        assertArrayEquals(colour(Color.rgb(100, 0, 0)), last(lampA));
    }

    @Test
    public void powerSwitchTurnsOffSilencesAndTurnsOnWithColour() {
        LightControlActivity screen = colourScreen("Lamp A").get();
        screen.findViewById(R.id.mycolor_button_06).performClick();
        screen.findViewById(R.id.tb_switch).performClick();
        assertArrayEquals(POWER_OFF, last(lampA));
        // This is the count of writes so far; the red preset and progress 100 below must add none
        // while the lamp is off.
        int sent = lampA.getReceived().size();
        screen.findViewById(R.id.mycolor_button_01).performClick();
        ((SeekBar) screen.findViewById(R.id.brightness_seekbar)).setProgress(100);
        runFor(100);
        assertEquals(sent, lampA.getReceived().size());
        screen.findViewById(R.id.tb_switch).performClick();
        // Turning on sends the blue chosen before switching off, not the red tapped while off,
        // scaled by progress 100 to 155, as progress 155 gave red 100 above.
        assertArrayEquals(colour(Color.rgb(0, 0, 155)), last(lampA));
    }

    /** The title bar's left word, title and right word. */
    private static String titleWords(Activity screen) {
        return words(screen.findViewById(R.id.top_title_bar), R.id.title_image, R.id.title_text, R.id.title_button);
    }

    @Test
    public void groupControlReachesEveryLamp() {
        LightControlActivity screen = colourScreen("Lamp A", "Lamp B").get();
        // With two lamps the title joins the lamp text and the group-control string with a space.
        assertEquals(main.getString(R.string.lamp_text) + " " + main.getString(R.string.group_control),
                ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        screen.findViewById(R.id.mycolor_button_04).performClick();
        assertArrayEquals(colour(0xFF00FF00), last(lampA));
        assertArrayEquals(colour(0xFF00FF00), last(lampB));
        screen.findViewById(R.id.tb_switch).performClick();
        assertArrayEquals(POWER_OFF, last(lampA));
        assertArrayEquals(POWER_OFF, last(lampB));
    }

    @Test
    public void whiteScreenPowersOnSetsWhiteLevelAndNavigates() {
        LightControlActivity colour = colourScreen("Lamp A").get();
        colour.findViewById(R.id.title_image).performClick();
        // The colour screen's title image starts WhiteBrightnessActivity for a result; that intent
        // is reused to build the white screen twice.
        Intent open = shadowOf(colour).getNextStartedActivityForResult().intent;
        WhiteBrightnessActivity white = Robolectric.buildActivity(WhiteBrightnessActivity.class, open).setup().get();
        assertArrayEquals(POWER_ON, last(lampA));
        assertEquals("Colour | White Lamp A | Home", titleWords(white));

        ((SeekBar) white.findViewById(R.id.brightness_seekbar)).setProgress(55);
        // Progress 55 gives 200 at index 4, with zeros for red, green and blue and 0x0F at index
        // 5, where colour messages carry 0xF0.
        assertArrayEquals(new byte[] {0x56, 0, 0, 0, (byte) 200, 0x0F, (byte) 0xAA}, last(lampA));
        white.findViewById(R.id.tb_switch).performClick();
        assertArrayEquals(POWER_OFF, last(lampA));
        white.findViewById(R.id.tb_switch).performClick();
        assertArrayEquals(POWER_ON, last(lampA));

        white.findViewById(R.id.title_image).performClick();
        assertTrue(white.isFinishing());
        // Feeding the cancelled result back makes the colour screen resend a colour message; only
        // its first byte and index 5 are checked, since no colour was chosen in this test.
        shadowOf(colour).receiveResult(open, Activity.RESULT_CANCELED, null);
        byte[] sent = last(lampA);
        assertEquals(0x56, sent[0]);
        assertEquals((byte) 0xF0, sent[5]);

        WhiteBrightnessActivity again = Robolectric.buildActivity(WhiteBrightnessActivity.class, open).setup().get();
        again.findViewById(R.id.title_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void colourScreenShowsLampNameReturnsHomeAndSavesColourOnStop() {
        ActivityController<LightControlActivity> controller = colourScreen("Lamp B");
        LightControlActivity screen = controller.get();
        // The left word names the other screen, the middle names this screen with the lamp, and
        // the right word is Home.
        assertEquals("White | Colour Lamp B | Home", titleWords(screen));
        screen.findViewById(R.id.mycolor_button_05).performClick();
        screen.findViewById(R.id.title_button).performClick();
        assertTrue(screen.isFinishing());
        // Pause and stop are driven after the finish; the cyan preset must then be in the
        // colorSetting preferences, and the default 0 makes a missing entry fail.
        controller.pause().stop();
        assertEquals(0xFF00FFFF, RuntimeEnvironment.getApplication()
                .getSharedPreferences("colorSetting", 0).getInt("color", 0));
    }

    @Test
    public void autoAndManualControlBroadcastsReachTheLamp() {
        colourScreen("Lamp A");
        // Both broadcasts name the lamp by address, and each must turn into its own four-byte
        // command.
        Intent auto = new Intent("com.zoqin.smartbulb.light_auto_control").putExtra("ble_address", LAMP_A);
        main.sendBroadcast(auto);
        assertArrayEquals(new byte[] {(byte) 0xBB, 0x25, 0x05, 0x44}, last(lampA));
        Intent manual = new Intent("com.zoqin.smartbulb.light_manual_control").putExtra("ble_address", LAMP_A);
        main.sendBroadcast(manual);
        assertArrayEquals(new byte[] {(byte) 0xBB, 0x24, 0x05, 0x44}, last(lampA));
    }
}
