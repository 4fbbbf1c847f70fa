/*
 * Static helpers for the payment screens. Most checkers take a user-entered string and return an
 * empty string when it passes or a UiConstants message naming the first failed rule, so callers
 * test the result against "". Others format amounts in cents, transaction times and masked
 * numbers, load images, assets and class path resources, and build the bank card filter. Methods
 * that reach resources, assets or toasts go through ActivityController.appContext, which must be
 * set before they are called.
 */
package com.unionpay.upomp.yidatec;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValidationUtils {

	/**
	 * Computed once at class load; it is empty when external storage was not mounted at that
	 * moment.
	 */
	private static String shopDirectory = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/demoshop/shop/" : "";

	public static int dpToPx(float dp) {
		// Example: at density 1.5, 10 dp gives 15.5 and adding 0.5 before the cast rounds it to
		// 16; 10.4 dp gives 15.6, then 16.1, and becomes 16.
		final float scale = ActivityController.appContext.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Validate an email address.
	 *
	 * @param email the email address to validate, may be null.
	 * @return empty string if valid, otherwise a string indicating the error
	 */
	public static String checkEmail(String email) {
		// The invalid message is the default, kept when the address fails the pattern.
		String result = UiConstants.emailInvalid;
		if (email == null || email.equals("")) {
			result = UiConstants.emailEmpty;
		} else {
			Pattern pattern = Pattern
					.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			Matcher matcher = pattern.matcher(email);
			// matches needs the whole string to fit, so text around an address fails; a matching
			// address longer than 50 characters still gets the too-long message.
			if (matcher.matches()) {
				result = "";
				if (email.length() > 50) {
					result += UiConstants.emailTooLong;
				}
			}
		}
		return result;
	}

	public static Drawable loadDrawable(String resource) {
		TypedValue value = new TypedValue();
		value.density = 65535;
		// The path is looked up on the class path of ActivityController, so a leading slash makes
		// it absolute from the class path root.
		InputStream in = ActivityController.class.getResourceAsStream(resource);
		try {
			return Drawable.createFromResourceStream(
					ActivityController.appContext.getResources(), value,
					in,
					resource);
		} finally {
			// Closing in finally releases the stream even when decoding throws.
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			/* ignore */
		}
	}

	/**
	 * 验证上送的密码与保存的密码是否一致
	 * 
	 * @param rawPassword
	 *            上送的密码
	 * @param hashedPassword
	 *            存储的密码
	 * @return 空串表示验证通过
	 */
	public static String verifyPassword(String rawPassword,
			String hashedPassword) {

		// The raw value is first checked as a six-digit PIN, and its error message is returned
		// before any comparison.
		String result = checkSixDigitPin(rawPassword);
		if (!result.equals("")) {
			return result;
		}

		if (hashedPassword == null || hashedPassword.equals("")) {
			return UiConstants.passwordMismatch;
		}
		// 保存值长度小于10时按明文比较，否则比较带令牌的摘要
		if (hashedPassword.length() < 10) {
			if (rawPassword.equals(hashedPassword)) {
				return result;
			} else {
				return UiConstants.passwordMismatch;
			}
		} else {
			// The stored value is the digest of PIN plus token, encoded with Base64Codec. It
			// matches only while BaseRequest.getToken() returns the token used when the value was
			// stored.
			String encriptedPassword = rawPassword + BaseRequest.getToken();
			byte[] buffer = DigestHelper.encryptbyte(encriptedPassword);
			String tempPwd = Base64Codec.encode(buffer);
			// Only the first 24 characters of the encoding are compared, so the stored value must
			// equal that prefix.
			String resultPwd = tempPwd.length() > 24 ? tempPwd.substring(0, 24)
					: tempPwd;
			if (resultPwd.equals(hashedPassword)) {
				return result;
			} else {
				return UiConstants.passwordMismatch;
			}
		}
	}

	/**
	 * 校验六位数字密码是否非法
	 * 
	 * @param pin
	 *            六位数字密码
	 * @return 空串表示合法，其他是出错消息
	 */
	public static String checkSixDigitPin(String pin) {

		String str = "";
		if (pin == null || pin.equals("")) {
			str = UiConstants.pinEmpty;
			return str;
		}

		// Length is tested before the pattern, so "12345" gets the invalid message without
		// reaching the regex; a value passes only with exactly six ASCII digits.
		if (pin.length() > 6 || pin.length() < 6) {
			str = UiConstants.pinInvalid;
			return str;
		}

		String regex = "^[0-9]+$";

		Pattern pattern;
		Matcher isNum;
		try {
			pattern = Pattern.compile(regex);
			isNum = pattern.matcher(pin);

			if (!isNum.matches()) {
				str = UiConstants.pinInvalid;
			}
		} catch (Exception e) {
			str = UiConstants.pinInvalid;
			return str;

		}

		return str;

	}

	/**
	 * 校验密码是否合法。
	 * 
	 * @param password
	 *            待校验的密码
	 * @return 空串表示合法，其他是出错消息
	 */
	public static String checkAlphanumericPassword(String password) {

		String str = "";
		if (password == null || password.equals("")) {
			str = UiConstants.passwordEmpty;
			return str;
		}

		// Together these allow four to six characters; "abc" and "abc1234" are both rejected.
		if (password.length() > 6) {
			str = UiConstants.passwordInvalid;
			return str;
		}
		if (password.length() < 4) {
			str = UiConstants.passwordInvalid;
			return str;
		}

		// 密码只能由数字和（大小写）字母组成，否则返回对应错误信息
		String regex = "^[0-9a-zA-Z]+$";
		Pattern pattern;
		Matcher isNum;
		try {
			pattern = Pattern.compile(regex);
			isNum = pattern.matcher(password);
			if (!isNum.matches()) {
				str = UiConstants.passwordInvalid;
			}
		} catch (Exception e) {
			str = UiConstants.passwordInvalid;
			return str;

		}

		return str;

	}

	/**
	 * 校验电话号码是否合法。
	 * 
	 * @param phone
	 *            待校验的电话
	 * @return 空串表示合法，其他是出错消息
	 */
	public static String checkPhoneNumber(String phone) {

		// Accepts exactly 11 digits starting with 13, 15 or 18: 13812345678 passes, 12812345678
		// does not.
		Pattern patternPhoneNumber = Pattern
				.compile("^(13[0-9]|15[0-9]|18[0-9])\\d{8}+$");

		String str = "";
		if (phone == null || phone.equals("")) {
			str = UiConstants.phoneEmpty;
			return str;
		}

		if (!patternPhoneNumber.matcher(phone).matches()) {
			str = UiConstants.phoneInvalid;
			return str;
		}

		return str;

	}

	/**
	 * Check if the numeric code is valid (digits only, at least 16 of them).
	 *
	 * @return empty string if valid, otherwise an error message.
	 */
	public static String checkNumericCode(String number) {
		String str = "";
		Pattern pattern_number = Pattern.compile("^[0-9]+$");

		Matcher isNum_number = pattern_number.matcher(number);
		// Checks run in order: empty, then non-digit, then fewer than 16 digits, so "12a" reports
		// non-digit rather than too short.
		if (number == null || number.equals("")) {
			str = UiConstants.numericEmpty;
		} else if (!isNum_number.matches()) {
			str = UiConstants.numericInvalid;
		} else if (number.length() < 16) {
			str = UiConstants.numericTooShort;
		}
		return str;
	}

	/**
	 * 验证不超过四位的数字
	 * 
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkFourDigitCode(String digit) {
		String str = "";
		Pattern pattern_number = Pattern.compile("^[0-9]+$");
		Matcher isNum_number = pattern_number.matcher(digit);
		if (digit == null || digit.equals("")) {
			str = UiConstants.codeEmpty;
		} else if (digit.length() > 4) {
			str = UiConstants.codeTooLong;
		} else if (!isNum_number.matches()) {
			str = UiConstants.codeNotNumeric;
		}
		return str;
	}

	/**
	 * 验证三位数字
	 * 
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkThreeDigitCode(String digit) {
		String str = "";
		Pattern pattern_number = Pattern.compile("^[0-9]+$");
		Matcher isNum_number = pattern_number.matcher(digit);
		if (digit == null || digit.equals("")) {
			str = UiConstants.threeDigitEmpty;
		} else if (digit.length() != 3) {
			str = UiConstants.threeDigitLength;
		} else if (!isNum_number.matches()) {
			str = UiConstants.threeDigitNotNumeric;
		}
		return str;
	}

	/**
	 * 用户名检查
	 * 
	 * @param username
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkUsername(String username) {

		String str = "";
		// Six to twenty characters from letters, digits, underscore and '|', which is a literal
		// inside the brackets.
		Pattern pattern_user = Pattern.compile("^[a-zA-Z0-9|_]{6,20}+$");

		Matcher isNum_user = pattern_user.matcher(username);

		if (username == null || username.equals("")) {
			str += UiConstants.usernameEmpty;
		} else if (!isNum_user.matches()) {
			str += UiConstants.usernameInvalid;
		}

		return str;

	}

	/**
	 * 验证6至12位且不含双字节（GBK）字符
	 * 
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkGbkLength(String digit) {
		String str = "";
		try {
			if (digit == null || digit.equals("")) {
				str = UiConstants.gbkEmpty;
			} else if (digit.length() > 12 || digit.length() < 6) {
				str = UiConstants.gbkLength;
			} else if (digit.length() < digit.getBytes("GBK").length) {
				str = UiConstants.gbkInvalid;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			str = UiConstants.gbkInvalid;
		}
		return str;
	}

	/**
	 * 验证六位数字
	 * 
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkSixDigitNumeric(String digit) {
		String str = "";
		Pattern pattern_number = Pattern.compile("^[0-9]+$");
		if (digit == null || digit.equals("")) {
			str = UiConstants.sixDigitEmpty;
		} else if (digit.length() != 6) {
			// Exactly six ASCII digits pass; the length test comes before the digit test.
			str = UiConstants.sixDigitLength;
		} else if (!pattern_number.matcher(digit).matches()) {
			str = UiConstants.sixDigitNotNumeric;
		}
		return str;
	}

	/**
	 * 验证长度
	 * 
	 * @return 空串表示合法，其他是验证失败信息
	 */
	public static String checkNameLength(String name) {
		String result = "";
		try {
			if (name == null || name.equals("")) {
				return UiConstants.nameEmpty;
			} else if (name.length() > 16 || name.length() < 2) {
				// Reached for fewer than 2 or more than 16 characters; 2 to 16 inclusive pass.
				result = UiConstants.nameLength;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String checkLength(String name) {
		String result = "";
		try {
			if (name == null || name.equals("")) {
				return UiConstants.lengthEmpty;
			} else if (name.length() > 16 || name.length() < 2) {
				// Same 2 to 16 bounds as checkNameLength, with its own messages.
				result = UiConstants.lengthInvalid;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断密码强度
	 * 
	 * @param password
	 *            待判断的密码
	 * @return 空串表示安全，其他字符串表示提醒信息
	 */
	public static String checkPasswordStrength(String password) {
		try {
			String note = "";
			// Fewer than six characters is weak whatever the content.
			if (password.length() < 6) {
				return UiConstants.passwordWeak;
			}
			int digit = 0;
			int upper = 0;
			int lower = 0;
			int special = 0; // 特殊字符
			for (int i = 0; i < password.length(); i++) {

				if (password.charAt(i) >= '0' && password.charAt(i) <= '9') { // 数字
					digit++;
				} else if (password.charAt(i) >= 'A' && password.charAt(i) <= 'Z') { // 大写字母
					upper++;
				} else if (password.charAt(i) >= 'a' && password.charAt(i) <= 'z') { // 小写字母
					lower++;
				} else if ((password.charAt(i) >= '!' && password.charAt(i) <= '/') // 特殊字符
						|| (password.charAt(i) >= ':' && password.charAt(i) <= '@')
						|| (password.charAt(i) >= '[' && password.charAt(i) <= '`')
						|| (password.charAt(i) >= '{' && password.charAt(i) <= '~')) {
					// These four ranges cover every printable ASCII character that is not a
					// letter, digit or space; other characters count in no class.
					special++;
				}
			}
			int strength = 0;
			if (digit > 0) {
				strength++;
			}
			if (upper > 0) {
				strength++;
			}
			if (lower > 0) {
				strength++;
			}
			if (special > 0) {
				strength++;
			}
			// At least two of the four classes are needed: "abc123" passes, "abcdef" or "123456"
			// is weak.
			if (strength < 2) {
				return UiConstants.passwordWeak;
			}
			return note;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception is caught, such as for a null password, and then reports
		// no warning.
		return "";

	}

	/**
	 * 返回 格式化 后的 时间 字符串 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param transactionTime
	 * @return 14位时间串进行格式化，例如 20130717173225 -> 2013-07-17 17:32:25；
	 *         长度不为14时原样返回
	 */
	public static String formatDateTime(String transactionTime) {
		if (transactionTime.length() != 14) {
			return transactionTime;
		}
		StringBuffer dateBuf = new StringBuffer();
		StringBuffer timeBuf = new StringBuffer();

		// Fixed offsets: 4 for year, 2 each for month and day, then 2 each for hour, minute and
		// second; the characters are not checked to be digits.
		dateBuf.append(transactionTime.substring(0, 4) + "-");
		dateBuf.append(transactionTime.substring(4, 6) + "-");
		dateBuf.append(transactionTime.substring(6, 8) + " ");

		timeBuf.append(transactionTime.substring(8, 10) + ":");
		timeBuf.append(transactionTime.substring(10, 12) + ":");
		timeBuf.append(transactionTime.substring(12, 14));

		return dateBuf.toString() + timeBuf.toString();
	}

	/**
	 * 返回 格式化 后的 当前交易金额
	 * 
	 * @return 根据当前交易金额进行拼装/格式化 1 -> 0.01元 11 -> 0.11元 123 -> 1.23元
	 */
	public static String getFormattedAmount() {
		// Reads the amount from the SplashActivity instance, so that instance must exist.
		String amount = SplashActivity.getInstance().amount;
		return formatAmount(amount);
	}

	/**
	 * 返回 格式化 后的 金额
	 * 
	 * @param amount
	 * @return 根据输入的金额进行拼装/格式化 1 -> 0.01元 11 -> 0.11元 123 -> 1.23元
	 */
	public static String formatAmount(String amount) {
		String result = "";
		if (amount != null && !amount.equals("")) {
			if (amount.length() == 1) {
				result = "0" + ".0" + amount + UiConstants.amountUnit;
			} else if (amount.length() == 2) {
				result = "0" + "." + amount + UiConstants.amountUnit;
			} else {
				StringBuffer buf = new StringBuffer();
				buf.append(amount);
				// The point goes before the last two characters: "12345" becomes "123.45" plus the
				// unit.
				buf.insert(amount.length() - 2, ".");
				result = buf.toString() + UiConstants.amountUnit;
			}
		} else {
			// An empty amount yields just the unit.
			result = amount + UiConstants.amountUnit;
		}
		return result;
	}

	/**
	 * @return resource as stream if success, otherwise null
	 */
	private static InputStream openAsset(String resource) {

		AssetManager manager = ActivityController.appContext.getAssets();
		try {
			return manager.open(resource);
		} catch (IOException e) {
			return null;
		}

	}

	public static String readAssetAsString(String resource) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A missing asset makes openAsset return null, which is passed on.
		InputStream in = openAsset(resource);
		if (in == null) {
			return null;
		}
		byte[] buf = new byte[1024];
		int read = 0;
		try {
			// Reads in 1024-byte chunks until end of stream; any IOException makes the method
			// return null.
			while ((read = in.read(buf)) != -1) {
				bytes.write(buf, 0, read);
			}
			bytes.close();
			in.close();
		} catch (IOException e) {
			return null;
		}
		// toString decodes the bytes with the platform default charset.
		return bytes.toString();
	}

	/**
	 * 第4至第8位字符用*号显示
	 * 
	 * @param text
	 * @return
	 */
	public static String maskMiddle(String text) {
		if (text == null || "".equals(text)) {
			return "";
		} else if (text.length() < 8) {
			return text;
		} else {
			// Indices 3 to 7 are replaced, so "6222021234567890" becomes "622*****34567890"; an
			// 8-character text keeps only its first three characters before the stars.
			text = text.substring(0, 3) + "*****" + text.substring(8);
			return text;
		}
	}

	public static InputFilter[] createInputFilters(EditText editText) {
		// The filter writes the reformatted text back into this same EditText, so each field needs
		// its own instance.
		return new InputFilter[] { new BankCardInputFilter(editText) };
	}

	public static NumberKeyListener createNumberKeyListener() {
		return new NumericKeyListener();
	}

	/**
	 * Remove spaces from beginning and end, and remove all spaces within.
	 * 
	 * @param str
	 *            must not be null
	 * @return result string
	 */
	public static String removeSpaces(String str) {
		// trim also strips tabs and other control characters at the ends, but inside only plain
		// spaces are removed, so a tab between two letters stays.
		return str.trim().replace(" ", "");
	}

	/**
	 * 转化成金额 (三位一个逗号)
	 * 
	 * @return formatted result
	 */
	public static String formatMoney(String amount) {
		String m = null;
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		try {
			// The amount is in cents: "123456789" gives 1,234,567.89 before the unit; separators
			// follow the default locale.
			m = df.format((Double.parseDouble(amount)) / 100);
		} catch (Exception e) {
			/* ignore */
		}
		return m + UiConstants.amountUnit;
	}

	public static void showToast(String s) {
		Toast.makeText(ActivityController.appContext, s, Toast.LENGTH_SHORT)
				.show();
	}

	public static byte[] readResourceBytes(String location) {
		InputStream in = ActivityController.class
				.getResourceAsStream(location);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while (true) {
			try {
				// The stream is read 1024 bytes at a time; at end of stream the collected bytes
				// are returned, and an IOException closes the stream and yields null.
				if ((read = in.read(buffer, 0, 1024)) != -1) {
					out.write(buffer, 0, read);
				} else {
					out.flush();
					byte[] ret = out.toByteArray();
					out.close();
					closeQuietly(in);
					return ret;
				}
			} catch (IOException e) {
				closeQuietly(in);
				return null;
			}
		}
	}

	/**
	 * 
	 * 
	 * @return String formatted by empty spaces, e.g. "      "
	 */
	public static String createSpaces(int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// A zero or negative length gives the empty string; PinPadHandler uses this to show
			// one blank per entered digit.
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * 不做缩放，原样返回图片
	 * 
	 * @param orgBmp
	 *            原图片
	 * @param ratio
	 *            未使用
	 * @return 原图片
	 */
	public static Bitmap scaleBitmap(Bitmap orgBmp, float ratio) {
		return orgBmp;
	}
}
