/*
 * Lets the user pick a share employee for an order. The list is loaded once and kept in SmeCache's
 * reimburse traveller map under a key built from the order type and id. choose shows the cached
 * list right away, or loads it first and shows it on success; on failure nothing is cached, so the
 * next call loads again. Excluded traveller ids are left out of the list, and the pick goes to the
 * Listener. getTravellerCount reads the same cache without loading.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.DialogInterface;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TravellerChooser {

	public interface Listener {
		void onSelected(ReimburseFeeShareInfo traveller);
	}
	
	private final BaseActivity activity;
	private final String orderId;
	private final String orderType;
	
	public TravellerChooser(BaseActivity activity, String orderId, String orderType) {
		this.activity = activity;
		this.orderId = orderId;
		this.orderType = orderType;
	}

	public void choose(List<Integer> excludes, Listener listener) {
		if ( cached() ) {
			show(excludes, listener);
			return;
		} 
		loadTraveller(excludes, listener);
	}
	
	private void loadTraveller(final List<Integer> excludes, final Listener listener) {
		activity.showLoadingDialog("");
		FlightController.call(
				false,
				ClientService.SmeService.GET_SHARE_EMPLOYEE_LIST,
				new ControllerListener<ShareEmployeeListResponse>() {

					@Override
					public void succeed(ShareEmployeeListResponse t) {
						activity.dismissLoadingDialog();
						
						// The list is cached before show runs, because show reads it back through
						// the same key.
						cacheTraveller(t.getData().getData());
						show(excludes, listener);
					}

					@Override
					public void fail(int errorCode, String errorMessage,
							ShareEmployeeListResponse t) {
						activity.dismissLoadingDialog();
						
						activity.showToast(errorMessage);
					}

					@Override
					public void occurException(Exception e) {
						activity.dismissLoadingDialog();
						
						activity.showToast("");
					}
				},
				new Object[] { orderId, orderType });
	}
	
	private void show(final List<Integer> excludes, final Listener listener) {
		final List<ReimburseFeeShareInfo> travellersToChoose = new ArrayList<>();
		
		// A set gives fast lookups by traveller id, and duplicate ids in excludes do no harm.
		Set<Integer> chosen = new HashSet<>(excludes);
		List<CharSequence> names = new ArrayList<>();
		for ( ReimburseFeeShareInfo shareInfo : getTraveller() ) {
			if ( chosen.contains(shareInfo.getTravellerId()) ) {
				continue;
			}
			travellersToChoose.add(shareInfo);
			names.add(shareInfo.getTravellerName());
		}
		
		if ( names.isEmpty() ) {
			activity.showToast("没有可供选择的旅客");
			return;
		}
		
		DialogUtils.showSingleChoiceDialog(
				activity,
				"",
				names.toArray(new CharSequence[] {}),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index maps into travellersToChoose, which was built in the same
						// order as names.
						listener.onSelected(travellersToChoose.get(which));
						dialog.dismiss();
					}
				}, 0).show();
	}

	private void cacheTraveller(List<ReimburseFeeShareInfo> travellers) {
		SmeCache.getReimburseTravellers().put(key(orderId, orderType), travellers);
	}

	private List<ReimburseFeeShareInfo> getTraveller() {
		return getTraveller(orderId, orderType);
	}
	
	private static List<ReimburseFeeShareInfo> getTraveller(String orderId, String orderType) {
		return SmeCache.getReimburseTravellers().get(key(orderId, orderType));
	}
	
	private boolean cached() {
		return SmeCache.getReimburseTravellers().containsKey(key(orderId, orderType));
	}
	
	/**
	 * Order type comes first: type "A" with id "7" gives "A-7". Locale.US keeps the key the same
	 * whatever the device locale.
	 */
	private static String key(String orderId, String orderType) {
		return String.format(Locale.US, "%s-%s", orderType, orderId);
	}
	
	/**
	 * Returns 0 when the list for this order was never loaded.
	 */
	public static int getTravellerCount(String orderId, String orderType) {
		List<ReimburseFeeShareInfo> travellers = getTraveller(orderId, orderType);
		return travellers == null ? 0 : travellers.size();
	}
}
