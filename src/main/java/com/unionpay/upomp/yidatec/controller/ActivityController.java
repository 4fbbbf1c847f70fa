/*
 * Base screen for the payment UI: every activity built on it gets a bottom bar of four tabs, a set
 * of numbered dialogs, and login fields that survive recreation. Static members hold what the
 * screens share: the pay session, the application context, the screen size, the selected tab, and
 * one Handler that toast and result runnables are posted to. Each dialog method stores its title,
 * message and listeners in fields, records the dialog id and calls showDialog. onPrepareDialog
 * then copies those fields into the cached AlertDialog. Each show method first closes the dialogs
 * it last opened through dismissCurrentDialog.
 */
package com.unionpay.upomp.yidatec.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.upomp.yidatec.ApplicationHolder;
import com.unionpay.upomp.yidatec.TaskScreen;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.ConfirmClickListener;
import com.unionpay.upomp.yidatec.ControllerHandler;
import com.unionpay.upomp.yidatec.HttpTask;
import com.unionpay.upomp.yidatec.Nav1ClickListener;
import com.unionpay.upomp.yidatec.Nav1TouchListener;
import com.unionpay.upomp.yidatec.Nav2ClickListener;
import com.unionpay.upomp.yidatec.Nav2TouchListener;
import com.unionpay.upomp.yidatec.Nav3ClickListener;
import com.unionpay.upomp.yidatec.Nav3TouchListener;
import com.unionpay.upomp.yidatec.Nav4ClickListener;
import com.unionpay.upomp.yidatec.Nav4TouchListener;
import com.unionpay.upomp.yidatec.NegativeClickListener;
import com.unionpay.upomp.yidatec.PositiveClickListener;
import com.unionpay.upomp.yidatec.WaitDialog;
import com.unionpay.upomp.yidatec.RetryClickListener;
import com.unionpay.upomp.yidatec.SendCodeClickListener;
import com.unionpay.upomp.yidatec.ShowResultRunnable;
import com.unionpay.upomp.yidatec.ShowToastRunnable;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.XmlResultParser;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

public class ActivityController extends Activity implements TaskScreen {

  /* 会话 */
  private static XmlResultParser     paySession     = null;

  /* 页面底部的导航条，4个按钮 */
  public static int                  selectedTab;
  /**
   * Each tab view is built in onCreate by createRowLayout with its own ids and a position from 1
   * to 4. onStart finds the icon inside the selected one by id.
   */
  public View                        tabButton1;
  public View                        tabButton2;
  public View                        tabButton3;
  public View                        tabButton4;

  /* 根布局：相对布局 */
  protected RelativeLayout           rootLayout;

  /* 以下是共享的类属性或者变量 */
  public static Context     appContext;
  /**
   * Set on every onCreate from the default display, and the nav bar height is derived from it.
   */
  public static int      screenWidth;
  private static int         screenHeight;

  /* 对话框 */
  private int                        dialogId       = -1;
  /**
   * These fields are shared by all the numbered dialogs. The show methods write them and
   * onPrepareDialog reads them, and they keep their values from one dialog to the next until a
   * show method overwrites them.
   */
  private OnClickListener            positiveListener;
  private OnClickListener            negativeListener;
  private String dialogTitle;
  private String dialogMessage;
  /**
   * Text added to the error dialog's message after a '|' separator. It is set by showErrorDialog.
   */
  private String                     errorDetail    = "";
  /**
   * The wait dialog from showProgressDialog. It is not one of Android's managed dialogs, so
   * dismissCurrentDialog has to close it itself.
   */
  private Dialog                     progressDialog;

  /* Handler */
  protected static Handler           handler;

  /**
   * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for each
   * instance.
   */
  private ExitListenerReceiver       exitReceiver;

  /* Session */

  public static XmlResultParser getPaySession() {
    // The session is built lazily. A parser whose result is RESULT_NONE is thrown away and null is
    // returned, so the next call tries again instead of caching an empty session.
    if ( paySession == null ) {
      paySession = new XmlResultParser();
      if ( paySession.result.equals( UiConstants.RESULT_NONE ) ) {
        paySession = null;
        return null;
      }
    }
    return paySession;
  }

  /**
   * Clears the session and SplashActivity's cached pay info and sets resetRequired, so the next
   * getPaySession call builds a fresh parser.
   */
  public static void resetSession() {
    SplashActivity.cachedPayInfo = null;
    paySession = null;
    SplashActivity.resetRequired = true;
  }

  /* Handler */

  private void initHandler() {
    // The handler is static and built only once, with the first activity that reaches this point.
    // Later screens reuse that same handler.
    if ( handler == null ) {
      handler = new ControllerHandler( this );
    }
  }

  /* Activity life cycle */

  @Override
  public void onCreate( Bundle instance ) {
    super.onCreate( instance );

    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    screenWidth = getWindowManager().getDefaultDisplay().getWidth();

    if ( appContext == null )
      appContext = getApplicationContext();

    // 加载Handler
    initHandler();

    // 根布局
    rootLayout = new RelativeLayout( this );

    // 导航条相对布局
    int height = screenWidth * 9 / 48;
    // The bar height is 9/48 of the screen width in whole pixels. A 480-pixel-wide screen gives
    // 480 * 9 / 48 = 90, and a 720-pixel one gives 135.
    RelativeLayout.LayoutParams nav = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, height );
    nav.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    // 导航条线性布局
    LinearLayout navBar = new LinearLayout( this );
    navBar.setOrientation( LinearLayout.HORIZONTAL );
    navBar.setLayoutParams( nav );

    // 导航条按钮
    Drawable img1 = ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav1_default.png" );
    // Each tab is a row built from three view ids, its label, its default icon and its position.
    // The third id is the ImageView that onStart later finds to swap in the highlighted image.
    tabButton1 = SendCodeClickListener.createRowLayout( this, 2131034112, 2131034113, UiConstants.NAV1_TEXT, img1, 2131034114, 1 );
    Drawable img2 = ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav2_default.png" );
    tabButton2 = SendCodeClickListener.createRowLayout( this, 2131034115, 2131034116 , UiConstants.NAV2_TEXT, img2, 2131034117 , 2 );
    Drawable img3 = ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav3_default.png" );
    tabButton3 = SendCodeClickListener.createRowLayout( this, 2131034118 , 2131034119 , UiConstants.NAV3_TEXT, img3, 2131034120 , 3 );
    Drawable img4 = ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav4_default.png" );
    tabButton4 = SendCodeClickListener.createRowLayout( this, 2131034121 , 2131034122 , UiConstants.NAV4_TEXT, img4, 2131034123 , 4 );

    ( tabButton1 ).setOnClickListener( new Nav1ClickListener( this ) );
    ( tabButton1 ).setOnTouchListener( new Nav1TouchListener( this ) );
    ( tabButton2 ).setOnTouchListener( new Nav2TouchListener( this ) );
    ( tabButton3 ).setOnTouchListener( new Nav3TouchListener( this ) );
    ( tabButton4 ).setOnTouchListener( new Nav4TouchListener( this ) );
    ( tabButton2 ).setOnClickListener( new Nav2ClickListener( this ));
    ( tabButton3 ).setOnClickListener( new Nav3ClickListener( this ));
    ( tabButton4 ).setOnClickListener( new Nav4ClickListener( this ));

    // Views are added in this order, so tab 1 sits leftmost in the horizontal bar.
    navBar.addView( tabButton1 );
    navBar.addView( tabButton2 );
    navBar.addView( tabButton3 );
    navBar.addView( tabButton4 );
    rootLayout.addView( navBar );

    // 注册“退出”监听器
    this.exitReceiver = new ExitListenerReceiver( this );
    // The action is the package name plus '.ExitListenerReceiver'. A broadcast with exactly that
    // action reaches every screen that is still registered.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction( ActivityController.this.getPackageName()
        + ".ExitListenerReceiver" );
    this.registerReceiver( this.exitReceiver, intentFilter );
  }

  @Override
  protected void onDestroy() {
    // 结束前，注销这个监听器
    this.unregisterReceiver( this.exitReceiver );
    // This undoes the register call from onCreate. Unregistering a receiver that was never
    // registered throws IllegalArgumentException.
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    // Highlights the selected tab by setting its icon background to the '_on' image. A selectedTab
    // of 4, or any value outside 1 to 3, leaves every icon as it was built.
    switch ( ActivityController.selectedTab ) {
      case 1 : {
        ( ( ImageView ) this.tabButton1.findViewById( 2131034114 ) ).setBackgroundDrawable( ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav1_on.png" ) );
        break;
      }
      case 2 : {
        ( ( ImageView ) this.tabButton2.findViewById( 2131034117 ) ).setBackgroundDrawable( ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav2_on.png" ) );
        break;
      }
      case 3 : {
        ( ( ImageView ) this.tabButton3.findViewById( 2131034120 ) ).setBackgroundDrawable( ValidationUtils.loadDrawable( "/res/drawable-hdpi/upomp_bypay_nav3_on.png" ) );
        break;
      }
    }
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {

  }

  @Override
  protected void onRestoreInstanceState( Bundle instance ) {
    // Restores the static login fields that onSaveInstanceState wrote, using the same keys,
    // including the flag under "lll". The keys on both sides must match.
    BaseRequest.setToken( instance.getString( BaseRequest.KEY_TOKEN ) );
    BaseRequest.setDeviceId2( instance.getString( BaseRequest.KEY_DEVICE_ID ) );
    BaseRequest.setPhone( instance.getString( BaseRequest.KEY_PHONE ) );
    BaseRequest.setUserId( instance.getString( BaseRequest.KEY_USER_ID ) );

    BaseRequest.setSessionId( instance.getString( BaseRequest.KEY_SESSION_ID ) );
    BaseRequest.setLoggedIn( instance.getBoolean( "lll" ) );

    // As in onCreate, the static context and handler are filled only when they are empty, so these
    // steps do nothing when they are already set.
    if ( appContext == null ) {
      ActivityController.appContext = this.getApplicationContext();
    }

    initHandler();

    super.onRestoreInstanceState( instance );
  }

  @Override
  protected void onSaveInstanceState( Bundle outState ) {

    // Copies the static login fields into the bundle so onRestoreInstanceState can put them back
    // when the activity is recreated.
    outState.putString( BaseRequest.KEY_TOKEN, BaseRequest.getToken() );
    outState.putString( BaseRequest.KEY_DEVICE_ID, BaseRequest.getDeviceId2() );
    outState.putString( BaseRequest.KEY_PHONE, BaseRequest.getPhone() );
    outState.putString( BaseRequest.KEY_USER_ID, BaseRequest.getUserId() );

    outState.putString( BaseRequest.KEY_SESSION_ID, BaseRequest.getSessionId() );
    outState.putBoolean( "lll", BaseRequest.isLoggedIn() );

    super.onSaveInstanceState( outState );
  }

  /**
   * Android calls this once per id and caches the dialog it returns. Later showDialog calls with
   * the same id go only through onPrepareDialog.
   */
  @Override
  protected Dialog onCreateDialog( int whichDialog ) {
    // onCreateDialog在showDialog第一次被调用时，由android回调
    switch ( whichDialog ) {
      // The error dialog gets a fixed title and message here, but onPrepareDialog replaces the
      // message and both button listeners each time the dialog opens.
      case 16:
        return new AlertDialog.Builder( this ).setTitle( UiConstants.TITLE_ERROR ).setMessage( UiConstants.MSG_ERROR ).setPositiveButton( UiConstants.LABEL_RETRY, new RetryClickListener( this ) ).setNegativeButton( UiConstants.LABEL_CANCEL, null ).create();

      // 以下所有对话框，都需要在onPrepareDialog中，被动态地加入正确的上下文内容
      case 0:
      // The blank " " title and message make the builder lay out those views so onPrepareDialog
      // can fill in their text later. The buttons start with no listeners.
      case 128:
        return new AlertDialog.Builder( this ).setTitle( " " ).setPositiveButton( UiConstants.LABEL_OK, null ).setNegativeButton( UiConstants.LABEL_NO, null ).create();
      case 8:
        return new AlertDialog.Builder( this ).setTitle( " " ).setPositiveButton( UiConstants.LABEL_OK, null ).create();
      case 32:
        return new AlertDialog.Builder( this ).setMessage( " " ).setPositiveButton( UiConstants.LABEL_CONFIRM, null ).create();
      case 64:
        return new AlertDialog.Builder( this ).setTitle( " " ).setMessage( " " ).setPositiveButton( UiConstants.LABEL_OK, null ).create();
      case 256:
        return new AlertDialog.Builder( this ).setTitle( " " ).setMessage( " " ).setPositiveButton( UiConstants.LABEL_OK, null ).setNegativeButton( UiConstants.LABEL_NO, null ).create();
      default:
        return super.onCreateDialog( whichDialog );
    }
  }

  // 以下方法，在 showDialog 每次弹出对话框前被回调
  // 只用在通过showDialog()方式，弹出的对话框上

  @Override
  protected void onPrepareDialog( int whichDialog, Dialog dialog ) {
    // Runs before every showing of a managed dialog and fills it from the shared fields. The
    // instanceof checks skip that setup for any other Dialog type.
    switch ( whichDialog ) {
      case 8:
        AlertDialog singleBtnAlert = null;
        if ( dialog instanceof AlertDialog ) {
          singleBtnAlert = ( AlertDialog ) dialog;
          singleBtnAlert.setTitle( dialogTitle );
          // Rebinds the positive button to the caller's listener. A null listener leaves a button
          // that only closes the dialog.
          singleBtnAlert.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, positiveListener );
        }
        super.onPrepareDialog( whichDialog, dialog );
        break;
      case 16:
        AlertDialog error = null;
        if ( dialog instanceof AlertDialog ) {
          error = ( AlertDialog ) dialog;
          error.setTitle( UiConstants.TITLE_ERROR );
          // With errorDetail still at its default empty string, the message ends in a bare '|'.
          error.setMessage( UiConstants.MSG_ERROR + "|" + errorDetail );
          error.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, new PositiveClickListener( this ) );
          error.setButton( android.app.AlertDialog.BUTTON_NEGATIVE, null, new NegativeClickListener( this ) );
        }
        super.onPrepareDialog( whichDialog, dialog );
        break;
      case 32:
        AlertDialog msgDialog = null;
        if ( dialog instanceof AlertDialog ) {
          msgDialog = ( AlertDialog ) dialog;
          msgDialog.setMessage( dialogMessage );
          msgDialog.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, positiveListener );
        }
        super.onPrepareDialog( whichDialog, dialog );
        break;
      // Id 256 sets the title, message and both buttons, then falls through to the 0/128 and 64
      // branches. Those set the same values again from the same fields, so the result does not
      // change.
      case 256:
        AlertDialog messageDoubleButton = null;
        if ( dialog instanceof AlertDialog ) {
          messageDoubleButton = ( AlertDialog ) dialog;
          messageDoubleButton.setTitle( this.dialogTitle );
          messageDoubleButton.setMessage( this.dialogMessage );
          messageDoubleButton.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, this.positiveListener );
          messageDoubleButton.setButton( android.app.AlertDialog.BUTTON_NEGATIVE, null, this.negativeListener );
        }
        // 不 break，继续执行下面分支的设置
      case 0:
      // Ids 0 and 128 also fall through to the 64 branch, which sets the message from
      // dialogMessage as it currently stands.
      case 128:
        AlertDialog dialogDoubleButton = null;
        if ( dialog instanceof AlertDialog ) {
          dialogDoubleButton = ( AlertDialog ) dialog;
          // Id 0 writes a ConfirmClickListener and the default title into the shared fields. These
          // values stay there for later dialogs until a show method replaces them.
          if ( whichDialog == 0 )  {
            this.positiveListener = new ConfirmClickListener( this );
            this.dialogTitle = UiConstants.TITLE_DEFAULT;
          }
          dialogDoubleButton.setTitle( this.dialogTitle );
          dialogDoubleButton.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, this.positiveListener );
          dialogDoubleButton.setButton( android.app.AlertDialog.BUTTON_NEGATIVE, null, this.negativeListener );
        }
        // 不 break，继续执行下面分支的设置
      case 64:
        AlertDialog dialogWithoutTitle = null;
        if ( dialog instanceof AlertDialog ) {
          dialogWithoutTitle = ( AlertDialog ) dialog;
          dialogWithoutTitle.setTitle( dialogTitle );
          dialogWithoutTitle.setMessage( this.dialogMessage );
          dialogWithoutTitle.setButton( android.app.AlertDialog.BUTTON_POSITIVE, null, positiveListener );
        }
        super.onPrepareDialog( whichDialog, dialog );
        break;

      default:
        super.onPrepareDialog( whichDialog, dialog );
    }

  }

  /* 对话框 */

  // 带有固定标题和两个按钮的错误提示
  public final void showErrorDialog( String message ) {
    // Closes any open dialog, stores the detail that onPrepareDialog reads for id 16, and records
    // the id so the next dismiss can close it.
    dismissCurrentDialog();
    this.errorDetail = message;
    dialogId = 16;
    this.showDialog( 16 );
  }

  public final void showProgressDialog( String text, boolean showCancel, OnCancelListener cancelListener ) {
    dismissCurrentDialog();
    // When showCancel is true, the cancel listener goes both to the WaitDialog and to
    // setOnCancelListener. When it is false, the back key cannot close the dialog.
    WaitDialog dialog = new WaitDialog( this, showCancel, cancelListener );
    if ( showCancel ) {
      dialog.setCancelable( true );
      dialog.setOnCancelListener( cancelListener );
    } else {
      dialog.setCancelable( false );
    }
    dialog.show();
    // Stored so dismissCurrentDialog can close it. dialogId is left alone because this dialog is
    // not shown through showDialog.
    this.progressDialog = dialog;
  }

  /* The message of a task or a check, under the screen's title; screens add their own steps. */
  @Override
  public void showAlert( String message, String title ) {
    // This version shows dialog 64 with no positive listener, so its one button only closes the
    // dialog.
    showMessageDialog( message, title );
  }

  /**
   * showError and showMessage both go through showAlert, so a screen that overrides showAlert
   * changes all three.
   */
  public final void showError( String message, String title ) {
    showAlert( message, title );
  }

  public final void showMessage( String message, String title ) {
    showAlert( message, title );
  }

  // callers pass the message first, then the title of their screen
  public final void showMessageDialog( String message, String title ) {
    // Swaps the arguments into showConfirmDialog's title-first order and passes no listener.
    showConfirmDialog( title, message, null );
  }

  // text是dialog的正文内容
  public final void showConfirmDialog( String title, String text, OnClickListener onPositive ) {
    // The fields are written before showDialog because onPrepareDialog reads them during that
    // call.
    dismissCurrentDialog();
    this.positiveListener = onPositive;
    this.dialogTitle = title;
    this.dialogMessage = text;
    dialogId = 64;
    this.showDialog( 64 );
  }

  /**
   * Dialog 8 shows a title and a single button, and dialogMessage is left unchanged.
   */
  public final void showSingleButtonDialog(String dialogTitle, OnClickListener onConfirm ) {
    dismissCurrentDialog();
    this.positiveListener = onConfirm;
    this.dialogTitle = dialogTitle;
    dialogId = 8;
    this.showDialog( 8 );
  }

  // text是dialog的正文内容
  public final void showDialogWithMessage( String title, String text, OnClickListener onConfirm, OnClickListener onCancel ) {
    // Dialog 256 shows a title, a message and two buttons. Either listener may be null, in which
    // case that button just closes the dialog.
    dismissCurrentDialog();
    this.positiveListener = onConfirm;
    this.negativeListener = onCancel;
    this.dialogTitle = title;
    this.dialogMessage = text;
    dialogId = 256;
    this.showDialog( 256 );
  }

  // 只设置标题，不设置消息内容
  public final void showOptionDialog( String dialogTitle, OnClickListener onConfirm, OnClickListener onCancel ) {
    // Dialog 128 sets the title and both listeners, and its message comes from the fall-through in
    // onPrepareDialog.
    dismissCurrentDialog();
    this.positiveListener = onConfirm;
    this.negativeListener = onCancel;
    this.dialogTitle = dialogTitle;
    dialogId = 128;
    this.showDialog( 128 );
  }

  // 销毁当前对话框
  public final void dismissCurrentDialog() {
    // Closes the wait dialog if it is showing, then the managed dialog recorded in dialogId, and
    // resets the id to -1 so a second call does nothing. Any Throwable is ignored, such as the
    // IllegalArgumentException that dismissDialog throws for an id never shown. If that exception
    // is thrown, dialogId keeps its old value.
    try {
      if ( this.progressDialog != null && this.progressDialog.isShowing() ) {
        this.progressDialog.dismiss();
      }
      if ( dialogId != -1 ) {
        this.dismissDialog( dialogId );
        dialogId = -1;
      }
    } catch ( Throwable ex ) {
    }
  }

  // 显示浮动提示
  @Override
  public void showToast( String text, String imgName ) {
    // Posts to the shared static handler instead of touching views directly, so the runnable runs
    // on the handler's own thread, whichever thread calls this.
    handler.post( new ShowToastRunnable( this, imgName, text ) );
  }

  /**
   * Releases the holder instance if there is one, then clears the static session and context.
   * resetSession also drops SplashActivity's cached pay info. After this, appContext is filled
   * again only by the next onCreate or onRestoreInstanceState.
   */
  protected void resetApp() {
    if ( ApplicationHolder.instance != null )
      ApplicationHolder.instance.release();
    ActivityController.paySession = null;
    ActivityController.appContext = null;
    ActivityController.resetSession();
  }

  @Override
  public final void showResult( HttpTask runningTask ) {
    // Posts to the handler the same way showToast does. The running task is handed to the
    // runnable, which shows its result on the handler's thread.
    ActivityController.handler.post( new ShowResultRunnable( this, runningTask ) );
  }
}
