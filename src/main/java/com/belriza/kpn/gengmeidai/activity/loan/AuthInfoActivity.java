/*
 * Shows a loan applicant's document sections, each a grid of photos three to a row ending in an
 * add tile, and uploads newly picked photos for each section. onCreate reads the loan category,
 * builds the grids, hides sections by category and asks the server for saved pictures;
 * onRequestSuccess sorts those into grids by type string. Add tiles and example screens set
 * currentLayout, and the picker callbacks place photos into that grid and upload them under the
 * matching type. Tapping a photo opens an editor whose OK result removes the tile, and Save only
 * checks per-category photo counts before closing.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseSelectPictureActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Identify;
import com.belriza.kpn.gengmeidai.http.data.IdentifyData;
import com.belriza.kpn.gengmeidai.http.data.IdentifyPicture;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.SystemUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the picture-picking base screen; the overridden onPhoto...Complete callbacks are where
 * picked files arrive, always for the grid held in currentLayout.
 */
public class AuthInfoActivity extends BaseSelectPictureActivity implements View.OnClickListener {

	/**
	 * Codes 1–4, 6 and 7 come back from example screens and lead to the picture picker; code 5
	 * comes back from the image editor.
	 */
	private final static int REQUESTCODE_IDCARD = 1;
	private final static int REQUESTCODE_DEGREE = 2;
	private final static int REQUESTCODE_INCOME = 3;
	private final static int REQUESTCODE_CALL = 4;
	private final static int REQUESTCODE_EDIT_IMAGE = 5;
	private final static int REQUESTCODE_CREDIT = 6;
	private final static int REQUESTCODE_WORK = 7;

	/**
	 * Pixel sizes computed once in initView and shared by every tile, so all grids use the same
	 * cell size and gap.
	 */
	private int imageSpacing;
	private int imageWidth;
	private int imageHeight;
	private FlowLayout idcardLayout;
	private FlowLayout degreeLayout;
	private FlowLayout incomeLayout;
	private FlowLayout callLayout;
	private FlowLayout creditLayout;
	private FlowLayout workLayout;
	private FlowLayout otherLayout;
	private FlowLayout lifeLayout;
	private TextView idcardLabel;
	private TextView degreeLabel;
	private TextView incomeLabel;
	private TextView callLabel;
	private TextView creditLabel;
	private TextView workLabel;
	private TextView otherLabel;
	private TextView lifeLabel;
	private View incomeView;
	private View callView;
	private View creditView;
	private View workView;
	private View otherView;
	private View lifeView;
	
	/**
	 * Grid that the next picked photos go into and whose type string the upload uses; set by an
	 * add tile or an example button before the picker opens.
	 */
	private FlowLayout currentLayout;
	/**
	 * Set together when a photo tile is tapped and consumed when the editor returns OK; both point
	 * at the tile to remove.
	 */
	private FlowLayout currentDeleteLayout;
	private View currentDeleteImage;
	private boolean isShowAllPhoto;
	/**
	 * Read from the launching intent, default 0; decides which sections are visible and which
	 * counts Save requires.
	 */
	private int loanCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		loanCategory = intent.getIntExtra("loan_category", 0);
		isShowAllPhoto = intent.getBooleanExtra("is_show_all_photo", false);
		addContentView(R.layout.activity_auth_info);
		// The right-hand title button opens an IM chat with a fixed service contact.
		addTitleView(true, null, getString(R.string.authinfo_title), "客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                EServiceContact contact = new EServiceContact("appservice", 0);
                Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact);
                startActivity(intent);
			}
		});
		maxPicCount = Integer.MAX_VALUE;
		initView();
		// The camera may outlive this screen: the section it adds to comes back with the state.
		if (savedInstanceState != null) {
			// Runs after initView, so the restored id resolves to the rebuilt grid; when no id was
			// saved the lookup uses NO_ID.
			currentLayout = (FlowLayout) findViewById(savedInstanceState.getInt("current_layout", View.NO_ID));
		}
		// When all photos are shown, section visibility is left as the layout declares it.
		if (isShowAllPhoto) {
			int category = KaopuniaoApp.getInstance().user.category;
		} else {
			// Category 1 shows only the life-photo section of these; 0, 2 and 4 show the other
			// five and hide it; any other value keeps the layout's defaults.
			if (loanCategory == 1) {
				incomeView.setVisibility(View.GONE);
				callView.setVisibility(View.GONE);
				creditView.setVisibility(View.GONE);
				workView.setVisibility(View.GONE);
				otherView.setVisibility(View.GONE);
				lifeView.setVisibility(View.VISIBLE);
			} else if (loanCategory == 0) {
				incomeView.setVisibility(View.VISIBLE);
				callView.setVisibility(View.VISIBLE);
				creditView.setVisibility(View.VISIBLE);
				workView.setVisibility(View.VISIBLE);
				otherView.setVisibility(View.VISIBLE);
				lifeView.setVisibility(View.GONE);
			} else if (loanCategory == 2) {
				incomeView.setVisibility(View.VISIBLE);
				callView.setVisibility(View.VISIBLE);
				creditView.setVisibility(View.VISIBLE);
				workView.setVisibility(View.VISIBLE);
				otherView.setVisibility(View.VISIBLE);
				lifeView.setVisibility(View.GONE);
			} else if (loanCategory == 4) {
				incomeView.setVisibility(View.VISIBLE);
				callView.setVisibility(View.VISIBLE);
				creditView.setVisibility(View.VISIBLE);
				workView.setVisibility(View.VISIBLE);
				otherView.setVisibility(View.VISIBLE);
				lifeView.setVisibility(View.GONE);
			}
		}
		// Sent after the grids and add tiles exist, because its response inserts tiles into them.
		httpRequest(HttpRequestFactory.createViewIdentifyRequest(0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An example screen returned OK; currentLayout was set before it opened, so the picker now
		// adds to that section.
		if (requestCode == REQUESTCODE_IDCARD || requestCode == REQUESTCODE_DEGREE || requestCode == REQUESTCODE_INCOME
				|| requestCode == REQUESTCODE_CALL || requestCode == REQUESTCODE_CREDIT || requestCode == REQUESTCODE_WORK) {
			if (resultCode == RESULT_OK) {
				showSelectPictureDialog();
			}
		} else if (requestCode == REQUESTCODE_EDIT_IMAGE) {
			if (resultCode == RESULT_OK) {
				// Removal shifts every later tile and the add tile back one cell, so all
				// children's margins are redone. E.g. with four photos plus the add tile, removing
				// index 1 moves the old index 3 to 2: it gains a left gap and loses its top gap.
				currentDeleteLayout.removeView(currentDeleteImage);
				for (int i = 0; i < currentDeleteLayout.getChildCount(); i++) {
					FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) currentDeleteLayout.getChildAt(i).getLayoutParams();
					// Column is i % 3 and row is i / 3: only tiles past the first column get a
					// left gap and only rows after the first get a top gap.
					if (i % 3 != 0) {
						params.leftMargin = imageSpacing;
					} else {
						params.leftMargin = 0;
					}
					if (i > 2) {
						params.topMargin = imageSpacing;
					} else {
						params.topMargin = 0;
					}
				}
			}
		}
	}

	private void initView() {
		int fifteenDP = getResources().getDimensionPixelSize(R.dimen.space_fifteen);
		imageSpacing = getResources().getDimensionPixelSize(R.dimen.space_ten);
		// Three tiles fit between two outer margins with two gaps, and height keeps a 204:144
		// ratio. E.g. width 1080, margin 45, gap 30 gives (1080 - 90 - 60) / 3 = 310 wide and 310
		// * 144 / 204 = 218 high, with integer division truncating.
		imageWidth = (getKaopuniaoApp().screenWidth - 2 * fifteenDP - 2 * imageSpacing) / 3;
		imageHeight = (imageWidth * 144) / 204;
		idcardLayout = (FlowLayout) findViewById(R.id.idcard_layout);
		degreeLayout = (FlowLayout) findViewById(R.id.degree_layout);
		incomeLayout = (FlowLayout) findViewById(R.id.income_layout);
		callLayout = (FlowLayout) findViewById(R.id.call_layout);
		creditLayout = (FlowLayout) findViewById(R.id.credit_layout);
		workLayout = (FlowLayout) findViewById(R.id.work_layout);
		otherLayout = (FlowLayout) findViewById(R.id.other_layout);
		lifeLayout = (FlowLayout) findViewById(R.id.life_layout);
		idcardLabel = (TextView) findViewById(R.id.idcard_label);
		degreeLabel = (TextView) findViewById(R.id.degree_label);
		incomeLabel = (TextView) findViewById(R.id.income_label);
		callLabel = (TextView) findViewById(R.id.call_label);
		creditLabel = (TextView) findViewById(R.id.credit_label);
		workLabel = (TextView) findViewById(R.id.work_label);
		otherLabel = (TextView) findViewById(R.id.other_label);
		lifeLabel = (TextView) findViewById(R.id.life_label);
		incomeView = findViewById(R.id.income_view);
		callView = findViewById(R.id.call_view);
		creditView = findViewById(R.id.credit_view);
		workView = findViewById(R.id.work_view);
		otherView = findViewById(R.id.other_view);
		lifeView = findViewById(R.id.life_view);
		findViewById(R.id.idcard_example).setOnClickListener(this);
		findViewById(R.id.degree_example).setOnClickListener(this);
		findViewById(R.id.income_example).setOnClickListener(this);
		findViewById(R.id.call_example).setOnClickListener(this);
		findViewById(R.id.credit_example).setOnClickListener(this);
		findViewById(R.id.work_example).setOnClickListener(this);
		Button btnSave = (Button) findViewById(R.id.save);
		btnSave.setOnClickListener(this);
		// Each grid starts with only its add tile; photos are later inserted before it, so it
		// stays the last child and Save can subtract one.
		addButtonToLayout(idcardLayout);
		addButtonToLayout(degreeLayout);
		addButtonToLayout(incomeLayout);
		addButtonToLayout(callLayout);
		addButtonToLayout(creditLayout);
		addButtonToLayout(workLayout);
		addButtonToLayout(otherLayout);
		addButtonToLayout(lifeLayout);
		// Example grids hold fixed sample images with no add tile; they are never counted or
		// uploaded.
		FlowLayout idcardExampleLayout = (FlowLayout) findViewById(R.id.idcard_example_layout);
		addExamplePhoto(idcardExampleLayout, R.drawable.idcard_example_1);
		addExamplePhoto(idcardExampleLayout, R.drawable.idcard_example_2);
		addExamplePhoto(idcardExampleLayout, R.drawable.idcard_example_3);
		FlowLayout degreeExampleLayout = (FlowLayout) findViewById(R.id.degree_example_layout);
		addExamplePhoto(degreeExampleLayout, R.drawable.degree_example_1);
		addExamplePhoto(degreeExampleLayout, R.drawable.degree_example_2);
		addExamplePhoto(degreeExampleLayout, R.drawable.degree_example_3);
		FlowLayout incomeExampleLayout = (FlowLayout) findViewById(R.id.income_example_layout);
		addExamplePhoto(incomeExampleLayout, R.drawable.income_example_1);
		addExamplePhoto(incomeExampleLayout, R.drawable.income_example_3);
		addExamplePhoto(incomeExampleLayout, R.drawable.income_example_4);
		FlowLayout callExampleLayout = (FlowLayout) findViewById(R.id.call_example_layout);
		addExamplePhoto(callExampleLayout, R.drawable.call_example_1);
		addExamplePhoto(callExampleLayout, R.drawable.call_example_2);
		FlowLayout creditExampleLayout = (FlowLayout) findViewById(R.id.credit_example_layout);
		addExamplePhoto(creditExampleLayout, R.drawable.credit1);
		addExamplePhoto(creditExampleLayout, R.drawable.credit2);
		FlowLayout workExampleLayout = (FlowLayout) findViewById(R.id.work_example_layout);
		addExamplePhoto(workExampleLayout, R.drawable.work1);
		addExamplePhoto(workExampleLayout, R.drawable.work2);
		FlowLayout lifeExampleLayout = (FlowLayout) findViewById(R.id.life_example_layout);
		addExamplePhoto(lifeExampleLayout, R.drawable.life_example_1);
		if (loanCategory == 2 || loanCategory == 4) {
			FlowLayout otherExampleLayout = (FlowLayout) findViewById(R.id.other_example_layout);
			addExamplePhoto(otherExampleLayout, R.drawable.life_example_1);
		}
		btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentLayout != null) {
			// The grid's view id is stored rather than the view, so onCreate can find the matching
			// grid in the rebuilt screen.
			outState.putInt("current_layout", currentLayout.getId());
		}
	}

	private void addButtonToLayout(final FlowLayout layout) {
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(imageWidth, imageHeight);
		ImageView addBtn = new ImageView(this);
		addBtn.setImageResource(R.drawable.add_pic);
		addBtn.setScaleType(ImageView.ScaleType.FIT_XY);
		addBtn.setLayoutParams(params);
		layout.addView(addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tile captured its own grid, so a tap marks that grid as the upload target
				// before the picker opens.
				currentLayout = layout;
				showSelectPictureDialog();
			}
		});
	}

	private void addPhotoToLayout(FlowLayout layout, IdentifyPicture picture) {
		addPhotoToLayout(layout, null, picture);
	}

	private void addPhotoToLayout(FlowLayout layout, FileInfo file) {
		addPhotoToLayout(layout, file, null);
	}

	private void addPhotoToLayout(final FlowLayout layout, final FileInfo file, final IdentifyPicture picture) {
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(imageWidth, imageHeight);
		final ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		if (file != null) {
			ImageUtils.displayImage(this, "file://" + file.uploadPath, image, R.drawable.loading_default, R.drawable.loading_default);
		} else if (picture != null) {
			ImageUtils.displayImage(this, picture.url, image, R.drawable.loading_default, R.drawable.loading_default);
		}
		image.setLayoutParams(params);
		// insert before the trailing add button
		int index = layout.getChildCount() - 1;
		// Same three-column rule as in onActivityResult; e.g. with three photos shown, index is 3,
		// so the new tile starts row two with a top gap and no left gap.
		if (index % 3 != 0) {
			params.leftMargin = imageSpacing;
		}
		if (index > 2) {
			params.topMargin = imageSpacing;
		}
		layout.addView(image, index);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remember the tapped tile so an OK from the editor can remove it. The id extra is
				// the server pid, or null for a photo picked in this session.
				currentDeleteLayout = layout;
				currentDeleteImage = image;
				Intent intent = new Intent(AuthInfoActivity.this, EditImageActivity.class);
				intent.putExtra("image_display_uri", file != null ? "file://" + file.uploadPath : picture.url);
				intent.putExtra("image_id", picture != null ? picture.pid : null);
				startActivityForResult(intent, REQUESTCODE_EDIT_IMAGE);
			}
		});
		// The add tile moved one cell on, so its margins are recomputed and gaps it no longer
		// needs are cleared. E.g. adding a fourth photo moves it from index 3 (top gap only) to
		// index 4 (left and top gaps).
		int addBtnIndex = layout.getChildCount() - 1;
		FlowLayout.LayoutParams addBtnParams = (FlowLayout.LayoutParams) layout.getChildAt(addBtnIndex).getLayoutParams();
		if (addBtnIndex % 3 != 0) {
			addBtnParams.leftMargin = imageSpacing;
		} else {
			addBtnParams.leftMargin = 0;
		}
		if (addBtnIndex > 2) {
			addBtnParams.topMargin = imageSpacing;
		} else {
			addBtnParams.topMargin = 0;
		}
	}

	/**
	 * Appends after every existing child, since example grids have no add tile; margins are only
	 * added, never cleared.
	 */
	private void addExamplePhoto(FlowLayout layout, int resId) {
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(imageWidth, imageHeight);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(resId);
		image.setLayoutParams(params);
		int index = layout.getChildCount();
		if (index % 3 != 0) {
			params.leftMargin = imageSpacing;
		}
		if (index > 2) {
			params.topMargin = imageSpacing;
		}
		layout.addView(image, index);
	}

	/**
	 * Maps the target grid to the type string the server uses, the same strings onRequestSuccess
	 * sorts by; a grid not listed sends nothing.
	 */
	private void requestUploadPic(List<File> pictures) {
		if (currentLayout.equals(idcardLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("IDENTIFY", pictures));
		} else if (currentLayout.equals(degreeLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("EDUCATION", pictures));
		} else if (currentLayout.equals(incomeLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("INCOME", pictures));
		} else if (currentLayout.equals(callLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("CONTACTS", pictures));
		} else if (currentLayout.equals(creditLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("CREDITREPORT", pictures));
		} else if (currentLayout.equals(workLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("WORK", pictures));
		} else if (currentLayout.equals(otherLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("OTHER", pictures));
		} else if (currentLayout.equals(lifeLayout)) {
			httpRequest(HttpRequestFactory.createSaveIdentifyRequest("LIFEPHOTO", pictures));
		}
	}

	@Override
	protected void onPhotoAlbumAddComplete(List<FileInfo> fileInfos) {
		// Tiles are shown before the server answers, and all picked files go up together in one
		// request.
		List<File> pictures = new ArrayList<File>();
		for (FileInfo file : fileInfos) {
			addPhotoToLayout(currentLayout, file);
			pictures.add(new File(file.uploadPath));
		}
		requestUploadPic(pictures);
	}

	@Override
	protected void onPhotoCameraAddComplete(FileInfo fileInfo) {
		addPhotoToLayout(currentLayout, fileInfo);
		List<File> pictures = new ArrayList<File>();
		pictures.add(new File(fileInfo.uploadPath));
		requestUploadPic(pictures);
	}

	@Override
	protected void onPhotoDeleted(FileInfo fileInfo) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks counts only, since photos were uploaded as they were added. ID needs at least 3
		// photos and degree at least 1; then category 1 needs a life photo, categories 0, 2 and 4
		// need income and call photos, and other categories need nothing more. The first shortfall
		// shows its toast and stops.
		case R.id.save: {
			// each layout also holds the add button, hence the "- 1"
			if (idcardLayout.getChildCount() - 1 < 3) {
				UIUtils.showToast(R.string.idcard_auth_toast);
				return;
			} else if (degreeLayout.getChildCount() - 1 < 1) {
				UIUtils.showToast(R.string.degree_auth_toast);
				return;
			} else if (loanCategory == 1) {
				if (lifeLayout.getChildCount() - 1 < 1) {
					UIUtils.showToast(R.string.life_auth_toast);
					return;
				}
			} else if (loanCategory == 0) {
				if (incomeLayout.getChildCount() - 1 < 1) {
					UIUtils.showToast(R.string.income_auth_toast);
					return;
				} else if (callLayout.getChildCount() - 1 < 1) {
					UIUtils.showToast(R.string.call_auth_toast);
					return;
				}
			} else if (loanCategory == 2 || loanCategory == 4) {
				if (incomeLayout.getChildCount() - 1 < 1) {
					UIUtils.showToast(R.string.income_auth_toast);
					return;
				} else if (callLayout.getChildCount() - 1 < 1) {
					UIUtils.showToast(R.string.call_auth_toast);
					return;
				}
			}
			UIUtils.showToast(R.string.save_success);
			finish();
			break;
		}
		case R.id.idcard_example: {
			// The section is chosen before the example screen opens so that its OK result adds
			// photos to this grid.
			currentLayout = idcardLayout;
			startActivityForResult(new Intent(this, IdcardExampleActivity.class), REQUESTCODE_IDCARD);
			break;
		}
		case R.id.degree_example: {
			currentLayout = degreeLayout;
			startActivityForResult(new Intent(this, DegreeExampleActivity.class), REQUESTCODE_DEGREE);
			break;
		}
		case R.id.income_example: {
			currentLayout = incomeLayout;
			startActivityForResult(new Intent(this, IncomeExampleActivity.class), REQUESTCODE_INCOME);
			break;
		}
		case R.id.call_example: {
			currentLayout = callLayout;
			startActivityForResult(new Intent(this, CallExampleActivity.class), REQUESTCODE_CALL);
			break;
		}
		case R.id.credit_example: {
			currentLayout = creditLayout;
			startActivityForResult(new Intent(this, CreditExampleActivity.class), REQUESTCODE_CREDIT);
			break;
		}
		case R.id.work_example: {
			currentLayout = workLayout;
			startActivityForResult(new Intent(this, WorkExampleActivity.class), REQUESTCODE_WORK);
			break;
		}
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		// Only the initial view request is handled; each returned type adds its saved pictures to
		// its grid and sets that section's label.
		if (requestUrl.equals(HttpUrl.VIEW_IDENTIFY)) {
			IdentifyData data = (IdentifyData) response;
			List<Identify> identifies = data.data;
			for (Identify identify : identifies) {
				List<IdentifyPicture> pictures = identify.pictures;
				if (identify.type.equals("IDENTIFY")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(idcardLayout, pic);
					}
					idcardLabel.setText(identify.introduction);
				} else if (identify.type.equals("EDUCATION")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(degreeLayout, pic);
					}
					// When the three-character site name occurs, just those three characters
					// become a clickable span; LinkMovementMethod is needed for the span to
					// receive taps.
					int index = identify.introduction.indexOf("学信网");
					if (index < 0) {
						degreeLabel.setText(identify.introduction);
					} else {
						SpannableString span = new SpannableString(identify.introduction);
						span.setSpan(new NoLineClickSpan(), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						degreeLabel.setText(span);
						degreeLabel.setMovementMethod(LinkMovementMethod.getInstance());
					}
				} else if (identify.type.equals("INCOME")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(incomeLayout, pic);
					}
					incomeLabel.setText(identify.introduction);
				} else if (identify.type.equals("CONTACTS")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(callLayout, pic);
					}
					callLabel.setText(identify.introduction);
				} else if (identify.type.equals("CREDITREPORT")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(creditLayout, pic);
					}
					creditLabel.setText(identify.introduction);
				} else if (identify.type.equals("WORK")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(workLayout, pic);
					}
					workLabel.setText(identify.introduction);
				} else if (identify.type.equals("OTHER")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(otherLayout, pic);
					}
					otherLabel.setText(identify.introduction);
				} else if (identify.type.equals("LIFEPHOTO")) {
					for (IdentifyPicture pic : pictures) {
						addPhotoToLayout(lifeLayout, pic);
					}
					lifeLabel.setText(identify.introduction);
				}
			}
		}
	}

	/**
	 * Draws the linked text red without an underline and opens a fixed web page in the app's web
	 * view when tapped.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.red_text));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			SystemUtils.startWebView(AuthInfoActivity.this, "http://www.chsi.com.cn/");
		}
	}
}
