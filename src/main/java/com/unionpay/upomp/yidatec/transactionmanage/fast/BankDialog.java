/*
 * Shows a full-width list of bank cards passed in through the starting Intent, under a title row
 * with a close button and a divider line. onCreate copies the Parcelable BankCard list into a
 * BankCardAdapter and shows a non-selectable notice when the list is empty. It also wires list
 * item clicks and the close button to listener objects that receive this dialog.
 * createBankItemView builds one row with a bank name, a type label and a radio button. A return
 * from request code 22222 closes the dialog with result 33333, and onDestroy detaches the
 * drawables it loaded.
 */
package com.unionpay.upomp.yidatec.transactionmanage.fast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BankCard;
import com.unionpay.upomp.yidatec.BankCardAdapter;
import com.unionpay.upomp.yidatec.BankDialogCloseClickListener;
import com.unionpay.upomp.yidatec.BankDialogItemClickListener;
import com.unionpay.upomp.yidatec.BankListItemClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.controller.ActivityController;

import java.util.ArrayList;

public class BankDialog extends ActivityController {

	private ImageButton closeButton; // 关闭按钮

	private ImageView dividerImage; // 分割线

	private BankCardAdapter bankAdapter; // 银行卡列表适配器

	private ListView bankListView; // 银行列表视图

	private AdapterView.OnItemClickListener itemClickListener = new BankDialogItemClickListener(
			this);

	/**
	 * 设置页面布局
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 根布局
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(lp);

		// 标题
		TextView titleTextView = new TextView(this);
		titleTextView.setTextSize(18.0F);
		titleTextView.setText(UiConstants.BANK_DIALOG_TITLE);

		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = UiConstants.ITEM_MARGIN;
		lp3.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the title take all spare width, pushing the close button to the right end
		// of the 35dp row.
		lp3.weight = 1;
		titleTextView.setLayoutParams(lp3);

		// 关闭按钮
		closeButton = new ImageButton(this);
		closeButton
				.setBackgroundDrawable(ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bandialog_btn.png"));
		closeButton.setOnClickListener(new BankDialogCloseClickListener(this));
		// Fixed 25dp square, kept 20dp from the right edge and centred vertically in the title
		// row.
		LayoutParams lp2 = new LayoutParams(ValidationUtils.dpToPx(25.0F),
				ValidationUtils.dpToPx(25.0F));
		lp2.rightMargin = ValidationUtils.dpToPx(20.0F);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(lp2);

		// 银行列表标题布局
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, ValidationUtils.dpToPx(35.0F)));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(titleTextView);
		titleLayout.addView(closeButton);

		// 银行列表布局
		bankListView = new ListView(this);
		bankListView.setVerticalFadingEdgeEnabled(false);
		bankListView.setScrollingCacheEnabled(false);
		bankListView.setOnItemClickListener(new BankListItemClickListener(this));
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bankListView.setLayoutParams(lp1);

		bankAdapter = new BankCardAdapter(this, this);

		Intent intenPassed = this.getIntent();
		ArrayList<BankCard> bankCards = intenPassed
				.getParcelableArrayListExtra(UiConstants.EXTRA_BANK_LIST);

		// 将传入的银行卡列表加载到bankAdapter
		if (bankCards != null) {
			for (int i = 0; i < bankCards.size(); i++) {
				bankAdapter.addItem(bankCards.get(i));
			}
		}

		// The footer is added before setAdapter, which older ListView versions require; false
		// marks it not selectable, so tapping the notice fires no item click.
		if (bankAdapter.getCount() == 0) {
			TextView tv = new TextView(this);
			tv.setText(UiConstants.EMPTY_BANK_TEXT);
			bankListView.addFooterView(tv, null, false);
		}
		bankListView.setAdapter(bankAdapter);
		// The same line image serves as the row divider and as the divider under the title.
		bankListView.setDivider(ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bandialog_line.png"));

		// 将标题、银行列表等添加入根布局
		rootLayout.addView(titleLayout);
		// 分割线
		dividerImage = new ImageView(this);
		LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp5.topMargin = UiConstants.DIVIDER_TOP_MARGIN;
		dividerImage.setLayoutParams(lp5);
		dividerImage
				.setBackgroundDrawable(ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bandialog_line.png"));
		rootLayout.addView(dividerImage);

		rootLayout.addView(bankListView);
		setContentView(rootLayout);

		// 设置界面宽度为屏幕宽度
		Window window = getWindow();
		WindowManager.LayoutParams windowParams = window
				.getAttributes();
		// Set after setContentView so the window spans the screen width instead of its default
		// width.
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(windowParams);
	}

	/**
	 * 请求码为22222的活动返回时，以结果码33333关闭本对话框
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result code from request 22222 closes this dialog with 33333; other request codes
		// only reach the parent.
		if (requestCode == 22222) {
			this.setResult(33333);
			this.finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 加载银行列表项样式
	public static View createBankItemView(BankDialog bankDialog,
			Context context, int id) {

		// The row is a RelativeLayout wrapped in a LinearLayout, with the name at the left, the
		// radio button at the right and the type label between them.
		LinearLayout rootView = new LinearLayout(context);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView bankName = new TextView(context);
		bankName.setTextColor(UiConstants.ITEM_TEXT_COLOR);
		// This fixed id is the anchor that bankType's RIGHT_OF rule points to.
		bankName.setId(0x7f050033);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = UiConstants.ITEM_MARGIN;
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		bankName.setLayoutParams(lp);

		RadioButton radioButton = new RadioButton(context);
		// The radio button takes the id given by the caller.
		radioButton.setId(id);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.rightMargin = UiConstants.ITEM_MARGIN;
		radioButton.setLayoutParams(lp1);

		TextView bankType = new TextView(context);
		bankType.setId(0x7f050034);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = UiConstants.ITEM_MARGIN;
		lp2.rightMargin = UiConstants.ITEM_MARGIN;

		// LEFT_OF refers to id 0x7f050035, so the label is bounded by the radio button when the
		// caller passes that value as id.
		lp2.addRule(RelativeLayout.LEFT_OF, 0x7f050035);
		lp2.addRule(RelativeLayout.RIGHT_OF, 0x7f050033);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		bankType.setLayoutParams(lp2);

		// RelativeLayout places children by their id rules, so the add order only sets drawing
		// order.
		layout.addView(bankName);
		layout.addView(bankType);
		layout.addView(radioButton);
		rootView.addView(layout);

		return rootView;
	}

	protected void onDestroy() {
		// Drawables are detached before super.onDestroy; setDivider(null) also drops the list's
		// divider image.
		if (closeButton != null) {
			closeButton.setBackgroundDrawable(null);
		}
		if (dividerImage != null) {
			dividerImage.setBackgroundDrawable(null);
		}
		if (bankListView != null) {
			bankListView.setDivider(null);
		}
		super.onDestroy();
	}

}
