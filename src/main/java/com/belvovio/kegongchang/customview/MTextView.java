/*
 * Measures and draws the text itself, so lines break at any character instead of at word
 * boundaries. onMeasure and onDraw both call breakLines with the content width, so the line count
 * used for the height matches the lines drawn. The vertical gravity places the whole block, and
 * the horizontal gravity places each line on its own.
 */
package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView for mixed Chinese/English titles: it breaks lines at any character, so an English word
 * does not leave a ragged gap at the end of a Chinese line. Each line follows the horizontal
 * gravity.
 */
public class MTextView extends TextView {

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the text into lines no wider than width, at any character; '\n' always breaks.
     */
    private List<String> breakLines(int width) {
        List<String> lines = new ArrayList<String>();
        String text = getText().toString();
        TextPaint paint = getPaint();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != '\n') {
                // end > start lets every line take at least one character, so a character wider
                // than the view still moves the loop forward. Measuring start..end+1 checks
                // whether adding the character at end would overflow; if the width fits 10
                // characters, end stops at start+10.
                if (end > start && paint.measureText(text, start, end + 1) > width) {
                    break;
                }
                end++;
            }
            lines.add(text.substring(start, end));
            // Skipping the '\n' keeps it out of the drawn text and starts the next line. "ab\n"
            // gives only "ab", because the loop ends once start reaches the length; "a\n\nb" gives
            // "a", "" and "b".
            start = end < text.length() && text.charAt(end) == '\n' ? end + 1 : end;
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The height is the line count times the line height, plus the vertical padding. Using the
        // width measured by super makes this pass break lines at the same width as onDraw.
        int height = breakLines(contentWidth).size() * getLineHeight() + getPaddingTop() + getPaddingBottom();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getMeasuredWidth(), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        List<String> lines = breakLines(contentWidth);
        int lineHeight = getLineHeight();
        int textHeight = lines.size() * lineHeight;
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop();
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.CENTER_VERTICAL) {
            top += (contentHeight - textHeight) / 2f;
        } else if (verticalGravity == Gravity.BOTTOM) {
            top += contentHeight - textHeight;
        }
        int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        // The ascent is negative, so subtracting it moves the first baseline down until the glyph
        // tops sit at top.
        float baseline = top - paint.getFontMetrics().ascent;
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            float x = getPaddingLeft();
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                x += (contentWidth - lineWidth) / 2f;
            } else if (horizontalGravity == Gravity.RIGHT) {
                x += contentWidth - lineWidth;
            }
            canvas.drawText(line, x, baseline, paint);
            baseline += lineHeight;
        }
    }
}
