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

/**
 * Login screen with an account, a password row with a button, a 4-digit verify code and a tips
 * panel.
 */
public class LoginActivity extends UserActivity
  implements View.OnClickListener, ImageCodeCallback, LoginResultCallback
{
  private ImageView bottomImage;
  private InputRow accountField;
  private InputRow passwordField;
  private InputRow verifyCodeField;
  private UpompButton loginButton;
  private String pendingText;
  private String userName = "";
  private LinearLayout tipsContainer;
  private LoginTask loginTask;
  private ImageView titleImage;
  private Handler messageHandler = new LoginHandler(this);

  /**
   * Returns the shared static handler, not this screen's LoginHandler.
   */
  public static Handler initHandler()
  {
    return handler;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout localLinearLayout1 = new LinearLayout(this);
    localLinearLayout1.setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams1.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
    localLinearLayout1.setLayoutParams(localLayoutParams1);
    localLinearLayout1.setBackgroundColor(UiConstants.BACKGROUND_COLOR);
    localLinearLayout1.addView(SendCodeClickListener.createTitleBar(this, UiConstants.LOGIN_TITLE));
    localLinearLayout1.addView(contentLayout);
    ScrollView localScrollView = new ScrollView(this);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams2.bottomMargin = UiConstants.CONTENT_BOTTOM_MARGIN;
    localScrollView.setLayoutParams(localLayoutParams2);
    localScrollView.setVerticalFadingEdgeEnabled(false);
    LinearLayout localLinearLayout2 = new LinearLayout(this);
    localLinearLayout2.setOrientation(1);
    localLinearLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    // One pixel width from 130 dp is shared by the password and verify-code inputs.
    int i = ValidationUtils.dpToPx(130.0F);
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
    this.passwordField.inputWidth = i;
    this.passwordField.rightAligned = true;
    this.passwordField.buttonWidth = -1;
    this.passwordField.setButtonText(UiConstants.PASSWORD_BUTTON_TEXT);
    this.passwordField.button.setId(2131034173);
    this.passwordField.buttonListener = this;
    this.passwordField.setButtonTextSize(13);
    this.passwordField.setMaxLength(12);
    this.passwordField.setButtonPadding(0, 0, 0, 0);
    this.passwordField.textWatcher = new PasswordListener(this);
    // Focus on the password row is handled by PasswordWatcher and text changes by
    // PasswordListener.
    this.passwordField.focusChangeListener = new PasswordWatcher(this);
    this.verifyCodeField = new InputRow(this);
    this.verifyCodeField.setType("4");
    this.verifyCodeField.setLabel(UiConstants.LOGIN_LABELS[2]);
    this.verifyCodeField.inputWidth = i;
    this.verifyCodeField.setMaxLength(4);
    this.verifyCodeField.clickListener = new VerifyCodeListener(this);
    this.verifyCodeField.setDigitsOnly();
    this.verifyCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
    localLinearLayout2.addView(this.accountField.buildView());
    localLinearLayout2.addView(this.passwordField.buildView());
    localLinearLayout2.addView(this.verifyCodeField.buildView());
    LinearLayout localLinearLayout3 = new LinearLayout(this);
    localLinearLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    localLayoutParams3.topMargin = UiConstants.BUTTON_TOP_MARGIN;
    localLinearLayout3.setLayoutParams(localLayoutParams3);
    Drawable localDrawable1 = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg.png");
    Drawable localDrawable2 = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_btn_small_bg_click.png");
    this.loginButton = new UpompButton(this, localDrawable2, localDrawable1, localDrawable1);
    this.loginButton.setId(2131034175);
    this.loginButton.setOnClickListener(this);
    this.loginButton.setText(UiConstants.LOGIN_BUTTON_TEXT);
    this.loginButton.setTextSize(18.0F);
    this.loginButton.setTextColor(UiConstants.BUTTON_TEXT_COLOR);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(UiConstants.BUTTON_WIDTH, UiConstants.BUTTON_HEIGHT);
    this.loginButton.setLayoutParams(localLayoutParams4);
    localLinearLayout3.addView(this.loginButton);
    LinearLayout localLinearLayout4 = new LinearLayout(this);
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams5.setMargins(UiConstants.TIPS_LEFT_MARGIN, UiConstants.TIPS_MARGIN, UiConstants.TIPS_MARGIN, UiConstants.TIPS_MARGIN);
    localLinearLayout4.setLayoutParams(localLayoutParams5);
    localLinearLayout4.setOrientation(1);
    this.titleImage = new ImageView(this);
    LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, UiConstants.TIPS_TITLE_HEIGHT);
    Drawable localDrawable3 = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_title.png");
    this.titleImage.setBackgroundDrawable(localDrawable3);
    this.titleImage.setLayoutParams(localLayoutParams6);
    localLinearLayout4.addView(this.titleImage);
    this.tipsContainer = new LinearLayout(this);
    Drawable localDrawable4 = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_bg.png");
    this.tipsContainer.setBackgroundDrawable(localDrawable4);
    TextView localTextView = new TextView(this);
    localTextView.setTextSize(14.0F);
    localTextView.setTextColor(Color.rgb(102, 102, 102));
    LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams7.setMargins(UiConstants.TIPS_TEXT_MARGIN, 0, UiConstants.TIPS_TEXT_MARGIN, 0);
    localTextView.setLayoutParams(localLayoutParams7);
    localTextView.setText(UiConstants.LOGIN_TIPS_TEXT);
    this.tipsContainer.addView(localTextView);
    localLinearLayout4.addView(this.tipsContainer);
    this.bottomImage = new ImageView(this);
    Drawable localDrawable5 = ValidationUtils.loadDrawable("/res/drawable-hdpi/" + "upomp_bypay_tips_bot.png");
    this.bottomImage.setBackgroundDrawable(localDrawable5);
    localLinearLayout4.addView(this.bottomImage);
    localLinearLayout2.addView(localLinearLayout3);
    localLinearLayout2.addView(localLinearLayout4);
    localScrollView.addView(localLinearLayout2);
    localLinearLayout1.addView(localScrollView);
    setContentView(localLinearLayout1);
    addContentView(rootLayout, new ViewGroup.LayoutParams(-1, -2));
    // Loads the first verify code once the field exists.
    refreshVerifyCode(true);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back is consumed and dialog 0 is shown instead of closing the screen.
    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      showDialog(0);
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // The password row becomes clickable again whatever the result was.
    this.passwordField.setClickable(true);
    // On RESULT_OK the intent must carry extras with RESULT_EXTRA_KEY, or this throws.
    if (paramInt2 == RESULT_OK)
    {
      String str = paramIntent.getExtras().getString(UiConstants.RESULT_EXTRA_KEY);
      this.userName = str;
      // The field only shows a placeholder of the same length as the returned value.
      InputRow localInputRow = this.passwordField;
      // For example, a returned value of 8 characters shows as 8 spaces.
      String spaces = ValidationUtils.createSpaces(str.length());
      localInputRow.setValue(spaces);
    }
  }

  @Override
  protected void onStart()
  {
    this.selectedUserTab = 1;
    super.onStart();
  }

  private void openTargetActivity(LoginTarget paramLoginTarget, HashMap paramHashMap)
  {
    // Targets other than REGISTER, FORGETPW and LOGIN start nothing.
    Intent intent = null;
    switch (paramLoginTarget)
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

  public static void onForgetPasswordClicked(LoginActivity paramLoginActivity)
  {
    paramLoginActivity.openForgetPassword();
  }

  private void openForgetPassword()
  {
    openTargetActivity(LoginTarget.FORGETPW, null);
  }

  public static LoginTask getLoginTask(LoginActivity paramLoginActivity)
  {
    return paramLoginActivity.loginTask;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case 2131034172:
      openTargetActivity(LoginTarget.REGISTER, null);
      break;
    case 2131034173:
      openForgetPassword();
      break;
    // Login button: the account is checked first, then a stored userName is required, then the
    // image code.
    case 2131034175:
      try
      {
        String str1 = this.accountField.getValue().trim();
        String str2 = this.verifyCodeField.getValue().trim();
        String str3 = ValidationUtils.checkUsername(str1);
        String str4;
        if (!str3.equals(""))
        {
          str4 = UiConstants.LOGIN_TITLE;
        }
        else
        {
          // userName is filled only by onActivityResult(); without it the login is refused before
          // any request is sent.
          if ((this.userName == null) || (this.userName.equals("")))
          {
            showMessageDialog(UiConstants.PASSWORD_REQUIRED_MESSAGE, UiConstants.LOGIN_TITLE);
            break;
          }
          str3 = ValidationUtils.checkAlphanumericPassword(str2);
          if (str3.equals(""))
          {
            // The task takes the account, the stored userName (the password) and the image code.
            // It is kept in loginTask so getLoginTask() can reach it while it runs.
            this.loginTask = new LoginTask(this, str1, this.userName, str2);
            showProgressDialog(UiConstants.LOGIN_PROGRESS_MESSAGE, true, new LoginCancelListener(this));
            this.loginTask.execute();
            break;
          }
          str4 = UiConstants.LOGIN_TITLE;
        }
        showMessageDialog(str3, str4);
        break;
      }
      catch (Exception localException)
      {
        // Any failure is shown to the user as the exception's text under the error title.
        showMessageDialog(""+localException, UiConstants.ERROR_TITLE);
        break;
      }
    default:
      break;
    }
  }

  @Override
  public final void onLoggedIn(LoginRequest request)
  {
    // The shared login state is stored and marked logged in before navigating, so it holds even if
    // starting MyInfoActivity throws.
    BaseRequest.setMerchantId(request.merchantId);
    BaseRequest.setMessage(request.message);
    BaseRequest.setStatus(request.status);
    BaseRequest.setOrderNo(request.orderNo);
    BaseRequest.setLoggedIn(true);
    try
    {
      dismissCurrentDialog();
      Intent localIntent = new Intent(this, MyInfoActivity.class);
      localIntent.putExtra(LoginRequest.EXTRA_MESSAGE, request.message);
      localIntent.putExtra(LoginRequest.EXTRA_MERCHANT_ID, request.merchantId);
      localIntent.putExtra(LoginRequest.EXTRA_ORDER_NO, request.orderNo);
      localIntent.putExtra(LoginRequest.EXTRA_STATUS, request.status);
      startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Cleared whether or not navigation succeeded.
    this.loginTask = null;
  }

  public static void resetVerifyCode(LoginActivity paramLoginActivity, boolean isLogin)
  {
    paramLoginActivity.refreshVerifyCode(false);
  }

  private void refreshVerifyCode(boolean isLogin)
  {
    // 8 hides the image (View.GONE) and 0 shows the progress indicator (View.VISIBLE) while a new
    // code loads.
    this.verifyCodeField.setImageVisibility(8);
    this.verifyCodeField.setProgressVisibility(0);
    InputRow localInputRow = this.verifyCodeField;
    String str = "";
    localInputRow.setValue(str);
    // A new controller is started on every refresh.
    new ImageCodeTask(this).start();
  }

  @Override
  protected final void handleResult(String paramString)
  {
    CardRequestHelper.startLoad(paramString, this.messageHandler, 0, 0, false);
  }

  @Override
  public final void showAlert(String paramString1, String paramString2)
  {
    super.showAlert(paramString1, paramString2);
    handler.post(new ShowErrorTask(this, paramString2));
  }

  @Override
  protected final void resetApp()
  {
    // The stored value is cleared before the base reset, so a reset screen cannot log in with it.
    this.userName = "";
    super.resetApp();
  }

  @Override
  protected void onDestroy()
  {
    // The stored value is cleared first, and then the drawables are detached so they can be freed
    // with the activity.
    this.userName = "";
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

  public static InputRow getPasswordField(LoginActivity paramInputRow) {
	    return paramInputRow.passwordField;
	  }
  public static InputRow getVerifyCodeField(LoginActivity paramInputRow) {
	    return paramInputRow.verifyCodeField;
	  }
  public static String getUserName(LoginActivity paramLoginActivity) {
	    return paramLoginActivity.userName;
	  }
}
