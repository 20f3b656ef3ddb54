/*
 * Draws a hue and saturation wheel with two bars below it, and turns touches on them into a color
 * and a light level. The wheel is a cached bitmap: hue runs round the circle, and saturation grows
 * from white at the center to full color at the rim. hsv holds the picked hue, saturation and
 * value, and it is kept across instance state. onSizeChanged must run before onDraw or
 * onTouchEvent can do useful work, because it sets radius, the bar rectangles, the bitmap and the
 * shader rotation they use. A release over the upper bar sets the value, and a drag over the lower
 * bar sets lightFraction; each change redraws the view and calls the matching listener.
 */
package com.melmevex.smartbulb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

    private Paint selectorPaint;
    private Paint hintPaint;
    private Paint wheelPaint;
    private Paint colorBarPaint;
    private Paint lightBarPaint;

    private Paint indicatorPaint;

    private RectF lightBarRect;
    private RectF colorBarRect;
    private RectF indicatorRect;

    /**
     * Its color is recomputed on every draw as a grey opposite to the current value, so the cursor
     * stays visible against the bar.
     */
    private Paint cursorPaint;

    /**
     * Starts as 25 and is turned into pixels once in initPaints. It sets the height of each bar
     * and the gaps between the wheel and the bars.
     */
    private int spacing = 25;
    /**
     * leftEdge is the light bar cursor's x and rightEdge is the color bar cursor's x, both in view
     * pixels.
     */
    private float leftEdge;
    private float rightEdge;

    private ColorPickListener colorChangeListener;
    private ValueListener lightChangeListener;
    private Matrix rotationMatrix;
    private Path path;
    private final int hueSegments = 4;

    public ColorPicker(Context context) {
        super(context);
        initPaints();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 0 at the light bar's left end and 1 at its right end; getAColor and the light listener both
     * turn it into a level from 255 down to 0.
     */
    private float lightFraction;
    /**
     * offset is 4% of the width and sets the cursor width; radius is 40% of the width, so the
     * wheel spans 80% of it.
     */
    private int offset;
    private int radius;
    private Bitmap wheelBitmap;
    /**
     * Hue in degrees, then saturation and value; the default is white, which puts the marker at
     * the wheel's center.
     */
    private float hsv[] = { 0, 0, 1 };

    private Bitmap createHueWheel(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The hue at index i is (i * 30 + 180) mod 360, so the sweep starts at cyan (180) at the 3
        // o'clock position and steps 30 degrees per stop. The last stop repeats the first so the
        // seam shows no jump. The white radial fade drawn over the sweep makes the center white
        // and the rim fully saturated, which matches onTouchEvent, where saturation is distance
        // over radius.
        int colors[] = new int[13];
        float hsv[] = { 0, 1, 1 };
        for (int i = 0; i < colors.length; i++) {
            hsv[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        colors[colors.length - 1] = colors[0];

        SweepGradient gradient = new SweepGradient(width / 2, height / 2, colors, null);
        RadialGradient radial = new RadialGradient(width / 2, height / 2, radius, 0xFFFFFFFF,
                0x00FFFFFF, Shader.TileMode.CLAMP);
        ComposeShader composed = new ComposeShader(gradient, radial, PorterDuff.Mode.SRC_OVER);
        wheelPaint.setShader(composed);
        Canvas canvas = new Canvas(result);
        canvas.drawCircle(width / 2, width / 2, radius, wheelPaint);
        return result;
    }

    private void initPaints() {

        // Converts 25 dp to pixels: at density 2.0, spacing becomes 50.
        spacing = (int) (spacing * getContext().getResources().getDisplayMetrics().density);

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2.0f);
        indicatorPaint.setARGB(128, 0, 0, 0);

        cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2.0f);

        selectorPaint = new Paint();
        hintPaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        colorBarPaint = new Paint();
        colorBarPaint.setAntiAlias(true);
        colorBarPaint.setDither(true);

        lightBarPaint = new Paint();
        lightBarPaint.setAntiAlias(true);
        path = new Path();

        lightBarRect = new RectF();
        colorBarRect = new RectF();
        indicatorRect = new RectF();
    }

    /**
     * Alpha is 255 minus lightFraction times 255, truncated: lightFraction 0.5 gives alpha 127 on
     * the current hsv color.
     */
    public int getAColor() {
        return Color.HSVToColor((int) (255.0f - (lightFraction * 255.0f)), hsv);
    }

    /**
     * Opaque color from hsv alone; lightFraction does not affect it.
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @SuppressLint({ "DrawAllocation" })
    @Override
    protected void onDraw(Canvas canvas) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // The top-left corner at (width / 2 - radius, 0) puts the wheel's center at (width / 2,
        // radius), the same center that onTouchEvent measures from.
        canvas.drawBitmap(wheelBitmap, getWidth() / 2 - radius, 0, null);// 画色环
        // 底色的编辑栏
        float[] temp = { hsv[0], hsv[1], 1 };
        float left = getWidth() / 2 - radius;
        float right = getWidth() / 2 + radius;
        // The color bar runs from black through the current hue and saturation at full value to
        // white. Value is forced to 1 so the middle stop does not darken with hsv[2].
        int[] colorBarGradient = { 0xFF000000, Color.HSVToColor(temp), 0xFFFFFFFF };
        LinearGradient colorBarShader = new LinearGradient(left * -3.0f, 0, (float) (right + left
                + left / 1.5), getHeight(), colorBarGradient, null, Shader.TileMode.REPEAT);
        // Both bar gradients repeat and are turned by rotationMatrix, 135 degrees about the view's
        // bottom-right corner, so the visible bands depend on that rotation as well as on the
        // gradient end points.
        colorBarShader.setLocalMatrix(rotationMatrix);
        colorBarPaint.setShader(colorBarShader);
        // 明暗编辑栏
        LinearGradient lightBarShader = new LinearGradient(left * -3.0f, 0, (float) (right + left
                + left / 1.5), getHeight(), new int[] { 0xFF000000, 0xFFFFFFFF, 0xFF000000 }, null,
                Shader.TileMode.REPEAT);
        lightBarShader.setLocalMatrix(rotationMatrix);
        lightBarPaint.setShader(lightBarShader);
        // 计算出圆环色块的中心
        float angle = (float) Math.toRadians(hsv[0]);
        // Inverts the touch mapping: the marker sits hsv[1] * radius from the wheel center,
        // opposite the direction of the hue angle. Hue 180, saturation 0.5 and radius 400 put it
        // 200 pixels right of the center.
        int cx = getWidth() / 2 + (int) (-Math.cos(angle) * hsv[1] * radius);
        int cy = radius + (int) (-Math.sin(angle) * hsv[1] * radius);
        // The marker is a circle 7.5% of radius across (30 pixels at radius 400), centered on (cx,
        // cy).
        float w = 0.075f * radius;
        int markerX = (int) (cx - w / 2.0f);
        int markerY = (int) (cy - w / 2.0f);
        indicatorRect.set(markerX, markerY, markerX + w, markerY + w);
        Log.d("ColorPicker", "Oval:" + indicatorRect.toString());
        canvas.drawOval(indicatorRect, indicatorPaint);
        // 根据明暗值更新选择框的颜色和位置
        temp = new float[] { 0.0f, 0.0f, 1.0f - hsv[2] };
        // Grey at 1 - value: value 1 gives a black cursor and value 0 a white one.
        cursorPaint.setColor(Color.HSVToColor(temp));
        // Brightness 1 puts the edge at left, brightness 0 at right, the reverse of the
        // ACTION_UP mapping.
        rightEdge = (right - left) * (1 - hsv[2]) + left;
        Log.d("ColorPicker", "t[]=" + hsv + ", mCircleRight = " + rightEdge);
        // offset stays 0 until onSizeChanged runs with a width of at least 25, so the bars and
        // cursors are drawn only after layout. Each cursor is offset / 2 wide, which is 20 pixels
        // at width 1000.
        if (offset > 0) {
            canvas.drawRect(colorBarRect, colorBarPaint);
            canvas.drawRect(lightBarRect, lightBarPaint);
            canvas.drawRect(rightEdge - offset / 4, colorBarRect.top, rightEdge + offset / 4,
                    colorBarRect.bottom, cursorPaint);
            canvas.drawRect(leftEdge - offset / 4, lightBarRect.top, leftEdge + offset / 4,
                    lightBarRect.bottom, cursorPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller of the offered width and height as a square side and adds spacing / 2
        // of height below it, whatever the spec modes are. At 1000 x 1400 with spacing 50, the
        // view measures 1000 x 1025.
        int height = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(height, height + (spacing / 2));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState carries the color. The base class state nested
        // under "super" is unwrapped before it is passed on, and any other state goes to the base
        // class unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else
            super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // At width 1000 and spacing 50: offset is 40, radius is 400, the bars span x 100 to 900,
        // the color bar runs from y 825 to 875 and the light bar from y 900 to 950.
        offset = (width * 4) / 100;
        radius = (int) ((width * 0.8) / 2);
        // Resets both cursors to the bar ends, replacing any position that setLight set before
        // layout.
        rightEdge = (width / 2 + radius);
        leftEdge = (width / 2 - radius);
        colorBarRect.set(leftEdge, radius * 2 + spacing / 2, rightEdge, radius * 2 + spacing
                + (spacing / 2));
        lightBarRect.set(leftEdge, (radius * 2) + (spacing * 2), rightEdge, (radius * 2) + spacing
                * 3);

        // The bitmap and matrix are rebuilt on every size change so that they match the new radius
        // and size.
        wheelBitmap = createHueWheel(radius * 2, radius * 2);
        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(135, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        int mX = (int) event.getX();
        int mY = (int) event.getY();
        // Touch position relative to the wheel center (width / 2, radius); d is its distance from
        // that center.
        int cY = mY - radius;
        int cX = mX - getWidth() / 2;
        double d = Math.sqrt(cX * cX + cY * cY);
        float left = getWidth() / 2 - radius;
        float right = getWidth() / 2 + radius;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (d <= radius) {// 在色环范围内
                // atan2 gives -180 to 180 degrees, so adding 180 moves the hue into 0 to 360. A
                // touch straight above the center (cX 0, cY -100) gives -90 + 180 = 90.
                hsv[0] = (float) (Math.toDegrees(Math.atan2(cY, cX)) + 180.0);
                // Distance over radius: a touch 200 pixels from the center at radius 400 gives
                // saturation 0.5.
                hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (d / radius)));
                invalidate();
                if (colorChangeListener != null) {
                    colorChangeListener.onColorPicked(colorChangeListener);
                }
            }
            // DOWN is consumed even outside the wheel, so the view keeps receiving the MOVE and UP
            // events of that gesture, which the bars rely on.
            consumed = true;
            break;
        case MotionEvent.ACTION_UP:
            // Acts only when the release is within the bars' x range, outside the wheel circle,
            // and strictly between colorBarRect's top and bottom.
            if ((mX < left || mX > right) || (d < radius) || mY >= radius * 2 + spacing + spacing / 2
                    || mY <= radius * 2 + spacing / 2) {// 不在明暗编辑框范围内

            } else {
                rightEdge = mX;
                // A release at the left end gives value 1 and at the right end gives 0. With left
                // 100 and right 900, x 300 gives 1 - 200/800 = 0.75, and onDraw then places the
                // cursor back at x 300.
                hsv[2] = 1 - (mX - left) / (right - left);
                Log.d("ColoPicker", "t[2]=" + hsv[2] + "  left=" + leftEdge + " x=" + mX + " " + radius
                        + " right=" + rightEdge);
                invalidate();
                if (colorChangeListener != null) {
                    colorChangeListener.onColorPicked(colorChangeListener);
                }
            }
            consumed = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Same gate as ACTION_UP, but tested against the light bar's y range, so only moves
            // over that bar change lightFraction.
            if ((mX < left || mX > right) || (d < radius) || mY >= radius * 2 + spacing * 3
                    || mY <= radius * 2 + spacing * 2) {// 不在明亮色块范围内

            } else {
                leftEdge = mX;
                // The left end gives 0 and the right end gives 1. With left 100 and right 900, x
                // 700 gives 0.75, and the listener receives (int)(255 - 191.25) = 63.
                lightFraction = (mX - left) / (right - left);
                invalidate();
                if (lightChangeListener != null) {

                    lightChangeListener.onValueChanged((int) (255 - 255 * lightFraction));
                }
            }
            consumed = true;
            break;
        default:
            // Other actions, such as cancel, go to the base View handling.
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    public void setColor(int c) {
        // Overwrites all three hsv entries, including value, so the color bar cursor moves too.
        Color.colorToHSV(c, hsv);
        invalidate();
    }

    public void setLight(int brightness) {
        if (brightness <= 0)
            brightness = 0;
        if (brightness >= 255)
            brightness = 255;
        float left = getWidth() / 2 - radius;
        float right = getWidth() / 2 + radius;
        // 255 puts leftEdge at the light bar's left end (fraction 0); 0 at its right end
        // (fraction 1), as ACTION_MOVE maps them.
        lightFraction = 1 - brightness / 255.f;
        // Before the first layout, width and radius are 0, so leftEdge becomes 0; onSizeChanged
        // later resets it to the bar's left end.
        leftEdge = lightFraction * (right - left) + left;
        invalidate();
    }

    public void setOnColorChangeListener(ColorPickListener lis) {
        colorChangeListener = lis;
    }

    public void setOnLightChangeListener(ValueListener lis) {
        lightChangeListener = lis;
    }

}
