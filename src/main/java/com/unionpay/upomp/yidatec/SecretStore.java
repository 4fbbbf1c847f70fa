/*
 * Keeps a secret string and a Base64 check value for it in the app's private shared preferences,
 * reached through the application context that ActivityController holds. saveSecret stores the
 * SCHK.a form of its input together with that form's check value. loadSecret verifies the stored
 * pair and rebuilds it from a bundled asset when either entry is missing or the values disagree;
 * it then returns the SCHK.b form. getString and putString read and write other keys in the same
 * preferences file.
 */
package com.unionpay.upomp.yidatec;

import android.content.SharedPreferences;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.util.SCHK;

public final class SecretStore
{
  private static final String PREF_NAME = UiConstants.PREFERENCES_NAME;

  public static String loadSecret()
  {
    SharedPreferences sp = ActivityController.appContext.getSharedPreferences(PREF_NAME, 0);
    String secret = sp.getString(UiConstants.KEY_SECRET, "");
    String secretHashReal = sp.getString(UiConstants.KEY_SECRET_DIGEST, "");

    // This is computed only when both entries exist; otherwise the condition below already
    // triggers a restore.
    String secretHashComp = secret.equals("") || secretHashReal.equals("") ? "" : Base64Codec.encode(DigestHelper.encryptbyte(secret));

    // Restore the default secret when it is missing or its stored digest does not match
    if ((secret.equals("")) || (secretHashReal.equals("")) || ((!secretHashReal.equals("")) && (!secret.equals("")) && (!secretHashReal.equals(secretHashComp))))
    {
      String assetPack = UiConstants.SECRET_ASSET;
      secret = ValidationUtils.readAssetAsString(assetPack);
      String schValue = Base64Codec.encode(DigestHelper.encryptbyte(secret));
      SharedPreferences.Editor edit = ActivityController.appContext.getSharedPreferences(PREF_NAME, 0).edit();
      edit.putString(UiConstants.KEY_SECRET, secret);
      edit.putString(UiConstants.KEY_SECRET_DIGEST, schValue);
      edit.commit();
    }

    String schString = "";
    // An empty secret returns "" without calling SCHK.b.
    if ((secret != null) && (!secret.equals(""))) {
      schString = SCHK.b(secret);
    }
    return schString;
  }

  public static void saveSecret(String string)
  {
    String str = SCHK.a(string);
    // When the error result comes back, the stored pair is left unchanged.
    if (str.equals(UiConstants.ERROR_RESULT)) {
      return;
    }
    SharedPreferences.Editor edit = ActivityController.appContext.getSharedPreferences(PREF_NAME, 0).edit();
    edit.putString(UiConstants.KEY_SECRET, str);
    String schValue = Base64Codec.encode(DigestHelper.encryptbyte(str));
    edit.putString(UiConstants.KEY_SECRET_DIGEST, schValue);
    edit.commit();
  }
  public static String getString(String para) {
    SharedPreferences sp = ActivityController.appContext.getSharedPreferences(PREF_NAME, 0);
    // A missing key reads as an empty string.
    String value = sp.getString(para, "");
    return value;
  }
  public static void putString(String para, String value) {
    SharedPreferences.Editor edit = ActivityController.appContext.getSharedPreferences(PREF_NAME, 0).edit();
    edit.putString(para, value);
    edit.commit();
  }
}
