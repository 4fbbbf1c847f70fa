/*
 * Provides a full-screen numeric PIN pad activity that builds its whole layout in code. onCreate
 * reads the starting value and MAXLENGTH from the intent extras, seeds the input buffer and the
 * remaining-length count, and shuffles the digits 0–9 onto the keys with SecureRandom. It then
 * adds rows 1–3 and a bottom row holding DEL, the tenth digit and an action key. Each key gets a
 * touch listener built with this activity. The listeners read and change pad state only through
 * the static accessors, each taking the Util1 instance: the input buffer, the cursor, the
 * remaining length and the masked password view.
 */
package com.unionpay.upomp.yidatec.util;

import android.app.Activity;
import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.KeyCodeTouchListener;
import com.unionpay.upomp.yidatec.PinPadBottomDigitKeyTouchListener;
import com.unionpay.upomp.yidatec.PinPadFirstRowKeyTouchListener;
import com.unionpay.upomp.yidatec.PinPadHandler;
import com.unionpay.upomp.yidatec.PinPadSecondRowKeyTouchListener;
import com.unionpay.upomp.yidatec.PinPadThirdRowKeyTouchListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;

import java.security.SecureRandom;

public class Util1 extends Activity{
	
	private Vibrator vibrator;  
	/**
	 * After onCreate, holds a permutation of 0–9; key id i shows digits[i-1], and the
	 * bottom-middle key shows digits[9].
	 */
	private int[] digits = new int[10];
	private int initialLength;
	private int maxLength;
	/**
	 * Counts how many more digits may be entered. Listeners update it through setRemainingLength
	 * and test it with isOutOfRange.
	 */
	private int remainingLength;
	/**
	 * Static, so every Util1 instance shares it, and each onCreate overwrites it with the current
	 * intent's value.
	 */
	private static String pinValue;
	/**
	 * Holds the entered digits. getInput hands this live buffer to the listeners, which edit it in
	 * place.
	 */
	private StringBuffer input = new StringBuffer(); 
	/**
	 * Only stored and read through setCursor and getCursor; onCreate never sets it, so it starts
	 * at 0.
	 */
	private int cursor;
	/**
	 * Created during field initialisation with this activity, before onCreate runs.
	 */
	public final PinPadHandler keyHandler = new PinPadHandler(this);
	private TextView passwordView;
	public Util1() {
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// Assumes the intent carries extras; a missing EXTRA_INPUT_VALUE becomes the empty string,
		// so pinValue is never null below.
		if(this.getIntent().getExtras().getString(UiConstants.EXTRA_INPUT_VALUE) == null){
			pinValue = "";
		}
		else{
			pinValue = this.getIntent().getExtras().getString(UiConstants.EXTRA_INPUT_VALUE);
		}
		initialLength = pinValue.length();
		// Bundle.getInt returns 0 when MAXLENGTH is absent, which would leave remainingLength at
		// zero or negative.
		maxLength = this.getIntent().getExtras().getInt("MAXLENGTH");
		// The literal text "null" counts as no prior input. For example, maxLength 6 with pinValue
		// "12" gives 4, while pinValue "null" gives 6 even though initialLength is 4.
		remainingLength = maxLength - (pinValue.equals("null") ? 0 : initialLength);
		// Only a real starting value is copied into the buffer; "" and "null" leave it empty.
		if(!Util1.pinValue.equals("null") && !Util1.pinValue.equals("") && Util1.pinValue!=null){
			input.delete(0, this.input.length());
			input.append(Util1.pinValue);
		}
		
		// Rejection sampling: a draw equal to any earlier digit decrements i, so the same slot is
		// drawn again. For example, if digits[0] is 3 and slot 1 draws 3, i drops back and slot 1
		// is redrawn, so the loop ends with each digit 0–9 used exactly once.
		SecureRandom random = new SecureRandom();
		for(int i=0; i<10; i++) {
			digits[i] = random.nextInt(10); 
			for(int j=0; j<i; j++) {
				if((digits[i]-digits[j])==0) {
					i--;
					break;
				}
			}
		}
		RelativeLayout myscreen = new RelativeLayout(this);
		myscreen.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		myscreen.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_transparent_bg.png"));
		LinearLayout imageInfo  = new LinearLayout(this);
		RelativeLayout.LayoutParams imageinfoLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Places the title strip above the view with id 110, which is the key table given that id
		// further down; the two ids must match.
		imageinfoLayout.addRule(RelativeLayout.ABOVE, 110);
		imageInfo.setGravity(Gravity.CENTER_VERTICAL);
		imageInfo.setOrientation(LinearLayout.HORIZONTAL);
		imageInfo.setLayoutParams(imageinfoLayout);
		ImageView softkeyboardIcon = new ImageView(this);
		LinearLayout.LayoutParams softkeyboardIconLLayout = new  LinearLayout.LayoutParams(UiConstants.ICON_SIZE,UiConstants.ICON_SIZE);
		softkeyboardIconLLayout.setMargins(ValidationUtils.dpToPx(5), ValidationUtils.dpToPx(5), 0, ValidationUtils.dpToPx(5));
		softkeyboardIcon.setImageDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_softkeyboard_icon.png"));
		softkeyboardIcon.setLayoutParams(softkeyboardIconLLayout);
		TextView softKeyboardTv = new TextView(this);
		LinearLayout.LayoutParams softKeyboardLayout = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		softKeyboardTv.setGravity(Gravity.CENTER_VERTICAL);
		softKeyboardTv.setText(UiConstants.KEYBOARD_TITLE);
		softKeyboardTv.setTextColor(Color.WHITE);
		softKeyboardTv.setLayoutParams(softKeyboardLayout);
		softKeyboardTv.setTextSize(12);
		imageInfo.addView(softkeyboardIcon);
		imageInfo.addView(softKeyboardTv);
		LinearLayout myTable  = new LinearLayout(this);
		RelativeLayout.LayoutParams myTableLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		myTable.setId(110);
		myTable.setBackgroundColor(Color.rgb(33, 36, 33));
		myTableLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myTable.setOrientation(LinearLayout.VERTICAL);
		myTable.setLayoutParams(myTableLayout);
		passwordView = new TextView(this);
		LinearLayout.LayoutParams passwordViewLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UiConstants.INPUT_HEIGHT);
		passwordViewLayout.leftMargin = ValidationUtils.dpToPx(5);
		passwordViewLayout.rightMargin = ValidationUtils.dpToPx(5);
		passwordView.setBackgroundColor(Color.WHITE);
		passwordView.setLayoutParams(passwordViewLayout);
		passwordView.setTextColor(Color.BLACK);
		// The password transformation masks the text, so only a character count is visible. The
		// shown text is built from input.length(), not from the digits themselves.
		passwordView.setTransformationMethod(new PasswordTransformationMethod());
		passwordView.setText(ValidationUtils.createSpaces(input.length()));
		passwordView.setTextSize(UiConstants.INPUT_TEXT_SIZE);
		passwordView.setEllipsize(TextUtils.TruncateAt.START);
		//Set the maximum length of PIN
		InputFilter[] filterArray = new InputFilter[1];
		// Caps the displayed text at maxLength characters, matching the input limit.
		filterArray[0] = new InputFilter.LengthFilter(maxLength);
		passwordView.setFilters(filterArray);		
		LinearLayout firstRow = new LinearLayout(this);
		LinearLayout.LayoutParams firstRowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UiConstants.KEY_HEIGHT);
		firstRowLayout.topMargin = UiConstants.ROW_TOP_MARGIN;
		firstRow.setOrientation(LinearLayout.HORIZONTAL);
		firstRow.setLayoutParams(firstRowLayout);
		LinearLayout secondRow = new LinearLayout(this);
		LinearLayout.LayoutParams secondRowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UiConstants.KEY_HEIGHT);
		secondRowLayout.topMargin = UiConstants.ROW_TOP_MARGIN;
		secondRow.setOrientation(LinearLayout.HORIZONTAL);
		secondRow.setLayoutParams(secondRowLayout);
		LinearLayout thirdRow = new LinearLayout(this);
		LinearLayout.LayoutParams thirdRowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UiConstants.KEY_HEIGHT);
		thirdRowLayout.topMargin = UiConstants.ROW_TOP_MARGIN;
		thirdRow.setOrientation(LinearLayout.HORIZONTAL);
		thirdRow.setLayoutParams(thirdRowLayout);
		LinearLayout fourthRow = new LinearLayout(this);
		LinearLayout.LayoutParams fourthRowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,UiConstants.KEY_HEIGHT);
		fourthRowLayout.topMargin = UiConstants.ROW_TOP_MARGIN;
		fourthRow.setOrientation(LinearLayout.HORIZONTAL);
		fourthRow.setLayoutParams(fourthRowLayout);
		
		// Rows use key ids 1–9 in order. The left margin goes on each row's first key, and the
		// right margin on the last key of rows one and three only.
		for(int i = 1; i < 4; i++) {
			Button key = new Button(this);
			LinearLayout.LayoutParams keyLayout = new LinearLayout.LayoutParams(UiConstants.KEY_WIDTH,UiConstants.KEY_HEIGHT);
			if (i==1){
				keyLayout.leftMargin = UiConstants.ROW_LEFT_MARGIN;
			}
			else if(i==3){
				keyLayout.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			}
			keyLayout.weight = 1;
			key.setId(i);
			key.setTextSize(20.0f);
			key.setText(""+digits[i-1]);
			key.setTextColor(Color.WHITE);
			key.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			key.setLayoutParams(keyLayout);
			key.setOnTouchListener(new PinPadFirstRowKeyTouchListener(this, key));
			firstRow.addView(key);
		}
	    
		for(int i = 4; i < 7; i++) {
			Button key = new Button(this);
			LinearLayout.LayoutParams keyLayout = new LinearLayout.LayoutParams(UiConstants.KEY_WIDTH,UiConstants.KEY_HEIGHT);
			if (i==4){
				keyLayout.leftMargin = UiConstants.ROW_LEFT_MARGIN;
			}
			keyLayout.weight = 1;
			key.setId(i);
			key.setTextSize(20.0f);
			key.setText(""+digits[i-1]);
			key.setTextColor(Color.WHITE);
			key.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			key.setLayoutParams(keyLayout);
			key.setOnTouchListener(new PinPadSecondRowKeyTouchListener(this, key));
			secondRow.addView(key);
		}
		
		for(int i = 7; i < 10; i++) {
			Button key = new Button(this);
			LinearLayout.LayoutParams keyLayout = new LinearLayout.LayoutParams(UiConstants.KEY_WIDTH,UiConstants.KEY_HEIGHT);
			if (i==7){
				keyLayout.leftMargin = UiConstants.ROW_LEFT_MARGIN;
			} 
			else if(i==9){
				keyLayout.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			}
			keyLayout.weight = 1;
			key.setId(i);
			key.setTextSize(20.0f);
			key.setText(""+digits[i-1]);
			key.setTextColor(Color.WHITE);
			key.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			key.setLayoutParams(keyLayout);
			key.setOnTouchListener(new PinPadThirdRowKeyTouchListener(this, key));
			thirdRow.addView(key);
		}
	    
		// Bottom row ids: 10 is DEL, 11 shows digits[9] with the same kind of digit listener, and
		// 12 carries UiConstants.ACTION_KEY_TEXT.
		for (int i=10;i<13;i++){
			Button key = new Button(this);
			key.setTextSize(20.0f);
			LinearLayout.LayoutParams keyLayout = new LinearLayout.LayoutParams(UiConstants.KEY_WIDTH,UiConstants.KEY_HEIGHT);
			if (i==10){
				keyLayout.leftMargin = UiConstants.ROW_LEFT_MARGIN;
			} 
			else if(i==12){
				keyLayout.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			}
			keyLayout.weight = 1;
			key.setId(i);
			if (i==11){
				key.setText(""+digits[9]);
			}
			else if (i==10){
				key.setText("DEL");
			}
			else {
				key.setText(UiConstants.ACTION_KEY_TEXT);
			}
			key.setTextColor(Color.WHITE);
			key.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			key.setLayoutParams(keyLayout);
			if (i==11){
				key.setOnTouchListener(new PinPadBottomDigitKeyTouchListener(this, key));
			}
			else{
				// The id is passed through so KeyCodeTouchListener can tell DEL (10) from the
				// action key (12).
				key.setOnTouchListener(new KeyCodeTouchListener(this, key, i));
			}
			fourthRow.addView(key);
		}
		// Children stack top to bottom in this order: title strip, masked input, then the four key
		// rows.
		myTable.addView(imageInfo);
		myTable.addView(passwordView);
		myTable.addView(firstRow);
		myTable.addView(secondRow);
		myTable.addView(thirdRow);
		myTable.addView(fourthRow);
		myscreen.addView(myTable);
		setContentView(myscreen);
	}
	
	@SuppressWarnings("static-access")
	public static void vibrate(Util1 pinPad) {
		// Vibrates for 20 ms. The vibrator is set only in onCreate, so this must not run before
		// that.
		pinPad.vibrator.vibrate(20);
	}
	
	protected void onDestroy() {
		super.onDestroy();	
	}

	/**
	 * Only a negative remainder counts as out of range. Zero means the PIN is exactly full, for
	 * example maxLength 6 with six digits entered.
	 */
	public static boolean isOutOfRange(Util1 pinPad, int remainingLength) {
		if (remainingLength < 0){
			return true;
			}
		else{
			return false;
		}
	}

	public static TextView getPasswordView(Util1 pinPad) {
		return pinPad.passwordView;
	}

	public static void setCursor(Util1 pinPad, int cursor) {
		pinPad.cursor = cursor;
	}

	public static int getCursor(Util1 pinPad) {
		return pinPad.cursor;
	}

	public static StringBuffer getInput(Util1 pinPad) {
		return pinPad.input;
	}

	public static int getMaxLength(Util1 pinPad) {
		return pinPad.maxLength;
	}

	public static int getRemainingLength(Util1 pinPad) {
		return pinPad.remainingLength;
	}

	/**
	 * Stores the value without any check; callers use isOutOfRange to detect a negative result.
	 */
	public static void setRemainingLength(Util1 pinPad, int remainingLength) {
		pinPad.remainingLength = remainingLength;
	}
}
