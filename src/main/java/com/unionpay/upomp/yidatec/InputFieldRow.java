/*
 * Builds one form row: a label followed either by month and year picker buttons (mode "1") or by
 * two radio options, each with its own text (mode "2"). Callers pick the mode with setMode, which
 * creates that mode's controls. They then call buildView, which lays the controls out in container
 * inside root and returns root. setLabel, setMonthText and setYearText fill in text. The controls
 * are chained left to right by RIGHT_OF rules on fixed view ids, and each listener built in
 * buildView is given this row.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.widget.UpompButton;
import com.unionpay.upomp.yidatec.widget.UpompRadioButton;

public final class InputFieldRow {
    private Context context;
    /**
     * Outer wrapper returned by buildView. It holds only container, so setVisibility on it hides
     * the row together with the row's margins.
     */
    public RelativeLayout root;
    /**
     * Holds the label and the mode's controls. buildView gives it the row margins, a fixed height
     * and normalBackground, and the RIGHT_OF rules resolve among its children.
     */
    RelativeLayout container;
    private TextView label;

    /**
     * Created only by setMode("1"), so they stay null until then; buildView, setMonthText and
     * setYearText all use them without a check.
     */
    UpompButton monthButton;
    UpompButton yearButton;
    public RowClickListener monthPicker;
    public RowClickListener yearPicker;
    /**
     * Both images are loaded in the constructor; buildView applies normalBackground to container.
     */
    Drawable normalBackground;
    Drawable focusedBackground;
    /**
     * Chooses the branch in buildView. It starts as "1", but the month and year buttons exist only
     * after setMode, so setMode must run before buildView even for mode "1". Any value other than
     * "1" or "2" gives a row holding just the label.
     */
    private String mode = "1";
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    private int textColor;
    private int textSize;
    private int labelWidth;
    private int labelHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int radioWidth;
    private int radioHeight;
    public UpompRadioButton firstRadio;
    public TextView firstLabel;
    public UpompRadioButton secondRadio;
    public TextView secondLabel;
    public OptionSelector optionSelector;

    public InputFieldRow(Context context) {
        leftMargin = UiStyle.inputLeftMargin;
        rightMargin = UiStyle.inputRightMargin;
        topMargin = ValidationUtils.dpToPx(8.0F);
        bottomMargin = UiStyle.inputRightMargin;
        textColor = Color.BLACK;
        textSize = 15;
        // -2 is RelativeLayout WRAP_CONTENT, so the label is as wide as its text while its height
        // is fixed to the item height.
        labelWidth = -2;
        labelHeight = UiStyle.inputItemHeight;
        buttonWidth = UiStyle.selectButtonWidth;
        buttonHeight = UiStyle.inputItemHeight;
        // Also WRAP_CONTENT; it sizes the two option texts in mode "2".
        radioWidth = -2;
        radioHeight = -2;
        this.context = context;
        container = new RelativeLayout(this.context);
        root = new RelativeLayout(this.context);
        label = new TextView(context);
        normalBackground = ValidationUtils
                .loadDrawable("/res/drawable-hdpi/upomp_bypay_input_bg.png");
        focusedBackground = ValidationUtils
                .loadDrawable("/res/drawable-hdpi/upomp_bypay_input_bg_on.png");
    }

    /**
     * Stores newMode for buildView and creates the controls for that mode. Calling it again
     * replaces that mode's controls, but any controls of the other mode stay in their fields, and
     * clearBackgrounds still reaches them. newMode must not be null, since equals is called on it.
     */
    public final void setMode(String newMode) {
        mode = newMode;
        if (mode.equals("1")) {
            Drawable monthDrawable = ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_select_month.png");
            Drawable monthPressedDrawable = ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_select_month_on.png");
            Drawable yearDrawable = ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_select_year.png");
            Drawable yearPressedDrawable = ValidationUtils
                    .loadDrawable("/res/drawable-hdpi/upomp_bypay_select_year_on.png");
            monthButton = new UpompButton(context, monthDrawable, monthPressedDrawable, monthPressedDrawable);
            // The password transformation masks whatever text setMonthText and setYearText later
            // put on these buttons.
            monthButton.setTransformationMethod(new PasswordTransformationMethod());
            monthButton.setGravity(Gravity.LEFT);
            yearButton = new UpompButton(context, yearDrawable, yearPressedDrawable, yearPressedDrawable);
            yearButton.setTransformationMethod(new PasswordTransformationMethod());
            yearButton.setGravity(Gravity.LEFT);
        } else if (mode.equals("2")) {
            firstRadio = new UpompRadioButton(context);
            secondRadio = new UpompRadioButton(context);
            firstLabel = new TextView(context);
            secondLabel = new TextView(context);
        }
    }

    public final RelativeLayout buildView() {
        // -1, -2: root fills the parent's width and wraps the height of container plus its
        // margins.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -2);
        root.setLayoutParams(rootParams);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, UiStyle.inputRowHeight);
        containerParams.leftMargin = leftMargin;
        containerParams.rightMargin = rightMargin;
        containerParams.topMargin = topMargin;
        containerParams.bottomMargin = bottomMargin;
        container.setLayoutParams(containerParams);
        container.setBackgroundDrawable(normalBackground);
        label.setTextColor(textColor);
        label.setTextSize(textSize);
        // The controls are placed RIGHT_OF this id, so it must be set before the label is laid
        // out.
        label.setId(69905);
        label.setSingleLine();
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(UiStyle.labelPaddingLeft, 0, UiStyle.labelPaddingRight, 0);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(labelWidth,
                labelHeight);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        label.setLayoutParams(labelParams);
        container.addView(label);
        // Mode "1" takes the else branch below, mode "2" adds the radio options, and any other
        // mode adds nothing after the label.
        if (!mode.equals("1")) {
            if (mode.equals("2")) {
                RelativeLayout.LayoutParams firstRadioParams = new RelativeLayout.LayoutParams(
                        ValidationUtils.dpToPx(20.0F), ValidationUtils.dpToPx(40.0F));
                firstRadioParams.leftMargin = 0;
                firstRadioParams.rightMargin = 0;
                // The controls form a chain. The first radio sits right of the label (69905), the
                // first text right of the first radio (8738), the second radio right of the first
                // text (13107), and the second text right of the second radio (17476). Changing an
                // id means changing the rule that points to it.
                firstRadioParams.addRule(RelativeLayout.RIGHT_OF, 69905);
                firstRadioParams.addRule(RelativeLayout.CENTER_VERTICAL);
                firstRadio.setId(8738);
                // Only the first option is set checked here; the second is left in its default
                // state.
                firstRadio.setCheck(true);
                firstRadio.setFocusable(true);
                firstRadio.setLayoutParams(firstRadioParams);
                // The check and focus listeners for both radios are given this row.
                firstRadio.setOnChangeCheckListener(new FirstRadioCheckListener(this));
                firstRadio.setOnFocusChangeListener(new FirstRadioFocusListener(this));
                firstLabel.setId(13107);
                RelativeLayout.LayoutParams firstLabelParams = new RelativeLayout.LayoutParams(
                        radioWidth,
                        radioHeight);
                firstLabelParams.leftMargin = ValidationUtils.dpToPx(5.0F);
                firstLabelParams.addRule(RelativeLayout.RIGHT_OF, 8738);
                firstLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
                firstLabel.setLayoutParams(firstLabelParams);
                firstLabel.setGravity(Gravity.CENTER_VERTICAL);
                firstLabel.setTextSize(15.0F);
                firstLabel.setTextColor(UiStyle.optionTextColor);
                RelativeLayout.LayoutParams secondRadioParams = new RelativeLayout.LayoutParams(
                        ValidationUtils.dpToPx(20.0F), ValidationUtils.dpToPx(40.0F));
                secondRadioParams.leftMargin = 0;
                secondRadioParams.rightMargin = 0;
                secondRadioParams.addRule(RelativeLayout.RIGHT_OF, 13107);
                secondRadioParams.addRule(RelativeLayout.CENTER_VERTICAL);
                secondRadio.setId(17476);
                secondRadio.setLayoutParams(secondRadioParams);
                secondRadio.setFocusable(true);
                secondRadio.setOnChangeCheckListener(new SecondRadioCheckListener(this));
                secondRadio.setOnFocusChangeListener(new SecondRadioFocusListener(this));
                RelativeLayout.LayoutParams secondLabelParams = new RelativeLayout.LayoutParams(
                        radioWidth,
                        radioHeight);
                secondLabelParams.leftMargin = ValidationUtils.dpToPx(5.0F);
                secondLabelParams.addRule(RelativeLayout.RIGHT_OF, 17476);
                secondLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
                secondLabel.setGravity(Gravity.CENTER_VERTICAL);
                secondLabel.setLayoutParams(secondLabelParams);
                secondLabel.setTextSize(15.0F);
                secondLabel.setTextColor(UiStyle.optionTextColor);
                container.addView(firstRadio);
                container.addView(firstLabel);
                container.addView(secondRadio);
                container.addView(secondLabel);
            }
        } else {
            RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(
                    buttonWidth,
                    buttonHeight);
            monthParams.leftMargin = 0;
            monthParams.rightMargin = 0;
            monthParams.addRule(RelativeLayout.RIGHT_OF, 69905);
            monthParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The month button takes id 8738, the same id the first radio takes in mode "2". A row
            // adds only one mode's controls, so the year button's RIGHT_OF rule finds the month
            // button.
            monthButton.setId(8738);
            monthButton.setLayoutParams(monthParams);
            monthButton.setOnClickListener(new MonthClickListener(this));
            monthButton.setOnFocusChangeListener(new MonthFocusListener(this));
            RelativeLayout.LayoutParams yearParams = new RelativeLayout.LayoutParams(
                    buttonWidth,
                    buttonHeight);
            yearParams.leftMargin = 0;
            yearParams.rightMargin = 0;
            yearParams.addRule(RelativeLayout.RIGHT_OF, 8738);
            yearParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The year button gets no id, because nothing is placed to its right.
            yearButton.setLayoutParams(yearParams);
            yearButton.setOnClickListener(new YearClickListener(this));
            yearButton.setOnFocusChangeListener(new YearFocusListener(this));
            container.addView(monthButton);
            container.addView(yearButton);
        }
        root.addView(container);
        return root;
    }

    public final void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    /**
     * Appends a colon unless the text is null, empty or already ends with ':'. For example, "Card"
     * becomes "Card:", while "Card:" and "" are set unchanged. Only the ASCII colon is checked.
     */
    public final void setLabel(String text) {
        if ((text == null) || (text.equals("")) || (text.endsWith(":"))) {
            label.setText(text);
            return;
        }
        label.setText(new StringBuilder(String.valueOf(text)).append(":").toString());
    }

    /**
     * setMode("1") must have run first, or monthButton is null.
     */
    public final void setMonthText(String text) {
        monthButton.setText(text);
    }

    /**
     * setMode("1") must have run first, or yearButton is null.
     */
    public final void setYearText(String text) {
        yearButton.setText(text);
    }

    /**
     * Removes the background from container and from every control that exists. The null checks
     * are needed because setMode creates only one mode's controls, and before setMode all four are
     * null.
     */
    public final void clearBackgrounds() {
        RelativeLayout containerLayout = container;
        if (containerLayout != null) {
            containerLayout.setBackgroundDrawable(null);
        }
        UpompButton year = yearButton;
        if (year != null) {
            year.setBackgroundDrawable(null);
        }
        UpompButton month = monthButton;
        if (month != null) {
            month.setBackgroundDrawable(null);
        }
        UpompRadioButton first = firstRadio;
        if (first != null) {
            first.setBackgroundDrawable(null);
        }
        UpompRadioButton second = secondRadio;
        if (second != null) {
            second.setBackgroundDrawable(null);
        }
    }
}
