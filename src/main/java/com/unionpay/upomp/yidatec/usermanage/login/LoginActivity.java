/*
 * Builds the login screen: an account row, a password row whose value comes back from another
 * activity, a 4-digit image code, a login button and a tips panel. Before sending anything,
 * onClick checks the account, the stored passwordText and the image code in that order, then runs
 * a LoginTask. onLoggedIn copies the response into BaseRequest's static setters and opens
 * MyInfoActivity. The visible password field holds only spaces matching the real value's length,
 * and resetApp and onDestroy clear the stored text. The image code is loaded when the screen is
 * created and reloaded through resetVerifyCode.
 */
package com.unionpay.upomp.yidatec.usermanage.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.CardRequestHelper;
import com.unionpay.upomp.yidatec.InputRow;
import com.unionpay.upomp.yidatec.LoginCancelListener;
import com.unionpay.upomp.yidatec.LoginHandler;
import com.unionpay.upomp.yidatec.LoginTarget;
import com.unionpay.upomp.yidatec.LoginRequest;
import com.unionpay.upomp.yidatec.PasswordListener;
import com.unionpay.upomp.yidatec.PasswordWatcher;
import com.unionpay.upomp.yidatec.ImageCodeTask;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.ShowErrorTask;
import com.unionpay.upomp.yidatec.ImageCodeCallback;
import com.unionpay.upomp.yidatec.LoginResultCallback;
import com.unionpay.upomp.yidatec.LoginTask;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.VerifyCodeListener;
import com.unionpay.upomp.yidatec.usermanage.UserActivity;
import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;
import com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity;
import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;
import com.unionpay.upomp.yidatec.widget.UpompButton;

import java.util.HashMap;

public class LoginActivity extends UserActivity
  implements View.OnClickListener, ImageCodeCallback, LoginResultCallback
{
  /**
   * The tip images and the tips container are kept as fields so onDestroy can detach their
   * backgrounds.
   */
  private ImageView bottomImage;
  private InputRow accountField;
  private InputRow passwordField;
  private InputRow verifyCodeField;
  private UpompButton loginButton;
  private String pendingText;
  /**
   * Starts as "", so a login attempt is refused until onActivityResult stores a value.
   */
  private String passwordText = "";
  private LinearLayout tipsContainer;
  /**
   * Set when a login starts and reset to null in onLoggedIn.
   */
  private LoginTask loginTask;
  private ImageView titleImage;
  /**
   * Receives the work that handleResult hands to CardRequestHelper.startLoad.
   */
  private Handler messageHandler = new LoginHandler(this);

  /**
   * Returns the shared static handler, not this screen's LoginHandler.
   */
  public static Handler initHandler()
  {
    return handler;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout mainLayout = new LinearLayout(this);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(-1, -1);
    // Both the main layout and the scroll view reserve the same bottom margin.
    mainParams.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
    mainLayout.setLayoutParams(mainParams);
    mainLayout.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
    mainLayout.addView(SendCodeClickListener.createTitleBar(this, UiConstants.LOGIN_TITLE));
    mainLayout.addView(contentLayout);
    ScrollView scrollView = new ScrollView(this);
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
    scrollParams.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
    scrollView.setLayoutParams(scrollParams);
    scrollView.setVerticalFadingEdgeEnabled(false);
    LinearLayout formLayout = new LinearLayout(this);
    formLayout.setOrientation(LinearLayout.VERTICAL);
    formLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    // 130 dp is converted to pixels once and used as the input width of the password and code
    // rows.
    int fieldWidth = ValidationUtils.dpToPx(130.0F);
    this.accountField = new InputRow(this);
    this.accountField.setType("1");
    this.accountField.setLabel(UiConstants.LOGIN_LABELS[0]);
    this.accountField.setTextColor(UiConstants.INPUT_TEXT_COLOR);
    this.accountField.setHint(UiConstants.USER_NAME_HINT);
    this.accountField.setEnabled(true);
    this.accountField.setMaxLength(20);
    this.passwordField = new InputRow(this);
    this.passwordField.setType("2");
    this.passwordField.enablePasswordMode();
    this.passwordField.setLabel(UiConstants.LOGIN_LABELS[1]);
    this.passwordField.setHint(UiConstants.PASSWORD_HINT);
    this.passwordField.inputWidth = fieldWidth;
    this.passwordField.rightAligned = true;
    this.passwordField.buttonWidth = -1;
    this.passwordField.setButtonText(UiConstants.PASSWORD_BUTTON_TEXT);
    // The password row's button gets the id that onClick maps to openForgetPassword.
    this.passwordField.button.setId(2131034173);
    // Setting this screen as the button listener routes the row-button taps into onClick.
    this.passwordField.buttonListener = this;
    this.passwordField.setButtonTextSize(13);
    this.passwordField.setMaxLength(12);
    this.passwordField.setButtonPadding(0, 0, 0, 0);
    // Typing and focus on the password row are handled by PasswordListener and PasswordWatcher,
    // which both receive this screen.
    this.passwordField.textWatcher = new PasswordListener(this);
    this.passwordField.focusChangeListener = new PasswordWatcher(this);
    this.verifyCodeField = new InputRow(this);
    this.verifyCodeField.setType("4");
    this.verifyCodeField.setLabel(UiConstants.LOGIN_LABELS[2]);
    this.verifyCodeField.inputWidth = fieldWidth;
    this.verifyCodeField.setMaxLength(4);
    // Taps on the code row go to VerifyCodeListener, and the input accepts only 4 digits.
    this.verifyCodeField.clickListener = new VerifyCodeListener(this);
    this.verifyCodeField.setDigitsOnly();
    this.verifyCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
    formLayout.addView(this.accountField.buildView());
    formLayout.addView(this.passwordField.buildView());
    formLayout.addView(this.verifyCodeField.buildView());
    LinearLayout buttonLayout = new LinearLayout(this);
    buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    // A weight of 1.0 lets the button row take the leftover vertical space in the form.
    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    buttonLayoutParams.topMargin = UiConstants.BUTTON_TOP_MARGIN;
    buttonLayout.setLayoutParams(buttonLayoutParams);
    Drawable buttonDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg.png");
    Drawable buttonPressedDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg_click.png");
    this.loginButton = new UpompButton(this, buttonPressedDrawable, buttonDrawable, buttonDrawable);
    // onClick's login branch matches this id.
    this.loginButton.setId(2131034175);
    this.loginButton.setOnClickListener(this);
    this.loginButton.setText(UiConstants.LOGIN_BUTTON_TEXT);
    this.loginButton.setTextSize(18.0F);
    this.loginButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
    LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
    this.loginButton.setLayoutParams(loginButtonParams);
    buttonLayout.addView(this.loginButton);
    // The tips panel stacks a title image, a background container with the tip text and a bottom
    // image.
    LinearLayout tipsLayout = new LinearLayout(this);
    LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(-1, -2);
    tipsParams.setMargins(UiConstants.TIPS_LEFT_MARGIN, UiConstants.TIPS_MARGIN, UiConstants.TIPS_MARGIN, UiConstants.TIPS_MARGIN);
    tipsLayout.setLayoutParams(tipsParams);
    tipsLayout.setOrientation(LinearLayout.VERTICAL);
    this.titleImage = new ImageView(this);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, UiConstants.TIPS_TITLE_HEIGHT);
    Drawable titleDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_title.png");
    this.titleImage.setBackgroundDrawable(titleDrawable);
    this.titleImage.setLayoutParams(titleParams);
    tipsLayout.addView(this.titleImage);
    this.tipsContainer = new LinearLayout(this);
    Drawable tipsDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_bg.png");
    this.tipsContainer.setBackgroundDrawable(tipsDrawable);
    TextView tipsText = new TextView(this);
    tipsText.setTextSize(14.0F);
    // The tip text is drawn in mid grey, rgb 102, 102, 102.
    tipsText.setTextColor(Color.rgb(102, 102, 102));
    LinearLayout.LayoutParams tipsTextParams = new LinearLayout.LayoutParams(-1, -2);
    tipsTextParams.setMargins(UiConstants.TIPS_TEXT_MARGIN, 0, UiConstants.TIPS_TEXT_MARGIN, 0);
    tipsText.setLayoutParams(tipsTextParams);
    tipsText.setText(UiConstants.LOGIN_TIPS_TEXT);
    this.tipsContainer.addView(tipsText);
    tipsLayout.addView(this.tipsContainer);
    this.bottomImage = new ImageView(this);
    Drawable bottomDrawable = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_bot.png");
    this.bottomImage.setBackgroundDrawable(bottomDrawable);
    tipsLayout.addView(this.bottomImage);
    formLayout.addView(buttonLayout);
    formLayout.addView(tipsLayout);
    scrollView.addView(formLayout);
    mainLayout.addView(scrollView);
    setContentView(mainLayout);
    // rootLayout is added over the content at full width and its own height.
    addContentView(rootLayout, new ViewGroup.LayoutParams(-1, -2));
    // The first image code is requested only after the code row exists, because refreshVerifyCode
    // changes that row.
    refreshVerifyCode(true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Returning true consumes the back key, so the screen shows dialog 0 instead of closing
    // directly.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      showDialog(0);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The password row is made clickable again for every result, including a cancelled one.
    this.passwordField.setClickable(true);
    // On RESULT_OK the intent must carry extras with RESULT_EXTRA_KEY, or this throws.
    if (resultCode == RESULT_OK)
    {
      String password = data.getExtras().getString(UiConstants.RESULT_EXTRA_KEY);
      this.passwordText = password;
      // The field only shows a placeholder of the same length as the returned value.
      // For example, a returned value of 8 characters shows as 8 spaces.
      this.passwordField.setValue(ValidationUtils.createSpaces(password.length()));
    }
  }

  @Override
  protected void onStart()
  {
    this.selectedUserTab = 1;
    super.onStart();
  }

  private void openTargetActivity(LoginTarget target, HashMap extras)
  {
    Intent intent = null;
    // Only the three listed targets produce an intent; any other value leaves it null, and nothing
    // is started.
    switch (target)
    {
    case REGISTER:
      intent = new Intent(this, RegisterActivity.class);
      break;
    case FORGETPW:
      intent = new Intent(this, GetSecuritQuestionActivity.class);
      break;
    case LOGIN:
      intent = new Intent(this, MyInfoActivity.class);
      break;
    default:
      break;
    }
    if (intent != null)
      startActivity(intent);
  }

  /**
   * A static entry point that lets other classes open the forgot-password screen.
   */
  public static void onForgetPasswordClicked(LoginActivity activity)
  {
    activity.openForgetPassword();
  }

  private void openForgetPassword()
  {
    openTargetActivity(LoginTarget.FORGETPW, null);
  }

  public static LoginTask getLoginTask(LoginActivity activity)
  {
    return activity.loginTask;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // This id opens RegisterActivity.
    case 2131034172:
      openTargetActivity(LoginTarget.REGISTER, null);
      break;
    case 2131034173:
      openForgetPassword();
      break;
    // Login button: the account is checked first, then a stored passwordText is required, then the
    // image code.
    case 2131034175:
      try
      {
        // Both inputs are trimmed before checking, so " bob " is validated and sent as "bob".
        String account = this.accountField.getValue().trim();
        String imageCode = this.verifyCodeField.getValue().trim();
        String error = ValidationUtils.checkUsername(account);
        String title;
        // An account error only sets the title here. The shared showMessageDialog after the if
        // then displays it.
        if (!error.equals(""))
        {
          title = UiConstants.LOGIN_TITLE;
        }
        else
        {
          // passwordText is filled only by onActivityResult(); without it the login is refused
          // before any request is sent.
          if ((this.passwordText == null) || (this.passwordText.equals("")))
          {
            showMessageDialog(UiConstants.PASSWORD_REQUIRED_MESSAGE, UiConstants.LOGIN_TITLE);
            break;
          }
          // The error variable is reused for the image-code check. A failure falls through to the
          // same dialog as an account error.
          error = ValidationUtils.checkAlphanumericPassword(imageCode);
          if (error.equals(""))
          {
            // The task takes the account, the stored password text and the image code.
            // It is kept in loginTask so getLoginTask() can reach it while it runs.
            this.loginTask = new LoginTask(this, account, this.passwordText, imageCode);
            showProgressDialog(UiConstants.LOGIN_PROGRESS_MESSAGE, true, new LoginCancelListener(this));
            this.loginTask.execute();
            break;
          }
          title = UiConstants.LOGIN_TITLE;
        }
        showMessageDialog(error, title);
        break;
      }
      catch (Exception e)
      {
        // Any exception's text is shown to the user under the error title, and no login is
        // attempted.
        showMessageDialog(""+e, UiConstants.ERROR_TITLE);
        break;
      }
    default:
      break;
    }
  }

  @Override
  public final void onLoggedIn(LoginRequest request)
  {
    // The response's merchant id, message, status and order number are stored through BaseRequest,
    // and the session is marked logged in before the next screen opens.
    BaseRequest.setMerchantId(request.merchantId);
    BaseRequest.setMessage(request.message);
    BaseRequest.setStatus(request.status);
    BaseRequest.setOrderNo(request.orderNo);
    BaseRequest.setLoggedIn(true);
    try
    {
      dismissCurrentDialog();
      Intent intent = new Intent(this, MyInfoActivity.class);
      intent.putExtra(LoginRequest.EXTRA_MESSAGE, request.message);
      intent.putExtra(LoginRequest.EXTRA_MERCHANT_ID, request.merchantId);
      intent.putExtra(LoginRequest.EXTRA_ORDER_NO, request.orderNo);
      intent.putExtra(LoginRequest.EXTRA_STATUS, request.status);
      startActivity(intent);
    }
    catch (Exception e)
    {
      // A failure to dismiss the dialog or start MyInfoActivity is only printed, and loginTask is
      // still cleared below.
      e.printStackTrace();
    }
    this.loginTask = null;
  }

  public static void resetVerifyCode(LoginActivity activity, boolean isLogin)
  {
    // Always reloads by calling refreshVerifyCode(false).
    activity.refreshVerifyCode(false);
  }

  private void refreshVerifyCode(boolean isLogin)
  {
    // The image is hidden and the progress indicator shown while a new code loads.
    this.verifyCodeField.setImageVisibility(View.GONE);
    this.verifyCodeField.setProgressVisibility(View.VISIBLE);
    // The typed code is cleared, so an entry for the old image is not sent with the new one.
    this.verifyCodeField.setValue("");
    // Each call starts a new ImageCodeTask, and this screen receives the result through its
    // callback interfaces.
    new ImageCodeTask(this).start();
  }

  @Override
  protected final void handleResult(String message)
  {
    // The message is passed to CardRequestHelper.startLoad together with this screen's
    // LoginHandler.
    CardRequestHelper.startLoad(message, this.messageHandler, 0, 0, false);
  }

  @Override
  public final void showAlert(String message, String title)
  {
    super.showAlert(message, title);
    // After the base alert, a ShowErrorTask carrying the title is posted on the shared static
    // handler.
    handler.post(new ShowErrorTask(this, title));
  }

  @Override
  protected final void resetApp()
  {
    // The stored password is cleared before the base reset runs.
    this.passwordText = "";
    super.resetApp();
  }

  @Override
  protected void onDestroy()
  {
    // The stored password is cleared first, then every view's background drawable is detached.
    this.passwordText = "";
    if (this.loginButton != null)
      this.loginButton.setBackgroundDrawable(null);
    if (this.titleImage != null)
      this.titleImage.setBackgroundDrawable(null);
    if (this.tipsContainer != null)
      this.tipsContainer.setBackgroundDrawable(null);
    if (this.bottomImage != null)
      this.bottomImage.setBackgroundDrawable(null);
    if (this.accountField != null)
      this.accountField.releaseBackgrounds();
    if (this.passwordField != null)
      this.passwordField.releaseBackgrounds();
    if (this.verifyCodeField != null)
      this.verifyCodeField.releaseBackgrounds();
    super.onDestroy();
  }

  /**
   * These static accessors expose the password row, the code row and the stored password text to
   * code outside this class.
   */
  public static InputRow getPasswordField(LoginActivity activity) {
	    return activity.passwordField;
	  }
  public static InputRow getVerifyCodeField(LoginActivity activity) {
	    return activity.verifyCodeField;
	  }
  public static String getPasswordText(LoginActivity activity) {
	    return activity.passwordText;
	  }
}
