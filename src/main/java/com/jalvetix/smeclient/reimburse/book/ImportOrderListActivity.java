/*
 * Lets the user choose travel orders to import into a reimbursement, with one tab each for flight,
 * train, hotel, bus and charter bus, and returns the chosen list to the caller. The activity reads
 * a ReimburseInfoParam from its intent and seeds its selection map with the orders already in that
 * param. It then builds one OrderFragment per tab from the same param. Each fragment loads its
 * orders page by page from the server and pre-checks the ones already attached. Every checkbox
 * change sends a local broadcast that the activity uses to update its map and the import button.
 * confirmImport puts the final selection into the launching intent as the result.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.PayStatus;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseChooseOrderResponse;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.BaseOrderFragmentPagerAdapter;
import com.jalvetix.smeclient.order.BaseOrderListActivity;
import com.jalvetix.smeclient.order.PullToRefreshListFragment;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportOrderListActivity extends BaseOrderListActivity {

  /**
   * Local broadcast action that OrderFragment sends on each checkbox change; the receiver
   * registered in onCreate listens only for this action.
   */
  private static final String ACTION_CHOICE = "action:choice";

  public static final String EXTRA_REIMBURSE_PARAM = "extra.reimburse_param";
  public static final String EXTRA_ORDERS = "extra.orders";

  private ReimburseInfoParam reimburseParam;
  /**
   * Current selection keyed by identity flag, so selecting the same order twice still leaves one
   * entry; the import button label and the result list are built from here.
   */
  private Map<String, ReimburseOrder> selectedOrders;

  public ImportOrderListActivity() {
    this.selectedOrders = new HashMap<String, ReimburseOrder>();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // The param extra must be present, and its order list non-null, since both are dereferenced
    // here without checks.
    this.reimburseParam = (ReimburseInfoParam) intent
        .getSerializableExtra(EXTRA_REIMBURSE_PARAM);
    List<ReimburseOrder> orders = reimburseParam.getOrders();
    // Orders already attached to the reimbursement start as selected, so opening the screen with 2
    // existing orders shows the import button enabled with a count of 2.
    for (ReimburseOrder order : orders) {
      this.selectedOrders.put(order.getIdentityFlag(), order);
    }
    updateUI();

    // Registered only after the first updateUI and unregistered in onDestroy, so the receiver
    // lives exactly as long as the activity.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_CHOICE);
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
        .getInstance(this);
    localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
  }

  /**
   * With nothing selected the button is disabled and shows a plain label; otherwise the count is
   * appended, so three selected orders give the label followed by " (3)".
   */
  private void updateUI() {
    Button btn = (Button) findViewById(R.id.btn_import);
    btn.setVisibility(View.VISIBLE);
    if (selectedOrders.size() == 0) {
      btn.setEnabled(false);
      btn.setText("导入订单");
    } else {
      btn.setEnabled(true);
      btn.setText(String.format("导入订单 (%s)", selectedOrders.size()));
    }
  }

  @Override
  protected String getActionBarTitle() {
    return "订单导入";
  }

  /**
   * Builds the result. Any selected order that also appears in the original param list is replaced
   * by the param's instance, so previously attached orders go back exactly as the caller passed
   * them, while newly picked ones keep the instance from the fragment's server list.
   */
  public void confirmImport(View v) {
    List<ReimburseOrder> orders = reimburseParam.getOrders();
    if (orders != null) {
      String identity;
      for (ReimburseOrder order : orders) {
        identity = order.getIdentityFlag();
        if (selectedOrders.containsKey(identity)) {
          selectedOrders.put(identity, order);
        }
      }
    }
    // The launching intent itself is reused as the result, so it still carries
    // EXTRA_REIMBURSE_PARAM alongside EXTRA_ORDERS.
    Intent data = getIntent();
    data.putExtra(EXTRA_ORDERS, new ArrayList<ReimburseOrder>(
        selectedOrders.values()));
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
        .getInstance(this);
    localBroadcastManager.unregisterReceiver(broadcastReceiver);
  }

  /**
   * Tab order must match the switch in getItem: position 0 is flight, 1 train, 2 hotel, 3 bus and
   * 4 charter bus.
   */
  public static final List<String> TITLES = Arrays.asList("机票", "火车票", "酒店", "专车",
      "包车");

  @Override
  public List<String> getFragmentTitles() {
    return TITLES;
  }

  @Override
  public FragmentPagerAdapter getPagerAdapter() {
    return new BaseOrderFragmentPagerAdapter(getSupportFragmentManager()) {

      @Override
      public List<String> getTitles() {
        return TITLES;
      }

      @Override
      public Fragment getItem(int position) {
        // 费用申请配置
        if (SmeCache.getReimburseEmployee().isSpecialUser()
          || !SmeCache.getCompany().getCompanyConfig().isOpenTripApply()) {
          reimburseParam.setApplyCode("");
        }
          switch (position) {
          case 0:
            return OrderFragment.newInstance(reimburseParam,
                OrderFragment.OrderType.FLIGHT);
          case 1:
            return OrderFragment.newInstance(reimburseParam,
                OrderFragment.OrderType.TRAIN);
          case 2:
            return OrderFragment.newInstance(reimburseParam,
                OrderFragment.OrderType.HOTEL);
          case 3:
            return OrderFragment.newInstance(reimburseParam,
                OrderFragment.OrderType.BUS);
          case 4:
            return OrderFragment.newInstance(reimburseParam,
                OrderFragment.OrderType.CHARTERBUS);
          }
        
        // A position beyond the five tabs yields null.
        return null;
      }
    };
  }

  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // A selected order is stored as the instance carried in the broadcast; deselecting removes
      // it by identity flag, and an order absent from the map stays absent.
      ReimburseOrder order = (ReimburseOrder) intent
          .getSerializableExtra("data");
      boolean isSelected = intent.getBooleanExtra("selected", false);
      if (isSelected) {
        selectedOrders.put(order.getIdentityFlag(), order);
      } else {
        selectedOrders.remove(order.getIdentityFlag());
      }
      updateUI();
    }
  };

  /**
   * One tab's paged list for a single order type. Its map holds a true or false checkbox state per
   * identity flag, is separate from the activity's map, and the two are kept in step only through
   * the ACTION_CHOICE broadcast.
   */
  public static class OrderFragment extends
      PullToRefreshListFragment<ReimburseOrder, ReimburseChooseOrderResponse> {

    private static final String ARGS_REIMBURSE_PARAM = "args.reimburse_param";
    private static final String ARGS_ORDER_TYPE = "args.order_type";

    static enum OrderType {
      FLIGHT, TRAIN, HOTEL, BUS, CHARTERBUS
    }

    /**
     * Both values go into the arguments so they survive fragment recreation; the type is stored by
     * enum name because doFetch reads it back as a String and sends it to the server.
     */
    public static OrderFragment newInstance(ReimburseInfoParam param,
        OrderType type) {
      Bundle bundle = new Bundle();
      bundle.putSerializable(ARGS_REIMBURSE_PARAM, param);
      bundle.putSerializable(ARGS_ORDER_TYPE, type.name());

      OrderFragment fragment = new OrderFragment();
      fragment.setArguments(bundle);
      return fragment;
    }

    private OrderListAdapter.Selectable selectable = new OrderListAdapter.Selectable() {

      @Override
      public boolean isSelected(int position) {
        ReimburseOrder order = listAdapter.getItem(position);
        String key = order.getIdentityFlag();
        // An order that has never been seen in the map counts as unchecked.
        Boolean sel = selectedOrders.get(key);
        return sel == null ? false : sel.booleanValue();
      }

      @Override
      public void onSelect(int position, boolean checked) {
        ReimburseOrder order = listAdapter.getItem(position);
        String key = order.getIdentityFlag();
        // An unchecked order stays in the map as false instead of being removed, which stops
        // preProcessResponse from re-checking it on a later refresh.
        selectedOrders.put(key, checked);

        OrderListAdapter adapter = (OrderListAdapter) listAdapter;

        Intent intent = new Intent(ACTION_CHOICE);
        intent.putExtra("data", adapter.getItem(position));
        intent.putExtra("selected", checked);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
            .getInstance(getActivity());
        // The send is synchronous, so the activity's map and import button are already updated
        // when the checkbox callback returns.
        localBroadcastManager.sendBroadcastSync(intent);
      }
    };

    private Map<String, Boolean> selectedOrders;

    public OrderFragment() {
      this.selectedOrders = new HashMap<String, Boolean>();
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
    }

    @Override
    public void doFetch(final int page) {
      Bundle bundle = getArguments();
      final String orderType = bundle.getString(ARGS_ORDER_TYPE);
      final ReimburseInfoParam reimburseParam = (ReimburseInfoParam) bundle
          .getSerializable(ARGS_REIMBURSE_PARAM);

      FlightController.call(false, ClientService.SmeService.CHOOSE_REIMBURSE_ORDER,
          new ControllerListener<ReimburseChooseOrderResponse>() {

            @Override
            public void succeed(ReimburseChooseOrderResponse response) {
              // Runs before the base class gets the response, so the rows it shows already carry
              // the param's pay statuses and the initial checks.
              preProcessResponse(response, reimburseParam);

              OrderFragment.super.succeed(response);
            }

            @Override
            public void fail(int errorCode, String errorMessage,
                ReimburseChooseOrderResponse response) {
              OrderFragment.super.fail(errorCode, errorMessage, response);
            }

            @Override
            public void occurException(Exception exception) {
              OrderFragment.super.occurException(exception);
            }

          }, reimburseParam.getApplyId(), reimburseParam.getEmployeeId(),
          reimburseParam.getApplyCode(), orderType, page);
    }

    /**
     * Replaces a null order list with an empty one, so getData and the base class never receive
     * null for an empty page. Server orders that match an order in the param by identity flag take
     * the param's pay status, and that status decides whether their checkbox is enabled.
     */
    private void preProcessResponse(ReimburseChooseOrderResponse response,
        ReimburseInfoParam reimburseParam) {
      if (response.getData().getData() == null) {
        response.getData().setData(new ArrayList<ReimburseOrder>());
      }
      Map<String, ReimburseOrder> orderMap = new HashMap<String, ReimburseOrder>();
      for (ReimburseOrder order : reimburseParam.getOrders()) {
        orderMap.put(order.getIdentityFlag(), order);
      }
      // Orders in the param snapshot taken when this tab was created start out checked, unless
      // the user has toggled them since.
      for (ReimburseOrder order : response.getData().getData()) {
        ReimburseOrder ref = orderMap.get(order.getIdentityFlag());
        if (ref != null) {
          order.setPayStatus(ref.getPayStatus());
          if (!selectedOrders.containsKey(order.getIdentityFlag())) {
            selectedOrders.put(order.getIdentityFlag(), true);
          }
        }
      }
    }

    @Override
    public List<ReimburseOrder> getData(ReimburseChooseOrderResponse response) {
      return response.getData().getData();
    }

    @Override
    public int getPageNum(ReimburseChooseOrderResponse response) {
      // Divides the server's total count by 20 and rounds up: a count of 45 gives ceil(2.25) = 3
      // pages, and a count of 0 gives 0.
      return (int) Math.ceil(response.getData().getCount() / 20.0);
    }

    @Override
    public BaseListAdapter<ReimburseOrder> initAdapter() {
      return new OrderListAdapter(getActivity(), selectable);
    }

    @Override
    public int getLayoutRes() {
      return R.layout.fragment_order_list;
    }

    /**
     * Row taps are handled by the click listener that the adapter sets on each row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
    }
  }

  /**
   * Renders each order row; the checkbox state is read from and reported to a Selectable, which
   * here is the owning fragment.
   */
  private static class OrderListAdapter extends BaseListAdapter<ReimburseOrder> {

    private static final int LAYOUT_ITEM = R.layout.import_order_list_item;

    static class Holder {

      final TextView codeText;
      final TextView dateText;
      final TextView tripText;
      final TextView priceText;
      final TextView passengerText;
      final CheckBox checkBox;
      final View flagView;

      Holder(View view) {
        this.codeText = (TextView) view.findViewById(R.id.code);
        this.dateText = (TextView) view.findViewById(R.id.date);
        this.tripText = (TextView) view.findViewById(R.id.trip);
        this.priceText = (TextView) view.findViewById(R.id.price);
        this.checkBox = (CheckBox) view.findViewById(R.id.check);
        this.flagView = view.findViewById(R.id.flag);
        this.passengerText = (TextView) view.findViewById(R.id.passenger_name);
      }

      void bind(ReimburseOrder order) {
        // Paid orders get a disabled checkbox, which the row click listener then refuses to
        // toggle.
        checkBox.setEnabled(order.getPayStatus() != PayStatus.PAID);
        flagView.setVisibility(order.isBelongToEmployee() ? View.GONE
            : View.VISIBLE);
        // Without fee details, all five text fields are cleared so a recycled row shows none of
        // the previous order's text; the checkbox and the flag have already been set above.
        if (order.getFeeDetail() == null) {
          codeText.setText("");
          tripText.setText("");
          dateText.setText("");
          priceText.setText("");
          passengerText.setText("");
          return;
        }
        // Every case fills the same fields and differs only in the trip text: an arrow between
        // cities for flight, a half arrow for train, a hyphen for bus, the hotel name for hotel,
        // and the departure city alone for charter bus.
        switch (order.getOrderType()) {
        case FLIGHT:
          initFlight(order);
          break;
        case TRAIN:
          initTrain(order);
          break;
        case HOTEL:
          initHotel(order);
          break;
        case BUS:
          initBus(order);
          break;
        case CHARTERBUS:
          initCharterBus(order);
          break;
        }
      }

      void initFlight(ReimburseOrder order) {
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        codeText.setText(order.getOrderCode());
        tripText.setText(feeDetail.getFromCity() + " → "
            + feeDetail.getEndCity());
        dateText.setText(feeDetail.getStartDate());
        priceText.setText("¥ "
            + PriceDiscountFormat.getPrice(feeDetail.getTotalPrice()));
        passengerText.setText(order.getPassengerName());
      }

      void initTrain(ReimburseOrder order) {
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        codeText.setText(order.getOrderCode());
        tripText.setText(feeDetail.getFromCity() + " ⇀ "
            + feeDetail.getEndCity());
        dateText.setText(feeDetail.getStartDate());
        priceText.setText("¥ "
            + PriceDiscountFormat.getPrice(feeDetail.getTotalPrice()));
        passengerText.setText(order.getPassengerName());
      }

      void initHotel(ReimburseOrder order) {
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        codeText.setText(order.getOrderCode());
        tripText.setText(feeDetail.getHotelName());
        dateText.setText(feeDetail.getStartDate());
        priceText.setText("¥ "
            + PriceDiscountFormat.getPrice(feeDetail.getTotalPrice()));
        passengerText.setText(order.getPassengerName());
      }

      void initBus(ReimburseOrder order) {
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        codeText.setText(order.getOrderCode());
        tripText.setText(feeDetail.getFromCity() + " - "
            + feeDetail.getEndCity());
        dateText.setText(feeDetail.getStartDate());
        priceText.setText("¥ "
            + PriceDiscountFormat.getPrice(feeDetail.getTotalPrice()));
        passengerText.setText(order.getPassengerName());
      }

      void initCharterBus(ReimburseOrder order) {
        ReimburseFeeDetail feeDetail = order.getFeeDetail();
        codeText.setText(order.getOrderCode());
        tripText.setText(feeDetail.getFromCity());
        dateText.setText(feeDetail.getStartDate());
        priceText.setText("¥ "
            + PriceDiscountFormat.getPrice(feeDetail.getTotalPrice()));
        passengerText.setText(order.getPassengerName());
      }
    }

    private Selectable selectable;

    OrderListAdapter(Context context, Selectable selectable) {
      super(context);

      this.selectable = selectable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Rows are recycled: a Holder is created only when a row is freshly inflated, and is taken
      // from the tag afterwards.
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(LAYOUT_ITEM,
            parent, false);
        convertView.setTag(new Holder(convertView));
      } 

      final Holder holder = (Holder) convertView.getTag();
      holder.bind(getItem(position));

      final CheckBox checkBox = holder.checkBox;
      // The old listener is removed before setChecked; otherwise setting a recycled row's state
      // would fire onSelect for the position that row showed before and broadcast a change the
      // user never made.
      checkBox.setOnCheckedChangeListener(null);
      checkBox.setChecked(selectable.isSelected(position));
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
          selectable.onSelect(position, isChecked);
        }

      });
      // Tapping anywhere on the row toggles the checkbox, which fires the listener above; on a
      // disabled row (a paid order) a short toast appears instead.
      convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (checkBox.isEnabled()) {
            checkBox.toggle();
          } else {
            Toast.makeText(v.getContext().getApplicationContext(), "当前数据不可修改", Toast.LENGTH_SHORT).show();
          }
        }
      });

      return convertView;
    }

    /**
     * isSelected supplies the checkbox state each time a row is bound, and onSelect is called on
     * every change once the listener is attached.
     */
    static interface Selectable {
      void onSelect(int position, boolean checked);

      boolean isSelected(int position);
    }
  }
}
