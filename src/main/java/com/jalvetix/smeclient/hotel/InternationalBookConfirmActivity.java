/*
 * Shows one editable row per selected passenger for checking the romanized name, gender, birthday
 * and nationality, then saves the edited people to the server. onCreate loads the nationality list
 * into SmeCache and builds a first person list from the Passenger extras. It then fires an
 * asynchronous query whose result replaces that list and rebuilds the rows. Each row is an
 * ItemController that owns its PersonEntity and edits it directly. On submit, every row is
 * validated in order, certificates are checked for repeats, each romanized name is copied back
 * onto its Passenger, and after a successful save the passengers are returned as the activity
 * result.
 */
package com.jalvetix.smeclient.hotel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.response.QueryPersonInfoResponse;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.GenderDialogPicker;
import com.jalvetix.smeclient.widget.InputSpellNameDialog;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.smeclient.widget.NationalityDialogPicker;
import com.jalvetix.smeclient.widget.PassengerCertificatesView;
import com.jalvetix.utils.JacksonUtil;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public class InternationalBookConfirmActivity extends BaseActivity {
    /**
     * Departure and arrival cities from SmeCache. Each row uses them to classify the route for
     * certificate rules.
     */
    private FlightCityEntity depCity;
    private FlightCityEntity arrCity;
    private ArrayList<Passenger> selectedPassengers;
    /**
     * PersonEntity rows currently shown, in the same order as selectedPassengers until the server
     * query replaces the list.
     */
    private List<PersonEntity> personInfoList;
    private LinearLayout contentFrame;
    /**
     * Certificate type code to display name, built in initData from two parallel resource arrays
     * matched by index.
     */
    private final Map<String, String> code2Name = new HashMap<String, String>();
    /**
     * One controller per shown row, in display order. It is rebuilt on every updateView call.
     */
    private List<ItemController> controllerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_book_confirm);

        // initData must run first: it fills SmeCache's nationality list, which ItemController.bind
        // reads, and builds personInfoList.
        initData();

        initView();

        queryPersonInfo();

        // Draws rows right away from the Passenger-derived list. When the query answers, it calls
        // updateView again with server data.
        updateView();
    }

    private void initData() {
        initNationality();

        depCity = SmeCache.getInterFlightFromCityEntity();
        arrCity = SmeCache.getInterFlightToCityEntity();

        // Copies the serialized passenger list so later name updates change this activity's own
        // list, which is returned as the result.
        selectedPassengers = new ArrayList<Passenger>((List<Passenger>) getIntent().getSerializableExtra("passengers"));
        personInfoList = new ArrayList<PersonEntity>();
        for (Passenger passenger : selectedPassengers) {
            personInfoList.add(PersonEntity.from(passenger));
        }

        String[] certificateTypeNames = getResources().getStringArray(R.array.i18n_certificate_type_name_array);
        String[] certificateTypeCodes = getResources().getStringArray(R.array.i18n_certificate_type_code_array);
        for (int i = 0, size = certificateTypeCodes.length; i < size; i++) {
            code2Name.put(certificateTypeCodes[i], certificateTypeNames[i]);
        }
    }

    private void initNationality() {
        InputStream is = null;
        try {
            // 初始化国籍列表
            is = getAssets().open("countries.json");
            // The "\A" delimiter (start of input) makes the Scanner return the whole stream as a
            // single token, i.e. the full JSON text.
            String json = new Scanner(is, "utf-8").useDelimiter("\\A").next();
            Nationality[] nationalities = JacksonUtil.toObject(json, Nationality[].class);
            // Stored globally so every ItemController can match a person's nation code to a
            // display name.
            SmeCache.setNationalityList(Arrays.asList(nationalities));
        } catch (IOException e) {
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
    }

    private void initView() {
        contentFrame = (LinearLayout) findViewById(R.id.contentFrame);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.confirmSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * Builds the list in row order and stops at the first row whose check fails; that row has
     * already shown its own toast.
     */
    private void submitOrder() {
        List<PersonEntity> personList = new ArrayList<PersonEntity>();
        for (int i = 0, size = controllerList.size(); i < size; i++) {
            ItemController ctrl = controllerList.get(i);
            boolean checkResult = ctrl.check();
            if (!checkResult) {
                return;
            }
            PersonEntity person = ctrl.getPerson();
            personList.add(person);
        }

        if (!checkDuplicatedCert(personList)) {
            return;
        }

        // Assumes row i still matches passenger i, so the returned passengers carry the romanized
        // names the user confirmed.
        for (int i = 0, size = controllerList.size(); i < size; i++) {
            ItemController ctrl = controllerList.get(i);
            PersonEntity ctrlPerson = ctrl.getPerson();
            Passenger passenger = selectedPassengers.get(i);
            passenger.name = ctrlPerson.getNameSpell();
        }

        savePersonInfo(personList);
    }

    /**
     * Nested map of type to code to seen-flag. A pair already marked true is a duplicate. For
     * example, two people both holding PASSPORT with the same code fail on the second; the same
     * code under different types passes. Certificate type and code arrays are read by shared index
     * k.
     */
    private boolean checkDuplicatedCert(List<PersonEntity> personList) {
        Map<String, Map<String, Boolean>> certs = new HashMap<String, Map<String, Boolean>>();

        for (PersonEntity person : personList) {
            String[] certificateType = person.getCertificateType();
            String[] certificateCode = person.getCertificateCode();
            for (int k = 0; k < certificateType.length; k++) {
                String type = certificateType[k];
                String code = certificateCode[k];

                Map<String, Boolean> sameTypeMap = certs.get(type);
                if (sameTypeMap == null) {
                    sameTypeMap = new HashMap<String, Boolean>();
                    certs.put(type, sameTypeMap);
                }

                Boolean sameCode = sameTypeMap.get(code);
                // The identity test works because the only value ever stored is autoboxed true,
                // which is Boolean.TRUE.
                if (sameCode == Boolean.TRUE) {
                    showShortToast("证件类型与号码重复，请检查！");
                    return false;
                }

                sameTypeMap.put(code, true);
            }
        }

        return true;
    }

    private void queryPersonInfo() {
        showLoadingDialog("获取乘客信息");
        // ids and sources are parallel lists, one entry per passenger, in selection order.
        List<String> ids = new ArrayList<String>();
        List<String> sources = new ArrayList<String>();
        for (Passenger p : selectedPassengers) {
            ids.add(p.id);
            sources.add(p.sourceType);
        }

        I18nFlightController.call(false, I18nClientService.SmeService.QUERY_PERSON_INFO
                , new ControllerListener<QueryPersonInfoResponse>() {
                    @Override
                    public void succeed(QueryPersonInfoResponse response) {
                        dismissLoadingDialog();
                        // Only a successful response replaces the list. On failure or exception
                        // the Passenger-derived rows stay as they are.
                        if (response.isSuccessful()) {
                            personInfoList = response.getData().getData();
                            // Rebuilding removes the current rows, so edits made before the
                            // response arrived are replaced by server data.
                            updateView();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage, QueryPersonInfoResponse response) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                    }
                }, ids, sources);
    }

    private void savePersonInfo(List<PersonEntity> personList) {
        showLoadingDialog("正在保存乘客信息");
        I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO
                , new ControllerListener<SavePersonInfoResponse>() {
                    @Override
                    public void succeed(SavePersonInfoResponse response) {
                        dismissLoadingDialog();
                        // Success needs both a non-null data part and its own success flag.
                        // Otherwise only a failure toast is shown and the screen stays open.
                        if (response.getData() != null && response.getData().isSuccessful()) {
                            Intent data = new Intent();
                            // Returns the passengers whose names submitOrder just overwrote with
                            // the confirmed romanized spelling.
                            data.putExtra("EXTRA_SELECTED_PASSENGER", InternationalBookConfirmActivity.this.selectedPassengers);
                            setResult(RESULT_OK, data);
                            finish();
                            // The toast uses the application context, so it still shows after
                            // finish().
                            showShortToast("乘客信息保存成功");
                        } else {
                            showShortToast("乘客信息保存失败");
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage, SavePersonInfoResponse response) {
                        dismissLoadingDialog();
                        showShortToast("乘客信息保存失败");
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showShortToast("乘客信息保存出错");
                    }
                }, personList);
    }

    private void showShortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void updateView() {
        // Clears old rows first, so an empty or null list leaves the frame empty and keeps the
        // previous controllerList.
        contentFrame.removeAllViews();
        if (personInfoList == null || personInfoList.isEmpty()) {
            return;
        }

        controllerList = new ArrayList<ItemController>();
        for (PersonEntity p : personInfoList) {
            // Inflated without attaching so the row gets the frame's layout params, then added
            // explicitly.
            View itemView = getLayoutInflater().inflate(R.layout.i18n_confirm_item, contentFrame, false);
            contentFrame.addView(itemView);
            ItemController ctrl = new ItemController(this, itemView);
            ctrl.bind(p);
            ctrl.setDepArrCity(depCity, arrCity);
            controllerList.add(ctrl);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "国际酒店信息确认";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * Handles one passenger row. It writes every field picked in a dialog straight into the bound
     * PersonEntity, and check() validates that entity before submit.
     */
    private static class ItemController {
        private static final String GENDER_TYPE_MALE_CH = "男";
        private static final String GENDER_TYPE_FEMALE_CH = "女";
        private TextView passengerLabel;
        private TextView phoneLabel;
        private TextView nameLabel;
        private TextView genderLabel;
        private TextView birthdayLabel;
        private TextView nationalityLabel;
        private PassengerCertificatesView certificatesView;

        private final Map<String, String> code2Name;
        private final Map<String, String> name2Code;

        private PersonEntity person;
        /**
         * Starts at the current time. bind and chooseBirthday overwrite it, and check() compares
         * it with the 12-year limit.
         */
        private Calendar birthdayCal = Calendar.getInstance();

        private Context context;

        public ItemController(Context context, View convertView) {
            code2Name = new HashMap<String, String>();
            name2Code = new HashMap<String, String>();

            this.context = context;
            passengerLabel = (TextView) convertView.findViewById(R.id.passenger);
            phoneLabel = (TextView) convertView.findViewById(R.id.phone);

            nameLabel = (TextView) convertView.findViewById(R.id.name);
            nameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeSpellName();
                }
            });
            genderLabel = (TextView) convertView.findViewById(R.id.gender);
            genderLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseGender();
                }
            });
            birthdayLabel = (TextView) convertView.findViewById(R.id.birthday);
            birthdayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBirthday();
                }
            });
            nationalityLabel = (TextView) convertView.findViewById(R.id.nationality);
            nationalityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseNationality();
                }
            });

            certificatesView = (PassengerCertificatesView) convertView.findViewById(R.id.certificateInfo);
            certificatesView.setVisibility(View.GONE);

            // Picker labels for the gender dialog. chooseGender treats position 0 as male and any
            // other position as female, so this array's order matters.
            genderTypes = context.getResources().getStringArray(R.array.gender_list);

            String[] certificateTypeNames = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
            certificateTypes = certificateTypeNames;
            String[] certificateTypeCodes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);
            this.certificateTypeCodes = certificateTypeCodes;
            // Builds both directions from parallel resource arrays indexed together.
            for (int i = 0, size = certificateTypeCodes.length; i < size; i++) {
                code2Name.put(certificateTypeCodes[i], certificateTypeNames[i]);
                name2Code.put(certificateTypeNames[i], certificateTypeCodes[i]);
            }

            // City code lists that isHkmCity and isTwCity scan. They are loaded here so they exist
            // before setDepArrCity is called.
            hkmCityCodes = context.getResources().getStringArray(R.array.hkm_city_codes);
            twCityCodes = context.getResources().getStringArray(R.array.tw_city_codes);
        }

        public void bind(PersonEntity person) {
            this.person = person;
            // A null person is stored as-is and the row is left unfilled.
            if (person == null) {
                return;
            }

            passengerLabel.setText(person.getName());
            phoneLabel.setText(Util.privacyProctectMobile(person.getMobile()));
            // The normalized spelling is written back to the entity, so check() and submitOrder
            // see the formatted form even if the user never edits it.
            String nameSpell = formatNameSpellWithI18n(person.getNameSpell());
            person.setNameSpell(nameSpell);

            nameLabel.setText(nameSpell);
            // Only FEMALE and MALE set the label. Any other value leaves the layout's default
            // text.
            if (GENDER_TYPE_FEMALE.equals(person.getGender())) {
                genderLabel.setText(GENDER_TYPE_FEMALE_CH);
            } else if (GENDER_TYPE_MALE.equals(person.getGender())) {
                genderLabel.setText(GENDER_TYPE_MALE_CH);
            }
            String birthday = person.getBirthday();
            if (birthday != null) {
                String[] birthdays = birthday.split("-");
                if (birthdays.length == 3) {
                    // Expects "yyyy-MM-dd". Calendar months are zero-based, so "1990-05-20"
                    // becomes set(1990, 4, 20). Any other shape leaves birthdayCal at the current
                    // time.
                    birthdayCal.set(Integer.valueOf(birthdays[0]), Integer.valueOf(birthdays[1]) - 1, Integer.valueOf(birthdays[2]));
                }
            }
            birthdayLabel.setText(birthday);
            List<Nationality> nationalities = SmeCache.getNationalityList();
            for (Nationality nationality : nationalities) {
                if (nationality.getCode().equals(person.getNation())) {
                    // Shown as "Name(CODE)", the same format chooseNationality uses.
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                    break;
                }
            }
            List<String> certList = new ArrayList<String>();
            String[] types = person.getCertificateType();
            for (String code : types) {
                certList.add(code2Name.get(code));
            }
        }

        /**
         * Collects each capitalized word, inserts "/" only before the second one, and uppercases
         * the result. "ZhangSan" becomes "ZHANG/SAN" and "ZhangXiaoMing" becomes "ZHANG/XIAOMING".
         * When segments are found, characters outside them are dropped. Text with no such segment,
         * like "ZHANG/SAN", is only uppercased. Null stays null.
         */
        private String formatNameSpellWithI18n(String nameSpell) {
            if (nameSpell == null) {
                return null;
            }
            Pattern p = Pattern.compile("[A-Z][a-z]+");
            Matcher m = p.matcher(nameSpell);
            List<String> nameSegments = new ArrayList<String>();
            while (m.find()) {
                nameSegments.add(m.group());
            }

            if (nameSegments.isEmpty()) {
                return nameSpell.toUpperCase();
            }

            String formattedNameSpell = "";
            for (int i = 0, size = nameSegments.size(); i < size; i++) {
                if (i == 1) {
                    formattedNameSpell += "/";
                }
                formattedNameSpell += nameSegments.get(i);
            }

            return formattedNameSpell.toUpperCase();
        }

        public PersonEntity getPerson() {
            return person;
        }

        /**
         * Route flags set once by setDepArrCity and read by getValidCerts. They are only ever set
         * to true.
         */
        private boolean fromChina = false;
        private boolean fromHkMo = false;
        private boolean fromTw = false;
        private boolean toChina = false;
        private boolean toHkMo = false;
        private boolean toTw = false;

        /**
         * Each city gets at most one class, tested in this order: mainland (type "1"), then the
         * Hong Kong/Macau code list, then the Taiwan code list. If either city is null, every flag
         * stays false.
         */
        public void setDepArrCity(FlightCityEntity depCity, FlightCityEntity arrCity) {
            if (depCity == null || arrCity == null) {
                return;
            }

            if (isChinaCity(depCity)) {
                fromChina = true;
            } else if (isHkmCity(depCity)) {
                fromHkMo = true;
            } else if (isTwCity(depCity)) {
                fromTw = true;
            }

            if (isChinaCity(arrCity)) {
                toChina = true;
            } else if (isHkmCity(arrCity)) {
                toHkMo = true;
            } else if (isTwCity(arrCity)) {
                toTw = true;
            }
        }

        private final String[] hkmCityCodes;
        private final String[] twCityCodes;

        private boolean isHkmCity(FlightCityEntity city) {
            for (String cityCode : hkmCityCodes) {
                if (cityCode.equals(city.getCode())) {
                    return true;
                }
            }

            return false;
        }

        private boolean isTwCity(FlightCityEntity city) {
            for (String cityCode : twCityCodes) {
                if (cityCode.equals(city.getCode())) {
                    return true;
                }
            }

            return false;
        }

        private boolean isChinaCity(FlightCityEntity city) {
            return "1".equals(city.getType());
        }

        /**
         * Checks fields in this order and stops at the first problem with a toast naming the
         * passenger: name present, name format, gender, birthday, age, nationality.
         */
        public boolean check() {
            if (TextUtils.isEmpty(person.getNameSpell())) {
                showShortMessage(String.format("请填写乘客%1$s的姓名", person.getName()));
                return false;
            } else if (!StringUtils.isNameSpell(person.getNameSpell())) {
                showShortMessage(String.format("乘客%1$s的姓名格式不正确（拼音或英文，姓和名之间用/分隔）", person.getName()));
                return false;
            } else if (TextUtils.isEmpty(person.getGender())) {
                showShortMessage(String.format("请选择乘客%1$s的性别", person.getName()));
                return false;
            } else if (TextUtils.isEmpty(person.getBirthday())) {
                showShortMessage(String.format("请选择乘客%1$s的生日", person.getName()));
                return false;
            } else {
                // The passenger must be at least 12 years old. Anyone born after the moment
                // exactly 12 years before now is rejected, so someone one day short of twelve
                // fails.
                Calendar endCal = Calendar.getInstance();
                endCal.add(Calendar.YEAR, -12); // 12周岁
                if (birthdayCal.after(endCal)) {
                    showShortMessage(String.format("乘客%1$s不满12岁，不能购票", person.getName()));
                    return false;
                }
            }
            if (TextUtils.isEmpty(person.getNation())) {
                showShortMessage(String.format("请选择乘客%1$s的国籍", person.getName()));
                return false;
            }

            return true;
        }

        /**
         * PASSPORT is always allowed. A route between mainland and Hong Kong/Macau adds HKM_PASS
         * for CN and HOME_RETURN_PERMIT for HK or MO nationals. A mainland–Taiwan route adds
         * TW_PASS for CN, and HOME_RETURN_PERMIT plus MTPs for TW. Other nations get only
         * PASSPORT.
         */
        private List<String> getValidCerts() {
            List<String> validCerts = new ArrayList<String>();
            validCerts.add("PASSPORT");
            String nation = person.getNation();
            if ("CN".equals(nation)) {
                if (fromChina && toHkMo || toChina && fromHkMo) {
                    validCerts.add("HKM_PASS");
                } else if (fromChina && toTw || toChina && fromTw) {
                    validCerts.add("TW_PASS");
                }
            } else if ("HK".equals(nation) || "MO".equals(nation)) {
                if (fromChina && toHkMo || toChina && fromHkMo) {
                    validCerts.add("HOME_RETURN_PERMIT");
                }
            } else if ("TW".equals(nation)) {
                if (fromChina && toTw || toChina && fromTw) {
                    validCerts.add("HOME_RETURN_PERMIT");
                    validCerts.add("MTPs");
                }
            }
            return validCerts;
        }

        private final String[] genderTypes;
        private final String[] certificateTypes;
        private final String[] certificateTypeCodes;
        private static final String GENDER_TYPE_MALE = "MALE";
        private static final String GENDER_TYPE_FEMALE = "FEMALE";

        /**
         * The dialog opens with the current spelling. It is closed only after valid input, so a
         * bad entry shows a toast and keeps the dialog open.
         */
        private void typeSpellName() {
            InputSpellNameDialog inputSpellNameDialog = new InputSpellNameDialog(context, person.getNameSpell());
            inputSpellNameDialog.setOnInputListener(new InputSpellNameDialog.OnInputListener() {
                @Override
                public void onInput(DialogInterface dialog, String nameSpell) {
                    if (!StringUtils.isNameSpell(nameSpell)) {
                        showShortMessage("姓名格式不正确");
                        return;
                    }

                    nameLabel.setText(nameSpell);
                    person.setNameSpell(nameSpell);
                    dialog.dismiss();
                }
            });
            inputSpellNameDialog.show();
        }

        private void chooseGender() {
            GenderDialogPicker genderDialogPicker = new GenderDialogPicker(context, genderTypes, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (person != null) {
                        person.setGender(position == 0 ? GENDER_TYPE_MALE : GENDER_TYPE_FEMALE);
                    }
                    genderLabel.setText(position == 0 ? GENDER_TYPE_MALE_CH : GENDER_TYPE_FEMALE_CH);
                }
            });
            genderDialogPicker.show();
        }

        private void chooseBirthday() {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePickerDialog months are zero-based like Calendar, so the values go
                    // straight in. Keeping them in birthdayCal also makes the next picker open on
                    // this date.
                    birthdayCal.set(year, monthOfYear, dayOfMonth);
                    // Written as "yyyy-MM-dd", the same format bind parses, so the entity
                    // round-trips between both paths.
                    String birthday = DateFormatUtils.format(birthdayCal, "yyyy-MM-dd");
                    if (person != null) {
                        person.setBirthday(birthday);
                    }
                    birthdayLabel.setText(birthday);
                }
            }, birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH), birthdayCal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }

        private void chooseNationality() {
            NationalityDialogPicker nationalityDialogPicker = new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {
                @Override
                public void onNationalityPick(Nationality nationality) {
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nationality.getName(), nationality.getCode()));
                    person.setNation(nationality.getCode());
                }
            });
            nationalityDialogPicker.show();
        }

        /**
         * Uses the application context, so the toast is not tied to the hosting activity window.
         */
        private void showShortMessage(String message) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
