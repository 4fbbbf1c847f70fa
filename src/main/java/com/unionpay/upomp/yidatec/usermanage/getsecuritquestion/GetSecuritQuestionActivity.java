/*
 * Builds a form that collects a user name, an 11-digit phone number, a 6-digit SMS code and a
 * 4-digit image code. On submit the fields are checked in that order, and the values are sent
 * through a UserQueryTask. Its success callback, onUserFound, opens RetPassword2Activity with card
 * details from the response. Asking for an SMS code is gated by canRequestCode. requestVerifyCode
 * checks the phone, starts an SmsCodeTask and schedules a one-second Timer, while initHandler
 * counts countdownSeconds down and lifts the gate at zero. The image code is fetched when the
 * screen is created and again through resetImageCodeField.
 */
package com.unionpay.upomp.yidatec.usermanage.getsecuritquestion;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unionpay.upomp.yidatec.PasswordResetInfo;
import com.unionpay.upomp.yidatec.SmsCodeRequest;
import com.unionpay.upomp.yidatec.UserQueryRequest;
import com.unionpay.upomp.yidatec.UserQueryTask;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.SmsCodeTask;
import com.unionpay.upomp.yidatec.SmsCodeCallback;
import com.unionpay.upomp.yidatec.UserQueryCallback;
import com.unionpay.upomp.yidatec.CountdownTask;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.MessageHandler;
import com.unionpay.upomp.yidatec.RowClickListener;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.PasswordResetSmsCodeListener;
import com.unionpay.upomp.yidatec.PasswordResetImageCodeListener;
import com.unionpay.upomp.yidatec.UserQueryCancelListener;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.ShowMessageTask;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.PasswordResetCountdownHandler;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.usermanage.UserActivity;
import com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.Timer;

/**
 * Screen with a user name, an 11-digit phone, a 6-digit code with a countdown button, and a
 * 4-digit field whose content is reloaded by loadImageCode().
 */
public class GetSecuritQuestionActivity extends UserActivity implements View.OnClickListener, SmsCodeCallback, UserQueryCallback, RowClickListener
{
  /**
   * onClick recognises this button by its id and then runs the submission, and onDestroy clears
   * its background.
   */
  private Button submitButton;
  private InputRow smsCodeField = null;
  private InputRow userNameField = null;
  private InputRow phoneField = null;
  private InputRow imageCodeField = null;
  /**
   * Set to false when a code request begins. It becomes true again only when the countdown reaches
   * zero, the phone check fails or the request throws. While it is false, further taps show a wait
   * toast instead of sending.
   */
  private boolean canRequestCode = true;
  /**
   * Receives the work that handleResult hands to CardRequestHelper.startLoad.
   */
  private Handler messageHandler = new MessageHandler(this);
  /**
   * Seconds left before another code may be requested. It is set to 60 on each request and lowered
   * by one on each initHandler call.
   */
  private int countdownSeconds = 60;
  private String question;
  /**
   * Created lazily by requestVerifyCode. It is cancelled and set to null when the countdown ends
   * or the screen is destroyed.
   */
  private Timer countdownTimer;
  public Handler uiHandler = new PasswordResetCountdownHandler(this);

  /**
   * Returns the shared static handler, not this screen's messageHandler.
   */
  public static Handler getMessageHandler()
  {
    return handler;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must be requested before setContentView().
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The root stacks the title bar, the shared contentLayout and a scroll view that holds the
    // form.
    LinearLayout mainLayout = new LinearLayout(this);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    // -1 and -1 are MATCH_PARENT for both width and height.
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    mainLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
    mainLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.SECURITY_QUESTION_TITLE));
    mainLayout.addView(contentLayout);
    ScrollView scrollView = new ScrollView(this);
    // The scroll view is full width and wraps its content, and it keeps a bottom margin.
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
    scrollParams.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
    scrollView.setLayoutParams(scrollParams);
    scrollView.setVerticalFadingEdgeEnabled(false);
    LinearLayout formLayout = new LinearLayout(this);
    formLayout.setOrientation(LinearLayout.VERTICAL);
    formLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    // 115 dp is converted to pixels once and used as the input width for both code rows.
    int fieldWidth = ValidationUtils.dpToPx(115.0F);
    this.userNameField = new InputRow(this);
    this.userNameField.setType("1");
    this.userNameField.setLabel(UiConstants.SECURITY_QUESTION_LABELS[0]);
    this.userNameField.setHint(UiConstants.USER_NAME_HINT);
    // An input width of -1 lets the input fill the row. User names are capped at 20 characters.
    this.userNameField.inputWidth = -1;
    this.userNameField.setMaxLength(20);
    this.phoneField = new InputRow(this);
    this.phoneField.setType("1");
    this.phoneField.setLabel(UiConstants.SECURITY_QUESTION_LABELS[1]);
    this.phoneField.setHint(UiConstants.PHONE_HINTS[1]);
    this.phoneField.inputWidth = -1;
    this.phoneField.setDigitsOnly();
    // The cap of 11 digits matches the length that checkPhoneNumber validates on submit.
    this.phoneField.setMaxLength(11);
    this.smsCodeField = new InputRow(this);
    this.smsCodeField.setType("2");
    this.smsCodeField.setLabel(UiConstants.SECURITY_QUESTION_LABELS[2]);
    this.smsCodeField.setHint(UiConstants.VERIFY_CODE_HINT);
    this.smsCodeField.setButtonText(UiConstants.GET_CODE_TEXT);
    this.smsCodeField.rightAligned = true;
    this.smsCodeField.inputWidth = fieldWidth;
    // The code input keeps the fixed 115 dp width, and a button width of -1 lets the get-code
    // button take the rest of the row.
    this.smsCodeField.buttonWidth = -1;
    this.smsCodeField.setDigitsOnly();
    this.smsCodeField.setTypeface(Typeface.DEFAULT_BOLD);
    this.smsCodeField.setButtonPadding(0, 0, 0, 0);
    // The cap of 6 digits matches the checkSixDigitPin check in onClick.
    this.smsCodeField.setMaxLength(6);
    // The countdown and "get code" button behaviour for this row are driven by
    // PasswordResetSmsCodeListener.
    this.smsCodeField.textWatcher = new PasswordResetSmsCodeListener(this);
    this.imageCodeField = new InputRow(this);
    this.imageCodeField.setType("4");
    this.imageCodeField.setLabel(UiConstants.SECURITY_QUESTION_LABELS[3]);
    this.imageCodeField.inputWidth = fieldWidth;
    this.imageCodeField.setDigitsOnly();
    // Only 4 digits are accepted, and the keyboard's action key finishes input instead of moving
    // focus.
    this.imageCodeField.setMaxLength(4);
    this.imageCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // Taps on the image-code row go to PasswordResetImageCodeListener.
    this.imageCodeField.clickListener = new PasswordResetImageCodeListener(this);
    LinearLayout buttonLayout = new LinearLayout(this);
    buttonLayout.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    buttonLayoutParams.topMargin = UiConstants.BUTTON_TOP_MARGIN;
    buttonLayout.setLayoutParams(buttonLayoutParams);
    Drawable buttonDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg.png");
    Drawable buttonPressedDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg_click.png");
    this.submitButton = new UpompButton(this, buttonPressedDrawable, buttonDrawable, buttonDrawable);
    this.submitButton.setText(UiConstants.SUBMIT_BUTTON_TEXT);
    // onClick compares against this same id, so the two values must stay equal.
    this.submitButton.setId(2131034206);
    this.submitButton.setOnClickListener(this);
    this.submitButton.setTextSize(18.0F);
    this.submitButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
    LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
    this.submitButton.setLayoutParams(submitButtonParams);
    // Rows are added in the same order in which onClick validates them.
    formLayout.addView(this.userNameField.buildView());
    formLayout.addView(this.phoneField.buildView());
    formLayout.addView(this.smsCodeField.buildView());
    formLayout.addView(this.imageCodeField.buildView());
    buttonLayout.addView(this.submitButton);
    formLayout.addView(buttonLayout);
    scrollView.addView(formLayout);
    mainLayout.addView(scrollView);
    setContentView(mainLayout);
    // rootLayout is layered over the whole content at full width and its own height.
    addContentView(rootLayout, new ViewGroup.LayoutParams(-1, -2));
    // Loading starts only after every field exists, because resetImageCodeField() and the loader
    // touch imageCodeField.
    loadImageCode();
  }

  @Override
  protected void onStart()
  {
    // The selected tab is set and the tabs are redrawn before the base onStart runs.
    this.selectedUserTab = 3;
    updateTabs(this.selectedUserTab);
    super.onStart();
  }

  @Override
  protected void onDestroy()
  {
    // Backgrounds are detached so that the drawables are no longer held by the views.
    if (this.submitButton != null)
      this.submitButton.setBackgroundDrawable(null);
    if (this.submitButton != null)
      this.submitButton.setBackgroundDrawable(null);
    if (this.userNameField != null)
      this.userNameField.releaseBackgrounds();
    if (this.smsCodeField != null)
      this.smsCodeField.releaseBackgrounds();
    if (this.imageCodeField != null)
      this.imageCodeField.releaseBackgrounds();
    if (this.phoneField != null)
      this.phoneField.releaseBackgrounds();
    // Cancelling the timer stops CountdownTask from running against a destroyed screen.
    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View view)
  {
    // Only the submit button's id is handled, and clicks from other views are ignored.
    if (view.getId() == 2131034206)
    {
      String userName = this.userNameField.getValue().toString();
      String phone = this.phoneField.getValue().toString();
      String smsCode = this.smsCodeField.getValue().toString();
      String imageCode = this.imageCodeField.getValue().toString();
      // Each validator returns "" when the value is valid and a message otherwise. The first
      // failure shows a dialog and stops the submission. For example, a valid user name with a
      // 10-digit phone shows the phone error and sends nothing.
      String userNameError = ValidationUtils.checkUsername(userName);
      if (!userNameError.equals(""))
      {
        showMessageDialog(userNameError, UiConstants.SECURITY_QUESTION_TITLE);
        return;
      }
      String phoneError = ValidationUtils.checkPhoneNumber(phone);
      if (!phoneError.equals(""))
      {
        showMessageDialog(phoneError, UiConstants.SECURITY_QUESTION_TITLE);
        return;
      }
      String smsCodeError = ValidationUtils.checkSixDigitPin(smsCode);
      if (!smsCodeError.equals(""))
      {
        showMessageDialog(smsCodeError, UiConstants.SECURITY_QUESTION_TITLE);
        return;
      }
      String imageCodeError = ValidationUtils.checkAlphanumericPassword(imageCode);
      if (!imageCodeError.equals(""))
      {
        showMessageDialog(imageCodeError, UiConstants.SECURITY_QUESTION_TITLE);
        return;
      }
      try
      {
        // The values are read from the fields again to build the request object.
        String resetUserName = this.userNameField.getValue().toString();
        String resetPhone = this.phoneField.getValue().toString();
        String resetSmsCode = this.smsCodeField.getValue().toString();
        String resetImageCode = this.imageCodeField.getValue().toString();
        PasswordResetInfo resetInfo = new PasswordResetInfo();
        resetInfo.userName = resetUserName;
        resetInfo.mobileNumber = resetPhone;
        // The SMS code is stored in accountType and the image code in accountNumber, and email is
        // sent as an empty string.
        resetInfo.accountType = resetSmsCode;
        resetInfo.accountNumber = resetImageCode;
        resetInfo.email = "";
        UserQueryTask queryTask = new UserQueryTask(this, resetInfo);
        // The cancel listener receives the task, so cancelling the progress dialog can act on this
        // request.
        showProgressDialog(UiConstants.SUBMIT_PROGRESS_MESSAGE, true, new UserQueryCancelListener(this, queryTask));
        // The request object is created only when the task has none yet, and it is built from the
        // task's cardInfo. It then becomes the task's currentTask before the task executes it.
        if (queryTask.response == null)
          queryTask.response = new UserQueryRequest(queryTask, queryTask.cardInfo);
        queryTask.currentTask = queryTask.response;
        queryTask.execute(queryTask.response);
        return;
      }
      catch (Exception e)
      {
        // The exception is only printed: no dialog is shown, and the form keeps its values.
        e.printStackTrace();
        return;
      }
    }
  }

  /**
   * Clears the 4-digit input, swaps its image for the progress indicator, and reloads.
   */
  public static void resetImageCodeField(GetSecuritQuestionActivity activity)
  {
    // The stale entry is cleared and the progress indicator shown before a fresh image code is
    // requested.
    activity.imageCodeField.setValue("");
    activity.imageCodeField.setImageVisibility(View.GONE);
    activity.imageCodeField.setProgressVisibility(View.VISIBLE);
    activity.loadImageCode();
  }

  private void loadImageCode()
  {
    // Each call starts a new ImageCodeTask, and repeated calls are not deduplicated.
    new ImageCodeTask(this).start();
  }

  @Override
  protected final void handleResult(String message)
  {
    // The message is passed to CardRequestHelper.startLoad together with this screen's
    // messageHandler.
    CardRequestHelper.startLoad(message, this.messageHandler, 0, 0, false);
  }

  /**
   * The flag is cleared first, so a second tap during the check or the countdown takes the
   * wait-toast branch.
   */
  public static void requestVerifyCode(GetSecuritQuestionActivity activity)
  {
    try
    {
      if (activity.canRequestCode)
      {
        activity.canRequestCode = false;
        String phone = activity.phoneField.getValue().toString().trim();
        String phoneError = ValidationUtils.checkPhoneNumber(phone);
        // Any error text longer than one character counts as a failure. The gate is reopened so
        // that the user can correct the phone number and retry.
        if (phoneError.length() > 1)
        {
          activity.canRequestCode = true;
          activity.showMessageDialog(phoneError, UiConstants.SECURITY_QUESTION_TITLE);
          return;
        }
        // The previous code is cleared, so an old code is not submitted with the new request.
        activity.smsCodeField.setValue("");
        new SmsCodeTask(activity, phone, "6").start();
        activity.canRequestCode = false;
        // The button shows countdownSeconds as it stands before the reset to 60 below. The timer
        // then fires CountdownTask at once and every 1000 ms after that.
        activity.smsCodeField.setButtonText(new StringBuilder(String.valueOf(activity.countdownSeconds)).toString());
        // An existing timer is reused, and a new one is made only after the last countdown set the
        // field to null.
        if (activity.countdownTimer == null)
          activity.countdownTimer = new Timer();
        activity.countdownSeconds = 60;
        activity.countdownTimer.schedule(new CountdownTask(activity), 0L, 1000L);
        return;
      }
      // Builds the wait toast from the seconds left. For example, with 42 seconds left it shows
      // the prefix, then "42", then the suffix.
      String waitMessage = new StringBuilder(String.valueOf(UiConstants.RESEND_WAIT_PREFIX)).append(activity.countdownSeconds).append(UiConstants.RESEND_WAIT_SUFFIX).toString();
      ValidationUtils.showToast(waitMessage);
      return;
    }
    catch (Exception e)
    {
      // Any failure reopens the gate so the user can request a code again.
      activity.canRequestCode = true;
      e.printStackTrace();
    }
  }

  // Countdown step: updates the button text and re-enables the request when it reaches zero.
  public final void initHandler()
  {
    // Worked example: at 2 the value drops to 1 and the button shows "1". At 1 it drops to 0, the
    // button text is restored and the timer stops.
    int secondsLeft = this.countdownSeconds - 1;
    this.countdownSeconds = secondsLeft;
    if (secondsLeft == 0)
    {
      this.canRequestCode = true;
      this.smsCodeField.setButtonText(UiConstants.GET_CODE_TEXT);
      // A cancelled java.util.Timer cannot schedule new tasks. Nulling the field makes
      // requestVerifyCode create a fresh timer next time.
      this.countdownTimer.cancel();
      this.countdownTimer = null;
      return;
    }
    this.smsCodeField.setButtonText(new StringBuilder(String.valueOf(secondsLeft)).toString());
  }

  @Override
  public final void onUserFound(UserQueryRequest response)
  {
    // The card type, bank name and card number from the query response travel to
    // RetPassword2Activity as extras.
    Intent intent = new Intent(this, RetPassword2Activity.class);
    intent.putExtra(UserQueryRequest.EXTRA_CARD_TYPE, response.cardType);
    intent.putExtra(UserQueryRequest.EXTRA_BANK_NAME, response.bankName);
    intent.putExtra(UserQueryRequest.EXTRA_CARD_NUMBER, response.cardNumber);
    startActivity(intent);
    // The progress dialog is dismissed after the next screen is launched.
    dismissCurrentDialog();
  }

  @Override
  public final void onSmsCodeSent(SmsCodeRequest request)
  {
    // Only the progress dialog is dismissed; the countdown keeps running.
    dismissCurrentDialog();
  }

  @Override
  public final void showAlert(String message, String title)
  {
    super.showAlert(message, title);
    // After the base alert, a ShowMessageTask carrying the title is posted on the shared static
    // handler.
    handler.post(new ShowMessageTask(this, title));
  }

  /**
   * These static accessors expose the private SMS and image-code rows to code outside this class.
   */
  public static InputRow getSmsCodeField(GetSecuritQuestionActivity activity)
  {
    return activity.smsCodeField;
  }

  public static InputRow getImageCodeField(GetSecuritQuestionActivity activity)
  {
    return activity.imageCodeField;
  }
}
