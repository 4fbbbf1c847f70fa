/*
 * Connects a row click to the card-bind screen's expiry dialog and offers a static helper that
 * reads the signing certificates of the running app's own package. onClick hands the activity
 * given to the constructor to BankCardBindActivity.showExpiryDialog; the no-argument constructor
 * leaves that activity null. getSignatureHash uses none of the listener's state.
 */
package com.unionpay.upomp.yidatec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class BindClickListener implements RowClickListener {
	private BankCardBindActivity activity;

	public BindClickListener(BankCardBindActivity act) {
		activity = act;
	}

	public BindClickListener() {
	}

	@Override
	public final void onClick(View v) {
		BankCardBindActivity.showExpiryDialog(activity);
	}

	// Encoded X.509 signatures of this app's AndroidManifest.xml entry, or null
	public static String getSignatureHash(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Every installed package is scanned for the one whose name equals this context's package,
		// and its APK at sourceDir is then opened as a jar.
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfoList) {
			String sourceDir = packageInfo.applicationInfo.sourceDir;
			if (packageInfo.packageName.equals(context.getPackageName())) {
				try {
					JarFile jarFile = new JarFile(sourceDir);
					try {
					JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
					byte[] readBuffer = new byte[8192];
					try {
						// the entry must be read fully before its certificates are available
						InputStream inputStream = jarFile.getInputStream(jarEntry);
						try {
							while (inputStream.read(readBuffer, 0, readBuffer.length) != -1) {
							}
						} finally {
							inputStream.close();
						}
						Certificate[] certificates = jarEntry.getCertificates();
						if (certificates != null && certificates.length > 0) {
							int length = certificates.length;
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < length; i++) {
								// Only X.509 certificates count. Each one's signature bytes are
								// Base64 encoded and appended with no separator, so two
								// certificates give one concatenated string. If certificates exist
								// but none is X.509, the result is an empty string rather than
								// null.
								if ("X.509".equalsIgnoreCase(certificates[i].getType())) {
									String signture = Base64Codec.encode(
											((X509Certificate) certificates[i]).getSignature());
									sb.append(signture);
								}
							}
							return sb.toString();
						}
					} catch (IOException e) {
						// 读取证书错误，返回null
					}
					// Reached when the entry carries no certificates or reading failed; the
					// finally block still closes the jar.
					return null;
					} finally {
						try {
							jarFile.close();
						} catch (IOException ignored) {
						}
					}
				} catch (Exception e) {
					// Other failures land here and are printed and mapped to null; for example, a
					// missing manifest entry makes getJarEntry return null and getInputStream then
					// throw.
					e.printStackTrace();
					return null;
				}
			}
		}
		// No installed package matched the context's package name.
		return null;
	}
}
