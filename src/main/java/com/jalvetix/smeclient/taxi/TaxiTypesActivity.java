/*
 * The activity shows a horizontal list of vehicle types with prices and, under it, a four-column
 * grid of seat options, for one of two kinds of price data passed in the launch intent. onCreate
 * picks the flow from the extra that is present. initZhuanche or initZuche then merges the price
 * list with a type table read from an asset JSON file, folds every bus type into one synthetic
 * entry placed last, and wires that flow's car and seat adapters. Selection lives in the
 * activity's index fields: the car adapters write them on click, and the seat adapters and
 * startFillOrder read them. Binding the checked car row also fills the seat grid and the header
 * views.
 */
package com.jalvetix.smeclient.taxi;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class TaxiTypesActivity extends BaseActivity {

    /**
     * Asset read by getTaxiTypes, a JSON list of TaxiType entries that give each type id its
     * display name and seat count.
     */
    public static final String FILE_TAXI_TYPES = "df_taxi_types.json";
    /**
     * Intent extra keys that startFillOrder uses for the chosen car and, for the bus entry, the
     * chosen seat entry, one pair per flow.
     */
    public static final String EXTRA_ZHUANCHE_BUS = "extra_zhuanche_bus_data";
    public static final String EXTRA_ZHUANCHE_CAR = "extra_zhuanche_car_data";
    public static final String EXTRA_ZUCHE_BUS = "extra_zuche_bus_data";
    public static final String EXTRA_ZUCHE_CAR = "extra_zuche_car_data";
    /**
     * Index of the checked row in the car list, one per flow; it starts at 0, so the first entry
     * is checked when the screen opens.
     */
    private int mZCCheckedType = 0;
    private int mZucCheckedType = 0;
    /**
     * Header views are assigned in the init methods after setAdapter. This works because
     * RecyclerView binds rows in a later layout pass, after onCreate returns.
     */
    private TextView mPassengerNum;
    private TextView mBagNum;
    private TextView mTypeInfo;
    private ImageView mCarImg;
    /**
     * Only the adapter pair for the launched flow is created; the other pair stays null.
     */
    MyZhuancheCarAdapter mZCCarAdapter;
    MyZucheCarAdapter mZucAdapter;
    MyZCSeatAdapter myZCSeatAdapter;
    MyZuCSeatAdapter mZucSeatAdapter;
    /**
     * Whichever param is non-null tells startFillOrder which flow is active; it is passed on
     * unchanged.
     */
    private ZhuanchePriceParam mZCParam;
    CharterBusPriceParam mZucParam;
    /**
     * Index into the bus entry's list of bus types. It is not reset when a different car row is
     * checked.
     */
    private int mZCCheckedSeat = 0;
    private int mZucCheckedSeat = 0;

    @Override
    protected String getActionBarTitle() {
        return "选择车型";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_types);

        // Registers this activity in the static list held by TaxiMainActivity; the contains check
        // keeps it from being added twice.
        if (!TaxiMainActivity.mTaxiActs.contains(this)) {
            TaxiMainActivity.mTaxiActs.add(this);
        }

        // If neither price extra is present, nothing is set up. Both params stay null, so the next
        // button then does nothing.
        if (getIntent().hasExtra("extra_zhuanche_price")) {
            ZhuanchePriceResult.ZhuancheData data = (ZhuanchePriceResult.ZhuancheData) getIntent()
                    .getSerializableExtra("extra_zhuanche_price");
            mZCParam = (ZhuanchePriceParam) getIntent().getSerializableExtra("extra_zhuanche_param");
            initZhuanche(data);
        } else if (getIntent().hasExtra("extra_rent_price")) {
            CharterBusPriceResult.ChartBusPriceData data =
                    (CharterBusPriceResult.ChartBusPriceData) getIntent()
                            .getSerializableExtra("extra_rent_price");
            mZucParam = (CharterBusPriceParam) getIntent().getSerializableExtra("extra_zuche_param");
            initZuche(data);
        }
    }

    private void initZhuanche(ZhuanchePriceResult.ZhuancheData data) {
        // The list built here is complete before the adapter is attached, so no change
        // notification is needed.
        List<ZhuanchePriceResult.TaxiData> cars = initZhuancheCars(data);
        RecyclerView recyclerViewCar =
                (RecyclerView) findViewById(R.id.taxi_types_rv);
        recyclerViewCar.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mCarImg = (ImageView) findViewById(R.id.img_car);
        mZCCarAdapter = new MyZhuancheCarAdapter();
        mZCCarAdapter.setTaxiDatas(cars);
        recyclerViewCar.setAdapter(mZCCarAdapter);

        mPassengerNum = (TextView) findViewById(R.id.taxi_types_pass_num);
        mBagNum = (TextView) findViewById(R.id.taxi_types_bag_num);
        mTypeInfo = (TextView) findViewById(R.id.taxi_types_info);

        RecyclerView recyclerViewBus =
                (RecyclerView) findViewById(R.id.taxi_type_bus_seats);
        // The four-column grid replaces the default measure with a height worked out from the row
        // count, so the grid takes the height of its rows.
        recyclerViewBus.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler,
                    RecyclerView.State state, int widthSpec, int heightSpec) {
                int height = 0;
                // getItemCount here is the layout manager's count, which comes from the seat
                // adapter. A null bus list gives 0 and falls through to the default measure.
                if (getItemCount() > 0) {
                    View child = recycler.getViewForPosition(0);
                    measureChild(child, widthSpec, heightSpec);
                    int childMeasureHeight = child.getMeasuredHeight();
                    // Rounds up to whole rows: 5 items give (5 + 3) / 4 = 2 rows, and 8 items also
                    // give 2.
                    int count = (getItemCount() + 3) / 4;//因为定义了4列
                    //根据数据量设置GridView的高度
                    if (count == 2 || count == 3) {
                        height = childMeasureHeight * count;
                    } else {
                        // With 4 columns, 16 items give count 4 and a height of 4 × h − 5 × 20, so
                        // 4h − 100 px. 5 items give count 2 and a height of 2h, with no spacing
                        // taken off. Only the first item is measured, and every row is taken to
                        // have its height.
                        height = childMeasureHeight * count - (count + 1) * 20;//设置row之间的间距
                    }
                    // The width is taken from the spec's size whatever its mode; only the height
                    // is computed.
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
        // Adds 20 px above and below every seat item. The onMeasure height uses only the first
        // child's measured height.
        recyclerViewBus.addItemDecoration(new MyItemDecoration());
        // The seat adapter starts with no list; the car adapter's bind of the checked row supplies
        // it.
        myZCSeatAdapter = new MyZCSeatAdapter();
        recyclerViewBus.setAdapter(myZCSeatAdapter);
    }

    /**
     * Same wiring as initZhuanche, but for charter price data and the Zuc adapters and indices.
     */
    private void initZuche(CharterBusPriceResult.ChartBusPriceData data) {
        List<CharterBusPriceResult.VendorVehicleType> cars = initZucheCars(data);
        RecyclerView recyclerViewCar =
                (RecyclerView) findViewById(R.id.taxi_types_rv);
        recyclerViewCar.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mCarImg = (ImageView) findViewById(R.id.img_car);
        mZucAdapter = new MyZucheCarAdapter();
        mZucAdapter.setTaxiDatas(cars);
        recyclerViewCar.setAdapter(mZucAdapter);

        mPassengerNum = (TextView) findViewById(R.id.taxi_types_pass_num);
        mBagNum = (TextView) findViewById(R.id.taxi_types_bag_num);
        mTypeInfo = (TextView) findViewById(R.id.taxi_types_info);

        RecyclerView recyclerViewBus =
                (RecyclerView) findViewById(R.id.taxi_type_bus_seats);
        recyclerViewBus.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler,
                    RecyclerView.State state, int widthSpec, int heightSpec) {
                int height = 0;
                // The empty check reads the layout state's item count, while the row count below
                // uses getItemCount.
                if (state.getItemCount() > 0) {
                    View child = recycler.getViewForPosition(0);
                    measureChild(child, widthSpec, heightSpec);
                    int childMeasureHeight = child.getMeasuredHeight();
                    // 9 items give (9 + 3) / 4 = 3 rows and so a height of 3h. A single item gives
                    // 1 row and h − 40 px from the other branch.
                    int count = (getItemCount() + 3) / 4;//因为定义了4列
                    //根据数据量设置GridView的高度
                    if (count == 2 || count == 3) {
                        height = childMeasureHeight * count;
                    } else {
                        height = childMeasureHeight * count - (count + 1) * 20;//设置row之间的间距
                    }
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
        recyclerViewBus.addItemDecoration(new MyItemDecoration());
        mZucSeatAdapter = new MyZuCSeatAdapter();
        recyclerViewBus.setAdapter(mZucSeatAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has no id; its click listener starts the order screen and returns true, so the
        // event is consumed there.
        MenuItem next = menu.add("下一步");
        next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        next.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startFillOrder();
                return true;
            }
        });
        return true;
    }

    /**
     * The checked car type, and for the bus entry its checked seat type, go on to the order form.
     */
    private void startFillOrder() {
        Intent intent = new Intent(this, TaxiFillOrderActivity.class);
        // A flow counts as active only when its param is set and its car list is non-empty.
        // Otherwise the method returns without starting anything.
        if (mZCParam != null && mZCCarAdapter.getItemCount() > 0) {
            // The checked index comes from the field the car adapter updates on click, so with no
            // click it is entry 0.
            ZhuanchePriceResult.TaxiData car = mZCCarAdapter.getTaxiDatas().get(mZCCheckedType);
            intent.putExtra("extra_zhuanche_param", mZCParam);
            intent.putExtra(EXTRA_ZHUANCHE_CAR, car);
            // For the synthetic bus entry, its bus list holds the real bus types, and the checked
            // seat index picks one of them to send.
            if (car.isTypeBus()) {
                intent.putExtra(EXTRA_ZHUANCHE_BUS, car.getBusDatas().get(mZCCheckedSeat));
            }
        } else if (mZucParam != null && mZucAdapter.getItemCount() > 0) {
            CharterBusPriceResult.VendorVehicleType car = mZucAdapter.getTaxiDatas().get(mZucCheckedType);
            intent.putExtra("extra_zuche_param", mZucParam);
            intent.putExtra(EXTRA_ZUCHE_CAR, car);
            if (car.isTypeBus()) {
                intent.putExtra(EXTRA_ZUCHE_BUS, car.getBusDatas().get(mZucCheckedSeat));
            }
        } else {
            return;
        }
        startActivity(intent);
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each seat row gains 40 px of offset in total, 20 on each side.
            outRect.top = 20;
            outRect.bottom = 20;
        }
    }

    /**
     * Each priced type is matched to table entries with the same id. A match sets the type's name,
     * and either its image or its bus flag and seat count. Non-bus types keep the server's order;
     * bus types are gathered into one entry appended last. Priced types with no table match are
     * dropped. A type matching two table entries is added twice. If getTaxiTypes returned null,
     * the inner loop throws NullPointerException.
     */
    private List<ZhuanchePriceResult.TaxiData> initZhuancheCars(ZhuanchePriceResult.ZhuancheData data) {
        List<TaxiType> taxiTypes = getTaxiTypes();
        List<ZhuanchePriceResult.TaxiData> cars = new ArrayList<>();
        ZhuanchePriceResult.TaxiData busTaxi = null;
        for (ZhuanchePriceResult.TaxiData vType : data.QueryResultList) {
            for (TaxiType taxiType : taxiTypes) {
                if (vType.VehicleType == taxiType.getId()) {
                    vType.setName(taxiType.getCarTypeName());
                    // Picks the image by id: each listed group of ids shares one drawable, and any
                    // other id keeps whatever image it had.
                    switch (vType.VehicleType) {
                        case 1:
                        case 852:
                        case 856:
                            vType.setImg(R.drawable.taxi_jingji);
                            break;
                        case 2:
                        case 853:
                        case 857:
                            vType.setImg(R.drawable.taxi_shushi);
                            break;
                        case 3:
                        case 854:
                        case 858:
                            vType.setImg(R.drawable.taxi_haohua);
                            break;
                        case 5:
                        case 855:
                        case 859:
                        case 860:
                            vType.setImg(R.drawable.taxi_shangwu);
                            break;
                        case 13:
                            vType.setImg(R.drawable.taxi_tesila);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 26:
                            // Bus ids get no image of their own; they appear only inside the bus
                            // entry, whose image is set below.
                            vType.setTypeBus(true);
                            vType.setSeatNum(taxiType.getSeatNum());
                            break;
                        default:
                            break;
                    }
                    if (vType.isTypeBus()) {
                        // Created lazily, so the bus entry appears only when at least one priced
                        // type is a bus.
                        if (busTaxi == null) {
                            busTaxi = new ZhuanchePriceResult.TaxiData();
                        }
                        busTaxi.getBusDatas().add(vType);
                    } else {
                        cars.add(vType);
                    }
                }
            }
        }
        if (busTaxi != null) {
            // The synthetic entry's name, image and bus flag are set here; its bus list keeps the
            // members in server order.
            busTaxi.setName("多坐巴士");
            busTaxi.setImg(R.drawable.taxi_bashi);
            busTaxi.setTypeBus(true);
            cars.add(busTaxi);
        }
        return cars;
    }

    /**
     * Same merge as initZhuancheCars, reading the charter data through getters.
     */
    private List<CharterBusPriceResult.VendorVehicleType> initZucheCars(CharterBusPriceResult.ChartBusPriceData data) {
        List<TaxiType> taxiTypes = getTaxiTypes();
        List<CharterBusPriceResult.VendorVehicleType> cars = new ArrayList<>();
        CharterBusPriceResult.VendorVehicleType busTaxi = null;
        for (CharterBusPriceResult.VendorVehicleType vType : data.getVendorVehicleTypes()) {
            for (TaxiType taxiType : taxiTypes) {
                if (taxiType.getId() == vType.getVendorVehicleType()) {
                    vType.setName(taxiType.getCarTypeName());
                    switch (vType.getVendorVehicleType()) {
                        case 1:
                        case 852:
                        case 856:
                            vType.setImg(R.drawable.taxi_jingji);
                            break;
                        case 2:
                        case 853:
                        case 857:
                            vType.setImg(R.drawable.taxi_shushi);
                            break;
                        case 3:
                        case 854:
                        case 858:
                            vType.setImg(R.drawable.taxi_haohua);
                            break;
                        case 5:
                        case 855:
                        case 859:
                        case 860:
                            vType.setImg(R.drawable.taxi_shangwu);
                            break;
                        case 13:
                            vType.setImg(R.drawable.taxi_tesila);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 26:
                            vType.setTypeBus(true);
                            vType.setSeatNum(taxiType.getSeatNum());
                            break;
                        default:
                            break;
                    }
                    if (vType.isTypeBus()) {
                        if (busTaxi == null) {
                            busTaxi = new CharterBusPriceResult.VendorVehicleType();
                        }
                        busTaxi.getBusDatas().add(vType);
                    } else {
                        cars.add(vType);
                    }
                }
            }
        }
        if (busTaxi != null) {
            busTaxi.setName("多坐巴士");
            busTaxi.setImg(R.drawable.taxi_bashi);
            busTaxi.setTypeBus(true);
            cars.add(busTaxi);
        }
        return cars;
    }

    /**
     * Reads the whole asset into memory, since the start-of-input delimiter makes next() return
     * the full stream. It then parses it as a list of TaxiType, ignoring unknown JSON fields. Any
     * failure, including an empty file where next() throws, is printed and gives null. The stream
     * is closed in finally on both paths.
     */
    private List<TaxiType> getTaxiTypes() {
        InputStream is = null;
        try {
            is = getAssets().open(FILE_TAXI_TYPES);
            String json = new Scanner(is, "utf-8").useDelimiter("\\A").next();
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return mapper.readValue(json,
                    new TypeReference<List<TaxiType>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Removes only a trailing ".0": "120.0" becomes "120", while "120.5" and "120.00" stay as they
     * are.
     */
    private static String trimZero(String price) {
        return price.endsWith(".0") ? price.substring(0, price.length() - 2) : price;
    }

    /**
     * The adapter for the hire-car flow. Its list is set once, before the adapter is attached, and
     * is never changed later.
     */
    class MyZhuancheCarAdapter extends RecyclerView.Adapter {

        List<ZhuanchePriceResult.TaxiData> mTaxiDatas;

        public void setTaxiDatas(List<ZhuanchePriceResult.TaxiData> taxiDatas) {
            this.mTaxiDatas = taxiDatas;
        }

        public List<ZhuanchePriceResult.TaxiData> getTaxiDatas() {
            return mTaxiDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyTaxiTypeHolder(getLayoutInflater().
                    inflate(R.layout.taxi_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyTaxiTypeHolder typeHolder = (MyTaxiTypeHolder) holder;
            // The item shows the name, a line break, then the price. A trailing ".0" is stripped,
            // so a price of 120.0 shows as "¥120".
            typeHolder.mCarName.setText(mTaxiDatas.get(position).getName() + "\n¥"
                    + trimZero(String.valueOf(mTaxiDatas.get(position).Price)));
            // Sets the checked state on every bind, both true and false, because a recycled view
            // may still show the state of an earlier row.
            typeHolder.mCarName.setChecked(mZCCheckedType == position);
            if (position == mZCCheckedType) {
                typeHolder.mCarName.setChecked(true);
                // For the bus entry, the seat grid and image are filled only while the seat
                // adapter has no list. Rebinding the same checked row therefore does not reset the
                // grid.
                if (mTaxiDatas.get(position).isTypeBus()) {
                    if (myZCSeatAdapter.getBusDatas() == null) {
                        myZCSeatAdapter.setBusDatas(mTaxiDatas.get(position).getBusDatas());
                        mCarImg.setImageDrawable(
                                mCarImg.getContext().getDrawable(mTaxiDatas.get(position).getImg()));
                    }
                } else {
                    // A non-bus car clears the seat grid, so a later bind of the bus entry fills
                    // it again, and sets fixed header texts.
                    myZCSeatAdapter.setBusDatas(null);
                    mCarImg.setImageResource(mTaxiDatas.get(position).getImg());
                    mPassengerNum.setText("x4");
                    mBagNum.setText("x2");
                    mTypeInfo.setText("含8小时/100公里");
                }
            } else {
                // Only rows that are not checked have their background cleared; the checked row's
                // background is left as it is.
                holder.itemView.setBackgroundDrawable(null);
            }
            // The listener captures the bound position. A click on another row rebinds the old row
            // and the new one, and the new row's bind updates the seat grid and header.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mZCCheckedType != position) {
                        // Notifies the old index before overwriting it, so the old row rebinds as
                        // unchecked.
                        notifyItemChanged(mZCCheckedType);
                        mZCCheckedType = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTaxiDatas == null ? 0 : mTaxiDatas.size();
        }
    }

    /**
     * The adapter for the charter flow. Unlike the other car adapter, it refreshes the seat grid
     * on every bind of the checked row.
     */
    class MyZucheCarAdapter extends RecyclerView.Adapter {

        List<CharterBusPriceResult.VendorVehicleType> mTaxiDatas;

        public void setTaxiDatas(List<CharterBusPriceResult.VendorVehicleType> taxiDatas) {
            this.mTaxiDatas = taxiDatas;
        }

        public List<CharterBusPriceResult.VendorVehicleType> getTaxiDatas() {
            return mTaxiDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyTaxiTypeHolder(getLayoutInflater().
                    inflate(R.layout.taxi_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyTaxiTypeHolder typeHolder = (MyTaxiTypeHolder) holder;
            typeHolder.mCarName.setText(mTaxiDatas.get(position).getName() + "\n¥"
                    + trimZero(String.valueOf(mTaxiDatas.get(position).getPrice())));
            typeHolder.mCarName.setChecked(mZucCheckedType == position);
            final CharterBusPriceResult.VendorVehicleType vType = mTaxiDatas.get(position);
            if (position == mZucCheckedType) {
                // A non-bus car becomes a one-item list holding itself, so the grid offers it as
                // the only seat option. The bus entry supplies its member list.
                List<CharterBusPriceResult.VendorVehicleType> busDatas = !vType.isTypeBus() ? new ArrayList<CharterBusPriceResult.VendorVehicleType>() {{
                    add(vType);
                }} : vType.getBusDatas();
                // In this flow the passenger-count view shows the type's name.
                mPassengerNum.setText(vType.getName());
                mCarImg.setImageDrawable(mCarImg.getContext().getDrawable(vType.getImg()));
                // setBusDatas triggers a full seat refresh every time the checked row is bound.
                mZucSeatAdapter.setBusDatas(busDatas);
            } else {
                holder.itemView.setBackgroundDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mZucCheckedType != position) {
                        notifyItemChanged(mZucCheckedType);
                        mZucCheckedType = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTaxiDatas != null ? mTaxiDatas.size() : 0;
        }
    }

    /**
     * The car row holder; the CheckedTextView carries both the label and the checked state.
     */
    class MyTaxiTypeHolder extends RecyclerView.ViewHolder {

        public CheckedTextView mCarName;

        public MyTaxiTypeHolder(View itemView) {
            super(itemView);
            mCarName = (CheckedTextView) itemView.findViewById(R.id.taxi_type_car_name);
        }
    }

    /**
     * The seat grid for the hire-car flow. A null list shows no items, and each setBusDatas call
     * refreshes the whole grid.
     */
    class MyZCSeatAdapter extends RecyclerView.Adapter<MyBusSeatHolder> {

        List<ZhuanchePriceResult.TaxiData> mBusDatas;

        public void setBusDatas(List<ZhuanchePriceResult.TaxiData> busDatas) {
            this.mBusDatas = busDatas;
            notifyDataSetChanged();
        }

        public List<ZhuanchePriceResult.TaxiData> getBusDatas() {
            return mBusDatas;
        }

        @Override
        public MyBusSeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyBusSeatHolder(getLayoutInflater()
                    .inflate(R.layout.taxi_bus_seat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyBusSeatHolder holder, final int position) {
            holder.mSeatNum.setText(mBusDatas.get(position).getName());
            holder.mPriceText.setText("￥"
                    + trimZero(String.valueOf(mBusDatas.get(position).getPrice())));
            // The selected state drives how the item looks. It is compared with the activity-wide
            // seat index, so the same index is highlighted whichever bus list is shown.
            int checkId = mZCCheckedSeat;
            holder.itemView.setSelected(checkId == position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click stores the position captured at bind time, then refreshes every item
                    // so the previous selection is cleared.
                    mZCCheckedSeat = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBusDatas == null ? 0 : mBusDatas.size();
        }
    }

    /**
     * The seat grid for the charter flow, which works the same way but reads and writes the
     * charter seat index.
     */
    class MyZuCSeatAdapter extends RecyclerView.Adapter<MyBusSeatHolder> {

        List<CharterBusPriceResult.VendorVehicleType> mBusDatas;

        public void setBusDatas(List<CharterBusPriceResult.VendorVehicleType> busDatas) {
            this.mBusDatas = busDatas;
            notifyDataSetChanged();
        }

        public List<CharterBusPriceResult.VendorVehicleType> getBusDatas() {
            return mBusDatas;
        }

        @Override
        public MyBusSeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyBusSeatHolder(getLayoutInflater()
                    .inflate(R.layout.taxi_bus_seat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyBusSeatHolder holder, final int position) {
            holder.mSeatNum.setText(mBusDatas.get(position).getName());
            holder.mPriceText.setText("￥"
                    + trimZero(String.valueOf(mBusDatas.get(position).getPrice())));
            int checkId = mZucCheckedSeat;
            holder.itemView.setSelected(checkId == position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a non-bus car, the list has a single item, so clicking it sets the
                    // index to 0.
                    mZucCheckedSeat = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBusDatas == null ? 0 : mBusDatas.size();
        }
    }

    /**
     * Holds the seat item's name and price views, looked up once when the holder is created.
     */
    class MyBusSeatHolder extends RecyclerView.ViewHolder {

        public TextView mSeatNum;

        public TextView mPriceText;

        public MyBusSeatHolder(View view) {
            super(view);
            mSeatNum = (TextView) view.findViewById(R.id.taxi_type_name);
            mPriceText = (TextView) view.findViewById(R.id.taxi_types_price);
        }
    }

}
