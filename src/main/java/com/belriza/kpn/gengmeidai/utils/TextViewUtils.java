/*
 * Styles a TextView in one of two ways. Paint settings affect all of its text, while the span
 * methods replace its text with a SpannableString carrying one span over a range whose start is
 * inclusive and end exclusive.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;

public class TextViewUtils {
	public static void hidePartText(TextView textView, int startIndex, int endIndex) {
		// Painting the range transparent keeps the hidden characters' space, so the rest of the
		// text does not shift.
		setForegroundColor(textView, textView.getText(), textView.getContext().getResources().getColor(R.color.transparent), startIndex, endIndex);
	}
	
	public static void setUnderline(TextView textView) {
		// setFlags replaces the whole flag set, so any other paint flag is cleared and only
		// underline remains.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	}
	
	public static void setBold(TextView textView) {
		textView.getPaint().setFakeBoldText(true);
	}

	public static void setStrikethrough(TextView textView) {
		// toString drops any existing spans, and trim removes leading and trailing spaces before
		// the strike is applied.
		setStrikethrough(textView, textView.getText().toString().trim());
	}

	public static void setStrikethrough(TextView textView, CharSequence content) {
		SpannableString ss = new SpannableString(content);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	
	public static void setForegroundColor(TextView textView, CharSequence content, int color, int startIndex, int endIndex) {
		SpannableString ss = new SpannableString(content);
		// For content "Price 99" with startIndex 6 and endIndex 8, only "99" is colored.
		ss.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	
	public static void setRelativeSize(TextView textView, CharSequence content, float proportion, int startIndex, int endIndex) {
		SpannableString ss = new SpannableString(content);
		ss.setSpan(new RelativeSizeSpan(proportion), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
}
