/*
 * Builds the app's confirm, notice, input and picker dialogs with AlertDialog.Builder. Every
 * public method first passes canShow. It then does one of three things: shows a one-button info
 * dialog; goes through showButtonDialog, which puts a built message view above cancel and submit
 * buttons wired to OnDialogButtonClickListener; or lays out ListView columns for showPicker. The
 * column helpers addColumn, setColumnItems and checkedItem keep one item checked in every
 * non-empty column. Cascading pickers reload the columns to the right when a left-hand item is
 * clicked, and OK reads the checked items and calls the listener only when the required columns
 * hold a choice.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.Address;
import com.belriza.kpn.gengmeidai.entity.Area;
import com.belriza.kpn.gengmeidai.entity.City;

import java.util.List;
import java.util.Map;

/**
 * 对话框. Every dialog is a plain AlertDialog built in code; buttons and pickers call the
 * listeners. Nothing is shown for a null or finishing activity.
 */
public class DialogUtils {

	/**
	 * Both callbacks come from buttons; closing a cancelable dialog with back or a touch outside
	 * calls neither.
	 */
	public interface OnDialogButtonClickListener {
		void onSubmitClick();

		void onCancelClick();
	}

	public interface OnDialogPictureSelectListener {
		void onCameraClick();

		void onAlbumClick();
	}

	public interface OnSingleSelectedListener {
		void onSingleSelected(String selectedItem);
	}

	public interface OnDoubleSelectedListener {
		void onDoubleSelected(String selectItem1, String selectItem2);
	}

	public interface OnSchoolSelectedListener {
		void onSchoolSelected(String provinceName, String schoolName);
	}

	public interface OnAddressSelectedListener {
		void onAddressSelected(String province, String city, String area);
	}

	public interface OnAddFriendSubmitListener {
		void onAddFriendSubmit(String text);
	}

	public interface OnDialogTagSubmitListener {
		void onDialogTagSubmit(String tagName);
	}

	public interface OnLogoutClickListener {
		void onLogoutClick();
	}

	/** 无法读取通讯录时提示去设置 */
	public static void showContactPermissionDialog(Context context, OnDialogButtonClickListener listener) {
		// The dialog is not cancelable, so the user can close it only through 取消 or 去设置, and one
		// of the two callbacks runs when they do.
		showButtonDialog(context, false, -1, "无法读取通讯录，请在系统设置中允许读取联系人", null,
				"取消", "去设置", listener);
	}

	/** 拍照或从相册选择 */
	public static void showSelectPictureDialog(Context context, final OnDialogPictureSelectListener listener) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the item index: 0 is 拍照 and any other is 从相册选择; the cancel
						// button calls neither.
						if (which == 0) {
							listener.onCameraClick();
						} else {
							listener.onAlbumClick();
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public static void showMailVerifyDialog(Context context) {
		showInfoDialog(context, "验证邮件已发送，请登录邮箱点击链接完成验证");
	}

	public static void showDeleteBankcardNoticeDialog(Context context) {
		showInfoDialog(context, "默认银行卡不能删除");
	}

	/** description: 借款管理费说明 */
	public static void showLoanSuccessDialog(Context context, String description) {
		showInfoDialog(context, description);
	}

	/** category: 借款类别, the notice is the same for every category */
	public static void showOverdueDialog(Context context, int category) {
		showInfoDialog(context, "您的借款已逾期，请尽快还款");
	}

	/**
	 * @param cancelable the dialog may be closed with back or a touch outside it
	 * @param iconResId -1 for no icon
	 * @param subContent second line, may be null
	 */
	public static Dialog showNoticeDialog(Context context, boolean cancelable, int iconResId, String content,
			String subContent, int cancelTextResId, int okTextResId, OnDialogButtonClickListener listener) {
		// The check comes before context.getString, which would fail on a null context; a null
		// return means nothing was shown.
		if (!canShow(context)) {
			return null;
		}
		return showButtonDialog(context, cancelable, iconResId, content, subContent,
				context.getString(cancelTextResId), context.getString(okTextResId), listener);
	}

	/** A notice without buttons; the caller dismisses it. */
	public static Dialog showNoticeDialog(Context context, boolean cancelable, int iconResId, String content) {
		if (!canShow(context)) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// With a null second line, messageView gives only the icon and the content; with no
		// buttons the dialog stays until the caller dismisses it or, when cancelable, the user
		// backs out.
		AlertDialog dialog = builder.setView(messageView(builder.getContext(), iconResId, content, null)).create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return dialog;
	}

	/** 提前还清: amount 元; when the balance is short submit means 去充值 */
	public static void showBeforePayDialog(Context context, String amount, boolean isBalanceNotEnough,
			OnDialogButtonClickListener listener) {
		// The same onSubmitClick serves 去充值 and 确认还款, so the caller must tell them apart with its
		// own isBalanceNotEnough.
		showButtonDialog(context, false, -1, "提前还清需支付 " + amount + " 元",
				isBalanceNotEnough ? "账户余额不足，请先充值" : null, "取消",
				isBalanceNotEnough ? "去充值" : "确认还款", listener);
	}

	public static void showConfirmLoanSuccessDialog(Context context, OnDialogButtonClickListener listener) {
		// Checked here because the strings are read from context before showButtonDialog could
		// check it.
		if (!canShow(context)) {
			return;
		}
		showButtonDialog(context, false, -1, context.getString(R.string.dialog_cash_content), null,
				context.getString(R.string.dialog_cash_cancel), context.getString(R.string.dialog_cash_ok), listener);
	}

	public static void showDeleteFriendDialog(Context context, String message, OnDialogButtonClickListener listener) {
		// 删除 is the submit button, so onSubmitClick means delete.
		showButtonDialog(context, false, -1, message, null, "取消", "删除", listener);
	}

	/** Province on the left, the province's schools on the right. */
	public static void showSelectSchoolDialog(Context context, final Map<String, List<String>> provinceSchoolMap,
			final String[] provinceArray, final OnSchoolSelectedListener listener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// columnsLayout gives a white horizontal row that the columns share evenly.
		LinearLayout layout = columnsLayout(builder.getContext());
		final ListView provinceColumn = addColumn(layout, provinceArray, null);
		// The school column opens with the first province's schools; schoolsOf returns null for a
		// province missing from the map, which gives an empty column.
		final ListView schoolColumn = addColumn(layout, schoolsOf(provinceSchoolMap, provinceArray, 0), null);
		provinceColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reloading checks the first school of the new list, so a school from another
				// province never stays checked.
				setColumnItems(schoolColumn, schoolsOf(provinceSchoolMap, provinceArray, position), null);
			}
		});
		showPicker(builder, "选择学校", layout, new Runnable() {
			@Override
			public void run() {
				String province = checkedItem(provinceColumn);
				String school = checkedItem(schoolColumn);
				// An empty school column leaves school null, so OK then does nothing.
				if (province != null && school != null) {
					listener.onSchoolSelected(province, school);
				}
			}
		});
	}

	/** selectedItem (may be null) is checked when the dialog opens; a click selects and closes. */
	public static void showSingleSelectDialog(Context context, final String[] items, String selectedItem,
			final OnSingleSelectedListener listener) {
		if (!canShow(context)) {
			return;
		}
		// indexOf gives -1 when selectedItem is null or absent, which leaves no item checked.
		new AlertDialog.Builder(context).setSingleChoiceItems(items, indexOf(items, selectedItem),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clicking a single-choice item does not close the dialog by itself, hence
						// the dismiss.
						dialog.dismiss();
						listener.onSingleSelected(items[which]);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** Two independent columns, e.g. enrol year and graduate year. */
	public static void showDoubleSelectDialog(Context context, String[] items1, String[] items2, String selected1,
			String selected2, final OnDoubleSelectedListener listener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout layout = columnsLayout(builder.getContext());
		// A selected value missing from its array falls back to the first item, so both columns
		// hold a choice unless an array is empty.
		final ListView column1 = addColumn(layout, items1, selected1);
		final ListView column2 = addColumn(layout, items2, selected2);
		showPicker(builder, null, layout, new Runnable() {
			@Override
			public void run() {
				String item1 = checkedItem(column1);
				String item2 = checkedItem(column2);
				if (item1 != null && item2 != null) {
					listener.onDoubleSelected(item1, item2);
				}
			}
		});
	}

	public static void showAccountFreezeDialog(Context context) {
		showInfoDialog(context, "您的账户已被冻结，请联系客服");
	}

	/** text: 验证信息, may be empty */
	public static void showAddFriendDialog(Context context, final OnAddFriendSubmitListener listener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText edit = new EditText(builder.getContext());
		edit.setHint("请输入验证信息");
		builder.setTitle("添加好友").setView(edit)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed before it is handed on.
						listener.onAddFriendSubmit(edit.getText().toString().trim());
					}
				}).show();
	}

	public static void showAddTagDialog(Context context, final OnDialogTagSubmitListener listener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText edit = new EditText(builder.getContext());
		edit.setHint("请输入标签");
		edit.setSingleLine();
		builder.setTitle("添加标签").setView(edit)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String tagName = edit.getText().toString().trim();
						// The button closes the dialog in both branches, so an empty tag ends with
						// the toast and no listener call.
						if (StringUtils.isEmpty(tagName)) {
							UIUtils.showToast("请输入标签");
						} else {
							listener.onDialogTagSubmit(tagName);
						}
					}
				}).show();
	}

	/**
	 * Three columns province / city / area. The city and area columns open with the given names
	 * (those of the first province and its first city) and follow the choice from addressList.
	 */
	public static void showSelectAddressDialog(Context context, final List<Address> addressList,
			String[] provinceNames, String[] firstProvinceCityNames, String[] firstCityAreaNames,
			final OnAddressSelectedListener listener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout layout = columnsLayout(builder.getContext());
		final ListView provinceColumn = addColumn(layout, provinceNames, null);
		// The passed name arrays are only the opening content; every later click rebuilds the city
		// and area columns from addressList.
		final ListView cityColumn = addColumn(layout, firstProvinceCityNames, null);
		final ListView areaColumn = addColumn(layout, firstCityAreaNames, null);
		provinceColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes addressList directly, so addressList must be in the same order
				// as provinceNames; clicking the third province, for example, loads
				// addressList.get(2).
				List<City> cities = addressList.get(position).cityList;
				setColumnItems(cityColumn, cityNames(cities), null);
				// The area column follows the new province's first city, which setColumnItems has
				// just checked.
				setColumnItems(areaColumn, areaNames(cities, 0), null);
			}
		});
		cityColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Once filled, the province column always has an item checked, so this position is
				// the province whose cities are shown.
				int province = provinceColumn.getCheckedItemPosition();
				setColumnItems(areaColumn, areaNames(addressList.get(province).cityList, position), null);
			}
		});
		showPicker(builder, "选择地区", layout, new Runnable() {
			@Override
			public void run() {
				String province = checkedItem(provinceColumn);
				String city = checkedItem(cityColumn);
				String area = checkedItem(areaColumn);
				// A city without areas leaves area null, which is passed on as an empty string;
				// only province and city are required.
				if (province != null && city != null) {
					listener.onAddressSelected(province, city, area == null ? "" : area);
				}
			}
		});
	}

	/** onCallClick gets the call button */
	public static void showCallPhoneDialog(Context context, final View.OnClickListener onCallClick) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setMessage("是否拨打客服热线？")
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the positive button constant, so getButton hands the listener
						// the 呼叫 button as its View.
						onCallClick.onClick(((AlertDialog) dialog).getButton(which));
					}
				}).show();
	}

	public static void showDeletePictureNoticeDialog(Context context, OnDialogButtonClickListener listener) {
		showButtonDialog(context, false, -1, "确定删除这张图片吗？", null, "取消", "删除", listener);
	}

	public static void showLogoutDialog(Context context, final OnLogoutClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setMessage("确定退出当前账号吗？")
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onLogoutClick();
					}
				}).show();
	}

	/** submit means 去支付 the unpaid tender */
	public static void showInvestNotPayDialog(Context context, String tenderAmountValue,
			OnDialogButtonClickListener listener) {
		showButtonDialog(context, false, -1, "您有一笔 " + tenderAmountValue + " 元的投资尚未支付",
				"完成支付后才能继续投标", "取消", "去支付", listener);
	}

	public static void showIsDeletedFriendDialog(Context context) {
		showInfoDialog(context, "对方已将您从好友中删除，消息将无法送达");
	}

	/**
	 * Shows nothing for a null context or for a finishing activity, because adding a dialog window
	 * for an activity that is going away can fail with a bad token error.
	 */
	private static boolean canShow(Context context) {
		return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
	}

	private static void showInfoDialog(Context context, String message) {
		if (!canShow(context)) {
			return;
		}
		// A positive button with a null listener only closes the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show();
	}

	private static Dialog showButtonDialog(Context context, boolean cancelable, int iconResId, String content,
			String subContent, String cancelText, String okText, final OnDialogButtonClickListener listener) {
		if (!canShow(context)) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// builder.getContext() carries the dialog theme, so the built views get the dialog's text
		// colours.
		AlertDialog dialog = builder.setView(messageView(builder.getContext(), iconResId, content, subContent))
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog closes itself after either button, so the listeners need not
						// dismiss it.
						listener.onCancelClick();
					}
				}).setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSubmitClick();
					}
				}).create();
		// cancelable also governs touches outside, so false leaves the two buttons as the user's
		// only way out.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return dialog;
	}

	private static View messageView(Context context, int iconResId, String content, String subContent) {
		int padding = dp(context, 20);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		// -1 means no icon; any other value is loaded as a drawable resource.
		if (iconResId != -1) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconResId);
			layout.addView(icon);
		}
		layout.addView(textView(context, content, 16));
		if (subContent != null) {
			layout.addView(textView(context, subContent, 14));
		}
		return layout;
	}

	private static TextView textView(Context context, String text, int sp) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(sp);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, dp(context, 6), 0, 0);
		return textView;
	}

	private static void showPicker(AlertDialog.Builder builder, String title, View content, final Runnable onOk) {
		// A null title, as from showDoubleSelectDialog, leaves the dialog without a title.
		builder.setTitle(title).setView(content)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk.run();
					}
				}).show();
	}

	private static LinearLayout columnsLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// list items use dark text, as on the dialog's own lists
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}

	/** A single-choice list column; selected (or else the first item) is checked. */
	private static ListView addColumn(LinearLayout layout, String[] items, String selected) {
		ListView column = new ListView(layout.getContext());
		// Single choice mode lets getCheckedItemPosition report the row the user tapped.
		column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setColumnItems(column, items, selected);
		// Width 0 with weight 1 splits the row equally, so three columns each take a third, all
		// 240 dp high.
		layout.addView(column, new LinearLayout.LayoutParams(0, dp(layout.getContext(), 240), 1));
		return column;
	}

	private static void setColumnItems(ListView column, String[] items, String selected) {
		String[] values = items == null ? new String[0] : items;
		column.setAdapter(new ArrayAdapter<String>(column.getContext(),
				android.R.layout.select_dialog_singlechoice, values));
		// Clearing first drops a check left over from the previous adapter, which ListView keeps
		// by position.
		column.clearChoices();
		if (values.length > 0) {
			// A -1 from indexOf becomes 0, so the first item is checked when selected is null or
			// absent.
			int position = Math.max(indexOf(values, selected), 0);
			column.setItemChecked(position, true);
			// setSelection scrolls the checked row into view when it lies far down a long list.
			column.setSelection(position);
		}
	}

	private static String checkedItem(ListView column) {
		int position = column.getCheckedItemPosition();
		// An empty column reports -1 and gives null; the upper bound guards against a check left
		// beyond a shorter list.
		if (position < 0 || position >= column.getCount()) {
			return null;
		}
		return (String) column.getItemAtPosition(position);
	}

	private static String[] schoolsOf(Map<String, List<String>> provinceSchoolMap, String[] provinceArray,
			int position) {
		// A null array or an out-of-range position gives null, which setColumnItems shows as an
		// empty column.
		if (provinceArray == null || position >= provinceArray.length) {
			return null;
		}
		List<String> schools = provinceSchoolMap.get(provinceArray[position]);
		return schools == null ? null : schools.toArray(new String[schools.size()]);
	}

	private static String[] cityNames(List<City> cities) {
		// A null city list gives an empty array, so the loop runs zero times.
		String[] names = new String[cities == null ? 0 : cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).name;
		}
		return names;
	}

	private static String[] areaNames(List<City> cities, int cityPosition) {
		// Null is returned for a missing list or position, for example city 0 of a province
		// without cities, and it shows as an empty area column.
		if (cities == null || cityPosition < 0 || cityPosition >= cities.size()
				|| cities.get(cityPosition).areaList == null) {
			return null;
		}
		List<Area> areas = cities.get(cityPosition).areaList;
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).name;
		}
		return names;
	}

	private static int indexOf(String[] items, String item) {
		// Null items, a null item or no match all give -1.
		if (items != null && item != null) {
			for (int i = 0; i < items.length; i++) {
				if (item.equals(items[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	private static int dp(Context context, int dp) {
		// Adding 0.5 before the cast rounds to nearest: 20 dp at density 1.5 gives 30.5, cast to
		// 30; 6 dp at density 2.75 gives 17.0, so 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
