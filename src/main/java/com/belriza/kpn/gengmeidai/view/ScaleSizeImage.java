/*
 * An ImageView whose height is its width times a scale factor. The factor comes from the
 * scale_size styleable's scale attribute or from setScale, and its default of 1 makes the view
 * square.
 */
package com.belriza.kpn.gengmeidai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;

public class ScaleSizeImage extends ImageView {

	private float scale = 1f;

	public ScaleSizeImage(Context context) {
		super(context);
	}

	public ScaleSizeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
		scale = a.getFloat(R.styleable.scale_size_scale, 1f);
		a.recycle();
	}

	public ScaleSizeImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scale_size);
		scale = a.getFloat(R.styleable.scale_size_scale, 1f);
		a.recycle();
		requestLayout();
	}
	
	public void setScale(float value) {
		scale = value;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize of the spec's own size always returns that size, so the view takes all the
		// width it is offered.
		int width = resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec);
		// A width of 400 with scale 0.5 forces a height of 200; the cast truncates, so a width of
		// 333 gives 166.
		int scaledHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, scaledHeightMeasureSpec);
	}
}
