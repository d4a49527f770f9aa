/*
 * FAQ screen with four expandable questions: tapping a question title toggles its answer view and
 * swaps the arrow icon beside it. The views are looked up once in onCreate, and each title is
 * paired with its own content view and arrow.
 */
package com.belriza.kpn.gengmeidai.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

/**
 * Desc: 常见问题
 *
 */
public class FAQActivity extends BaseActivity implements View.OnClickListener {

	private View content1;
	private View content2;
	private View content3;
	private View content4;
	private ImageView arrow1;
	private ImageView arrow2;
	private ImageView arrow3;
	private ImageView arrow4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_faq);
		addTitleView(true, null, getString(R.string.faq_title));

		findViewById(R.id.question_1_title).setOnClickListener(this);
		findViewById(R.id.question_2_title).setOnClickListener(this);
		findViewById(R.id.question_3_title).setOnClickListener(this);
		findViewById(R.id.question_4_title).setOnClickListener(this);

		content1 = findViewById(R.id.question_1_content);
		content2 = findViewById(R.id.question_2_content);
		content3 = findViewById(R.id.question_3_content);
		content4 = findViewById(R.id.question_4_content);
		arrow1 = (ImageView) findViewById(R.id.question_1_arrow);
		arrow2 = (ImageView) findViewById(R.id.question_2_arrow);
		arrow3 = (ImageView) findViewById(R.id.question_3_arrow);
		arrow4 = (ImageView) findViewById(R.id.question_4_arrow);
	}

	/**
	 * Only a GONE view is expanded, which shows it and sets the arrow up. A VISIBLE or INVISIBLE
	 * view is collapsed to GONE with the arrow down. So the arrow follows the view's current
	 * state, whatever the layout starts with.
	 */
	private void setViewVisibility(View view, ImageView arrow) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.faq_arrow_up);
		} else {
			view.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.faq_arrow_down);
		}
	}

	@Override
	public void onClick(View v) {
		// Each question toggles on its own, so any number of answers can be open at once.
		switch (v.getId()) {
		case R.id.question_1_title: {
			setViewVisibility(content1, arrow1);
			break;
		}
		case R.id.question_2_title: {
			setViewVisibility(content2, arrow2);
			break;
		}
		case R.id.question_3_title: {
			setViewVisibility(content3, arrow3);
			break;
		}
		case R.id.question_4_title: {
			setViewVisibility(content4, arrow4);
			break;
		}
		default:
			break;
		}
	}
}
