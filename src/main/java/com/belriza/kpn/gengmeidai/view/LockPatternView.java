/*
 * Turns finger drags over a 3x3 grid into an ordered list of cells with no repeats. onTouchEvent
 * feeds every touch point to addHit, which maps it to a cell, inserts a skipped middle cell, and
 * records both in mPattern (the order) and mDrawn (membership); the two must always change
 * together. Listeners get copies of the list, so they never see later changes. onDraw reads the
 * same state to paint the joins, a line to the finger while mInProgress is set, and the cell
 * rings.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of cells joined by dragging a finger. The pattern is reported to an
 * OnPatternListener and stays drawn until clearPattern() or the next touch.
 */
public class LockPatternView extends View {

    /** A cell of the grid, row and column 0..2. */
    public static class Cell {
        /**
         * There are exactly nine shared instances, so of() always returns the same object for a
         * position. Equal cells are therefore also identical, and indices outside 0..2 throw.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This list keeps the drawing order. A capacity of 9 is enough because mDrawn stops any cell
     * from being added twice.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mListener;
    /**
     * While this is set, onDraw adds a line from the last cell to the finger.
     */
    private boolean mInProgress;
    private float mTouchX;
    private float mTouchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps make the joining lines end smoothly inside the cell circles.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The pattern as the cell numbers 1..9 (row by row) in drawing order, e.g. an "L" down the
     * left column and along the bottom gives "14789".
     */
    public static String patternToString(List<Cell> pattern) {
        // Each cell maps to row*3+column+1, so (1,2) gives 6. A null or empty pattern gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (Cell cell : pattern) {
                builder.append(cell.getRow() * 3 + cell.getColumn() + 1);
            }
        }
        return builder.toString();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * The rows are replaced rather than cleared in place, which resets all nine flags. This method
     * sends no listener callback itself.
     */
    public void clearPattern() {
        mPattern.clear();
        mDrawn[0] = new boolean[3];
        mDrawn[1] = new boolean[3];
        mDrawn[2] = new boolean[3];
        mInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The minimum is 240dp. A side that is not EXACTLY is set to the smaller resolved side: at
        // density 3 with width EXACTLY 1080 and height AT_MOST 1500, the size becomes 1080x720.
        int min = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(min, widthMeasureSpec);
        int height = resolveSize(min, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : size,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The latest touch point is kept for the line drawn to the finger in onDraw.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This must be read before clearPattern. A touch that misses every cell then
                // reports onPatternCleared only if an earlier pattern was removed.
                boolean wasStarted = !mPattern.isEmpty();
                clearPattern();
                if (getParent() != null) {
                    // This keeps scrolling parents from taking over the drag once it starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (addHit(mTouchX, mTouchY)) {
                    mInProgress = true;
                    if (mListener != null) {
                        mListener.onPatternStart();
                        mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
                    }
                } else if (wasStarted && mListener != null) {
                    mListener.onPatternCleared();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points batched into one MOVE event are replayed in order, so a quick
                // swipe does not skip cells between samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point can still add a cell before the final pattern is reported.
                moveTo(mTouchX, mTouchY);
                mInProgress = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                break;
        }
        // Every handled event redraws, and returning true keeps the rest of the gesture coming to
        // this view.
        invalidate();
        return true;
    }

    private void moveTo(float x, float y) {
        // When the pattern was empty, a drag that began outside every cell starts the pattern at
        // the first cell it reaches.
        boolean started = mPattern.isEmpty();
        if (!addHit(x, y)) {
            return;
        }
        if (started) {
            mInProgress = true;
            if (mListener != null) {
                mListener.onPatternStart();
            }
        }
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    /** Adds the cell under (x, y), and a skipped cell between it and the last one first. */
    private boolean addHit(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // A point left of or above the view gives a negative value that truncates to 0. The circle
        // test below then rejects it because it is far from that cell's centre.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return false;
        }
        // only the inner part of a cell counts, so diagonal moves do not catch neighbours
        float radius = Math.min(cellWidth, cellHeight) * 0.35f;
        // For a 240px cell the radius is 84px, so a touch must land within 84px of the cell
        // centre.
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        if (dx * dx + dy * dy > radius * radius || mDrawn[row][column]) {
            return false;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int rowDiff = row - last.getRow();
            int columnDiff = column - last.getColumn();
            // Both steps are even only when the new cell is two away in a straight or diagonal
            // line: from (0,0) to (2,2) the middle is (1,1), and from (0,2) to (0,0) it is (0,1).
            // Java's remainder makes -2 % 2 equal 0, so both directions work.
            if (rowDiff % 2 == 0 && columnDiff % 2 == 0) {
                int middleRow = last.getRow() + rowDiff / 2;
                int middleColumn = last.getColumn() + columnDiff / 2;
                if (!mDrawn[middleRow][middleColumn]) {
                    add(Cell.of(middleRow, middleColumn));
                }
            }
        }
        // A skipped middle cell that was already drawn is passed over silently.
        add(Cell.of(row, column));
        return true;
    }

    /**
     * This is the only writer of both mPattern and mDrawn, which keeps them in step.
     */
    private void add(Cell cell) {
        mDrawn[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;
        float density = getResources().getDisplayMetrics().density;
        int selectedColor = Color.rgb(0x33, 0xb5, 0xe5);

        // The lines are drawn before the circles, so the rings paint over the line ends.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6 * density);
        mPaint.setColor(selectedColor);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1);
            Cell to = mPattern.get(i);
            canvas.drawLine((from.getColumn() + 0.5f) * cellWidth, (from.getRow() + 0.5f) * cellHeight,
                    (to.getColumn() + 0.5f) * cellWidth, (to.getRow() + 0.5f) * cellHeight, mPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine((last.getColumn() + 0.5f) * cellWidth, (last.getRow() + 0.5f) * cellHeight,
                    mTouchX, mTouchY, mPaint);
        }

        // Every cell gets a 2dp ring, grey or highlighted. Drawn cells also get a filled dot one
        // third of the ring's radius.
        mPaint.setStrokeWidth(2 * density);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = (column + 0.5f) * cellWidth;
                float cy = (row + 0.5f) * cellHeight;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mDrawn[row][column] ? selectedColor : Color.LTGRAY);
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawn[row][column]) {
                    canvas.drawCircle(cx, cy, radius / 3, mPaint);
                }
            }
        }
    }
}
