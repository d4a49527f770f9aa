/*
 * Draws a switch in place of the check box's own button, using the checked state that CheckBox
 * already keeps and toggles on click. The constructor strips the button, background and text, so
 * the track and knob painted in onDraw are all that shows.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box drawn as a switch: green track with the knob on the right when checked, grey track
 * with the knob on the left when not. A click toggles it.
 */
public class UISwitchButton extends CheckBox {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setText(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws on every state change, including the toggle made by a click.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp; resolveSize keeps an exact size given by the parent and caps the
        // request at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is never taller than half the width. Example at 104 by 60 px: height 52, top
        // 4, radius 26, knob radius 26 - 52/12 ≈ 21.7, centred at x 78 when checked or x 26 when
        // not.
        float height = Math.min(getHeight(), getWidth() / 2f);
        float top = (getHeight() - height) / 2;
        float radius = height / 2;
        mRect.set(0, top, getWidth(), top + height);
        mPaint.setColor(isChecked() ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = height / 12;
        float cx = isChecked() ? getWidth() - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
