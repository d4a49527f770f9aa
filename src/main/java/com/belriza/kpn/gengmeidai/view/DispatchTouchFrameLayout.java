/*
 * A FrameLayout whose touch delivery can be switched off with setCanDispatch; while it is off,
 * every touch event is reported as consumed and none reaches its children.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DispatchTouchFrameLayout extends FrameLayout {

    private boolean mDispatch = true;

	public DispatchTouchFrameLayout(Context context) {
		super(context);
	}

	public DispatchTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setCanDispatch(boolean dispatch) {
        mDispatch = dispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true tells the parent that the event was handled, so the parent does not
        // handle it itself either.
        return mDispatch ? super.dispatchTouchEvent(ev) : true;
    }
}
