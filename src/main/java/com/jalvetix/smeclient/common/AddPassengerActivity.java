/*
 * A form screen that collects a traveler's name, credential type and number, gender, birthday,
 * mobile number and SMS choice, and sends them to the add-customer service. initData builds the
 * credential-type list from the launch intent and business mode. initView wires the fields, and
 * updateViewByCredentialType shows or hides the gender and birthday inputs for the chosen type.
 * Any number in the credential field that passes the ID-card validator fills gender and birthday
 * on its own. On submit the form is checked, and an AddCustomerParam and a matching Customer are
 * built and kept in fields. AddCustomerListener returns that Customer with its new id as the
 * activity result, or, on status 21, offers to resend the same parameters as an update.
 */
package com.jalvetix.smeclient.common;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Customer;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.domain.CredentialType;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardInfoExtractor;
import com.jalvetix.utils.IdcardValidator;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AddPassengerActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TICKET_TYPE = "ticket_type";
    public static final String EXTRA_SEAT_TYPE = "seat_type";
    /**
     * Key under which the saved Customer, carrying the id the service assigned, is put into the
     * result intent.
     */
    public static final String EXTRA_ADDED_PASSENGER = "added_passenger";
    public static final String EXTRA_CREDENTIAL_TYPE = "credential_type";
    public static final String EXTRA_INSURANCE_TYPE = "insurance_type";
    public static final String EXTRA_APP_TYPE = "type";
    private TextView mCredentialTypeText;
    private TextView mGenderText;
    private TextView mBirthdayText;
    private EditText mMobileEditText;
    private EditText mPassengerNameEdit;
    private EditText mCredentialNumberEdit;
    /**
     * Order matters: the credential-type dialog lists names in this order, and its click index is
     * mapped straight back into this list.
     */
    private ArrayList<CredentialType> mCredentialTypes;
    /**
     * Set to the identity-card entry in initData and only replaced by a dialog pick, so it is not
     * null once onCreate has run.
     */
    private CredentialType mCredentialType;
    /**
     * Holds a display string, either an entry of mGenderTypes or whatever the ID-card extractor
     * returned.
     */
    private String mGender;
    /**
     * Stays null until the extractor or the date picker sets it; isChildren reads it for the
     * no-credential check.
     */
    private Calendar mBirthDay;
    private CheckBox mSmsCheckBox;
    private String[] mGenderTypes;
    /**
     * Kept after the first request so a status-21 reply can resend the same fields as an update.
     */
    private AddCustomerParam mAddCustomerParam;
    /**
     * Kept so the success callback can attach the server id and return it to the caller.
     */
    private Customer mCustomer;
    /**
     * Reset to false on each submit and set to true only when the update path is chosen, so only
     * updates are written to SmeCache.
     */
    private boolean mIsUpdate;
    private int mAppType;
    private View mGenderBirthdayLayout;
    private View mGenderBirthdayDivider;

    @Override
    protected String getActionBarTitle() {
        // The is_hotel extra picks a fixed literal title; otherwise the string resource title is
        // used.
        if (getIntent().getBooleanExtra("is_hotel", false)) {
            return "添加房客";
        } else {
            return getString(R.string.Bartitle_add_passage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_add_passenger);
        // initData must run first, because initView reads mCredentialType and mAppType.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mGenderTypes = getResources().getStringArray(R.array.gender_list);
        // Defaults to 0 when the extra is missing, which gives identity card, passport and others,
        // but not the no-credential entry.
        mAppType = intent.getIntExtra("EXTRA_TRAVEL_TYPE", 0);
        mCredentialTypes = new ArrayList<>();

        CredentialType identityCard = new CredentialType();
        identityCard.setCode("IDENTITY_CARD");
        identityCard.setName(getString(R.string.identity_card));
        mCredentialTypes.add(identityCard);
        // Identity card is the starting selection, so the form opens with gender and birthday
        // hidden.
        mCredentialType = identityCard;

        CredentialType passport = new CredentialType();
        passport.setCode("PASSPORT");
        passport.setName(getString(R.string.passport));
        mCredentialTypes.add(passport);

        // Type 2 gets only identity card and passport.
        if (mAppType != 2) {
            CredentialType others = new CredentialType();
            others.setCode("OTHERS");
            others.setName(getString(R.string.identity_other));
            mCredentialTypes.add(others);
        }

        // The no-credential option needs both type 1 and a non-business session.
        if (!SmeCache.isBusiness() && (mAppType == 1)) {
            CredentialType noCredential = new CredentialType();
            noCredential.setCode("NONE");
            noCredential.setName("无证件");
            mCredentialTypes.add(noCredential);
        }
    }

    /**
     * Switches the form between three modes. For an identity card, gender and birthday are hidden
     * because the number supplies them. For NONE, the number field is disabled and filled with a
     * fixed notice. Any other type shows all fields. The setText calls also fire the credential
     * TextWatcher.
     */
    private void updateViewByCredentialType() {
        if ("IDENTITY_CARD".equals(mCredentialType.getCode())) {
            mGenderBirthdayLayout.setVisibility(View.GONE);
            mGenderBirthdayDivider.setVisibility(View.GONE);
            mBirthdayText.setVisibility(View.GONE);
            mCredentialNumberEdit.setEnabled(true);
            mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
            mCredentialNumberEdit.setText("");
        } else if ("NONE".equals(mCredentialType.getCode())) {
            mGenderBirthdayLayout.setVisibility(View.VISIBLE);
            mGenderBirthdayDivider.setVisibility(View.VISIBLE);
            mBirthdayText.setVisibility(View.VISIBLE);
            mCredentialNumberEdit.setEnabled(false);
            mCredentialNumberEdit.setText("6岁以下的儿童不需要证件号");
        } else {
            mGenderBirthdayLayout.setVisibility(View.VISIBLE);
            mGenderBirthdayDivider.setVisibility(View.VISIBLE);
            mBirthdayText.setVisibility(View.VISIBLE);
            mCredentialNumberEdit.setEnabled(true);
            mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
            mCredentialNumberEdit.setText("");
        }
    }

    private void initView() {
        mCredentialTypeText = (TextView) findViewById(R.id.certificate_type);
        mCredentialTypeText.setOnClickListener(this);

        mGenderText = (TextView) findViewById(R.id.gender_type);
        mGenderText.setOnClickListener(this);
        mBirthdayText = (TextView) findViewById(R.id.birthday_selector);
        mBirthdayText.setOnClickListener(this);

        mGenderBirthdayLayout = findViewById(R.id.gender_birthday_layout);
        mGenderBirthdayDivider = findViewById(R.id.gender_birthday_divider);

        mMobileEditText = (EditText) findViewById(R.id.mobile_edit);
        // The hint label above the field stays visible while it has focus or still holds text. It
        // becomes invisible only when focus leaves an empty field. The ID and name fields below
        // follow the same rule.
        mMobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView view = (TextView) findViewById(R.id.passenger_mobile_tip);
                if (hasFocus) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(mMobileEditText.getText().toString())) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        final EditText credentialNumberText = (EditText) findViewById(R.id.certificate_number_edit);
        credentialNumberText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including programmatic setText. The trimmed text is checked with
            // the ID-card validator, and a failing value returns early, leaving any earlier
            // mBirthDay and mGender as they were.
            @Override
            public void afterTextChanged(Editable s) {
                Logger.w("onFocusChange() -- go to here");
                //解析数据
                IdcardValidator validator = new IdcardValidator();
                String str = StringUtils.trimToEmpty(credentialNumberText.getText().toString());
                boolean isValidate = validator.isValidatedAllIdcard(str);
                Logger.w("onFocusChange() -- str is " + str);
                Logger.w("onFocusChange() -- isValidate is " + isValidate);
                if (!isValidate) {
                    return;
                } else {
                    IdcardInfoExtractor extractor = new IdcardInfoExtractor(credentialNumberText.getText().toString());//获取一些需要的信息
                    Date birthDate = extractor.getBirthday();

                    // Fills both the Calendar and the birthday text even while the birthday row is
                    // hidden. requestAddCustomer later sends that text as the birthday.
                    mBirthDay = Calendar.getInstance();
                    mBirthDay.setTime(birthDate);
                    mBirthdayText.setText(DateFormatUtils.format(birthDate, "yyyy-MM-dd"));
                    String sex = extractor.getGender();

                    // Becomes the submitted gender only if it equals the first or second entry of
                    // mGenderTypes; otherwise no gender is set on the request.
                    mGender = sex;
                    mGenderText.setText(mGender);
                }
            }
        });
        credentialNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView view = (TextView) findViewById(R.id.passenger_id_no_title);
                if (hasFocus) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(credentialNumberText.getText().toString())) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Shows the default type's name so the blank-type check in checkInputFieldsValidate passes
        // before any pick.
        if (mCredentialType != null) {
            mCredentialTypeText.setText(mCredentialType.getName());
        }
        mCredentialNumberEdit = credentialNumberText;
        mPassengerNameEdit = (EditText) findViewById(R.id.passenger_name_edit);
        if (mAppType == 3)
            mPassengerNameEdit.setHint("房客姓名");
        mPassengerNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView view = (TextView) findViewById(R.id.passenger_name_tip);
                if (hasFocus) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(mPassengerNameEdit.getText().toString())) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        findViewById(R.id.add_button).setOnClickListener(this);
        mSmsCheckBox = (CheckBox) findViewById(R.id.message_checkbox);

        // Must come after the views above are assigned, since it dereferences
        // mCredentialNumberEdit and the gender and birthday layout.
        updateViewByCredentialType();
    }

    /**
     * Matches on the display name containing a fixed substring, not on the code, so it follows
     * whatever the string resource says.
     */
    private boolean isIdCard(CredentialType credentialType) {
        if (credentialType == null) {
            return false;
        }
        return credentialType.getName().contains("身份证");
    }

    /**
     * Same name-substring test as isIdCard, used to choose the passport-number check.
     */
    private boolean isPassport(CredentialType credentialType) {
        if (credentialType == null) {
            return false;
        }
        return credentialType.getName().contains("护照");
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.add_button:
                requestAddCustomer();
                break;

            case R.id.certificate_type:
                if (mCredentialTypes == null || mCredentialTypes.isEmpty()) {
                    return;
                }
                // Names are copied in list order so the dialog's which index lines up with
                // mCredentialTypes.
                String[] certificateTypes = new String[mCredentialTypes.size()];
                for (int i = 0; i < certificateTypes.length; i++) {
                    CredentialType type = mCredentialTypes.get(i);
                    certificateTypes[i] = type.getName();
                }
                CertificateTypeDialogSelectListener listener = new CertificateTypeDialogSelectListener();
                // Stays -1 when nothing is selected; otherwise indexOf finds the current entry so
                // the dialog opens with it checked.
                int selectedIndex = -1;
                if (mCredentialType != null) {
                    selectedIndex = mCredentialTypes.indexOf(mCredentialType);
                }
                DialogUtils.showSingleChoiceDialog(this,
                        getString(R.string.train_certificate_type_hint), certificateTypes, listener, selectedIndex).show();
                break;
            case R.id.gender_type:
                GenderTypeDialogSelectListener genderListener = new GenderTypeDialogSelectListener();
                int checkedIndex = -1;
                if (null != mGender) {
                    // Gives -1 when mGender came from the extractor and matches no array entry.
                    checkedIndex = Arrays.asList(mGenderTypes).indexOf(mGender);
                }
                DialogUtils.showSingleChoiceDialog(this, getString(R.string.train_gender_hint),
                        mGenderTypes, genderListener, checkedIndex).show();
                break;
            case R.id.birthday_selector:
                // With no birthday yet, the picker opens 30 years before today; later picks reuse
                // and mutate this same Calendar.
                if (mBirthDay == null) {
                    mBirthDay = Calendar.getInstance();
                    mBirthDay.add(Calendar.YEAR, -30);
                }
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they are passed
                        // through unchanged.
                        mBirthDay.set(year, monthOfYear, dayOfMonth);
                        mBirthdayText.setText(DateFormatUtils.format(mBirthDay, "yyyy-MM-dd"));
                    }
                }, mBirthDay.get(Calendar.YEAR), mBirthDay.get(Calendar.MONTH),
                        mBirthDay.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            default:
                break;
        }
    }

    /**
     * Adds six years to a copy of the birthday and reports a child if that date is still after
     * now. A birthday five years ago lands a year ahead, so true; seven years ago lands a year
     * behind, so false. Null gives false.
     */
    private boolean isChildren(Calendar birthday) {
        if (birthday == null) {
            return false;
        }

        Calendar tmpBirth = (Calendar) birthday.clone();
        Calendar today = Calendar.getInstance(Locale.CHINA);
        tmpBirth.add(Calendar.YEAR, 6);
        if (tmpBirth.after(today)) {
            return true;
        }
        return false;
    }

    private void requestAddCustomer() {
        mIsUpdate = false;
        if (!checkInputFieldsValidate()) {
            return;
        }

        // The loading dialog opens only after validation passes; each AddCustomerListener callback
        // closes it.
        mLoadingBuilder.showLoadingDialog(true);
        AddCustomerParam param = new AddCustomerParam();
        param.setName(StringUtils.trimToEmpty(mPassengerNameEdit.getText().toString()));
        param.setCertificateType(mCredentialType.getCode());
        param.setMobile(StringUtils.trimToEmpty(mMobileEditText.getText().toString()));
        // For NONE the field holds the fixed notice text, so no certificate code is sent.
        if (!"NONE".equals(mCredentialType.getCode())) {
            param.setCertificateCode(StringUtils.trimToEmpty(mCredentialNumberEdit.getText().toString()));
        }
        if (mGenderText.getText() != null) {
            // Maps the first gender-array entry to M and the second to F; any other text leaves
            // gender unset.
            if (mGenderTypes[0].equals(mGenderText.getText().toString())) {
                param.setGender("M");
            } else if (mGenderTypes[1].equals(mGenderText.getText().toString())) {
                param.setGender("F");
            }
        }

        // Sends whatever the birthday field shows, which is empty when it was never filled.
        param.setBirthday(mBirthdayText.getText().toString());
        param.setVisibleFlag(true);
        param.setAcceptSMSNotice(mSmsCheckBox.isChecked());
        param.setBusiness(SmeCache.isBusiness());
        Customer customer = new Customer();
        customer.name = param.getName();
        customer.certificateType = param.getCertificateType();
        customer.certificateCode = param.getCertificateCode();
        customer.gender = param.getGender();
        // The Customer keeps the birthday only if it parses as yyyy-MM-dd; a parse failure stores
        // null, and a blank value leaves it unset.
        if (!StringUtils.isBlank(param.getBirthday())) {
            try {
                Date date = DateUtils.parseDate(StringUtils.trimToEmpty(param.getBirthday()), "yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                customer.birthday = param.getBirthday();
            } catch (ParseException e) {
                customer.birthday = null;
            }
        }
        mCustomer = customer;
        mAddCustomerParam = param;
        // The call result arrives in a new AddCustomerListener, which reads mCustomer and
        // mAddCustomerParam stored just above.
        FlightController.call(false, ClientService.SmeService.ADD_CUSTOMER, new AddCustomerListener(), new Object[]{param});
    }

    /**
     * Runs the checks in a fixed order. The first failure shows its toast and returns false, so
     * only one message appears per submit.
     */
    private boolean checkInputFieldsValidate() {

        EditText nameEdit = (EditText) findViewById(R.id.passenger_name_edit);
        if (StringUtils.isBlank(nameEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_passenger_name_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        String name = nameEdit.getText().toString();
        if (StringUtils.isBlank(mCredentialTypeText.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_credential_type_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        EditText certificateNumberEdit = (EditText) findViewById(R.id.certificate_number_edit);
        // Passes for NONE because updateViewByCredentialType filled the field with the notice
        // text.
        if (StringUtils.isBlank(certificateNumberEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_credential_number_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        // For an identity card the gender is filled only by a number that passed validation, so
        // blank gender is reported as a bad credential number.
        if (isIdCard(mCredentialType) && StringUtils.isBlank(mGenderText.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_credential_number_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Gender and birthday are required only while their row is visible, which is every type
        // except the identity card.
        if (isGenderBirthdayEnabled() && StringUtils.isBlank(mGenderText.getText() + "")) {
            Toast.makeText(getApplicationContext(), R.string.message_gender_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isGenderBirthdayEnabled() && StringUtils.isBlank(mBirthdayText.getText())) {
            Toast.makeText(getApplicationContext(), R.string.message_birthday_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A mobile number is mandatory only when SMS notice is ticked; any non-blank number must
        // still pass the format check below.
        if (mSmsCheckBox.isChecked()
                && StringUtils.isEmpty(mMobileEditText.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_mobile_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils
                .isNotBlank(mMobileEditText.getText().toString())
                && !Validator.isValidMobilePhoneNum(StringUtils.trimToEmpty(mMobileEditText
                .getText().toString()))) {

            Toast.makeText(getApplicationContext(), R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
            return false;

        }
        // Comes after the mobile checks, so an invalid name is reported only once the earlier
        // fields pass.
        if (!Validator.isNameValidate(name)) {
            Toast.makeText(getApplicationContext(), R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isIdCard(mCredentialType) && !new IdcardValidator().isValidatedAllIdcard(mCredentialNumberEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
            return false;
        }
        //   护照校验
        if (isPassport(mCredentialType) && !com.jalvetix.smeclient.util.StringUtils.isPassport(mCredentialNumberEdit.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The no-credential type is only accepted for a birthday under six years old; a null
        // birthday fails here too.
        if ("NONE".equals(mCredentialType.getCode()) && !isChildren(mBirthDay)) {
            Toast t = Toast.makeText(getApplicationContext(), "该乘客不是儿童，请重新选择证件类型或者重新选择生日", Toast.LENGTH_LONG);
            t.show();
            return false;
        }
        return true;
    }

    /**
     * Reads visibility set by updateViewByCredentialType; the null check covers calls made before
     * initView.
     */
    private boolean isGenderBirthdayEnabled() {
        return mGenderBirthdayLayout != null
                && mGenderBirthdayLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Applies a pick from the credential-type dialog: it stores the type, shows its name, switches
     * the form mode and closes the dialog.
     */
    private class CertificateTypeDialogSelectListener implements DialogInterface.OnClickListener {

        private CredentialType selectType;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Indexes outside the list are ignored and leave the dialog open.
            if (which >= 0 && which < mCredentialTypes.size()) {
                selectType = mCredentialTypes.get(which);
                mCredentialType = selectType;
                mCredentialTypeText.setText(mCredentialType.getName());
                updateViewByCredentialType();
                dialog.dismiss();
            }
        }
    }

    private class GenderTypeDialogSelectListener implements DialogInterface.OnClickListener {

        private String selectGender;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the first two gender entries can be chosen, which matches the M/F mapping in
            // requestAddCustomer.
            if (which >= 0 && which < 2) {
                selectGender = mGenderTypes[which];
                mGender = selectGender;
                mGenderText.setText(mGender);
                dialog.dismiss();
            }
        }

    }

    /**
     * Handles both the add and the update call. Each path first closes the loading dialog.
     */
    private class AddCustomerListener implements ControllerListener<AddCustomerResponse> {

        @Override
        public void succeed(AddCustomerResponse response) {
            Logger.e("succeed() -- start");
            mLoadingBuilder.endLoadingDialog();
            AddCustomerResponse.Data data = response.data;
            // Copies the server-assigned id onto the Customer built before the call, so the caller
            // gets a complete record.
            mCustomer.id = data.id;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ADDED_PASSENGER, mCustomer);
            setResult(RESULT_OK, intent);
            // Only the update path, entered through the status-21 dialog, also stores the
            // passenger in SmeCache.
            if (mIsUpdate) {
                SmeCache.setUpdatedPassenger(mCustomer);
            }
            finish();
        }

        @Override
        public void fail(int status, String message, final AddCustomerResponse response) {
            Logger.e("fail() -- start");
            mLoadingBuilder.endLoadingDialog();
            switch (status) {
                // the customer already exists: offer to update it instead
                case 21:
                    DialogUtils.showAlertDialog(AddPassengerActivity.this, getString(R.string.common_notice), message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mIsUpdate = true;
                                    // The existing record's id from the failure response is set on
                                    // the kept param, turning the same fields into an update
                                    // request.
                                    mAddCustomerParam.setId(response.data.id);
                                    Logger.e("mAddCustomerParam.getId() is "
                                            + mAddCustomerParam.getId());
                                    showLoadingDialog();
                                    // A fresh listener means a successful update takes the same
                                    // succeed path, now with mIsUpdate true.
                                    FlightController.call(false,
                                            ClientService.SmeService.UPDATE_CUSTOMER,
                                            new AddCustomerListener(),
                                            new Object[]{mAddCustomerParam});
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                    break;
                default:
                    // Any other status shows the server's message and keeps the form open for
                    // edits.
                    Toast.makeText(AddPassengerActivity.this, message, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }

        @Override
        public void occurException(Exception e) {
            // The loading dialog is closed and a message is shown. The form stays open for
            // another try.
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(AddPassengerActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
