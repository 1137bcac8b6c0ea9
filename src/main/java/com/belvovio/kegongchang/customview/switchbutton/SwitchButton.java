/*
 * Draws a switch by hand from CompoundButton's checked state: a pill-shaped track and a white knob
 * at the end that matches the state. Nothing is animated; the knob is drawn at one of its two end
 * positions each time onDraw runs. Sizes come from dp values scaled by the screen density read in
 * the constructor.
 */
package com.belvovio.kegongchang.customview.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style on/off switch: a rounded track (green when checked, grey when not) with a white knob
 * at its right or left end. A tap toggles it (CompoundButton's checked state and listener).
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Clickable so a tap reaches CompoundButton's performClick, which flips the checked state.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 51 by 31 dp, e.g. 102 x 62 px at density 2; resolveSize keeps that unless the
        // parent's spec caps or fixes the size.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height, so both ends of the track are full semicircles.
        float radius = height / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is 2 dp smaller than the track's half height, leaving a ring of track colour;
        // at density 2 a 62 px track gives radius 31 and knob radius 27.
        float knobRadius = radius - 2 * density;
        // The centre sits one radius in from the chosen end, so the knob fits inside the end cap.
        float knobX = isChecked() ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, top + radius, knobRadius, paint);
    }
}
