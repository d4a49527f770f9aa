/*
 * Draws a read-only 3x3 preview of a pattern made of LockPatternView cells. setPath copies the
 * cells into a boolean grid and requests a redraw. onDraw paints each of the nine positions from
 * that grid, with filled coloured dots for used cells and grey outlines for the rest.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A small 3x3 grid of dots showing which cells the last drawn pattern used.
 */
public class LockIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The grid is indexed [row][column] and holds no order, because the preview shows only which
     * cells are used.
     */
    private final boolean[][] mSelected = new boolean[3][3];

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every row is replaced first, so cells from the previous pattern do not stay lit. A null
     * pattern clears the preview, and a cell given twice simply stays set.
     */
    public void setPath(List<LockPatternView.Cell> pattern) {
        for (int row = 0; row < 3; row++) {
            mSelected[row] = new boolean[3];
        }
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                mSelected[cell.getRow()][cell.getColumn()] = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 36dp on each side, e.g. 72px at density 2, unless the parent's spec
        // forces another size.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // With 72px the cell is 24px and the dot radius is 7.2px, which leaves a gap between
        // neighbouring dots.
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;
        // The outline stroke is 1dp and only affects the unselected, stroked circles.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (mSelected[row][column]) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
                } else {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(Color.LTGRAY);
                }
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, mPaint);
            }
        }
    }
}
