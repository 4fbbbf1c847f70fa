/*
 * Shows the passengers chosen for an international flight booking as one editable card each, lets
 * the user complete the pinyin name, gender, birthday, nationality, certificate type, number,
 * issuing country and expiry date, and saves them. onCreate loads the country list into SmeCache,
 * turns the passenger extra into local PersonEntity objects and renders them while a
 * QUERY_PERSON_INFO call runs; when that call succeeds, its result replaces the list and the cards
 * are rendered again. Each card is an ItemController that writes edits straight into the shared
 * PersonEntity and its preferred CertificateDTO. Submitting validates every card in order, sends
 * the entities with SAVE_PERSON_INFO and, on success, returns the updated passengers to the
 * caller.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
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
import com.jalvetix.smeclient.widget.InputCertCodeDialog;
import com.jalvetix.smeclient.widget.InputSpellNameDialog;
import com.jalvetix.smeclient.widget.Nationality;
import com.jalvetix.smeclient.widget.NationalityDialogPicker;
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

public class I18nBookConfirmActivity extends BaseActivity {

    public static final int REQUEST_CONFIRM_PASSENGER = 0x1000;

    /**
     * Entities shown as cards. The list starts as local conversions of the intent passengers and
     * is replaced by the server list once the query succeeds; the ItemControllers edit these
     * objects in place.
     */
    private List<PersonEntity> personInfoList;
    private LinearLayout contentFrame;
    /**
     * One controller per rendered card, in the same order as personInfoList; every updateView that
     * has entities to show rebuilds it.
     */
    private List<ItemController> controllerList;
    /**
     * Copied from the intent extra. savePersonInfo writes the type and certificate back into these
     * objects by index and returns the whole list as the activity result.
     */
    private ArrayList<Passenger> selectedPassengers;

    /**
     * The first updateView shows the local entities at once. queryPersonInfo is asynchronous and
     * calls updateView again when server data arrives, so the nationality cache filled in initData
     * must be ready before either render.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i18n_book_confirm);
        initData();
        initView();
        queryPersonInfo();
        updateView();
    }

    /**
     * Adds one action-bar item that opens the passenger notes screen; returning true makes the
     * menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item = menu.add("注意事项");
        item.setIcon(R.drawable.taxi_arrow_up);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(I18nBookConfirmActivity.this, I18nFlightPassengerNotesActivity.class);
                startActivity(intent);
                return true;
            }
        });
        return true;
    }

    /**
     * Must run before the views are built, since ItemController.bind reads the nationality list
     * from SmeCache.
     */
    private void initData() {
        initNationality();
        // The extra is a List of Passenger (the chooser's Vector or an ArrayList). Each one becomes
        // an initial PersonEntity through PersonEntity.from.
        selectedPassengers = new ArrayList<Passenger>((List<Passenger>) getIntent().getSerializableExtra("passengers"));
        personInfoList = new ArrayList<>();
        for (Passenger p : selectedPassengers) {
            personInfoList.add(PersonEntity.from(p));
        }
    }

    /**
     * Reads the countries asset and stores it in SmeCache for the cards. Any IOException is only
     * printed, so the cache keeps whatever it held before.
     */
    private void initNationality() {
        InputStream in = null;
        try {
            in = getAssets().open("countries.json");
            // The "\\A" delimiter matches only the start of input, so the single next() token is
            // the whole file.
            String s = new Scanner(in, "utf-8").useDelimiter("\\A").next();
            Nationality[] nations = (Nationality[]) JacksonUtil.toObject(s, Nationality[].class);
            SmeCache.setNationalityList(Arrays.asList(nations));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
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
     * Stops at the first card whose check fails. That card has already shown its toast, and
     * nothing is sent. Example: with three cards and the second missing a gender, only the first
     * passes and no request is made.
     */
    private void submitOrder() {
        List<PersonEntity> persons = new ArrayList<>();
        int size = controllerList.size();
        for (int i = 0; i < size; i++) {
            ItemController controller = controllerList.get(i);
            if (!controller.check()) return;
            PersonEntity person = controller.getPerson();
            persons.add(person);
        }
        // persons keeps the card order, which savePersonInfo relies on to match selectedPassengers
        // by index.
        savePersonInfo(persons);
    }

    /**
     * Sends the ids and source types of the selected passengers as two parallel lists, element i
     * of each describing passenger i.
     */
    private void queryPersonInfo() {
        showLoadingDialog("获取乘客信息");
        List ids = new ArrayList<>();
        List sourceTypes = new ArrayList<>();
        for (Passenger p : selectedPassengers) {
            ids.add(p.id);
            sourceTypes.add(p.sourceType);
        }
        I18nFlightController.call(false, I18nClientService.SmeService.QUERY_PERSON_INFO, new ControllerListener<QueryPersonInfoResponse>() {
            @Override
            public void succeed(QueryPersonInfoResponse response) {
                dismissLoadingDialog();
                // When the response is not successful, the local entities from initData stay on
                // screen.
                if (response.isSuccessful()) {
                    personInfoList = response.getData().getData();
                    // Copies the preferred certificate's details up into the person-level fields,
                    // so fetched entities carry them in both places, as the card editors keep
                    // them.
                    for (PersonEntity person : personInfoList) {
                        if (person.getCertificates() != null && !person.getCertificates().isEmpty()) {
                            CertificateDTO cert = person.getPreferCertificate();
                            person.setExpireDate(cert.getExpireDate());
                            person.setBirthday(cert.getBirthDate());
                            person.setNation(cert.getDocHolderNationality());
                            person.setIssueCountry(cert.getIssueCountry());
                            person.setGender(cert.getGender());
                        }
                    }
                    updateView();
                }
            }

            // On failure or exception only the loading dialog is closed; the cards keep showing
            // the local entities.
            @Override
            public void fail(int errorCode, String errorMessage, QueryPersonInfoResponse response) {
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception ee) {
                dismissLoadingDialog();
            }
        }, ids, sourceTypes);
    }

    /**
     * Assumes persons.get(i) belongs to selectedPassengers.get(i) and that there are no more
     * persons than passengers; a longer list throws IndexOutOfBoundsException. Each passenger
     * receives the person type and the preferred certificate's code and type before the request is
     * sent.
     */
    private void savePersonInfo(List<PersonEntity> persons) {
        showLoadingDialog("正在保存乘客信息");
        for (int i = 0; i < persons.size(); i++) {
            Passenger selected = selectedPassengers.get(i);
            PersonEntity p = persons.get(i);
            selected.type = p.getPersonType();
            // getPreferCertificate must return a certificate here; bind adds an empty one when an
            // entity had no certificate list.
            selected.certificateCode = p.getPreferCertificate().getCode();
            selected.certificateType = p.getPreferCertificate().getType();
        }
        // The request carries the same entity objects the cards edited.
        I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO, new ControllerListener<SavePersonInfoResponse>() {
            @Override
            public void succeed(SavePersonInfoResponse response) {
                dismissLoadingDialog();
                // Success needs both a non-null data payload and that payload's own success flag;
                // anything else counts as a failed save.
                if (response.getData() != null && response.getData().isSuccessful()) {
                    Intent result = new Intent();
                    // The caller reads the updated passengers under this key.
                    result.putExtra("EXTRA_SELECTED_PASSENGER", selectedPassengers);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    // The toast uses the application context, so it still appears after finish
                    // closes this activity.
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
            public void occurException(Exception ee) {
                dismissLoadingDialog();
                showShortToast("乘客信息保存出错");
            }
        }, persons);
    }

    /**
     * Uses the application context so the toast is not tied to this activity's lifetime.
     */
    private void showShortToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds every card from personInfoList; the views and controllers from the previous call
     * are dropped.
     */
    private void updateView() {
        contentFrame.removeAllViews();
        // With no entities the frame stays empty and controllerList is not rebuilt, so it keeps
        // its previous value.
        if (personInfoList == null || personInfoList.isEmpty()) {
            return;
        }

        controllerList = new ArrayList<>();
        for (PersonEntity p : personInfoList) {
            // Inflated without attaching and then added explicitly, so the layout parameters are
            // resolved against contentFrame.
            View itemView = getLayoutInflater().inflate(R.layout.i18n_confirm_item2, contentFrame, false);
            contentFrame.addView(itemView);
            ItemController controller = new ItemController(this, itemView);
            controller.bind(p);
            controllerList.add(controller);
        }

    }

    @Override
    protected String getActionBarTitle() {
        return "国际机票信息确认";
    }

    /**
     * Binds one card's labels to a PersonEntity and its preferred CertificateDTO. Each picker and
     * input dialog writes the chosen value into both objects and into the label, so check() and
     * the save request see the same data. bind must run before any click handler fires, because
     * the handlers use person and certificate.
     */
    private static class ItemController {
        private Context context;
        private PersonEntity person;
        private TextView passengerLabel, phoneLabel, nameLabel, genderLabel, birthdayLabel,
                nationalityLabel, certNameLabel, certNoLabel, signCityLabel, expireLabel;
        /**
         * GENDER_NAMES and GENDER_VALUES are parallel. A picker position indexes both, so position
         * 0 maps the first label to MALE and position 1 maps the second to FEMALE.
         */
        private static final String[] GENDER_NAMES = new String[]{"男", "女"};
        private static final String[] GENDER_VALUES = new String[]{"MALE", "FEMALE"};
        /**
         * Display names and codes come from two parallel string-array resources; position i in one
         * matches position i in the other.
         */
        private final String[] certificateTypes;
        private final String[] certificateTypeCodes;
        /**
         * Lookup maps built from the two arrays in the constructor; bind uses code2Name to show a
         * stored type code by name.
         */
        private final Map<String, String> code2Name = new HashMap<>();
        private final Map<String, String> name2Code = new HashMap<>();
        private CertificateDTO certificate;
        /**
         * Starting dates for the pickers. birthdayCal takes the bound birth date when it parses,
         * and expireCal keeps the current date until the user picks one.
         */
        private Calendar birthdayCal = Calendar.getInstance();
        private Calendar expireCal = Calendar.getInstance();

        /**
         * Finds every label in the inflated card and wires each to its picker or dialog. The
         * handlers act on whatever person and certificate bind set last.
         */
        ItemController(Context context, View itemView) {
            this.context = context;
            passengerLabel = (TextView) itemView.findViewById(R.id.passenger);
            phoneLabel = (TextView) itemView.findViewById(R.id.phone);
            nameLabel = (TextView) itemView.findViewById(R.id.name);
            nameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeSpellName();
                }
            });
            genderLabel = (TextView) itemView.findViewById(R.id.gender);
            genderLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chooseGender();
                }
            });
            birthdayLabel = (TextView) itemView.findViewById(R.id.birthday);
            birthdayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBirthday();
                }
            });
            nationalityLabel = (TextView) itemView.findViewById(R.id.nationality);
            nationalityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseNationality();
                }
            });
            certNameLabel = (TextView) itemView.findViewById(R.id.certificate_type);
            certNameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCert();
                }
            });
            certNoLabel = (TextView) itemView.findViewById(R.id.certificate_number);
            certNoLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A number cannot be validated without its type, so the user is asked to pick
                    // the type first.
                    if (certificate.getType() == null) {
                        showShortMessage("请先选择证件类型");
                    } else {
                        typeCertificateNumber(certificate.getType(), certificate.getCode());
                    }
                }
            });
            signCityLabel = (TextView) itemView.findViewById(R.id.sign_city);
            signCityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseIssueCountry();
                }
            });
            expireLabel = (TextView) itemView.findViewById(R.id.expire_date_text);
            expireLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseExpireDate();
                }
            });
            certificateTypes = context.getResources().getStringArray(R.array.i18n_certificate_type_name_array);
            certificateTypeCodes = context.getResources().getStringArray(R.array.i18n_certificate_type_code_array);
            // The loop runs over the codes array, so the names array must have at least as many
            // entries.
            for (int i = 0, n = certificateTypeCodes.length; i < n; i++) {
                code2Name.put(certificateTypeCodes[i], certificateTypes[i]);
                name2Code.put(certificateTypes[i], certificateTypeCodes[i]);
            }

        }

        /**
         * A null person leaves every label blank and certificate unset. The normalised name spell
         * is written back into the entity, so check() and the save request see the formatted form.
         */
        public void bind(PersonEntity p) {
            person = p;
            if (p == null) {
                return;
            }
            passengerLabel.setText(p.getName());
            phoneLabel.setText(Util.privacyProctectMobile(p.getMobile()));
            String nameSpell = formatNameSpellWithI18n(p.getNameSpell());
            p.setNameSpell(nameSpell);
            nameLabel.setText(nameSpell);
            // Gives an entity with no certificate list one empty certificate for
            // getPreferCertificate to return.
            if (p.getCertificates() == null) {
                p.setCertificates(new ArrayList<CertificateDTO>());
                p.getCertificates().add(new CertificateDTO());
            }
            certificate = p.getPreferCertificate();
            List<Nationality> nations = SmeCache.getNationalityList();
            // Nationality is shown as "Name(CODE)" for the entry whose code matches; an unknown
            // code leaves the label as it was.
            for (Nationality nation : nations) {
                if (nation.getCode().equals(certificate.getDocHolderNationality())) {
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nation.getName(), nation.getCode()));
                    break;
                }
            }
            String birthDay = certificate.getBirthDate();
            // Expects "yyyy-MM-dd". Calendar months are zero-based, so "1990-05-12" sets year
            // 1990, month 4, day 12. Other shapes leave the calendar at the current date, and
            // non-numeric parts throw NumberFormatException.
            if (birthDay != null) {
                String[] birthdayData = birthDay.split("-");
                if (birthdayData.length == 3) {
                    birthdayCal.set(Integer.valueOf(birthdayData[0]), Integer.valueOf(birthdayData[1]) - 1, Integer.valueOf(birthdayData[2]));
                }
            }
            if (certificate.getGender() != null) {
                for (int i = 0; i < GENDER_VALUES.length; i++) {
                    if (GENDER_VALUES[i].equals(certificate.getGender())) {
                        genderLabel.setText(GENDER_NAMES[i]);
                        break;
                    }
                }
            }
            // Appends the person type in Chinese after the date; other types show the bare date.
            String personType = p.getPersonType();
            if ("ADULT".equals(personType)) {
                birthDay += " (成人)";
            } else if ("CHILD".equals(personType)) {
                birthDay += " (儿童)";
            } else if ("BABY".equals(personType)) {
                birthDay += " (婴儿)";
            }
            birthdayLabel.setText(birthDay);

            if (certificate.getType() != null) {
                // Type codes missing from the resource arrays leave the label unchanged.
                if (code2Name.containsKey(certificate.getType())) {
                    certNameLabel.setText(code2Name.get(certificate.getType()));
                }
            }
            // The certificate number is shown in full, while the phone goes through
            // privacyProctectMobile.
            certNoLabel.setText(certificate.getCode());
            if (certificate.getIssueCountry() != null) {
                for (Nationality nation : nations) {
                    if (nation.getCode().equals(certificate.getIssueCountry())) {
                        signCityLabel.setText(String.format("%1$s(%2$s)", nation.getName(), nation.getCode()));
                        break;
                    }
                }
            }
            expireLabel.setText(certificate.getExpireDate());
        }

        /**
         * Collects each capitalised word, puts a slash after the first one and upper-cases the
         * result. Example: "ZhangSanFeng" yields Zhang, San and Feng and becomes "ZHANG/SANFENG".
         * Text with no such word, like "ZHANG/SAN", is only upper-cased. Characters outside the
         * matched words are dropped, so "Li Ming" becomes "LI/MING".
         */
        private String formatNameSpellWithI18n(String nameSpell) {
            if (nameSpell == null) return null;
            String regex = "[A-Z][a-z]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(nameSpell);
            List<String> list = new ArrayList<String>();
            while (matcher.find()) {
                list.add(matcher.group());
            }
            if (list.isEmpty()) return nameSpell.toUpperCase();
            int size = list.size();
            String result = "";
            for (int i = 0; i < size; i++) {
                if (i == 1) {
                    result += "/";
                }
                result += list.get(i);
            }
            return result.toUpperCase();
        }

        PersonEntity getPerson() {
            return person;
        }

        /**
         * Checks fields in a fixed order and reports only the first missing one, in a toast that
         * names the passenger. The name is read from the person and the other fields from the
         * certificate, which is where the pickers also write them.
         */
        public boolean check() {
            if (TextUtils.isEmpty(person.getNameSpell())) {
                showShortMessage(String.format("请填写乘客%1$s的姓名", person.getName()));
                return false;
            } else if (!StringUtils.isNameSpell(person.getNameSpell())) {
                showShortMessage(String.format("乘客%1$s的姓名格式不正确（拼音或英文，姓和名之间用/分隔）", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getGender())) {
                showShortMessage(String.format("请选择乘客%1$s的性别", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getBirthDate())) {
                showShortMessage(String.format("请选择乘客%1$s的生日", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getDocHolderNationality())) {
                showShortMessage(String.format("请选择乘客%1$s的国籍", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getIssueCountry())) {
                showShortMessage(String.format("请选择乘客%1$s的证件签发地", person.getName()));
                return false;
            }
            if (TextUtils.isEmpty(certificate.getExpireDate())) {
                showShortMessage(String.format("请选择乘客%1$s的证件过期时间", person.getName()));
                return false;
            }
            return checkCerts();
        }

        private boolean checkCerts() {
            return true;
        }

        private void typeSpellName() {
            // Prefills the dialog with the current spell. Invalid input shows a toast and leaves
            // the dialog open. Valid input updates the label and the entity, then closes the
            // dialog.
            InputSpellNameDialog dialog = new InputSpellNameDialog(context, person.getNameSpell());
            dialog.setOnInputListener(new InputSpellNameDialog.OnInputListener() {
                @Override
                public void onInput(DialogInterface dialogInterface, String nameSpell) {
                    if (!StringUtils.isNameSpell(nameSpell)) {
                        showShortMessage("姓名格式不正确");
                        return;
                    }
                    nameLabel.setText(nameSpell);
                    person.setNameSpell(nameSpell);
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }

        private void chooseGender() {
            new GenderDialogPicker(context, GENDER_NAMES,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // Writes the value to both person and certificate: check() reads the
                            // certificate, while the person-level field travels with the entity in
                            // the save request.
                            person.setGender(GENDER_VALUES[position]);
                            certificate.setGender(GENDER_VALUES[position]);
                            genderLabel.setText(GENDER_NAMES[position]);
                        }
                    }).show();
        }

        /**
         * The picker opens on birthdayCal, which holds the bound birth date or the last pick.
         * DatePickerDialog and Calendar both use zero-based months, so the values pass through
         * unchanged; year 2015, month 0, day 3 is stored as "2015-01-03".
         */
        private void chooseBirthday() {
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                        int day) {
                    birthdayCal.set(year, month, day);
                    String date = DateFormatUtils.format(birthdayCal, "yyyy-MM-dd");
                    person.setBirthday(date);
                    certificate.setBirthDate(date);
                    // The stored date stays plain; only the label gets the type suffix, as in
                    // bind.
                    String personType = person.getPersonType();
                    if ("ADULT".equals(personType)) {
                        date += " (成人)";
                    } else if ("CHILD".equals(personType)) {
                        date += " (儿童)";
                    } else if ("BABY".equals(personType)) {
                        date += " (婴儿)";
                    }

                    birthdayLabel.setText(date);
                }
            }, birthdayCal.get(Calendar.YEAR), birthdayCal.get(Calendar.MONTH),
                    birthdayCal.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Reuses the list picker from the gender choice for certificate types; the chosen position
         * indexes both parallel arrays. Changing the type leaves the stored number as it is.
         */
        private void chooseCert() {
            new GenderDialogPicker(context, certificateTypes,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // The person keeps the type as a one-element array and the certificate
                            // keeps it as a single code.
                            person.setCertificateType(new String[]{certificateTypeCodes[position]});
                            certificate.setType(certificateTypeCodes[position]);
                            certNameLabel.setText(certificateTypes[position]);
                        }
                    }).show();
        }

        /**
         * expireCal is not filled from the bound expiry date, so the picker opens on today or on
         * the last date picked on this card.
         */
        private void chooseExpireDate() {
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                        int day) {
                    expireCal.set(year, month, day);
                    String date = DateFormatUtils.format(expireCal, "yyyy-MM-dd");
                    certificate.setExpireDate(date);
                    person.setExpireDate(date);
                    expireLabel.setText(date);
                }
            }, expireCal.get(Calendar.YEAR), expireCal.get(Calendar.MONTH),
                    expireCal.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Stores only the country code; the label shows "Name(CODE)", as bind does.
         */
        private void chooseNationality() {
            new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {

                @Override
                public void onNationalityPick(Nationality nation) {
                    nationalityLabel.setText(String.format("%1$s(%2$s)", nation.getName(), nation.getCode()));
                    certificate.setDocHolderNationality(nation.getCode());
                    person.setNation(nation.getCode());
                }
            }).show();
        }

        /**
         * Uses the same picker as for nationality, but writes the code into the issuing-country
         * fields.
         */
        private void chooseIssueCountry() {
            new NationalityDialogPicker(context, new NationalityDialogPicker.NationalityPickListener() {

                @Override
                public void onNationalityPick(Nationality nation) {
                    signCityLabel.setText(String.format("%1$s(%2$s)", nation.getName(), nation.getCode()));

                    certificate.setIssueCountry(nation.getCode());
                    person.setIssueCountry(nation.getCode());
                }
            }).show();
        }

        /**
         * preCode is the stored number, and typeCode is the certificate type already chosen on
         * this card.
         */
        private void typeCertificateNumber(final String typeCode, String preCode) {
            // The dialog is prefilled with the masked form of the current code. Confirmed as it
            // is, that text stands for the current code.
            String text = Util.privacyProctectOtherCode(preCode);
            InputCertCodeDialog dialog = new InputCertCodeDialog(context, text);

            dialog.setOnInputListener(new InputCertCodeDialog.OnInputListener() {
                @Override
                public void onInput(DialogInterface dialogInterface, String code) {
                    // The comparison ignores case, so the masked text sent back in any letter case
                    // also maps to the stored code.
                    if (code.equalsIgnoreCase(text)) {
                        code = preCode;
                    }
                    // Validate the number format for the chosen certificate type
                    if (typeCode != null) {
                        // Each listed type code is checked with a StringUtils validator, and any
                        // other code is accepted without a check. A failed check shows a toast and
                        // keeps the dialog open.
                        if ("PASSPORT".equals(typeCode)) {
                            if (!StringUtils.isPassport(code)) {
                                showShortMessage("护照格式不正确");
                                return;
                            }
                        } else if ("HKM_PASS".equals(typeCode)) {
                            if (!StringUtils.isHkmPassport(code)) {
                                showShortMessage("港澳通行证格式不正确");
                                return;
                            }
                        } else if ("TW_PASS".equals(typeCode)) {
                            if (!StringUtils.isTwPassport(code)) {
                                showShortMessage("台湾通行证格式不正确");
                                return;
                            }
                        } else if ("MTPs".equals(typeCode)) {
                            if (!StringUtils.isTwPassport(code)) {
                                showShortMessage("台胞证格式不正确");
                                return;
                            }
                        } else if ("HOME_RETURN_PERMIT".equals(typeCode)) {
                            if (!StringUtils.isTwPassport(code)) {
                                showShortMessage("返乡证格式不正确");
                                return;
                            }
                        }
                    }
                    // Only a code that passed the check is written to the person, the certificate
                    // and the label, and then the dialog closes.
                    person.setCertificateCode(new String[]{code});
                    certificate.setCode(code);
                    certNoLabel.setText(code);
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Uses the application context, as the activity's own toast helper does.
         */
        private void showShortMessage(String text) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }

    }
}
