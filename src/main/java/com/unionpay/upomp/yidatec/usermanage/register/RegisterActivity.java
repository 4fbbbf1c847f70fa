/*
 * Runs a user registration form built in code: onCreate lays out the input rows, the agreement row
 * and the submit button, then starts loading an image code. Passwords are picked on another screen
 * and come back through onActivityResult. They are stored in passwordText and confirmPasswordText,
 * while the visible fields hold only padding. The send-code action starts an SmsCodeTask and a
 * one-second Timer countdown in initHandler, guarded by codeSendable. A name check runs a
 * NameCheckTask whose reply in onUserChecked sets inProgress, the flag behind the name row's icon.
 * The static accessors let separate listener classes read and change this activity's private
 * state.
 */
package com.unionpay.upomp.yidatec.usermanage.register;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.NameCheckTask;
import com.unionpay.upomp.yidatec.RegisterCallback;
import com.unionpay.upomp.yidatec.UserCheckCallback;
import com.unionpay.upomp.yidatec.UserCheckRequest;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.ImageCodeCallback;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.RegisterRequest;
import com.unionpay.upomp.yidatec.RegisterTask;
import com.unionpay.upomp.yidatec.RegisterForm;
import com.unionpay.upomp.yidatec.RefreshUiTask;
import com.unionpay.upomp.yidatec.RegisterImageCodeTouchListener;
import com.unionpay.upomp.yidatec.RegisterAgreementClickListener;
import com.unionpay.upomp.yidatec.ProtocolLinkClickListener;
import com.unionpay.upomp.yidatec.RegisterCancelListener;
import com.unionpay.upomp.yidatec.RefreshHandler;
import com.unionpay.upomp.yidatec.MessageHandler;
import com.unionpay.upomp.yidatec.RegisterPasswordListener;
import com.unionpay.upomp.yidatec.RegisterConfirmPasswordListener;
import com.unionpay.upomp.yidatec.SendCodeButtonListener;
import com.unionpay.upomp.yidatec.IdTypeSpinnerListener;
import com.unionpay.upomp.yidatec.CountdownTask;
import com.unionpay.upomp.yidatec.ErrorToastTask;
import com.unionpay.upomp.yidatec.MessagePostTask;
import com.unionpay.upomp.yidatec.AgreeCheckListener;
import com.unionpay.upomp.yidatec.NameCheckFocusListener;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.usermanage.UserActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Registration screen built entirely in code. Submit runs the field checks in a fixed order and,
 * if all pass, sends the form through a RegisterTask. It also implements the callbacks for
 * the name check, the registration request and card info.
 */
public class RegisterActivity extends UserActivity implements View.OnClickListener, SmsCodeCallback, ImageCodeCallback, RegisterCallback, UserCheckCallback {

    private InputRow nameField;
    private InputRow passwordField;
    private InputRow confirmPasswordField;
    private InputRow mobileField;
    private InputRow smsCodeField;
    private InputRow emailField;
    private InputRow realNameField;
    private InputRow idTypeField;
    private InputRow otherIdTypeField;
    private InputRow idNumberField;
    /**
     * Starts true, so the agreement icon first shows the selected image and submit passes the
     * agreement check unless the user toggles it off.
     */
    private boolean agreed = true;
    /**
     * Starts empty, so submit reports ERROR_NO_PASSWORD until onActivityResult stores a pick for
     * request code 101.
     */
    private String passwordText = "";
    private String confirmPasswordText = "";
    private ArrayAdapter idTypeAdapter;
    private RegisterTask registerTask;
    /**
     * Holds the last name value sent to startNameCheck, and lets the same value skip a repeat
     * request.
     */
    private String lastPhone;
    private String pendingText;
    private ArrayList idTypeList = new ArrayList();
    private Runnable refreshUiTask = new RefreshUiTask(this);
    /**
     * Set true just before a name check and then set by its reply; updateNameCheckIcon shows the
     * select_1 image while it is true and select_2 otherwise.
     */
    private boolean inProgress = false;
    /**
     * Gate for the send-code action: false from the moment a send starts until initHandler counts
     * down to zero, or until validation or an exception restores it.
     */
    private boolean codeSendable = true;
    private CompoundButton.OnCheckedChangeListener agreeCheckListener = new AgreeCheckListener(this);
    private View.OnFocusChangeListener focusChangeListener = new NameCheckFocusListener(this);
    /**
     * Created lazily by sendVerificationCode and set to null whenever it is cancelled, because a
     * cancelled java.util.Timer cannot take new tasks.
     */
    private Timer countdownTimer;
    /**
     * Seconds left before another code may be sent; reset to 60 on each send and decremented once
     * per initHandler call.
     */
    private int countdownSeconds = 60;
    public Handler refreshHandler = new RefreshHandler(this);
    /**
     * Passed to CardRequestHelper.startLoad in handleResult.
     */
    private Handler messageHandler = new MessageHandler(this);
    private InputRow imageCodeField;
    private ImageView agreeIcon;
    private TextView protocolLink;
    private UpompButton submitButton;

    /**
     * Returns the static handler inherited from the base class, not the messageHandler field of
     * this activity.
     */
    public static Handler getMessageHandler() {
        return handler;
    }

    /**
     * This accessor and the ones below it give listener classes in another package access to the
     * private fields they need.
     */
    public static InputRow getPasswordField(RegisterActivity activity) {
        return activity.passwordField;
    }

    public static InputRow getConfirmPasswordField(RegisterActivity activity) {
        return activity.confirmPasswordField;
    }

    public static InputRow getSmsCodeField(RegisterActivity activity) {
        return activity.smsCodeField;
    }

    public static InputRow getIdTypeField(RegisterActivity activity) {
        return activity.idTypeField;
    }

    public static InputRow getOtherIdTypeField(RegisterActivity activity) {
        return activity.otherIdTypeField;
    }

    public static InputRow getImageCodeField(RegisterActivity activity) {
        return activity.imageCodeField;
    }

    /**
     * Used by the agreement click listener together with refreshAgreementIcon; this only changes
     * the flag, so the icon is redrawn only when refreshAgreementIcon is called.
     */
    public static void setAgreed(RegisterActivity activity, boolean agreed) {
        activity.agreed = agreed;
    }

    public static boolean isAgreed(RegisterActivity activity) {
        return activity.agreed;
    }

    public static String getPasswordText(RegisterActivity activity) {
        return activity.passwordText;
    }

    public static String getConfirmPasswordText(RegisterActivity activity) {
        return activity.confirmPasswordText;
    }

    public static ArrayAdapter getIdTypeAdapter(RegisterActivity activity) {
        return activity.idTypeAdapter;
    }

    public static ArrayList getIdTypeList(RegisterActivity activity) {
        return activity.idTypeList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any content view is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The option list is rebuilt from the pay session on every create, and NONE_OPTION is
        // always added last. On submit, choosing NONE_OPTION makes the ID type come from
        // otherIdTypeField.
        idTypeList.clear();
        // Copies the session's items by index, so their order in the spinner matches the session
        // list.
        for (int i = 0; i < ActivityController.getPaySession().getItems().size(); i++) {
            idTypeList.add(ActivityController.getPaySession().getItems().get(i));
        }
        idTypeList.add(UiConstants.NONE_OPTION);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The -1 and -2 values are MATCH_PARENT and WRAP_CONTENT; here the root fills the screen.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        rootParams.bottomMargin = UiConstants.BOTTOM_MARGIN;
        rootLayout.setLayoutParams(rootParams);
        // The title bar is the first child, so it stays above the scrolling form.
        rootLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.TITLE_TEXT));
        // contentLayout and rootLayout are fields of the superclass; they are placed above and
        // after the form.
        rootLayout.addView(contentLayout);
        // Only the form rows go in the scroll view; the title bar and contentLayout stay fixed
        // above it.
        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
        scrollParams.bottomMargin = UiConstants.BOTTOM_MARGIN;
        scrollView.setLayoutParams(scrollParams);
        scrollView.setVerticalFadingEdgeEnabled(false);
        LinearLayout formLayout = new LinearLayout(this);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        rootLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
        // One 115dp width is shared by the send-code button and the image on imageCodeField.
        int btnWidth = ValidationUtils.dpToPx(115.0F);
        // Each InputRow is configured here, but it only becomes a view when buildView is called
        // further down, after all rows are set up.
        nameField = new InputRow(this);
        nameField.setType("3");
        nameField.setLabel(UiConstants.LABELS[0]);
        nameField.setHint(UiConstants.NAME_HINT);
        nameField.setDigitsOnly();
        nameField.setImageVisibility(View.GONE);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField.setMaxLength(20);
        passwordField = new InputRow(this);
        passwordField.setType("1");
        // The password fields never hold the real value. onActivityResult keeps it in
        // passwordText/confirmPasswordText and shows only spaces of the same length, so an
        // 8-character pick shows 8 spaces.
        passwordField.enablePasswordMode();
        passwordField.setLabel(UiConstants.LABELS[1]);
        passwordField.setHint(UiConstants.HINTS[1]);
        passwordField.setMaxLength(12);
        // Focus on this row is handled by RegisterPasswordListener; the value shown here is never
        // read on submit, only passwordText is.
        passwordField.focusChangeListener = new RegisterPasswordListener(this);
        confirmPasswordField = new InputRow(this);
        confirmPasswordField.setType("1");
        confirmPasswordField.enablePasswordMode();
        confirmPasswordField.setLabel(UiConstants.LABELS[2]);
        confirmPasswordField.setHint(UiConstants.HINTS[2]);
        confirmPasswordField.setMaxLength(12);
        confirmPasswordField.focusChangeListener = new RegisterConfirmPasswordListener(this);
        mobileField = new InputRow(this);
        mobileField.setType("1");
        mobileField.setLabel(UiConstants.LABELS[3]);
        mobileField.setValue(UiConstants.EMPTY_VALUE);
        mobileField.setHint(UiConstants.HINTS[3]);
        mobileField.setEditable(true);
        mobileField.setInputType(InputType.TYPE_CLASS_PHONE);
        // An 11-character limit on the mobile number; the content itself is checked by
        // ValidationUtils.checkPhoneNumber when sending a code and on submit.
        mobileField.setMaxLength(11);
        smsCodeField = new InputRow(this);
        smsCodeField.setType("2");
        smsCodeField.setLabel(UiConstants.LABELS[4]);
        smsCodeField.setHint(UiConstants.SEND_CODE_HINT);
        // Gives the send-code button the same pixel width as the image on imageCodeField.
        smsCodeField.imageWidth = btnWidth;
        smsCodeField.rightAligned = true;
        smsCodeField.buttonWidth = -1;
        smsCodeField.setButtonText(UiConstants.SEND_CODE_TEXT);
        // Six characters matches checkSixDigitPin, which submit applies to this value.
        smsCodeField.setMaxLength(6);
        smsCodeField.setDigitsOnly();
        // Taps on the send-code button are routed through SendCodeButtonListener, which can call
        // back through the static sendCode.
        smsCodeField.clickListener = new SendCodeButtonListener(this);
        emailField = new InputRow(this);
        emailField.setType("1");
        emailField.setLabel(UiConstants.LABELS[5]);
        emailField.setValue(UiConstants.EMPTY_VALUE);
        emailField.setHint(UiConstants.HINTS[5]);
        emailField.setEditable(true);
        emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setMaxLength(50);
        realNameField = new InputRow(this);
        realNameField.setType("1");
        realNameField.setLabel(UiConstants.LABELS[6]);
        realNameField.setValue(UiConstants.EMPTY_VALUE);
        realNameField.setHint(UiConstants.HINTS[6]);
        realNameField.setEditable(true);
        realNameField.setMaxLength(16);
        // The adapter is built on idTypeList, so it must be created after the list is filled
        // above.
        idTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, idTypeList);

        idTypeField = new InputRow(this);
        idTypeField.setType("5");
        idTypeField.setLabel(UiConstants.SPINNER_LABELS[0]);
        idTypeField.setSpinnerHint(UiConstants.SPINNER_HINTS[0]);
        // Changes to the ID type spinner go to IdTypeSpinnerListener, which can reach
        // otherIdTypeField and the option list through the static accessors.
        idTypeField.textWatcher = new IdTypeSpinnerListener(this);
        otherIdTypeField = new InputRow(this);
        otherIdTypeField.setType("1");
        otherIdTypeField.setLabel(UiConstants.SPINNER_LABEL);
        otherIdTypeField.setHint(UiConstants.SPINNER_HINTS[1]);
        otherIdTypeField.setValue(UiConstants.EMPTY_VALUE);
        otherIdTypeField.setEditable(true);
        otherIdTypeField.setMaxLength(16);
        // Hidden at first; its value is read only when the ID type spinner shows NONE_OPTION.
        otherIdTypeField.setVisibility(View.GONE);
        idNumberField = new InputRow(this);
        idNumberField.setType("1");
        idNumberField.setLabel(UiConstants.SPINNER_LABELS[1]);
        idNumberField.setHint(UiConstants.SPINNER_HINTS[1]);
        idNumberField.setValue(UiConstants.EMPTY_VALUE);
        idNumberField.setEditable(true);
        // A 16-character limit on the ID number; the content is checked on submit with
        // checkNameLength.
        idNumberField.setMaxLength(16);
        imageCodeField = new InputRow(this);
        imageCodeField.setType("4");
        imageCodeField.setLabel(UiConstants.SPINNER_LABELS[2]);
        imageCodeField.imageWidth = btnWidth;
        // Four characters for the image code; submit checks it with checkAlphanumericPassword.
        imageCodeField.setMaxLength(4);
        // Touches on this row go to RegisterImageCodeTouchListener, which can call reloadPassword
        // to fetch a new image.
        imageCodeField.touchListener = new RegisterImageCodeTouchListener(this);
        imageCodeField.setDigitsOnly();
        imageCodeField.setButtonTextSize(6);
        RelativeLayout agreeLayout = new RelativeLayout(this);
        agreeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        agreeLayout.setGravity(Gravity.CENTER_VERTICAL);
        agreeLayout.setPadding(UiConstants.PADDING_LEFT, UiConstants.PADDING_UNIT * 2, UiConstants.PADDING_RIGHT, UiConstants.PADDING_UNIT);
        LinearLayout agreeLeftLayout = new LinearLayout(this);
        agreeLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        agreeLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreeIcon = new ImageView(this);
        agreeIcon.setId(2131034203);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ValidationUtils.dpToPx(28.0F), ValidationUtils.dpToPx(28.0F));
        agreeIcon.setLayoutParams(iconParams);
        // agreeIcon must already exist here, because updateAgreementIcon sets its drawable
        // directly.
        updateAgreementIcon();
        agreeLeftLayout.addView(agreeIcon);
        TextView agreeText = new TextView(this);
        agreeText.setText(UiConstants.PROTOCOL_TEXT);
        agreeText.setPadding(15, 0, 0, 0);
        agreeText.setSingleLine();
        agreeText.setTextColor(-16777216);
        agreeText.setTextSize(18.0F);
        agreeLeftLayout.addView(agreeText);
        // The listener sits on the group that holds both icon and text, so a tap on either one
        // toggles the agreement.
        agreeLeftLayout.setOnClickListener(new RegisterAgreementClickListener(this));
        agreeLayout.addView(agreeLeftLayout);
        protocolLink = new TextView(this);
        // The link shows only a background image with no text; tapping it opens the protocol
        // screen through ProtocolLinkClickListener.
        protocolLink.setBackgroundDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_view_xy.png"));
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(ValidationUtils.dpToPx(73.0F), ValidationUtils.dpToPx(28.0F));
        // This pins the protocol link to the right edge.
        linkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        protocolLink.setLayoutParams(linkParams);
        protocolLink.setOnClickListener(new ProtocolLinkClickListener(this));
        agreeLayout.addView(protocolLink);
        LinearLayout submitLayout = new LinearLayout(this);
        submitLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
        submitParams.setMargins(0, UiConstants.PADDING_UNIT, 0, UiConstants.PADDING_UNIT);
        submitLayout.setLayoutParams(submitParams);
        Drawable bgDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg.png");
        Drawable pressedDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_btn_small_bg_click.png");
        // The pressed image comes first and the normal image is passed for both remaining states.
        submitButton = new UpompButton(this, pressedDrawable, bgDrawable, bgDrawable);
        submitButton.setId(2131034197);
        // Clicks come to onClick, where this id selects the submit branch.
        submitButton.setOnClickListener(this);
        submitButton.setText(UiConstants.SUBMIT_TEXT);
        submitButton.setTextSize(18.0F);
        submitButton.setTextColor(UiConstants.SUBMIT_TEXT_COLOR);
       LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(UiConstants.SUBMIT_WIDTH, UiConstants.SUBMIT_HEIGHT);
        submitButton.setLayoutParams(btnParams);
        submitLayout.addView(submitButton);
        // Rows are added in this order, which is their order on screen; otherIdTypeField sits
        // between the ID type and ID number rows even while it is gone.
        formLayout.addView(nameField.buildView());

        formLayout.addView(passwordField.buildView());
        formLayout.addView(confirmPasswordField.buildView());
        formLayout.addView(mobileField.buildView());
        formLayout.addView(smsCodeField.buildView());
        formLayout.addView(emailField.buildView());
        formLayout.addView(realNameField.buildView());
        formLayout.addView(idTypeField.buildView());
        formLayout.addView(otherIdTypeField.buildView());
        formLayout.addView(idNumberField.buildView());
        formLayout.addView(imageCodeField.buildView());
        formLayout.addView(agreeLayout);
        formLayout.addView(submitLayout);
        scrollView.addView(formLayout);
        rootLayout.addView(scrollView);
        setContentView(rootLayout);
        // this.rootLayout is the inherited field, not the local variable of the same name, and it
        // is added over the content with wrap-content height.
        addContentView(this.rootLayout, new ViewGroup.LayoutParams(-1, -2));
        // Must come after imageCodeField is built, because it clears that field and starts the
        // query that fills it.
        clearPasswordAndLoad(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password fields are made clickable again on every return, including a cancelled one.
        passwordField.setClickable(true);
        confirmPasswordField.setClickable(true);
        // Only then are the extras read, so a cancel leaves the earlier pick in place.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case 101:
                    // A result for request code 101 fills the password; the real text stays in
                    // passwordText and the field shows padding of the same length.
                    passwordText = extras.getString(UiConstants.EXTRA_RESULT_KEY);
                    passwordField.setValue(ValidationUtils.createSpaces(passwordText.length()));
                    break;
                case 102:
                    // A result for request code 102 fills the confirmation, and submit compares it
                    // with passwordText.
                    confirmPasswordText = extras.getString(UiConstants.EXTRA_RESULT_KEY);
                    confirmPasswordField.setValue(ValidationUtils.createSpaces(confirmPasswordText.length()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        // Set before super.onStart, so the value is already in place when the base class's onStart
        // runs.
        selectedUserTab = 2;
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Each view is null-checked because onDestroy may run before onCreate has built all of
        // them; clearing the drawables drops the images loaded in onCreate.
        if (protocolLink != null) {
            protocolLink.setBackgroundDrawable(null);
        }
        if (submitButton != null) {
            submitButton.setBackgroundDrawable(null);
        }
        if (agreeIcon != null) {
            agreeIcon.setImageDrawable(null);
        }
        if (nameField != null) {
            nameField.setImageBackground((Drawable) null);
        }
        if (nameField != null) {
            nameField.releaseBackgrounds();
        }
        if (passwordField != null) {
            passwordField.releaseBackgrounds();
        }
        if (confirmPasswordField != null) {
            confirmPasswordField.releaseBackgrounds();
        }
        if (mobileField != null) {
            mobileField.releaseBackgrounds();
        }
        if (smsCodeField != null) {
            smsCodeField.releaseBackgrounds();
        }
        if (emailField != null) {
            emailField.releaseBackgrounds();
        }
        if (realNameField != null) {
            realNameField.releaseBackgrounds();
        }
        if (idTypeField != null) {
            idTypeField.releaseBackgrounds();
        }
        if (otherIdTypeField != null) {
            otherIdTypeField.releaseBackgrounds();
        }
        if (idNumberField != null) {
            idNumberField.releaseBackgrounds();
        }
        if (imageCodeField != null) {
            imageCodeField.releaseBackgrounds();
        }
        // Cancelling the countdown here stops CountdownTask from firing after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Static entry point so the agreement click listener can redraw the icon after changing
     * agreed.
     */
    public static void refreshAgreementIcon(RegisterActivity activity) {
        activity.updateAgreementIcon();
    }

    private void updateAgreementIcon() {
        // The select_1 image means agreed and select_2 means not agreed; updateNameCheckIcon uses
        // the same pair for inProgress.
        if (agreed) {
            agreeIcon.setImageDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_xieyi_select_1.png"));
        } else {
            agreeIcon.setImageDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/upomp_bypay_xieyi_select_2.png"));
        }
    }

    /**
     * Called from RefreshUiTask, which startNameCheck, onUserChecked and the submit path post with
     * runOnUiThread.
     */
    public static void updateNameCheckIcon(RegisterActivity activity) {
        boolean isActive = activity.inProgress;
        String drawablePath = isActive ? "/res/drawable-hdpi/upomp_bypay_xieyi_select_1.png" : "/res/drawable-hdpi/upomp_bypay_xieyi_select_2.png";
        activity.nameField.setImageBackground(ValidationUtils.loadDrawable(drawablePath));
    }

    public static void checkName(RegisterActivity activity) {
        activity.startNameCheck();
    }

    private void startNameCheck() {
        try {
            // The trimmed name is compared with lastPhone, so values differing only in surrounding
            // spaces count as the same.
            String value = nameField.getValue().trim();
            // Only values longer than one character are skipped as repeats; for example, "ab" sent
            // twice sends once, but "a" or an empty value always sends a new request.
            if (value.length() > 1 && value.equals(lastPhone)) {
                return;
            }
            lastPhone = value;
            // inProgress is set and shown before the request starts. onUserChecked later sets it
            // from the reply.
            inProgress = true;
            runOnUiThread(refreshUiTask);
            // The task is given this activity, which receives the reply through onUserChecked; the
            // request is built from the task's own merchant, session and device ids before
            // execute.
            NameCheckTask task = new NameCheckTask(this, value);
            task.request = new UserCheckRequest(task, task.merchantId, task.sessionId, task.deviceId);
            task.current = task.request;
            task.execute(task.request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RegisterTask getRegisterTask(RegisterActivity activity) {
        return activity.registerTask;
    }

    public static void sendCode(RegisterActivity activity) {
        activity.sendVerificationCode();
    }

    private void sendVerificationCode() {
        try {
            // When a countdown is running, the tap only shows a toast with the seconds left, for
            // example the prefix, then 42, then the suffix.
            if (codeSendable) {
                // Cleared before validation so a second tap during this method takes the toast
                // branch.
                codeSendable = false;
                String phone = mobileField.getValue().trim();
                String validationError = ValidationUtils.checkPhoneNumber(phone);
                // Any message longer than one character counts as an error and restores the gate,
                // so the user can correct the number and try again.
                if (validationError.length() > 1) {
                    codeSendable = true;
                    showAlert(validationError, UiConstants.TITLE_TEXT);
                    return;
                }
                // Clears the previous code before the new one is requested.
                smsCodeField.setValue("");
                // Sends the trimmed number with the fixed argument "1"; the reply comes back
                // through onSmsCodeSent.
                SmsCodeTask task = new SmsCodeTask(this, phone, "1");
                task.start();
                codeSendable = false;
                // This shows the count left over from the last send, because the reset to 60
                // happens a few lines below.
                smsCodeField.setButtonText(new StringBuilder(String.valueOf(countdownSeconds)).toString());
                // After a finished countdown initHandler has set the timer to null, so a fresh
                // Timer is created here.
                if (countdownTimer == null) {
                    countdownTimer = new Timer();
                }
                countdownSeconds = 60;
                // The first CountdownTask runs at once, then every 1000 ms until initHandler
                // cancels the timer.
                countdownTimer.schedule(new CountdownTask(this), 0, 1000);
            } else {
                ValidationUtils.showToast(UiConstants.COUNTDOWN_PREFIX + countdownSeconds + UiConstants.COUNTDOWN_SUFFIX);
            }
        } catch (Exception e) {
            // Restores the gate after a failure so the user can try again.
            codeSendable = true;
            e.printStackTrace();
        }
    }

    // One countdown step; re-enables the send-code button when it reaches zero.
    public final void initHandler() {
        // Starting from 60, the button shows 59, 58 and so on down to 1; the sixtieth call reaches
        // zero and takes the branch below.
        countdownSeconds -= 1;
        if (countdownSeconds == 0) {
            codeSendable = true;
            smsCodeField.setButtonText(UiConstants.SEND_CODE_TEXT);
            // Cancelling and setting the field to null lets the next send create a new Timer.
            countdownTimer.cancel();
            countdownTimer = null;
            return;
        }
        smsCodeField.setButtonText(new StringBuilder(String.valueOf(countdownSeconds)).toString());
    }

    public static void showProtocol(RegisterActivity activity) {
        activity.openProtocolPage();
    }

    private void openProtocolPage() {
        Intent intent = new Intent();
        // CheckProtocalActivity is in this package, so no import is needed for it.
        intent.setClass(this, CheckProtocalActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Another tap target that goes straight to sendVerificationCode, with the same
            // countdown gate.
            case 2131034195:
                sendVerificationCode();
                break;
            // This is the id set on submitButton in onCreate.
            case 2131034197:
                try {
                    String name = nameField.getValue();
                    String mobile = mobileField.getValue();
                    String imageCode = imageCodeField.getValue();
                    String verificationCode = smsCodeField.getValue();
                    String email = emailField.getValue();
                    String realName = realNameField.getValue();
                    // The spinner text is read directly, so the ID type is the displayed string,
                    // not an index.
                    String idType = idTypeField.getSpinnerText();
                    // Picking NONE_OPTION in the spinner means the user typed the ID type into
                    // otherIdTypeField instead.
                    if (idType.equals(UiConstants.NONE_OPTION)) {
                        idType = otherIdTypeField.getValue();
                    }
                    String idNumber = idNumberField.getValue();

                    String errorMsg = ValidationUtils.checkUsername(name);
                    // From here on each check shows its message and stops at the first failure; a
                    // break inside these ifs leaves the whole switch.
                    if (!errorMsg.equals("")) {
                        // A bad username clears inProgress and redraws the name icon, so it no
                        // longer shows the last check's result.
                        inProgress = false;
                        runOnUiThread(refreshUiTask);
                        showAlert(errorMsg, UiConstants.TITLE_TEXT);
                    } else {
                        // The name check only starts here; submit does not wait for its reply, and
                        // later checks run right away.
                        startNameCheck();
                        if (passwordText == null || passwordText.equals("")) {
                            showAlert(UiConstants.ERROR_NO_PASSWORD, UiConstants.TITLE_TEXT);
                            break;
                        }

                        errorMsg = ValidationUtils.checkPasswordStrength(passwordText);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // Both password entries must be equal; an empty passwordText is rejected
                        // above.
                        if (!passwordText.equals(confirmPasswordText)) {
                            showAlert(UiConstants.ERROR_PASSWORD_MISMATCH, UiConstants.TITLE_TEXT);
                            break;
                        }

                        errorMsg = ValidationUtils.checkPhoneNumber(mobile);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // The SMS code is checked as a six-digit value, matching the field's
                        // six-character limit.
                        errorMsg = ValidationUtils.checkSixDigitPin(verificationCode);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        errorMsg = ValidationUtils.checkEmail(email);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // The real name is checked only by its length.
                        errorMsg = ValidationUtils.checkLength(realName);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        errorMsg = UiConstants.ERROR_ID_TYPE_EMPTY;
                        if (idType.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // A typed ID type must be 2 to 16 characters: "A" fails with
                        // ERROR_ID_TYPE_LENGTH, while "ID" passes.
                        if (idType.length() > 16 || idType.length() < 2) {
                            showAlert(UiConstants.ERROR_ID_TYPE_LENGTH, UiConstants.TITLE_TEXT);
                            break;
                        }

                        errorMsg = ValidationUtils.checkNameLength(idNumber);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // The image code is validated with the alphanumeric check, even though its
                        // field accepts digits only.
                        errorMsg = ValidationUtils.checkAlphanumericPassword(imageCode);
                        if (!errorMsg.equals("")) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // The agreement check comes last, so an unticked agreement is reported
                        // only once every field is valid.
                        errorMsg = UiConstants.ERROR_AGREEMENT;
                        if (!agreed) {
                            showAlert(errorMsg, UiConstants.TITLE_TEXT);
                            break;
                        }

                        // The form takes passwordText, the real picked password, not the padding
                        // shown in passwordField.
                        RegisterForm form = new RegisterForm();
                        form.userName = name;
                        form.password = passwordText;
                        form.mobile = mobile;
                        form.imageCode = imageCode;
                        form.smsCode = verificationCode;
                        form.email = email;
                        form.realName = realName;
                        form.idType = idType;
                        form.idNumber = idNumber;

                        // Kept in a field so getRegisterTask can reach it from the dialog
                        // listener. onRegisterFailed clears it.
                        registerTask = new RegisterTask(this, form);
                        // The progress dialog's cancel listener is given this activity, so it can
                        // reach the running task through getRegisterTask.
                        showProgressDialog(UiConstants.REGISTER_DIALOG_TITLE, true, new RegisterCancelListener(this));
                        // The request is built from the task's own message, sysType and entId, and
                        // stored as both request and currentRequest before execute.
                        RegisterRequest request = new RegisterRequest(registerTask, registerTask.message, registerTask.sysType, registerTask.entId);
                        registerTask.request = request;
                        registerTask.currentRequest = request;
                        registerTask.execute(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2131034198:
                // Closes the screen directly, unlike the back key, which opens dialog 0 in
                // onKeyDown.
                finish();
                break;
            case 2131034200:
                openProtocolPage();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRegisterFailed(RegisterRequest request) {
        // The reply's content is not used; every failure shows the same ERROR_REGISTER message.
        String errorMsg = UiConstants.ERROR_REGISTER;
        // Posted with runOnUiThread so the toast shows correctly even when this callback arrives
        // on another thread.
        runOnUiThread(new ErrorToastTask(this, errorMsg));
        registerTask = null;
    }

    @Override
    public final void onUserChecked(UserCheckRequest request) {
        String result = request.result;
        // "0" sets inProgress and "1" clears it, in any letter case; any other result keeps the
        // current value but still redraws the icon.
        if (result.equalsIgnoreCase("0")) {
            inProgress = true;
        } else if (result.equalsIgnoreCase("1")) {
            inProgress = false;
        }
        runOnUiThread(refreshUiTask);
    }

    @Override
    public final void onSmsCodeSent(SmsCodeRequest request) {
        // Closes whatever dialog is open once the code request replies; the countdown keeps
        // running either way.
        dismissCurrentDialog();
    }

    /**
     * Reached from RegisterImageCodeTouchListener; it ignores value and always starts a fresh
     * image-code load.
     */
    public static void reloadPassword(RegisterActivity activity, boolean value) {
        activity.clearPasswordAndLoad(false);
    }

    /**
     * Empties the password field and shows a progress indicator in place of its image while
     * ImageCodeTask runs. Called from onCreate and reloadPassword.
     */
    private void clearPasswordAndLoad(boolean flag) {
        // Clears any typed image code, since it belongs to the image being replaced.
        imageCodeField.setValue("");
        imageCodeField.setImageVisibility(View.GONE);
        imageCodeField.setProgressVisibility(View.VISIBLE);
        // Runs ImageCodeTask on its own thread, which receives this activity as the
        // ImageCodeCallback for the new image.
        new ImageCodeTask(this).start();
    }

    @Override
    protected final void handleResult(String message) {
        // Passes the message with this activity's messageHandler and fixed arguments 0, 0 and
        // false.
        CardRequestHelper.startLoad(message, messageHandler, 0, 0, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens dialog 0 instead of closing the screen; other keys go
        // to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showDialog(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void showAlert(String title, String message) {
        // Callers pass the error text first and TITLE_TEXT second, and the order is kept unchanged
        // here.
        super.showAlert(title, message);
        // After the base class shows the message, a new image code is loaded through the shared
        // superclass handler.
        handler.post(new MessagePostTask(this, message));
    }
}
