/*
 * Clips an ImageView's normal drawing to a circle on every draw, so any scale type or drawable
 * works unchanged.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView showing its image cropped to the largest centred circle (e.g. avatars).
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    /**
     * CENTER_CROP is forced only for views created in code. Inflated views keep whatever scale
     * type their attributes give.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size changes. For example, a 200x100 view
        // gets a circle centred at (100,50) with radius 50.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip from leaking into later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
