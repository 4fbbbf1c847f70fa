/*
 * Refreshes a cached company record kept in Preference under four tmc keys: company id, Base64 PNG
 * logo, update time and name. onHandleIntent, on the IntentService worker thread, first drops the
 * cache when the requested company id differs from the cached one, then asks checkTmc for the
 * company's info and downloads the logo only when the server's update time is newer. The four keys
 * are written together and only after the logo decodes, so a failed download writes nothing.
 */
package com.jalvetix.smeclient.common;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.common.response.TmcInfoResponse;
import com.jalvetix.core.Http;
import com.jalvetix.core.Request;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.util.Preference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class TmcUpdateService extends IntentService {
	
	private static final String TAG = "service.update.tmc-info";

	public TmcUpdateService() {
	    super(TAG);
    }

	@Override
    protected void onHandleIntent(Intent intent) {
		try {
			String companyId = intent.getStringExtra("extra.tmc.company-id");
			String localCompanyId = Preference.get("tmc.company-id");
			
			// A null company id also clears the cache, since it never equals the stored one.
			if (companyId == null || !companyId.equals(localCompanyId)) {
				// 删除以前缓存的企业信息
				Preference.delete("tmc.company-id");
				Preference.delete("tmc.logo");
				Preference.delete("tmc.update-time");
				Preference.delete("tmc.name");
			}

			ClientService clientService = new ClientService(Constant.CURRENT_HOST);
			TmcInfoResponse tmcInfoResponse = clientService.checkTmc(companyId);
			if (tmcInfoResponse != null) {
				if (tmcInfoResponse.getData() != null) {
					if (tmcInfoResponse.getData().isSuccess()) {
						if (tmcInfoResponse.getData().getData() != null) {
							TmcInfo tmcInfo = tmcInfoResponse.getData().getData();
							String updateTime = tmcInfo.getUpdateTime();
							String lastUpdate = Preference.get("tmc.update-time");
							// Update times are compared as strings, so newer means
							// lexicographically greater; with nothing cached any update time
							// counts as newer.
							if (lastUpdate == null || (lastUpdate.compareTo(updateTime) < 0)) {
								if (tmcInfo.getProductLogoUrl() != null && tmcInfo.getProductName() != null) {
									String tmcLogo = downloadTmcLogo(tmcInfo.getProductLogoUrl());
									if (tmcLogo != null) {
										Preference.put("tmc.company-id", companyId);
										Preference.put("tmc.logo", tmcLogo);
										Preference.put("tmc.update-time", updateTime);
										Preference.put("tmc.name", tmcInfo.getProductName());
									}
								}
							}
						} else {
							// A successful reply without data drops the cached record.
							Preference.delete("tmc.company-id");
							Preference.delete("tmc.logo");
							Preference.delete("tmc.update-time");
							Preference.delete("tmc.name");
						}
					}
				}
			}
		} catch (IOException e) {
			// Network failures are only logged; deletions made earlier in this call stay in
			// effect.
			e.printStackTrace();
		}
	}
	
	private String downloadTmcLogo(String url) throws IOException {
		Http http = new Http(Constant.CURRENT_HOST);
		Request request = new Request("GET", url);
		InputStream in = http.sendRequest(request);
		try {
			// The stream is closed even if decoding throws; a stream that decodes to no image
			// yields null, so nothing is cached.
			return bitmap2String(BitmapFactory.decodeStream(in));
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	private String bitmap2String(Bitmap bitmap) {
		String bitmapString = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// Re-encodes the decoded image as PNG bytes and then Base64 text so it fits in a
			// string preference.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapBytes = baos.toByteArray();  
			bitmapString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);  
		}
		return bitmapString;
	}

}
