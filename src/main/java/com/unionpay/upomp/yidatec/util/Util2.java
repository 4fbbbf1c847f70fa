/*
 * Builds a password keyboard activity in code, with a letter page, two symbol pages and a digit
 * row whose 0–9 order is shuffled with SecureRandom. Every key is a Button whose view id encodes
 * its role: 0–9 digit positions, 10–39 letter rows, 40–79 symbol rows and 100–110 function keys.
 * Each key's touch listener object is given this activity, and the static handleKeyPress and
 * onKeyReleased act on a key id: the first shows a preview popup, the second restores the key and
 * posts the key to keyHandler, switches pages, toggles shift or returns inputBuffer as the result.
 * Static accessors expose private state to the listener classes, and drawables are shared through
 * a path-keyed cache that onDestroy empties.
 */
package com.unionpay.upomp.yidatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.LetterHKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterJKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterKKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterLKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterWKeyTouchListener;
import com.unionpay.upomp.yidatec.ShiftKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterZKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterXKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterCKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterVKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterBKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterNKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterMKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterPanelDeleteKeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolRow1KeyTouchListener;
import com.unionpay.upomp.yidatec.LetterEKeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolPanelMoreKeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolRow2KeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolPanelDeleteKeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolRow3KeyTouchListener;
import com.unionpay.upomp.yidatec.ExtraSymbolPanelMoreKeyTouchListener;
import com.unionpay.upomp.yidatec.SymbolRow4KeyTouchListener;
import com.unionpay.upomp.yidatec.ExtraSymbolPanelDeleteKeyTouchListener;
import com.unionpay.upomp.yidatec.CommaKeyTouchListener;
import com.unionpay.upomp.yidatec.DotKeyTouchListener;
import com.unionpay.upomp.yidatec.SwitchKeyTouchListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.LetterQKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterPKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterAKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterSKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterDKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterFKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterGKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterRKeyTouchListener;
import com.unionpay.upomp.yidatec.SpaceKeyTouchListener;
import com.unionpay.upomp.yidatec.OkKeyTouchListener;
import com.unionpay.upomp.yidatec.DigitKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterTKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterYKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterUKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterIKeyTouchListener;
import com.unionpay.upomp.yidatec.LetterOKeyTouchListener;
import com.unionpay.upomp.yidatec.KeyInfo;
import com.unionpay.upomp.yidatec.KeyHandler;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Util2 extends Activity {
	/**
	 * True while letters are entered and labelled in upper case; onKeyReleased flips it together
	 * with the shift button's selected state.
	 */
	private boolean shiftOn;
	private LinearLayout letterPanel;
	private ImageView popupImage;
	private Button confirmButton;
	private Button shiftButton;
	private Button deleteButton;
	private Button symbolDeleteButton;
	private Button extraSymbolDeleteButton;
	private Button commaButton;
	private Button dotButton;
	private Button switchButton;
	private Button moreButton2;
	private Button spaceButton;
	private Button touchedButton;
	private Button spareButton;
	private TextView previewText;
	public PopupWindow previewPopup;
	private PopupWindow altPreviewPopup;
	private LinearLayout symbolPanel;
	private LinearLayout extraSymbolPanel;
	private LinearLayout popupContainer;
	private TextView inputView;
	private LinearLayout numberRow;
	private Button digitButton;
	private Button currentButton;
	private Context context;
	private Vibrator vibrator;
	private String initialText;
	/**
	 * Maps a digit key's position (its view id 0–9) to the digit it currently shows; filled by
	 * shuffleDigits, so the same position can show a different digit after each shuffle.
	 */
	private int[] digits = new int[10];
	/**
	 * Holds the real entered text; the visible input view only ever receives spaces of the same
	 * length, which the password transformation masks.
	 */
	private StringBuffer inputBuffer = new StringBuffer();
	/**
	 * Text slot that only the static accessors read and write; nothing else in this class uses it.
	 */
	private String inputText = "";
	/**
	 * Letter rows: a key's id minus its row base (10, 20 or 30) indexes these arrays, so their
	 * order must match the order the buttons are created in.
	 */
	private static final String[] topRowLetters = new String[] { "q", "w", "e",
			"r", "t", "y", "u", "i", "o", "p" };
	private static final String[] middleRowLetters = new String[] { "a", "s",
			"d", "f", "g", "h", "j", "k", "l" };
	private static final String[] bottomRowLetters = new String[] { "z", "x",
			"c", "v", "b", "n", "m" };
	/**
	 * Symbol rows map the same way with bases 40, 50, 60 and 70; rows 2 and 4 have five entries
	 * because the MORE key and a delete key share their row.
	 */
	private static final String[] symbolRow1 = new String[] { "@", "#", "$",
			"%", "&", "*", "-", "+", "(", ")" };
	private static final String[] symbolRow2 = new String[] { "'", ":", ";",
			"/", "?" };
	private Button moreButton1;
	private static final String[] symbolRow3 = new String[] { "~", "`", "!",
			"^", "_", "=", "{", "}", "[", "]" };
	private static final String[] symbolRow4 = new String[] { "|", "\\", "\"",
			"<", ">" };
	private Button anchorButton;
	/**
	 * Every character key (digits, letters, symbols) is added here so onDestroy can detach their
	 * backgrounds; function keys are held in their own fields instead.
	 */
	private ArrayList allButtons;
	/**
	 * Receives the key messages posted by onKeyReleased: digit values, character key ids, delete,
	 * comma, space and dot ids, and 120 when the symbol page opens.
	 */
	private KeyHandler keyHandler = new KeyHandler(this);
	private boolean symbolMode = false;
	private static String defaultTitle = UiConstants.DEFAULT_TITLE;
	private ImageView iconView;
	/**
	 * Starts as maxLength minus the length of the initial text; afterwards it changes only through
	 * setRemainingLength.
	 */
	private int remainingLength;
	private int extraCount;
	/**
	 * Chosen in handleKeyPress: true selects the small text popup for character keys, false the
	 * image popup for wide function keys.
	 */
	private boolean compactPreview = false;
	/**
	 * Most recent key id seen by handleKeyPress.
	 */
	private int lastKeyCode;
	private boolean keyHeld = false;
	private boolean keyHandled = false;
	/**
	 * Scratch array reused by getKeyInfo for getLocationInWindow, so each KeyInfo copies the two
	 * values out before the next call overwrites them.
	 */
	private int[] location = new int[2];
	/**
	 * Last list built by collectKeyInfos; it points at either keyInfosNormal or keyInfosAlt,
	 * whichever mode was asked for.
	 */
	private ArrayList keyInfos;
	private ArrayList keyInfosNormal;
	private ArrayList keyInfosAlt;
	/**
	 * Grows by one Integer per handleKeyPress call; nothing in this class removes entries.
	 */
	private ArrayList keyHistory = new ArrayList();
	/**
	 * Resource path to Drawable, created lazily by getCachedDrawable; many buttons hold the same
	 * instance, and onDestroy empties it and sets it to null.
	 */
	private Map drawableCache;
	/**
	 * Read from the "MAXLENGTH" extra in onCreate and used both for the input view's length filter
	 * and for the initial remainingLength.
	 */
	private int maxLength;
	private RelativeLayout keyboardRoot;

	/**
	 * The static accessors take the keyboard instance as a parameter and reach its private fields
	 * directly, giving listener classes in the same package read and write access.
	 */
	public static String[] getTopRowLetters() {
		return topRowLetters;
	}

	public static String[] getMiddleRowLetters() {
		return middleRowLetters;
	}

	public static String[] getBottomRowLetters() {
		return bottomRowLetters;
	}

	public static String[] getSymbolRow1() {
		return symbolRow1;
	}

	public static String[] getSymbolRow2() {
		return symbolRow2;
	}

	public static String[] getSymbolRow3() {
		return symbolRow3;
	}

	public static String[] getSymbolRow4() {
		return symbolRow4;
	}

	/**
	 * Replaces the buffer object itself, so any reference taken earlier through getInputBuffer
	 * keeps pointing at the old buffer.
	 */
	public static void setInputBuffer(Util2 keyboard,
			StringBuffer inputBuffer) {
		keyboard.inputBuffer = inputBuffer;
	}

	/**
	 * Returns the live buffer, not a copy: appending to it changes what OK returns.
	 */
	public static StringBuffer getInputBuffer(Util2 keyboard) {
		return keyboard.inputBuffer;
	}

	public static void setInputText(Util2 keyboard, String inputText) {
		keyboard.inputText = inputText;
	}

	public static String getInputText(Util2 keyboard) {
		return keyboard.inputText;
	}

	public static TextView getInputView(Util2 keyboard) {
		return keyboard.inputView;
	}

	public static Button getShiftButton(Util2 keyboard) {
		return keyboard.shiftButton;
	}

	public static Button getDeleteButton(Util2 keyboard) {
		return keyboard.deleteButton;
	}

	/**
	 * True only while a symbol page is showing; set when the switch key opens the symbol page and
	 * cleared when it returns to letters.
	 */
	public static boolean isSymbolMode(Util2 keyboard) {
		return keyboard.symbolMode;
	}

	public static boolean isShiftOn(Util2 keyboard) {
		return keyboard.shiftOn;
	}

	public static int getMaxLength(Util2 keyboard) {
		return keyboard.maxLength;
	}

	/**
	 * Read together with setRemainingLength by callers outside this class; within it the value is
	 * only set in onCreate.
	 */
	public static int getRemainingLength(Util2 keyboard) {
		return keyboard.remainingLength;
	}

	public static void setRemainingLength(Util2 keyboard,
			int remainingLength) {
		keyboard.remainingLength = remainingLength;
	}

	/**
	 * extraCount is only stored and read through this pair; nothing else in the class uses it.
	 */
	public static void setExtraCount(Util2 keyboard, int extraCount) {
		keyboard.extraCount = extraCount;
	}

	public static int getExtraCount(Util2 keyboard) {
		return keyboard.extraCount;
	}

	public static Button getConfirmButton(Util2 keyboard) {
		return keyboard.confirmButton;
	}

	public static Button getSymbolDeleteButton(Util2 keyboard) {
		return keyboard.symbolDeleteButton;
	}

	public static Button getExtraSymbolDeleteButton(Util2 keyboard) {
		return keyboard.extraSymbolDeleteButton;
	}

	public static Button getCommaButton(Util2 keyboard) {
		return keyboard.commaButton;
	}

	public static Button getDotButton(Util2 keyboard) {
		return keyboard.dotButton;
	}

	public static Button getSwitchButton(Util2 keyboard) {
		return keyboard.switchButton;
	}

	public static Button getMoreButton1(Util2 keyboard) {
		return keyboard.moreButton1;
	}

	public static Button getMoreButton2(Util2 keyboard) {
		return keyboard.moreButton2;
	}

	public static Button getSpaceButton(Util2 keyboard) {
		return keyboard.spaceButton;
	}

	/**
	 * touchedButton is only stored here; onDestroy detaches its background if it is set.
	 */
	public static void setTouchedButton(Util2 keyboard,
			Button touchedButton) {
		keyboard.touchedButton = touchedButton;
	}

	public static Button getTouchedButton(Util2 keyboard) {
		return keyboard.touchedButton;
	}

	/**
	 * Detaches backgrounds after super.onDestroy so the views stop holding the shared cached
	 * drawables; each field is null-checked because a view may never have been created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (previewText != null) {
			previewText.setBackgroundDrawable(null);
		}
		if (null != iconView) {
			iconView.setBackgroundDrawable(null);
		}
		if (null != confirmButton) {
			confirmButton.setBackgroundDrawable(null);
		}
		if (null != shiftButton) {
			shiftButton.setBackgroundDrawable(null);
		}
		if (null != deleteButton) {
			deleteButton.setBackgroundDrawable(null);
		}
		if (null != symbolDeleteButton) {
			symbolDeleteButton.setBackgroundDrawable(null);
		}
		if (null != extraSymbolDeleteButton) {
			extraSymbolDeleteButton.setBackgroundDrawable(null);
		}
		if (null != commaButton) {
			commaButton.setBackgroundDrawable(null);
		}
		if (null != dotButton) {
			dotButton.setBackgroundDrawable(null);
		}
		if (null != switchButton) {
			switchButton.setBackgroundDrawable(null);
		}
		if (null != moreButton1) {
			moreButton1.setBackgroundDrawable(null);
		}
		if (null != moreButton2) {
			moreButton2.setBackgroundDrawable(null);
		}
		if (null != spaceButton) {
			spaceButton.setBackgroundDrawable(null);
		}

		// touchedButton and currentButton point at keys that are also in allButtons or in their
		// own fields, so some backgrounds are cleared twice, which is harmless.
		if (null != touchedButton) {
			touchedButton.setBackgroundDrawable(null);
		}

		if (null != popupImage) {
			popupImage.setBackgroundDrawable(null);
		}
		if (null != currentButton) {
			currentButton.setBackgroundDrawable(null);
		}
		// Each entry is set to null before clear, then the map itself is dropped; a later
		// getCachedDrawable call would create a new empty map.
		if (null != drawableCache) {
			for (Object key : drawableCache.keySet()) {
				drawableCache.put(key, null);
			}
			drawableCache.clear();
			drawableCache = null;
		}
		// Clears the background of every character key collected during layout, then drops the
		// list.
		if (null != allButtons) {
			for (int i = 0; i < allButtons.size(); i++) {
				((Button) allButtons.get(i)).setBackgroundDrawable(null);
			}

			allButtons = null;
		}
	}

	/**
	 * Reads the start text and length limit from the intent, then builds the whole view tree: the
	 * title bar, input row, three key pages and the bottom row, all under one RelativeLayout. The
	 * intent must carry extras, because getExtras() is dereferenced directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		allButtons = new ArrayList();
		// A missing extra becomes ""; the literal string "null" is kept here but treated as empty
		// in the next two steps.
		initialText = (getIntent().getExtras().getString(UiConstants.INITIAL_TEXT_KEY) == null ? ""
				: getIntent().getExtras().getString(UiConstants.INITIAL_TEXT_KEY));
		// Bundle.getInt returns 0 when the key is absent, giving a zero length limit.
		maxLength = getIntent().getExtras().getInt("MAXLENGTH");
		// Example: maxLength 6 and initial text "ab" gives remainingLength 4; with initial text
		// "null" it stays 6.
		remainingLength = maxLength - (initialText.equals("null") ? 0 : initialText.length());

		// Only real initial text seeds the buffer, so the input view starts with that many masked
		// spaces.
		if (initialText != null && !initialText.equals("null")
				&& !initialText.equals("")) {
			inputBuffer.delete(0, inputBuffer.length());
			inputBuffer.append(initialText);
		}
		context = this;
		// Used only by the static vibrate, which pulses for 20 ms.
		vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Builds the key-position list before any content view is set; later real focus changes
		// rebuild it from the buttons that are shown then.
		onWindowFocusChanged(true);
		// Text view reused by every compact key preview; handleKeyPress finds it again through id
		// 300 inside popupContainer.
		previewText = new TextView(context);
		LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
				ValidationUtils.dpToPx(40), ValidationUtils.dpToPx(66));
		previewText.setLayoutParams(layoutParameters);
		previewText
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_popup.png"));
		previewText.setVisibility(View.VISIBLE);
		previewText.setTextSize(30);
		previewText.setGravity(Gravity.CENTER);
		previewText.setTextColor(Color.BLACK);
		previewText.setId(300);
		// Content of the compact preview popup; it is never added to rootLayout, so its id 400
		// does not collide with the keyboard body's id inside the activity's layout.
		popupContainer = new LinearLayout(context);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupContainer.setLayoutParams(parms);
		popupContainer.setId(400);
		popupContainer.addView(previewText);
		// Full-screen root whose transparent background image sits behind the keyboard, which is
		// pinned to the bottom.
		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_transparent_bg.png"));
		// Vertical keyboard body holding, top to bottom, the input row, the three key pages and
		// the bottom row.
		LinearLayout allinformation_Linearlayout = new LinearLayout(this);
		RelativeLayout.LayoutParams parameter_Allinformation_Linearlayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the keyboard body to the bottom of the screen.
		parameter_Allinformation_Linearlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		allinformation_Linearlayout.setOrientation(LinearLayout.VERTICAL);
		allinformation_Linearlayout.setId(400);
		allinformation_Linearlayout
				.setLayoutParams(parameter_Allinformation_Linearlayout);
		allinformation_Linearlayout.setBackgroundColor(Color.rgb(33, 36, 33));
		// Title bar with the icon and title text; its ABOVE rule makes it sit right over the
		// keyboard body.
		LinearLayout top_Linearlayout = new LinearLayout(this);
		RelativeLayout.LayoutParams parameter_Top_Linearlayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Places the title bar directly over the keyboard body, whose id is 400.
		parameter_Top_Linearlayout.addRule(RelativeLayout.ABOVE, 400);
		top_Linearlayout.setBackgroundColor(Color.rgb(33, 36, 33));
		top_Linearlayout.setGravity(Gravity.CENTER_VERTICAL);
		top_Linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		top_Linearlayout.setLayoutParams(parameter_Top_Linearlayout);
		iconView = new ImageView(this);
		LinearLayout.LayoutParams imageLinear = new LinearLayout.LayoutParams(
				UiConstants.ICON_SIZE, UiConstants.ICON_SIZE);
		imageLinear.setMargins(ValidationUtils.dpToPx(5),
				ValidationUtils.dpToPx(5), 0, ValidationUtils.dpToPx(5));
		iconView.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_softkeyboard_icon.png"));
		iconView.setLayoutParams(imageLinear);
		TextView title_TextView = new TextView(this);
		LinearLayout.LayoutParams parameter_Title_TextView = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_TextView.setGravity(Gravity.CENTER_VERTICAL);
		title_TextView.setText(UiConstants.KEYBOARD_TITLE);
		title_TextView.setTextColor(Color.WHITE);
		title_TextView.setLayoutParams(parameter_Title_TextView);
		title_TextView.setTextSize(12);
		LinearLayout input_Linearlayout = new LinearLayout(this);
		input_Linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				UiConstants.INPUT_ROW_HEIGHT));
		input_Linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		input_Linearlayout.setGravity(Gravity.CENTER_VERTICAL);
		// Single-line view showing only spaces of the buffer's length, masked by the password
		// transformation; START ellipsizing keeps the newest characters visible when the row
		// overflows.
		inputView = new TextView(this);
		LinearLayout.LayoutParams parameter_InputView = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parameter_InputView.leftMargin = ValidationUtils.dpToPx(5);
		parameter_InputView.rightMargin = ValidationUtils.dpToPx(5);
		inputView.setBackgroundColor(Color.WHITE);
		inputView.setGravity(Gravity.CENTER_VERTICAL);
		inputView.setLayoutParams(parameter_InputView);
		inputView.setSingleLine();
		inputView.setText(createSpaces(inputBuffer.length()));
		inputView.setEllipsize(TextUtils.TruncateAt.START);
		inputView.setTextColor(Color.BLACK);
		inputView.setFocusableInTouchMode(true);
		inputView.setTextSize(UiConstants.INPUT_TEXT_SIZE);
		inputView.setTransformationMethod(new PasswordTransformationMethod());
		inputView.setEllipsize(TextUtils.TruncateAt.START);
		// Caps the displayed text at maxLength characters; with maxLength 0 the view can show
		// nothing.
		inputView
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
		letterPanel = new LinearLayout(this);
		LinearLayout.LayoutParams letterPanelLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		letterPanel.setOrientation(LinearLayout.VERTICAL);
		letterPanel.setLayoutParams(letterPanelLayoutParams);
		// The symbol page and the extra symbol page both start hidden, so the letter page is the
		// first one shown.
		symbolPanel = new LinearLayout(this);
		LinearLayout.LayoutParams symbolPanelLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		symbolPanel.setLayoutParams(symbolPanelLayoutParams);
		symbolPanel.setVisibility(View.GONE);
		symbolPanel.setOrientation(LinearLayout.VERTICAL);
		extraSymbolPanel = new LinearLayout(this);
		LinearLayout.LayoutParams extraSymbolPanelLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		extraSymbolPanel.setLayoutParams(extraSymbolPanelLayoutParams);
		extraSymbolPanel.setVisibility(View.GONE);
		extraSymbolPanel.setOrientation(LinearLayout.VERTICAL);
		// Top letter row: ids 10–19 for q through p, with edge margins on the first and last key
		// and equal weight so the keys share the width.
		LinearLayout letterRow1Layout = new LinearLayout(this);
		LinearLayout.LayoutParams letterRow1LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		letterRow1LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		letterRow1Layout.setLayoutParams(letterRow1LayoutParams);
		for (int i = 0; i < topRowLetters.length; i++) {
			int letterId1 = i + 10;
			Button letterButton = new Button(this);
			LinearLayout.LayoutParams letterButtonLayoutParams = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			// The first key gets the edge margin, the last gets spacing plus the row's right
			// margin, and the keys between get only spacing.
			if (i == 0) {
				letterButtonLayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
			} else if (i == 9) {
				letterButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
				letterButtonLayoutParams.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			} else {
				letterButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
			}
			letterButtonLayoutParams.weight = 1.0F;
			letterButton.setPadding(0, 0, 0, 0);
			letterButton.setId(letterId1);
			letterButton.setTextSize(20);
			letterButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			letterButton.setTextColor(Color.WHITE);
			letterButton.setLayoutParams(letterButtonLayoutParams);
			// Each letter gets its own listener class, which receives the button and its id.
			if (i == 0) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterQKeyTouchListener(
						this, letterButton, letterId1));
			} else if (i == 1) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterWKeyTouchListener(
						this, letterButton, letterId1));
			} else if (i == 2) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterEKeyTouchListener(
						this, letterButton, letterId1));
			} else if (i == 3) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterRKeyTouchListener(this,
						letterButton, letterId1));
			} else if (i == 4) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterTKeyTouchListener(this,
						letterButton, letterId1));
			} else if (i == 5) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterYKeyTouchListener(this,
						letterButton, letterId1));
			} else if (i == 6) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterUKeyTouchListener(this,
						letterButton, letterId1));
			} else if (i == 7) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterIKeyTouchListener(this,
						letterButton, letterId1));
			} else if (i == 8) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterOKeyTouchListener(
						this, letterButton, letterId1));
			} else if (i == 9) {
				letterButton.setText(topRowLetters[i]);
				letterButton.setOnTouchListener(new LetterPKeyTouchListener(
						this, letterButton, letterId1));
			}
			letterRow1Layout.addView(letterButton);
			// Collected so onDestroy can release the background later.
			allButtons.add(letterButton);
		}
		LinearLayout letterRow2Layout = new LinearLayout(this);
		LinearLayout.LayoutParams letterRow2LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		letterRow2LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		letterRow2Layout.setLayoutParams(letterRow2LayoutParams);
		// Middle letter row, ids 20–28 for a through l.
		for (int i = 0; i < middleRowLetters.length; i++) {
			int letterId2 = i + 20;
			Button letterButton = new Button(this);
			LinearLayout.LayoutParams letterButtonLayoutParams = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			letterButtonLayoutParams.weight = 1.0F;
			letterButton.setPadding(0, 0, 0, 0);
			letterButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			letterButton.setTextColor(Color.WHITE);
			letterButton.setTextSize(20);
			letterButton.setId(letterId2);
			letterButton.setLayoutParams(letterButtonLayoutParams);
			// The margins are set on the params object after setLayoutParams; this still takes
			// effect because the button holds that same object and has not been laid out yet.
			if (i == 0) {
				letterButtonLayoutParams.leftMargin = UiConstants.MIDDLE_ROW_LEFT_MARGIN;
			} else if (i == 8) {
				letterButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
				letterButtonLayoutParams.rightMargin = UiConstants.MIDDLE_ROW_RIGHT_MARGIN;
			} else {
				letterButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
			}
			if (i == 0) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterAKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 1) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterSKeyTouchListener(this,
						letterButton, letterId2));
			} else if (i == 2) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterDKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 3) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterFKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 4) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterGKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 5) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterHKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 6) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterJKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 7) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterKKeyTouchListener(
						this, letterButton, letterId2));
			} else if (i == 8) {
				letterButton.setText(middleRowLetters[i]);
				letterButton.setOnTouchListener(new LetterLKeyTouchListener(
						this, letterButton, letterId2));
			}
			letterRow2Layout.addView(letterButton);
			allButtons.add(letterButton);
		}
		// Shift key with id 100 starts the bottom letter row; its selected state mirrors shiftOn.
		this.shiftButton = new Button(this);
		LinearLayout.LayoutParams shiftButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.WIDE_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		shiftButtonLayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
		shiftButtonLayoutParams.weight = 1.0F;
		shiftButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_shift.png"));
		this.shiftButton.setPadding(0, 0, 0, 0);
		this.shiftButton.setId(100);
		this.shiftButton.setOnTouchListener(new ShiftKeyTouchListener(this));
		this.shiftButton.setLayoutParams(shiftButtonLayoutParams);
		LinearLayout letterRow3Layout = new LinearLayout(this);
		LinearLayout.LayoutParams letterRow3LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		letterRow3LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		letterRow3Layout.setGravity(Gravity.CENTER_VERTICAL);
		letterRow3Layout.setLayoutParams(letterRow3LayoutParams);
		letterRow3Layout.addView(this.shiftButton);
		// Bottom letter row, ids 30–36 for z through m; the loop bound 7 equals
		// bottomRowLetters.length.
		for (int i = 0; i < 7; i++) {
			int letterId3 = i + 30;
			Button letterButton = new Button(this);
			LinearLayout.LayoutParams letterButtonLayoutParams = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			letterButtonLayoutParams.weight = 1.0F;
			letterButton.setPadding(0, 0, 0, 0);
			letterButton.setId(letterId3);
			letterButton.setTextSize(20);
			letterButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			letterButton.setLayoutParams(letterButtonLayoutParams);
			letterButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
			letterButton.setTextColor(Color.WHITE);
			if (i == 0) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterZKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 1) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterXKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 2) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterCKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 3) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterVKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 4) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterBKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 5) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterNKeyTouchListener(
						this, letterButton, letterId3));
			} else if (i == 6) {
				letterButton.setText(bottomRowLetters[i]);
				letterButton.setOnTouchListener(new LetterMKeyTouchListener(
						this, letterButton, letterId3));
			}
			letterRow3Layout.addView(letterButton);
			allButtons.add(letterButton);
		}
		// Delete key of the letter page (id 101), placed after m at the end of the bottom letter
		// row.
		this.deleteButton = new Button(this);
		LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.WIDE_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		deleteButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
		deleteButtonLayoutParams.rightMargin = UiConstants.EDGE_MARGIN;
		this.deleteButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_del.png"));
		this.deleteButton.setGravity(Gravity.CENTER);
		this.deleteButton.setId(101);
		this.deleteButton.setOnTouchListener(new LetterPanelDeleteKeyTouchListener(this));
		this.deleteButton.setPadding(0, 0, 0, 0);
		this.deleteButton.setLayoutParams(deleteButtonLayoutParams);
		letterRow3Layout.addView(this.deleteButton);
		// Digit row; it is the first child of the symbol page here, and onKeyReleased moves it to
		// whichever symbol page is showing.
		numberRow = new LinearLayout(this);
		LinearLayout.LayoutParams numberRowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		numberRowLayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		numberRow.setOrientation(LinearLayout.HORIZONTAL);
		numberRow.setLayoutParams(numberRowLayoutParams);
		// Fills numberRow with ten shuffled digit keys; numberRow must exist before this call.
		setupNumberPad();
		LinearLayout symbolRow1Layout = new LinearLayout(this);
		LinearLayout.LayoutParams symbolRow1LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		symbolRow1LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		symbolRow1Layout.setGravity(Gravity.CENTER_VERTICAL);
		symbolRow1Layout.setLayoutParams(symbolRow1LayoutParams);
		symbolRow1Layout.setOrientation(LinearLayout.HORIZONTAL);
		// First symbol row, ids 40–49, one shared listener class for all ten keys.
		for (int i = 0; i < symbolRow1.length; i++) {
			Button symbolButton1 = new Button(this);
			LinearLayout.LayoutParams symbolButtonLayoutParams1 = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			if (i == 0) {
				symbolButtonLayoutParams1.leftMargin = UiConstants.EDGE_MARGIN;
			} else if (i == 9) {
				symbolButtonLayoutParams1.leftMargin = UiConstants.KEY_SPACING;
				symbolButtonLayoutParams1.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			} else {
				symbolButtonLayoutParams1.leftMargin = UiConstants.KEY_SPACING;
			}
			symbolButton1.setPadding(0, 0, 0, 0);
			symbolButton1.setLayoutParams(symbolButtonLayoutParams1);
			symbolButton1.setText(symbolRow1[i]);
			symbolButton1.setId(i + 40);
			symbolButton1.setTextSize(20);
			symbolButton1.setTextColor(Color.WHITE);
			symbolButton1
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			symbolButton1.setOnTouchListener(new SymbolRow1KeyTouchListener(this,
					symbolButton1));
			symbolRow1Layout.addView(symbolButton1);
			allButtons.add(symbolButton1);
		}
		LinearLayout symbolRow2Layout = new LinearLayout(this);
		LinearLayout.LayoutParams symbolRow2LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		symbolRow2LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		symbolRow2Layout.setGravity(Gravity.CENTER_VERTICAL);
		symbolRow2Layout.setLayoutParams(symbolRow2LayoutParams);
		symbolRow2Layout.setOrientation(LinearLayout.HORIZONTAL);
		// MORE key (id 108) on the first symbol page; it switches to the extra symbol page.
		this.moreButton1 = new Button(this);
		LinearLayout.LayoutParams moreButton1LayoutParams = new LinearLayout.LayoutParams(
				UiConstants.FUNCTION_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		moreButton1LayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
		this.moreButton1.setPadding(0, 0, 0, 0);
		this.moreButton1.setGravity(Gravity.CENTER);
		this.moreButton1
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_okchange.png"));
		this.moreButton1.setId(108);
		this.moreButton1.setTextColor(Color.WHITE);
		this.moreButton1.setText("MORE 1/2");
		this.moreButton1.setLayoutParams(moreButton1LayoutParams);
		this.moreButton1
				.setOnTouchListener(new SymbolPanelMoreKeyTouchListener(this));
		symbolRow2Layout.addView(this.moreButton1);
		// Second symbol row, ids 50–54, after the MORE key; the first key gets a fixed 4 dp gap
		// instead of KEY_SPACING.
		for (int i = 0; i < symbolRow2.length; i++) {
			Button symbolButton2 = new Button(this);
			LinearLayout.LayoutParams symbolButtonLayoutParams2 = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			if (i == 0) {
				symbolButtonLayoutParams2.leftMargin = ValidationUtils
						.dpToPx(4);
			} else {
				symbolButtonLayoutParams2.leftMargin = UiConstants.KEY_SPACING;
			}
			symbolButton2.setPadding(0, 0, 0, 0);
			symbolButton2.setLayoutParams(symbolButtonLayoutParams2);
			symbolButton2.setText(symbolRow2[i]);
			symbolButton2.setId(i + 50);
			symbolButton2.setTextSize(20);
			symbolButton2.setTextColor(Color.WHITE);
			symbolButton2
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			symbolButton2.setOnTouchListener(new SymbolRow2KeyTouchListener(this,
					symbolButton2));
			symbolRow2Layout.addView(symbolButton2);
			allButtons.add(symbolButton2);
		}
		// Delete key of the first symbol page (id 102), filling the row's height.
		this.symbolDeleteButton = new Button(this);
		LinearLayout.LayoutParams symbolDeleteButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.WIDE_KEY_WIDTH, LayoutParams.MATCH_PARENT);
		symbolDeleteButtonLayoutParams.leftMargin = UiConstants.DELETE_KEY_LEFT_MARGIN;
		this.symbolDeleteButton.setTextSize(14);
		this.symbolDeleteButton.setId(102);
		this.symbolDeleteButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_del.png"));
		this.symbolDeleteButton
				.setOnTouchListener(new SymbolPanelDeleteKeyTouchListener(this));
		this.symbolDeleteButton.setPadding(0, 0, 0, 0);
		this.symbolDeleteButton.setLayoutParams(symbolDeleteButtonLayoutParams);
		symbolRow2Layout.addView(this.symbolDeleteButton);
		LinearLayout symbolRow3Layout = new LinearLayout(this);
		LinearLayout.LayoutParams symbolRow3LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		symbolRow3LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		symbolRow3Layout.setGravity(Gravity.CENTER_VERTICAL);
		symbolRow3Layout.setLayoutParams(symbolRow3LayoutParams);
		symbolRow3Layout.setOrientation(LinearLayout.HORIZONTAL);
		// Extra page's first row, ids 60–69.
		for (int i = 0; i < symbolRow3.length; i++) {
			Button symbolButton3 = new Button(this);
			LinearLayout.LayoutParams symbolButtonLayoutParams3 = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			if (i == 0) {
				symbolButtonLayoutParams3.leftMargin = UiConstants.EDGE_MARGIN;
			} else if (i == 9) {
				symbolButtonLayoutParams3.leftMargin = UiConstants.KEY_SPACING;
				symbolButtonLayoutParams3.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			} else {
				symbolButtonLayoutParams3.leftMargin = UiConstants.KEY_SPACING;
			}
			symbolButton3.setPadding(0, 0, 0, 0);
			symbolButton3.setLayoutParams(symbolButtonLayoutParams3);
			symbolButton3.setText(symbolRow3[i]);
			symbolButton3.setId(i + 60);
			symbolButton3.setTextSize(20);
			symbolButton3.setTextColor(Color.WHITE);
			symbolButton3
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			symbolButton3.setOnTouchListener(new SymbolRow3KeyTouchListener(this,
					symbolButton3));
			symbolRow3Layout.addView(symbolButton3);
			allButtons.add(symbolButton3);
		}
		// Extra page's second row: the MORE key with id 109, symbols with ids 70–74, then a delete
		// key with id 110.
		LinearLayout symbolRow4Layout = new LinearLayout(this);
		LinearLayout.LayoutParams symbolRow4LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		symbolRow4LayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		symbolRow4Layout.setGravity(Gravity.CENTER_VERTICAL);
		symbolRow4Layout.setLayoutParams(symbolRow2LayoutParams);
		symbolRow4Layout.setOrientation(LinearLayout.HORIZONTAL);
		this.moreButton2 = new Button(this);
		LinearLayout.LayoutParams moreButton2LayoutParams = new LinearLayout.LayoutParams(
				UiConstants.FUNCTION_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		moreButton2LayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
		this.moreButton2.setPadding(0, 0, 0, 0);
		this.moreButton2.setGravity(Gravity.CENTER);
		this.moreButton2
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_okchange.png"));
		this.moreButton2.setId(109);
		this.moreButton2.setTextColor(Color.WHITE);
		this.moreButton2.setText("MORE 2/2");
		this.moreButton2.setLayoutParams(moreButton2LayoutParams);
		this.moreButton2
				.setOnTouchListener(new ExtraSymbolPanelMoreKeyTouchListener(this));
		symbolRow4Layout.addView(this.moreButton2);
		for (int i = 0; i < symbolRow4.length; i++) {
			Button symbolButton4 = new Button(this);
			LinearLayout.LayoutParams symbolButtonLayoutParams4 = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			if (i == 0) {
				symbolButtonLayoutParams4.leftMargin = ValidationUtils
						.dpToPx(4);
			} else {
				symbolButtonLayoutParams4.leftMargin = UiConstants.KEY_SPACING;
			}
			symbolButton4.setPadding(0, 0, 0, 0);
			symbolButton4.setLayoutParams(symbolButtonLayoutParams4);
			symbolButton4.setText(symbolRow4[i]);
			symbolButton4.setId(i + 70);
			symbolButton4.setTextSize(20);
			symbolButton4.setTextColor(Color.WHITE);
			symbolButton4
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			symbolButton4.setOnTouchListener(new SymbolRow4KeyTouchListener(this,
					symbolButton4));
			symbolRow4Layout.addView(symbolButton4);
			allButtons.add(symbolButton4);
		}
		this.extraSymbolDeleteButton = new Button(this);
		LinearLayout.LayoutParams extraSymbolDeleteButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.WIDE_KEY_WIDTH, LayoutParams.MATCH_PARENT);
		extraSymbolDeleteButtonLayoutParams.leftMargin = UiConstants.DELETE_KEY_LEFT_MARGIN;
		this.extraSymbolDeleteButton.setTextSize(14);
		this.extraSymbolDeleteButton.setId(110);
		this.extraSymbolDeleteButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_del.png"));
		this.extraSymbolDeleteButton
				.setOnTouchListener(new ExtraSymbolPanelDeleteKeyTouchListener(this));
		this.extraSymbolDeleteButton.setPadding(0, 0, 0, 0);
		this.extraSymbolDeleteButton.setLayoutParams(extraSymbolDeleteButtonLayoutParams);
		symbolRow4Layout.addView(this.extraSymbolDeleteButton);
		// Bottom row shared by all pages, in the order switch (103), comma (104), space (105), dot
		// (106) and OK (107).
		LinearLayout bottomRowLayout = new LinearLayout(this);
		LinearLayout.LayoutParams bottomRowLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomRowLayoutParams.topMargin = UiConstants.ROW_TOP_MARGIN;
		bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowLayout.setLayoutParams(bottomRowLayoutParams);
		bottomRowLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.commaButton = new Button(this);
		LinearLayout.LayoutParams commaButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
		commaButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
		commaButtonLayoutParams.weight = 1.0F;
		this.commaButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
		this.commaButton.setLayoutParams(commaButtonLayoutParams);
		this.commaButton.setId(104);
		this.commaButton.setTextColor(Color.WHITE);
		this.commaButton.setText(",");
		this.commaButton.setOnTouchListener(new CommaKeyTouchListener(this));
		this.dotButton = new Button(this);
		LinearLayout.LayoutParams dotButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
		dotButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
		dotButtonLayoutParams.weight = 1.0F;
		this.dotButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
		this.dotButton.setLayoutParams(dotButtonLayoutParams);
		this.dotButton.setId(106);
		this.dotButton.setTextColor(Color.WHITE);
		this.dotButton.setText(".");
		this.dotButton
				.setOnTouchListener(new DotKeyTouchListener(this));
		// Switch key; its label toggles between "?123" and "ABC" in onKeyReleased.
		this.switchButton = new Button(this);
		LinearLayout.LayoutParams switchButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.FUNCTION_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		switchButtonLayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
		this.switchButton.setPadding(0, 0, 0, 0);
		switchButtonLayoutParams.weight = 1.0F;
		this.switchButton.setGravity(Gravity.CENTER);
		this.switchButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_okchange.png"));
		this.switchButton.setId(103);
		this.switchButton.setTextColor(Color.WHITE);
		this.switchButton.setText("?123");
		this.switchButton.setLayoutParams(switchButtonLayoutParams);
		this.switchButton
				.setOnTouchListener(new SwitchKeyTouchListener(this));
		// Space key; the weight passed to the constructor and the one set next are both 1, so it
		// stretches like the other keys.
		this.spaceButton = new Button(this);
		LinearLayout.LayoutParams spaceButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.SPACE_KEY_WIDTH, UiConstants.KEY_HEIGHT, 1.0F);
		this.spaceButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_space.png"));
		spaceButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
		spaceButtonLayoutParams.weight = 1.0f;
		this.spaceButton.setGravity(Gravity.CENTER_VERTICAL);
		this.spaceButton.setLayoutParams(spaceButtonLayoutParams);
		this.spaceButton.setId(105);
		this.spaceButton.setOnTouchListener(new SpaceKeyTouchListener(this));
		// OK key with id 107; releasing it returns the buffer and finishes the activity.
		this.confirmButton = new Button(this);
		LinearLayout.LayoutParams confirmButtonLayoutParams = new LinearLayout.LayoutParams(
				UiConstants.FUNCTION_KEY_WIDTH, UiConstants.KEY_HEIGHT);
		confirmButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
		confirmButtonLayoutParams.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
		confirmButtonLayoutParams.weight = 1.0F;
		this.confirmButton.setLayoutParams(confirmButtonLayoutParams);
		this.confirmButton
				.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_okchange.png"));
		this.confirmButton.setTextColor(Color.WHITE);
		this.confirmButton.setText(UiConstants.OK_TEXT);
		this.confirmButton.setId(107);
		this.confirmButton.setGravity(Gravity.CENTER);
		this.confirmButton.setOnTouchListener(new OkKeyTouchListener(this));
		// Assembles the pages: the symbol page gets the digit row and two symbol rows, and the
		// extra page gets the other two symbol rows.
		symbolPanel.addView(numberRow);
		symbolPanel.addView(symbolRow1Layout);
		symbolPanel.addView(symbolRow2Layout);
		extraSymbolPanel.addView(symbolRow3Layout);
		extraSymbolPanel.addView(symbolRow4Layout);
		bottomRowLayout.addView(this.switchButton);
		bottomRowLayout.addView(this.commaButton);
		bottomRowLayout.addView(this.spaceButton);
		bottomRowLayout.addView(this.dotButton);
		bottomRowLayout.addView(this.confirmButton);
		letterPanel.addView(letterRow1Layout);
		letterPanel.addView(letterRow2Layout);
		letterPanel.addView(letterRow3Layout);
		input_Linearlayout.addView(inputView);
		top_Linearlayout.addView(iconView);
		top_Linearlayout.addView(title_TextView);
		// Adding the input row first keeps it above whichever key page is visible.
		allinformation_Linearlayout.addView(input_Linearlayout);

		allinformation_Linearlayout.addView(letterPanel);
		allinformation_Linearlayout.addView(symbolPanel);
		allinformation_Linearlayout.addView(extraSymbolPanel);
		allinformation_Linearlayout.addView(bottomRowLayout);

		// The body is added before the title bar, so the ABOVE rule can resolve against its id.
		rootLayout.addView(allinformation_Linearlayout);
		rootLayout.addView(top_Linearlayout);

		// Only now are the buttons attached to the activity, so findViewById can locate keys by id
		// from here on.
		setContentView(rootLayout);
	}

	// Fills digits with a random arrangement of 0-9 without repeats.
	private void shuffleDigits() {
		// Uses rejection sampling: a draw equal to any earlier slot is discarded and redrawn, so
		// the ten slots end as a permutation of 0–9.
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 10; i++) {
			// Each slot is redrawn until it differs from every slot before it.
			digits[i] = random.nextInt(10);

			for (int j = 0; j < i; j++) {
				// Example: digits[0] = 3 and a draw of 3 for slot 1 match, so i drops back to 0
				// and the loop's i++ redraws slot 1.
				if (digits[i] - digits[j] == 0) {
					i--;
					break;
				}
			}
		}

	}

	/**
	 * Creates the ten digit keys in row order after one shuffle; a key's id is its position, not
	 * its digit.
	 */
	private void setupNumberPad() {
		shuffleDigits();

		for (int i = 0; i < 10; i++) {
			digitButton = new Button(this);
			LinearLayout.LayoutParams digitButtonLayoutParams = new LinearLayout.LayoutParams(
					UiConstants.KEY_WIDTH, UiConstants.KEY_HEIGHT);
			if (i == 0) {
				digitButtonLayoutParams.leftMargin = UiConstants.EDGE_MARGIN;
			} else if (i == 9) {
				digitButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
				digitButtonLayoutParams.rightMargin = UiConstants.ROW_RIGHT_MARGIN;
			} else {
				digitButtonLayoutParams.leftMargin = UiConstants.KEY_SPACING;
			}
			digitButtonLayoutParams.weight = 1.0f;
			digitButton.setLayoutParams(digitButtonLayoutParams);
			digitButton.setPadding(0, 0, 0, 0);
			digitButton.setId(i);
			digitButton.setTextSize(20);
			digitButton.setTextColor(Color.WHITE);
			digitButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
			// The label is the digit assigned to this position; handleKeyPress and onKeyReleased
			// read the digit back through digits and the label.
			digitButton.setText(digits[i] + "");
			digitButton.setOnTouchListener(new DigitKeyTouchListener(this, i));
			numberRow.addView(digitButton);
			allButtons.add(digitButton);
		}

	}

	/**
	 * Reshuffles the order and relabels the existing digit keys in place, found by ids 0–9; it
	 * needs setupNumberPad and setContentView to have run.
	 */
	private void refreshNumberPad() {
		shuffleDigits();

		for (int i = 0; i < 10; i++) {
			Button digitButton = findViewById(i);
			digitButton.setText(digits[i] + "");
		}

	}

	/**
	 * Relabels all 26 letter keys from the row arrays using their id bases 10, 20 and 30;
	 * toLowerCaseLabels mirrors it.
	 */
	private void toUpperCaseLabels() {
		for (int i = 0; i < 10; i++) {
			Button letterButton = findViewById(i + 10);
			letterButton.setText(topRowLetters[i].toUpperCase());
		}

		for (int i = 0; i < 9; i++) {
			Button letterButton = findViewById(i + 20);
			letterButton.setText(middleRowLetters[i].toUpperCase());
		}

		for (int i = 0; i < 7; i++) {
			Button letterButton = findViewById(i + 30);
			letterButton.setText(bottomRowLetters[i].toUpperCase());
		}

	}

	private void toLowerCaseLabels() {
		for (int i = 0; i < 10; i++) {
			Button letterButton = findViewById(i + 10);
			letterButton.setText(topRowLetters[i].toLowerCase());
		}

		for (int i = 0; i < 9; i++) {
			Button letterButton = findViewById(i + 20);
			letterButton.setText(middleRowLetters[i].toLowerCase());
		}

		for (int i = 0; i < 7; i++) {
			Button letterButton = findViewById(i + 30);
			letterButton.setText(bottomRowLetters[i].toLowerCase());
		}

	}

	/**
	 * Shows the preview for keyCode: it records the key, works out a label, closes any previous
	 * popup, then opens either the text popup or a sized image popup above the key. The key must
	 * have a view with that id, since its button anchors the popup.
	 */
	public static void handleKeyPress(Util2 keyboard, int keyCode) {
		String keyLabel = null;
		
		keyboard.lastKeyCode = keyCode;
		keyboard.keyHistory.add(Integer.valueOf(keyCode));
		// Character keys (ids below 100) and the comma and dot keys use the compact text preview;
		// other function keys use image previews.
		if (keyCode < 100 || keyCode == 104 || keyCode == 106)
			keyboard.compactPreview = true;
		else
			keyboard.compactPreview = false;
		// Example: keyCode 2 with digits {7, 0, 4, …} gives "4"; keyCode 23 with shift on gives
		// middleRowLetters[3] upper-cased, "F". Function keys other than comma and dot leave
		// keyLabel null.
		if (keyCode >= 0 && keyCode < 10) {
			keyLabel = keyboard.digits[keyCode] + "";
		} else if (keyCode >= 10 && keyCode < 20) {
			if (keyboard.shiftOn == false)
				keyLabel = topRowLetters[keyCode - 10];
			else
				keyLabel = topRowLetters[keyCode - 10].toUpperCase();
		} else if (keyCode >= 20 && keyCode < 30) {
			if (keyboard.shiftOn == false)
				keyLabel = middleRowLetters[keyCode - 20];
			else
				keyLabel = middleRowLetters[keyCode - 20].toUpperCase();
		} else if (keyCode >= 30 && keyCode < 40) {
			if (keyboard.shiftOn == false)
				keyLabel = bottomRowLetters[keyCode - 30];
			else
				keyLabel = bottomRowLetters[keyCode - 30].toUpperCase();
		} else if (keyCode >= 40 && keyCode < 50) {
			keyLabel = symbolRow1[keyCode - 40];
		} else if (keyCode >= 50 && keyCode < 60) {
			keyLabel = symbolRow2[keyCode - 50];
		} else if (keyCode >= 60 && keyCode < 70) {
			keyLabel = symbolRow3[keyCode - 60];
		} else if (keyCode >= 70 && keyCode < 80) {
			keyLabel = symbolRow4[keyCode - 70];
		} else if (keyCode == 104) {
			keyLabel = ",";
		} else if (keyCode == 106) {
			keyLabel = ".";
		}
		keyboard.anchorButton = keyboard.findViewById(keyCode);
		// Only one preview is open at a time; the old window is dismissed before previewPopup is
		// replaced.
		if (keyboard.previewPopup != null)
			keyboard.previewPopup.dismiss();

		if (keyboard.compactPreview) {
			// The compact popup wraps the shared popupContainer; its size matches previewText's 40
			// by 66 dp.
			keyboard.previewPopup = new PopupWindow(keyboard.popupContainer,
					ValidationUtils.dpToPx(40), ValidationUtils.dpToPx(66));
			keyboard.previewPopup.setAnimationStyle(0);
		} else {
			int popupWidth = 0;
			int popupHeight = 0;

			// Image size in dp per function key; for example, space (105) gets 150 by 66 and OK
			// (107) gets 86 by 64.
			switch (keyCode) {
			case 100:
			case 101:
			case 102:
				popupWidth = 70;
				popupHeight = 66;
				break;
			case 107:
				popupWidth = 86;
				popupHeight = 64;
				break;
			case 103: // abc 123
				popupWidth = 86;
				popupHeight = 64;
				break;
			case 105:
				popupWidth = 150;
				popupHeight = 66;
				break;
			case 108:
				popupWidth = 86;
				popupHeight = 64;
				break;
			case 109:
				popupWidth = 86;
				popupHeight = 64;
				break;
			case 110:
				popupWidth = 70;
				popupHeight = 66;
				break;
			}

			LinearLayout convertView = new LinearLayout(keyboard.context);
			convertView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The new ImageView is kept in popupImage so onDestroy can detach its background.
			keyboard.popupImage = new ImageView(keyboard.context);
			LinearLayout.LayoutParams imageLinear = new LinearLayout.LayoutParams(
					ValidationUtils.dpToPx(popupWidth),
					ValidationUtils.dpToPx(popupHeight));
			keyboard.popupImage.setLayoutParams(imageLinear);

			if (keyCode == 100)
				keyboard.popupImage
						.setBackgroundDrawable(getDrawableFor(keyboard,
								"/res/drawable-hdpi/upomp_soft_keyboard_shift_popup.png"));
			else if (keyCode == 101 || keyCode == 102 || keyCode == 110)
				keyboard.popupImage
						.setBackgroundDrawable(getDrawableFor(keyboard,
								"/res/drawable-hdpi/upomp_soft_keyboard_del_popup.png"));
			else if (keyCode == 105)
				keyboard.popupImage
						.setBackgroundDrawable(getDrawableFor(keyboard,
								"/res/drawable-hdpi/upomp_soft_keyboard_space_popup.png"));
			else if (keyCode == 107)
				keyboard.popupImage
						.setBackgroundDrawable(getDrawableFor(keyboard,
								"/res/drawable-hdpi/upomp_soft_keyboard_ok_pop.png"));
			else if (keyCode == 103) {
				// The switch preview shows the page it would switch to: the letters image while
				// symbols are showing, the digits image otherwise.
				if (keyboard.symbolMode)
					keyboard.popupImage
							.setBackgroundDrawable(getDrawableFor(keyboard,
									"/res/drawable-hdpi/upomp_soft_keyboard_popup_abc.png"));
				else
					keyboard.popupImage
							.setBackgroundDrawable(getDrawableFor(keyboard,
									"/res/drawable-hdpi/upomp_soft_keyboard_popup_123.png"));
			}

			convertView.addView(keyboard.popupImage);
			keyboard.altPreviewPopup = new PopupWindow(convertView,
					ValidationUtils.dpToPx(popupWidth),
					ValidationUtils.dpToPx(popupHeight));
			keyboard.altPreviewPopup.setAnimationStyle(0);
			// altPreviewPopup and previewPopup point at the same window, so a later dismiss
			// through previewPopup closes it.
			keyboard.previewPopup = keyboard.altPreviewPopup;
		}
		// The label goes into the shared text view even when an image popup is showing, where it
		// is not displayed.
		TextView previewText = keyboard.popupContainer
				.findViewById(300);
		previewText.setText(keyLabel);
		// Offsets raise the popup by 94 dp plus the key height and shift it left by a
		// key-dependent amount. Example: 19 (p), 49, 9 and 69 are the rightmost keys in their rows
		// and move 14 dp left, while other character keys such as 15 (y) move 7 dp.
		if (keyCode == 19 || keyCode == 49 || keyCode == 9 || keyCode == 69)
			keyboard.previewPopup.showAsDropDown(keyboard.anchorButton,
					-ValidationUtils.dpToPx(14),
					-ValidationUtils.dpToPx(94)
							- keyboard.anchorButton.getHeight());
		else if (keyCode == 49 || keyCode == 9)
			;
		else if (keyCode == 101 || keyCode == 102 || keyCode == 110)
			keyboard.previewPopup.showAsDropDown(keyboard.anchorButton,
					-ValidationUtils.dpToPx(24),
					-ValidationUtils.dpToPx(94)
							- keyboard.anchorButton.getHeight());
		else if (keyCode == 102)
			;
		else if (keyCode == 105)
			keyboard.previewPopup.showAsDropDown(keyboard.anchorButton,
					-ValidationUtils.dpToPx(26) / 2,
					-ValidationUtils.dpToPx(94)
							- keyboard.anchorButton.getHeight());
		else if (keyCode == 107 || keyCode == 108 || keyCode == 109)
			keyboard.previewPopup.showAsDropDown(keyboard.anchorButton,
					-ValidationUtils.dpToPx(30),
					-ValidationUtils.dpToPx(94)
							- keyboard.anchorButton.getHeight());
		else
			keyboard.previewPopup.showAsDropDown(keyboard.anchorButton,
					-ValidationUtils.dpToPx(14) / 2,
					-ValidationUtils.dpToPx(94)
							- keyboard.anchorButton.getHeight());
	}

	/**
	 * Static wrapper so other classes can build the space-masked text for a buffer length.
	 */
	public static String createSpacesFor(Util2 keyboard,
			int howMany) {
		return keyboard.createSpaces(howMany);
	}

	/**
	 * Returns howMany spaces; zero or a negative count returns "".
	 */
	private String createSpaces(int howMany) {
		StringBuffer spaces = new StringBuffer();

		for (int i = 0; i < howMany; i++)
			spaces.append(" ");

		return spaces.toString();
	}

	/**
	 * Snapshot of one key's window position and size; keyId must name an existing Button, or
	 * findViewById returns null and the next call fails.
	 */
	private KeyInfo getKeyInfo(int keyId) {
		KeyInfo keyInfo = new KeyInfo(this, null);
		Button keyButton = findViewById(keyId);
		keyButton.getLocationInWindow(location);
		keyInfo.x = location[0];
		keyInfo.y = location[1];
		keyInfo.width = keyButton.getWidth();
		keyInfo.height = keyButton.getHeight();
		keyInfo.keyId = keyId;
		return keyInfo;

	}

	/**
	 * Static entry point for the key-position list; each call rebuilds the list instead of
	 * returning a stored one.
	 */
	public static ArrayList getKeyInfos(Util2 keyboard,
			boolean symbolMode) {

		return keyboard.collectKeyInfos(symbolMode);
	}

	/**
	 * Both branches scan the same ids and keep only buttons that exist and are shown, so the
	 * result depends on which page is visible; symbolMode only chooses which field stores it.
	 */
	private ArrayList collectKeyInfos(boolean symbolMode) {
		keyInfos = new ArrayList();
		if (!symbolMode) {
			keyInfosNormal = new ArrayList();
			// The scan covers ids 0 to 107, so the MORE keys (108, 109) and the extra delete key
			// (110) are not included.
			for (int i = 0; i <= 107; i++) {
				Button keyButton = findViewById(i);

				if (keyButton != null && keyButton.isShown())
					keyInfosNormal.add(getKeyInfo(i));
			}

			keyInfos = keyInfosNormal;
		} else {
			keyInfosAlt = new ArrayList();
			for (int i = 0; i <= 107; i++) {
				Button keyButton = findViewById(i);

				if (keyButton != null && keyButton.isShown())
					keyInfosAlt.add(getKeyInfo(i));
			}

			keyInfos = keyInfosAlt;

		}
		return keyInfos;
	}

	/**
	 * Restores the normal background of the released key and records it in currentButton; shift,
	 * delete, space and the wide function keys each have their own image, and all character keys
	 * use the letter image.
	 */
	private void setPressedBackground(int pressedKeyCode) {
		currentButton = findViewById(pressedKeyCode);
		if (pressedKeyCode == 100) {
			currentButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_shift.png"));
		} else if (pressedKeyCode == 101 || pressedKeyCode == 102
				|| pressedKeyCode == 110) {
			currentButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_del.png"));
		} else if (pressedKeyCode == 105) {
			currentButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_space.png"));
		} else if (pressedKeyCode == 103 || pressedKeyCode == 107
				|| pressedKeyCode == 108 || pressedKeyCode == 109) {
			currentButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_okchange.png"));
		} else if (pressedKeyCode == 102) {
		} else {
			currentButton
					.setBackgroundDrawable(getCachedDrawable("/res/drawable-hdpi/upomp_soft_keyboard_letter.png"));
		}
	}

	/**
	 * Move events are accepted and ignored.
	 */
	public static void onKeyMoved(Util2 keyboard,
			int rawX, int rawY) {
	}

	/**
	 * Completes a key release: it restores the key background, then either posts the key to
	 * keyHandler or changes keyboard state. The final dismiss needs previewPopup to have been set
	 * by an earlier handleKeyPress.
	 */
	public static void onKeyReleased(Util2 keyboard,
			int releasedKeyCode, int rawX, int rawY) {
		if (releasedKeyCode >= 0 && releasedKeyCode < 10) {
			keyboard.setPressedBackground(releasedKeyCode);
			Button digitButton = keyboard
					.findViewById(releasedKeyCode);
			// Posts the digit actually shown on the key, not its position: position 2 labelled "4"
			// sends 4, so digit messages are always 0–9 and never collide with character key ids
			// of 10 and up.
			keyboard.keyHandler.sendEmptyMessage(Integer.parseInt(digitButton
					.getText() + ""));
			keyboard.previewPopup.dismiss();
		} else if (releasedKeyCode < 100 && releasedKeyCode >= 10) {
			keyboard.setPressedBackground(releasedKeyCode);
			// Letter and symbol keys post their id; shift state is not sent with it.
			keyboard.keyHandler.sendEmptyMessage(releasedKeyCode);
			keyboard.previewPopup.dismiss();
		} else if (releasedKeyCode == 100) {
			keyboard.setPressedBackground(releasedKeyCode);
			// Turning shift off needs both the selected flag and shiftOn; if either is false, the
			// else branch turns both on and shows upper-case labels.
			if (keyboard.shiftButton.isSelected() && keyboard.shiftOn) {
				keyboard.shiftButton.setSelected(false);
				keyboard.shiftOn = false;
				keyboard.toLowerCaseLabels();
			} else {
				keyboard.shiftButton.setSelected(true);
				keyboard.shiftOn = true;
				keyboard.toUpperCaseLabels();
			}
		} else if (releasedKeyCode == 101 || releasedKeyCode == 102
				|| releasedKeyCode == 110) {
			// All three delete keys post their own id, so the receiver can tell which page the
			// deletion came from.
			keyboard.setPressedBackground(releasedKeyCode);
			keyboard.keyHandler.sendEmptyMessage(releasedKeyCode);
		} else if (releasedKeyCode == 102) {
		} else if (releasedKeyCode == 103) {
			keyboard.setPressedBackground(releasedKeyCode);
			Button switchButton = keyboard.findViewById(103);
			// Entering symbol mode reshuffles the digits and posts message 120 to the handler.
			if (keyboard.letterPanel.getVisibility() == View.VISIBLE) {
				keyboard.letterPanel.setVisibility(View.GONE);
				keyboard.symbolPanel.setVisibility(View.VISIBLE);
				// The digits change every time the symbol page opens.
				keyboard.refreshNumberPad();
				switchButton.setText("ABC");
				keyboard.symbolMode = true;
				keyboard.keyHandler.sendEmptyMessage(120);
			} else {
				if (keyboard.extraSymbolPanel.getVisibility() == View.VISIBLE) {

					// Returning from the extra page first moves the digit row back to the top of
					// the first symbol page, so the next switch finds it where it started.
					keyboard.extraSymbolPanel.removeView(keyboard.numberRow);
					keyboard.symbolPanel.addView(keyboard.numberRow, 0);
				}
				keyboard.symbolPanel.setVisibility(View.GONE);
				keyboard.extraSymbolPanel.setVisibility(View.GONE);
				keyboard.letterPanel.setVisibility(View.VISIBLE);
				switchButton.setText("?123");
				keyboard.symbolMode = false;
			}
		} else if (releasedKeyCode == 104 || releasedKeyCode == 105
				|| releasedKeyCode == 106) {
			// Comma, space and dot post their ids 104, 105 and 106.
			keyboard.setPressedBackground(releasedKeyCode);
			keyboard.keyHandler.sendEmptyMessage(releasedKeyCode);
		} else if (releasedKeyCode == 107) {
			keyboard.setPressedBackground(releasedKeyCode);
			// The buffer is copied into the result and then cleared before the activity finishes.
			Intent returnData = new Intent();
			Bundle extras = new Bundle();
			// The result holds the full buffer text under the result key.
			extras.putString(UiConstants.RESULT_TEXT_KEY, keyboard.inputBuffer.toString());
			keyboard.inputBuffer.delete(0, keyboard.inputBuffer.length());
			returnData.putExtras(extras);
			// RESULT_OK with the text is handed back to the starting activity before finish closes
			// this one.
			keyboard.setResult(Activity.RESULT_OK, returnData);
			keyboard.finish();
		} else if (releasedKeyCode == 108 || releasedKeyCode == 109) {
			keyboard.setPressedBackground(releasedKeyCode);
			// MORE toggles between the two symbol pages and moves the digit row to index 0 of the
			// page being shown, so digits always stay on top.
			if (keyboard.extraSymbolPanel.getVisibility() == View.VISIBLE) {
				keyboard.extraSymbolPanel.setVisibility(View.GONE);
				keyboard.symbolPanel.setVisibility(View.VISIBLE);
				keyboard.extraSymbolPanel.removeView(keyboard.numberRow);
				keyboard.symbolPanel.addView(keyboard.numberRow, 0);
			} else if (keyboard.symbolPanel.getVisibility() == View.VISIBLE) {
				keyboard.symbolPanel.setVisibility(View.GONE);
				keyboard.extraSymbolPanel.setVisibility(View.VISIBLE);
				keyboard.symbolPanel.removeView(keyboard.numberRow);
				keyboard.extraSymbolPanel.addView(keyboard.numberRow, 0);
			}
		}
		// Runs for every key, including those whose branch already dismissed the popup; dismissing
		// a closed window again does nothing.
		keyboard.previewPopup.dismiss();
		// Reset on every release; nothing in this class reads it.
		keyboard.keyHandled = false;
	}

	/**
	 * Returns whether value is below zero; the keyboard argument is not used.
	 */
	public static boolean isNegative(Util2 keyboard, int value) {
		if (value < 0)
			return true;
		else
			return false;
	}

	public static void vibrate(Util2 keyboard) {
		keyboard.vibrator.vibrate(20L);
	}

	/**
	 * Each focus change rebuilds the key-position list for the current mode, since positions are
	 * only known after layout.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		collectKeyInfos(symbolMode);
	}

	/**
	 * Static path into the drawable cache for handleKeyPress.
	 */
	public static Drawable getDrawableFor(Util2 keyboard,
			String path) {
		return keyboard.getCachedDrawable(path);
	}

	/**
	 * Looks up the drawable by resource path and loads it through ValidationUtils on a miss, so
	 * each image is loaded once and shared by every key that uses it.
	 */
	private Drawable getCachedDrawable(String resource) {
		if (null == drawableCache) {
			drawableCache = new HashMap();

		}
		Drawable drawable = (Drawable) drawableCache.get(resource);
		// A null result is stored but still counts as a miss, so the next call for that path tries
		// to load it again.
		if (null == drawable) {
			drawable = ValidationUtils.loadDrawable(resource);
			drawableCache.put(resource, drawable);
		}

		return drawable;
	}

}
