/*
 * Lets the user split a reimbursement order's fee among travellers. It reads the order and flags
 * from the launching intent, binds a page-level Share view model, and inflates one bound row for
 * each ReimburseFeeShareInfo on the order. Before opening a chooser, each row handler records its
 * row in currentShareItem/currentShareInfo; the dialog and result callbacks then write the pick
 * into that share and refresh the row. Travellers are fetched once at start, while departments and
 * projects are fetched the first time they are needed and then reused. Submitting runs
 * ReimburseShareValidator and, if it passes, returns the edited order under EXTRA_ORDER.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.OrderTagType;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseShareBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseShareBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.vm.Share;
import com.jalvetix.smeclient.reimburse.book.vm.ShareHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItem;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler;
import com.jalvetix.smeclient.util.DialogUtils;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReimburseShareActivity extends BaseActivity {
	/**
	 * Intent extra keys read in init; EXTRA_ORDER carries the edited order back in the result.
	 */
	public static final String PARAM_EDITABLE = "param.editable";
	public static final String PARAM_COMPANY_ID = "param.company_id";
	public static final String PARAM_ORDER = "param.order";
	public static final String EXTRA_ORDER = "extra.order";

	/**
	 * Request code that onActivityResult routes to handleRequestPassenger.
	 */
	public static final int REQUEST_SELECT_PASSENGER = 0;
	private boolean editable;
	private int companyId;
	private ReimburseOrder order;
	private Share share;
	
	/**
	 * Row and share being edited. A row handler sets these just before a chooser opens, and the
	 * dialog and result callbacks read them, so they must be set first.
	 */
	private ShareItem currentShareItem;
	private ReimburseFeeShareInfo currentShareInfo;
	/**
	 * View models of the rows added so far; averageSharePercent notifies each one after it
	 * recomputes percentages.
	 */
	private List<ShareItem> shareItems = new ArrayList<>();
	
	/**
	 * Employees that can take a share. This is loaded only when editable and stays null until
	 * loadTraveller succeeds.
	 */
	private List<ReimburseFeeShareInfo> travellers;
	/**
	 * Both lists are filled from one tag-type response by either loader. An empty list makes the
	 * choose methods fetch again.
	 */
	private List<OrderTagType> departments = new ArrayList<>();
	private List<OrderTagType> projects = new ArrayList<>();
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		init();
	}

	/**
	 * The order extra must be present, because its share list is read directly below and used
	 * everywhere else. Rows are built after the content view is set, so share_info_list exists
	 * when addShareInfoItem looks it up.
	 */
	private void init() {
		Intent intent = getIntent();
		editable = intent.getBooleanExtra(PARAM_EDITABLE, false);
		companyId = intent.getIntExtra(PARAM_COMPANY_ID, 0);
		order = (ReimburseOrder) intent.getSerializableExtra(PARAM_ORDER);
		
		if ( editable ) {
			loadTraveller();
		}
		ActivityReimburseShareBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_reimburse_share);
		binding.setShare(share = new Share(editable, order));
		binding.setHandler(shareHandler);
		
		// One row for each existing share, in list order.
		for ( ReimburseFeeShareInfo shareInfo : order.getShareInfo() ) {
			addShareInfoItem(shareInfo);
		}
		
		scrollView = (ScrollView) this.findViewById(R.id.scroll_view);
	}
	
	
	/**
	 * Fetches the share employee list by apply code and order type name. On failure travellers
	 * stays null, and chooseTraveller then shows an error instead of a list.
	 */
	private void loadTraveller() {
		final String orderId = order.getApplyCode();
		final ReimburseOrderType orderType = order.getOrderType();
		showLoadingDialog();
		FlightController.call(false,
				ClientService.SmeService.GET_SHARE_EMPLOYEE_LIST,
				new ControllerListener<ShareEmployeeListResponse>() {

					@Override
					public void succeed(ShareEmployeeListResponse t) {
						dismissLoadingDialog();
						
						travellers = t.getData().getData();
					}

					@Override
					public void fail(int errorCode, String errorMessage,
							ShareEmployeeListResponse t) {
						dismissLoadingDialog();
						showToast(errorMessage);
					}

					@Override
					public void occurException(Exception e) {
						dismissLoadingDialog();
						showToast("网络异常");
					}
				}, new Object[] { orderId, orderType.name() });
	}

	private ShareHandler shareHandler = new ShareHandler() {

		@Override
		public void submitShare(View view) {
			// Rows edit the shares on the order in place, so the order validated here and put in
			// the result already holds every change.
			String error = new ReimburseShareValidator(order.getShareInfo()).validate();
			if ( error != null ) {
				showToast(error);
				return;
			}
			
			// The launching intent is reused as the result, so its extras go back together with
			// the order.
			Intent intent = getIntent();
			intent.putExtra(EXTRA_ORDER, order);
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public void closeShare(View view) {
			finish();
		}

		@Override
		public void createShare(View view) {
			// Shares may not outnumber loaded travellers. With 3 travellers and 3 shares the add
			// is refused; if travellers never loaded, count is 0 and every add is refused.
			int count = travellers == null ? 0 : travellers.size();
			if ( order.getShareInfo().size() >= count ) {
				showToast("没有可分摊的旅客");
				return;
			}
			
			ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
			order.getShareInfo().add(shareInfo);
			addShareInfoItem(shareInfo);
			// Adding a share resets all shares to an even split.
			averageSharePercent();
			// Scrolling is posted with a short delay so the new row is laid out before the view
			// scrolls down to it.
			scrollView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					scrollView.smoothScrollBy(0, 800);
				}
			}, 10);
		}
		
		// Called only after a share is added, so the list is never empty. It splits 100 into equal
		// parts and gives the remainder of 100 % n to the first share. For 3 shares the remainder
		// is 1, each share gets 99 / 3 = 33, and the first gets 34; with a 300 fee the prices are
		// 102, 99 and 99.
		private void averageSharePercent() {
			double currentSharePercent = 100 % order.getShareInfo().size();
			double sharePercent = (100 - currentSharePercent) / order.getShareInfo().size();

			for ( ReimburseFeeShareInfo shareInfo : order.getShareInfo() ) {
				shareInfo.setPercent(sharePercent);
				shareInfo.setPrice(order.getFeeTotal() * sharePercent / 100);
			}
			// Overwrites the values the loop gave the first share, adding the remainder.
			order.getShareInfo().get(0).setPercent(sharePercent + currentSharePercent);
			order.getShareInfo().get(0).setPrice((sharePercent + currentSharePercent) * order.getFeeTotal() / 100);
			
			// Each row's view model is notified so the new percent and price are shown.
			for (ShareItem shareItem : shareItems) {
				shareItem.notifyChange();
			}
		}
		
	};

	/**
	 * Inflates a row into share_info_list and binds a ShareItem over the given share. Every
	 * handler closes over this row's binding and share, so it edits only its own row.
	 */
	private void addShareInfoItem(final ReimburseFeeShareInfo shareInfo) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.share_info_list);
		ItemReimburseShareBinding  binding = ItemReimburseShareBinding.inflate(getLayoutInflater(), layout, false);
		layout.addView(binding.getRoot());
		
		binding.setShare(new ShareItem(editable, SmeCache.getLoginUser(), order, shareInfo));
		binding.setHandler(new ShareItemHandler(shareInfo) {

			@Override
			public void chooseEmployee(View view) {
				currentShareItem = binding.getShare();
				currentShareInfo = shareInfo;
				chooseTraveller();
			}

			@Override
			public void chooseBelongDepartment(View view) {
				currentShareItem = binding.getShare();
				currentShareInfo = shareInfo;
				chooseFeeBelongDepartment();
			}

			@Override
			public void chooseBelongProject(View view) {
				currentShareItem = binding.getShare();
				currentShareInfo = shareInfo;
				chooseFeeBelongProject();
			}

			@Override
			public void clearBelongDepartment(View view) {
				shareInfo.clearBelongDepartment();
				binding.getShare().notifyChange();
			}

			@Override
			public void clearBelongProject(View view) {
				shareInfo.clearBelongProject();
				binding.getShare().notifyChange();
			}

			// Refreshes both the row and the page-level Share, so values bound to the whole list
			// update as the user types.
			@Override
			public void afterSharePercentChanged(CharSequence s, int start,
					int before, int count) {
				binding.getShare().notifyChange();
				share.notifyChange();
			}

			// Removes the row and its share from the order; the remaining shares keep their
			// percentages.
			@Override
			public void deleteShare(View view) {
				layout.removeView(binding.getRoot());
				order.getShareInfo().remove(shareInfo);
				share.notifyChange();
			}
		});
		shareItems.add(binding.getShare());
	}

	/**
	 * Lists departments by name in list order, so the picked index maps straight back into
	 * departments. The pick is written to the current share.
	 */
	private void showDepartment() {
		List<CharSequence> departmentNames = new ArrayList<CharSequence>();
		for (OrderTagType department : departments) {
			departmentNames.add(department.getName());
		}
		DialogUtils.showSingleChoiceDialog(this, "", departmentNames.toArray(new CharSequence[] {}), 
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentShareInfo.updateFeeDepartment(departments.get(which));
					currentShareItem.notifyChange();
					
					dialog.dismiss();
				}
			}, 0).show();
	}
	
	/**
	 * Queries budget tag types for companyId. Each department type replaces departments and any
	 * other type replaces projects, so one response can fill both lists.
	 */
	private void loadDepartment() {
		showLoadingDialog("正在获取部门信息");
		FlightController.call(false,
			ClientService.SmeService.queryBudgetOrderTagType,
			new ControllerListener<OrderTagTypeListResponse>() {
				@Override
				public void succeed(OrderTagTypeListResponse t) {
					List<OrderTagType> orderTagTypes = t.getData().getData();
					for ( OrderTagType tagType : orderTagTypes ) {
						if ( tagType.isDepartment() ) {
							departments = tagType.getSelectableValues();
						} else {
							projects = tagType.getSelectableValues();
						}
					}
					
					dismissLoadingDialog();
					
					// If nothing is selectable, departments stays empty and the next pick fetches
					// again.
					if ( departments.isEmpty() ) {
						Toast.makeText(getApplicationContext(), "没有部门信息", Toast.LENGTH_SHORT).show();
						return;
					}
					showDepartment();
				}

				@Override
				public void fail(int errorCode, String errorMessage, OrderTagTypeListResponse t) {
					dismissLoadingDialog();
					Toast.makeText(getApplicationContext(), "获取部门信息失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void occurException(Exception e) {
					dismissLoadingDialog();
					Toast.makeText(getApplicationContext(), "获取部门信息失败", Toast.LENGTH_SHORT).show();
				}
			}, new Object[] { companyId });
	}

	private void showProject() {
		List<CharSequence> projectsName = new ArrayList<CharSequence>();
		for (OrderTagType orderTagType : projects) {
			projectsName.add(orderTagType.getName());
		}
		DialogUtils.showSingleChoiceDialog(this, "", projectsName.toArray(new CharSequence[] {}),
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					currentShareInfo.updateFeeProject(projects.get(which));
					currentShareItem.notifyChange();
					dialog.dismiss();
				}

			}, 0).show();
	}

	/**
	 * Same request and parsing as loadDepartment, but it opens the project list.
	 */
	private void loadProject() {
		showLoadingDialog("正在获取项目信息");
		FlightController.call(false, ClientService.SmeService.queryBudgetOrderTagType,
			new ControllerListener<OrderTagTypeListResponse>() {
				@Override
				public void succeed(OrderTagTypeListResponse t) {
					List<OrderTagType> orderTagTypes = t.getData().getData();
					for (OrderTagType tagType : orderTagTypes) {
						if (tagType.isDepartment()) {
							departments = tagType.getSelectableValues();
						} else {
							projects = tagType.getSelectableValues();
						}
					}
					
					dismissLoadingDialog();
					if ( projects.isEmpty() ) {
						Toast.makeText(getApplicationContext(), "没有项目信息", Toast.LENGTH_SHORT).show();
						return;
					}
					showProject();
				}

				@Override
				public void fail(int errorCode, String errorMessage, OrderTagTypeListResponse t) {
					dismissLoadingDialog();
					Toast.makeText(getApplicationContext(), "获取项目信息失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void occurException(Exception e) {
					dismissLoadingDialog();
					Toast.makeText(getApplicationContext(), "获取项目信息失败", Toast.LENGTH_SHORT).show();
				}
			}, new Object[] { companyId });
	}
	
	/**
	 * Only REQUEST_SELECT_PASSENGER is handled here; other request codes go to the base class.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SELECT_PASSENGER:
			handleRequestPassenger(resultCode, data);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Any result other than canceled is expected to carry a passenger list. The first passenger
	 * becomes the current share's traveller.
	 */
	private void handleRequestPassenger(int resultCode, final Intent data) {
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		@SuppressWarnings("unchecked")
		List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
		currentShareInfo.updateTraveller(passengers.get(0));
		currentShareItem.notifyChange();
	}

	/**
	 * 选择同行人
	 */
	public void chooseTraveller() {
		// Offers only travellers whose id is not already on any share of this order, so one
		// traveller cannot be picked for two shares.
		if ( travellers == null ) {
			showToast("获取旅客出错");
			return;
		}
		
		final List<ReimburseFeeShareInfo> travellersToChoose = new ArrayList<>();
		
		Set<Integer> chosen = new HashSet<>();
		for ( ReimburseFeeShareInfo shareInfo : order.getShareInfo() ) {
			chosen.add(shareInfo.getTravellerId());
		}
		List<CharSequence> names = new ArrayList<>();
		for ( ReimburseFeeShareInfo shareInfo : travellers ) {
			if ( chosen.contains(shareInfo.getTravellerId()) ) {
				continue;
			}
			travellersToChoose.add(shareInfo);
			names.add(shareInfo.getTravellerName());
		}
		
		if ( names.isEmpty() ) {
			showToast("没有可供选择的旅客");
			return;
		}
		
		DialogUtils.showSingleChoiceDialog(
			this,
			"",
			names.toArray(new CharSequence[] {}),
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Fills the current share from the picked entry; the index maps into
					// travellersToChoose, which was built in the same order as names.
					currentShareInfo.copyTraveller(travellersToChoose.get(which));
					currentShareItem.notifyChange();
					dialog.dismiss();
				}
			}, 0).show();
	}
	
	/**
	 * 选择费用归属部门
	 */
	public void chooseFeeBelongDepartment() {
		// An empty list triggers a fetch, which shows the dialog if the fetch succeeds.
		if (departments.isEmpty()) {
			loadDepartment();
		} else {
			showDepartment();
		}
	}

	/**
	 * 选择费用归属项目
	 */
	public void chooseFeeBelongProject() {
		// Same lazy pattern as departments: fetch if empty, otherwise show the list.
		if (projects.isEmpty()) {
			loadProject();
		} else {
			showProject();
		}
	}
}
