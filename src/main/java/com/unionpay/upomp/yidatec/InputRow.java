/*
 * Builds one labelled form row: a label on the left, then a text field or, in password mode, a
 * TextView that shows only blanks. An optional side button, side image with progress bar, or
 * spinner-style button is added according to type. Order matters: setType and enablePasswordMode
 * create the optional widgets, buildView reads the layout fields and puts everything into
 * rowLayout inside containerLayout, and later setters act on the views made earlier. Listener
 * classes in this package receive the row itself and use its package-private fields, e.g.
 * EditTextFocusListener swaps normalBackground and focusBackground on rowLayout.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.widget.UpompButton;

public final class InputRow {

	/**
	 * InputRowTextWatcher calls onTextChanged on this without a null check, so it must be set
	 * before that watcher sees any edit.
	 */
	public InputRowListener listener;

	/**
	 * Holds the label, the input and the side widgets and carries the input background;
	 * containerLayout wraps it and is what buildView returns and setVisibility hides.
	 */
	RelativeLayout rowLayout;

	public RelativeLayout containerLayout;

	public TextView labelView;

	public EditText editText;

	public UpompButton button;

	/**
	 * Created only by enablePasswordMode and null otherwise, so methods that touch it need
	 * password mode.
	 */
	TextView passwordView;

	Drawable normalBackground;

	Drawable focusBackground;

	ImageView imageView;

	private Context context;

	/**
	 * Row kind, "1" by default for a plain field; setType describes the others.
	 */
	String type = "1";

	/**
	 * Margins are in pixels: fixed UiConstants values on the left and right, and 8 dp on the top
	 * and bottom, converted once when the row is created.
	 */
	private int leftMargin = UiConstants.MARGIN_LEFT;

	private int rightMargin = UiConstants.MARGIN_RIGHT;

	private int topMargin = ValidationUtils.dpToPx(8.0F);

	private int bottomMargin = ValidationUtils.dpToPx(8.0F);

	public int textColor = Color.BLACK;

	private int labelTextSize = 15;

	private int labelWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	private int labelHeight = UiConstants.DEFAULT_HEIGHT;

	private int inputTextColor = Color.BLACK;

	private int inputTextSize = 15;

	public int inputWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	private int inputHeight = UiConstants.DEFAULT_HEIGHT;

	/**
	 * Only stored; the limit actually enforced is the LengthFilter that setMaxLength puts on the
	 * view.
	 */
	public int maxLength;

	private boolean passwordMode = false;

	private int buttonTextColor = Color.BLACK;

	private int buttonTextSize = 15;

	public int buttonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	private int buttonHeight = UiConstants.DEFAULT_HEIGHT;

	public boolean rightAligned = false;

	private int paddingLeft = 0;

	private int paddingTop = 0;

	public int imageWidth = ValidationUtils.dpToPx(75.0F);

	private int imageHeight = UiConstants.DEFAULT_HEIGHT;

	RelativeLayout progressContainer;

	private ProgressBar progressBar;

	Button spinnerButton;

	private int spinnerWidth = ViewGroup.LayoutParams.FILL_PARENT;

	private int spinnerHeight = UiConstants.DEFAULT_HEIGHT;

	public RowClickListener fieldCallback;

	public RowClickListener buttonCallback;

	public RowClickListener imageCallback;

	public RowClickListener spinnerCallback;

	/* the screens' names for the same callbacks: a click on the field, the side button, the image,
	 * the spinner; a text change; focus and touch of the field */
	public View.OnClickListener clickListener;
	public View.OnClickListener fieldClickListener;
	public View.OnClickListener inputClickListener;
	public View.OnClickListener changeListener;
	public View.OnClickListener fieldListener;
	public View.OnClickListener inputListener;
	public View.OnClickListener buttonListener;
	public View.OnClickListener buttonClickListener;
	public View.OnClickListener imageListener;
	public View.OnClickListener imageClickListener;
	public View.OnClickListener spinnerListener;
	public InputRowListener textWatcher;
	public View.OnFocusChangeListener focusChangeListener;
	public View.OnTouchListener touchListener;
	public boolean hasButton;

	/**
	 * The real password text: setValue writes it and getValue returns it in password mode, because
	 * passwordView holds only blanks.
	 */
	private String passwordValue = "";

	/**
	 * Holds the text read by the last getValue call in plain mode.
	 */
	private String value = "";

	public InputRow(Context context) {
		this.context = context;
		rowLayout = new RelativeLayout(context);
		containerLayout = new RelativeLayout(this.context);
		labelView = new TextView(context);
		editText = new EditText(context);
		// The keyboard's action defaults to moving to the next field; setImeOptions can change it.
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Both backgrounds are loaded once per row; buildView starts with the normal one, and the
		// focus listeners swap them.
		normalBackground = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_input_bg.png");
		focusBackground = ValidationUtils
				.loadDrawable("/res/drawable-hdpi/upomp_bypay_input_bg_on.png");
	}

	// "2": side button, "3"/"4": side image ("4" also a progress bar), "5": spinner button
	public final void setType(String type) {
		this.type = type;
		// Must run before buildView, which uses button, imageView, progressContainer or
		// spinnerButton depending on the type; type must not be null. A second call with another
		// kind keeps the widgets made by the first.
		if (type.equals("2")) {
			Drawable normalDrawable = ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_input_btn_2.png");
			Drawable focusedDrawable = ValidationUtils
					.loadDrawable("/res/drawable-hdpi/upomp_bypay_input_btn_2_click.png");
			button = new UpompButton(context, normalDrawable, focusedDrawable,
					focusedDrawable);
			// A size stored earlier by setButtonTextSize is applied here.
			button.setTextSize(this.buttonTextSize);
			button.setTextColor(this.buttonTextColor);
		} else if (type.equals("3") || type.equals("4")) {
			imageView = new ImageView(context);
			if (type.equals("4")) {
				progressContainer = new RelativeLayout(context);
				progressBar = new ProgressBar(context);
			}
		} else if (type.equals("5")) {
			spinnerButton = new Button(context);
			// The button has no background, so only the spinner image that buildView places behind
			// it shows.
			spinnerButton.setBackgroundDrawable(null);
		}
	}

	public final void enablePasswordMode() {
		// Must come before buildView and before setValue, setMaxLength or setHint, since all of
		// them branch on passwordMode.
		passwordMode = true;
		passwordView = new TextView(context);
		passwordView.setTransformationMethod(new PasswordTransformationMethod());
	}

	public final RelativeLayout buildView() {
		// Calling this twice would add the same children to rowLayout again, which Android rejects
		// with IllegalStateException because each child already has a parent; getView calls it
		// too.
		LayoutParams containerParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		containerLayout.setLayoutParams(containerParams);

		LayoutParams rowParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				UiConstants.ROW_HEIGHT);
		rowParams.leftMargin = this.leftMargin;
		rowParams.rightMargin = this.rightMargin;
		rowParams.topMargin = this.topMargin;
		rowParams.bottomMargin = this.bottomMargin;
		rowLayout.setLayoutParams(rowParams);

		rowLayout.setBackgroundDrawable(normalBackground);
		labelView.setTextColor(this.textColor);
		this.labelView.setTextSize(this.labelTextSize);
		// The input and the spinner are laid out RIGHT_OF this label id; the input's id, set
		// below, anchors the side button and the progress container.
		labelView.setId(69905);
		this.labelView.setSingleLine();
		this.labelView.setGravity(Gravity.CENTER_VERTICAL);
		this.labelView.setPadding(UiConstants.LABEL_PADDING_LEFT, 0,
				UiConstants.LABEL_PADDING_RIGHT, 0);
		LayoutParams labelViewParams = new LayoutParams(labelWidth, labelHeight);
		labelViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelView.setLayoutParams(labelViewParams);

		LayoutParams editViewParams = new LayoutParams(inputWidth, inputHeight);
		editViewParams.addRule(RelativeLayout.RIGHT_OF, 69905);
		editViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The same id and layout params go to whichever view is shown, so rules anchored on the
		// input work in both modes.
		if (!passwordMode) {
			editText.setId(8738);
			editText.setTextSize(this.inputTextSize);
			editText.setTextColor(this.inputTextColor);
			editText.setSingleLine();
			editText.setBackgroundDrawable(null);
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setPadding(this.paddingLeft, 0, this.paddingLeft,
					this.paddingLeft);
			editText.setOnClickListener(new EditTextClickListener(this));
			editText.setOnFocusChangeListener(new EditTextFocusListener(
					this));
			editText.addTextChangedListener(new NoOpTextWatcher(this));
			// touchListener is read at this point, so it has to be set before buildView.
			if (touchListener != null) {
				editText.setOnTouchListener(touchListener);
			}
			editText.setLayoutParams(editViewParams);
		} else {
			// In this mode editText is never added to the row, so setters that touch only editText
			// do not change what is shown.
			passwordView.setId(8738);
			passwordView.setTextSize(this.inputTextSize);
			passwordView.setTextColor(this.inputTextColor);
			passwordView.setGravity(Gravity.CENTER_VERTICAL);
			// A plain TextView is not focusable by default; making it focusable lets
			// PasswordFocusListener receive focus events.
			passwordView.setFocusable(true);
			passwordView.setOnClickListener(new PasswordClickListener(this));
			passwordView.setOnFocusChangeListener(new PasswordFocusListener(
					this));
			passwordView.setLayoutParams(editViewParams);
		}
		if (type.equals("2")) {
			button.setGravity(Gravity.CENTER);
			LayoutParams buttonParams = new LayoutParams(
					ValidationUtils.dpToPx(67.0F), ValidationUtils.dpToPx(39.0F));
			buttonParams.leftMargin = 0;
			buttonParams.rightMargin = 0;
			// rightAligned pins the 67 by 39 dp button to the row's right edge; otherwise it sits
			// directly after the input.
			if (rightAligned) {
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				buttonParams.addRule(RelativeLayout.RIGHT_OF, 8738);
			}
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			button.setLayoutParams(buttonParams);
			button.setOnClickListener(new ButtonClickListener(this));
			button.setOnFocusChangeListener(new ButtonFocusListener(this));
		} else if ((!type.equals("3")) && (!type.equals("4"))) {
			if (type.equals("5")) {
				// The spinner takes the field's place visually; editText is still added to the row
				// below, only hidden.
				editText.setVisibility(View.GONE);
				LinearLayout spinnerLayout = new LinearLayout(context);
				spinnerLayout.setBackgroundDrawable(ValidationUtils
						.loadDrawable("/res/drawable-hdpi/upomp_bypay_spinner.png"));
				LayoutParams spinnerLayoutParams = new LayoutParams(
						this.spinnerWidth, this.spinnerHeight);
				spinnerLayoutParams.addRule(RelativeLayout.RIGHT_OF, 69905);
				spinnerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				spinnerLayout.setLayoutParams(spinnerLayoutParams);
				LinearLayout.LayoutParams spinnerButtonParams = new LinearLayout.LayoutParams(
						this.spinnerWidth, this.spinnerHeight);
				spinnerButton.setLayoutParams(spinnerButtonParams);
				spinnerLayout.addView(spinnerButton);
				spinnerButton.setPadding(0, 0, 0, 0);
				spinnerButton.setSingleLine();
				spinnerButton.setGravity(Gravity.CENTER_VERTICAL);
				spinnerButton.setOnClickListener(new SpinnerClickListener(this));
				spinnerButton.setOnFocusChangeListener(new SpinnerFocusListener(this));
				rowLayout.addView(spinnerLayout);
			}
		} else {
			// Types "3" and "4": the image is pinned to the right with 5 dp on each side and is
			// imageWidth wide, 75 dp by default.
			LayoutParams imageParams = new LayoutParams(this.imageWidth,
					this.imageHeight);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageParams.leftMargin = ValidationUtils.dpToPx(5.0F);
			imageParams.rightMargin = ValidationUtils.dpToPx(5.0F);
			imageView.setLayoutParams(imageParams);
			imageView.setFocusable(true);
			imageView.setOnClickListener(new ImageClickListener(this));
			imageView.setOnFocusChangeListener(new ImageFocusListener(this));
			if (type.equals("4")) {
				LayoutParams progressLayoutParams = new LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// The progress container fills the space right of the input, with the 30 dp bar
				// centred in it; setImage later hides the container.
				progressLayoutParams.addRule(RelativeLayout.RIGHT_OF, 8738);
				progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				progressContainer.setFocusable(true);
				progressContainer.setLayoutParams(progressLayoutParams);
				LayoutParams progressBarParams = new LayoutParams(ValidationUtils
						.dpToPx(30.0F), ValidationUtils.dpToPx(30.0F));
				progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
				progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				progressBar.setLayoutParams(progressBarParams);
				progressContainer.addView(progressBar);
				progressContainer.setOnFocusChangeListener(new ProgressFocusListener(this));
			}
		}
		// RelativeLayout resolves the id rules at layout time, so the order in which children are
		// added does not change where RIGHT_OF places them.
		rowLayout.addView(labelView);
		if (!passwordMode) {
			rowLayout.addView(editText);
		} else {
			rowLayout.addView(passwordView);
		}
		if (type.equals("2")) {
			rowLayout.addView(button);
		} else if ((type.equals("3")) || (type.equals("4"))) {
			rowLayout.addView(imageView);
			if (type.equals("4")) {
				rowLayout.addView(progressContainer);
			}
		}

		containerLayout.addView(rowLayout);
		return containerLayout;
	}

	public final void setVisibility(int visibility) {
		containerLayout.setVisibility(visibility);
	}

	public final void resetLabelTextSize(int size) {
		this.labelTextSize = 15;
		this.labelView.setTextSize(15);
	}

	public final void setTypeface(Typeface typeface) {
		this.labelView.setTypeface(typeface);
	}

	public final void setLabel(String label) {
		// A colon is appended unless the label is null, empty or already ends with one: "Card"
		// becomes "Card:", and "Card:" stays as it is.
		if (label != null && !label.equals("") && !label.endsWith(":")) {
			label = new StringBuilder(String.valueOf(label)).append(":")
					.toString();
			labelView.setText(label);
		} else {
			labelView.setText(label);
		}
	}

	public final void setTextColor(int color) {
		// Only the plain field is recoloured at once; buildView applies the stored inputTextColor,
		// so calling this before buildView also covers passwordView.
		this.inputTextColor = color;
		this.editText.setTextColor(color);
	}

	public final void setImeOptions(int options) {
		this.editText.setImeOptions(options);
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (!passwordMode) {
			// setFilters replaces any filters already on the view, including those from
			// applyFilters or formatAsCardNumber, so the last of these calls wins.
			editText.setFilters(new InputFilter[] { new LengthFilter(maxLength) });
		} else {
			passwordView.setFilters(new InputFilter[] { new LengthFilter(
					maxLength) });
		}
	}

	public final void setInputTextSize(int size) {
		// As with the colour, buildView applies the stored size to passwordView as well.
		this.inputTextSize = size;
		this.editText.setTextSize(size);
	}

	public final void setInputType(int type) {
		this.editText.setInputType(type);
	}

	public final void setValue(String value) {
		if (!passwordMode) {
			this.editText.setText(value);
		} else {
			// the password view only shows one blank per character; the real value is kept aside
			StringBuffer sb = new StringBuffer();
			// In password mode value must not be null; "1234" becomes four blanks.
			for (int i = 0; i < value.length(); i++) {
				sb.append(" ");
			}
			passwordView.setText(sb.toString());
			sb.delete(0, sb.length());
			passwordValue = value;
		}
	}

	public final void setHint(String hint) {
		if (!passwordMode) {
			this.editText.setHint(hint);
		} else {
			passwordView.setHint(hint);
		}
	}

	public final String getValue() {
		// Plain mode reads the live field on every call; password mode returns what setValue last
		// stored, or "" if it was never called.
		if (!passwordMode) {
			value = editText.getText().toString();
			return this.value;
		} else {
			return this.passwordValue;
		}
	}

	public final void setDigitsOnly() {
		// Only editText gets the numeric key listener from ValidationUtils.
		this.editText.setKeyListener(ValidationUtils.createNumberKeyListener());
	}

	public final void setEnabled(boolean enable) {
		// Disabling also makes the field unfocusable, so keyboard navigation skips it; enabling
		// restores both.
		this.editText.setEnabled(enable);
		this.editText.setFocusable(enable);
	}

	public final void setButtonTextSize(int size) {
		buttonTextSize = size;
		// a row without a side button keeps the size for setType
		if (button != null) {
			button.setTextSize(size);
		}
	}

	public final void setButtonText(String text) {
		// Needs setType("2") first, because button is null otherwise; the same holds for
		// setButtonPadding.
		this.button.setText(text);
	}

	public final void setButtonPadding(int left, int top, int right, int bottom) {
		button.setPadding(left, top, right, bottom);
	}

	/**
	 * Needs setType("4") first, because progressContainer is null otherwise. The image takes the
	 * progress indicator's place.
	 */
	public final void setImage(Bitmap image) {
		this.imageView.setImageBitmap(image);
		imageView.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.GONE);
	}

	public final void setImageDrawable(Drawable drawable) {
		// The image methods need type "3" or "4", because imageView is created only for those
		// types.
		imageView.setImageDrawable(drawable);
	}

	public final void setImageVisibility(int visibility) {
		imageView.setVisibility(visibility);
	}

	public final void setImageBackground(Drawable drawable) {
		imageView.setBackgroundDrawable(drawable);
	}

	public final void setProgressVisibility(int visibility) {
		// Only a type "4" row has a progress container.
		progressContainer.setVisibility(visibility);
	}

	public final void setSpinnerHint(String hint) {
		// The spinner methods need setType("5").
		spinnerButton.setHint(hint);
	}

	public final void setSpinnerText(String text) {
		spinnerButton.setText(text);
		// Setting the text also asks for focus on the spinner button.
		spinnerButton.requestFocus();
	}

	public final String getSpinnerText() {
		return spinnerButton.getText().toString();
	}

	public final void setClickable(boolean clickable) {
		// Acts on passwordView, so enablePasswordMode must come first.
		passwordView.setClickable(clickable);
	}

	public final void applyFilters() {
		// All filters on editText are replaced, including a length filter from setMaxLength.
		editText.setFilters(ValidationUtils.createInputFilters(editText));
	}

	public final void releaseBackgrounds() {
		// Each optional widget is checked first, so this works for every row type; spinnerButton
		// and passwordView are not touched.
		if (rowLayout != null) {
			rowLayout.setBackgroundDrawable(null);
		}
		if (button != null) {
			button.setBackgroundDrawable(null);
		}
		if (imageView != null) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundDrawable(null);
			imageView.setImageDrawable(null);
		}
	}


	/* the screens' names for the methods above */
	public final String getText() { return getValue(); }
	public final RelativeLayout getView() { return buildView(); }
	public final void release() { releaseBackgrounds(); }
	public final void setEditable(boolean enable) { setEnabled(enable); }
	public final void setInputEnabled(boolean enable) { setEnabled(enable); }
	public final void setActive(boolean enable) { setEnabled(enable); }
	public final void setImageBitmap(Bitmap image) { setImage(image); }
	public final void setNumberInput() { setDigitsOnly(); }
	public final void useSecureInput() { enablePasswordMode(); }
	public final void setValueColor(int color) { setTextColor(color); }
	public final void refresh() { applyFilters(); }
	/**
	 * Replaces every filter on editText, including a length filter, with a single
	 * BankCardInputFilter.
	 */
	public final void formatAsCardNumber() { this.editText.setFilters(new android.text.InputFilter[] { new BankCardInputFilter(this.editText) }); }

	/** The least number of characters the row expects. */
	public int minLength;
	public final void setMinLength(int minLength) { this.minLength = minLength; }
}
