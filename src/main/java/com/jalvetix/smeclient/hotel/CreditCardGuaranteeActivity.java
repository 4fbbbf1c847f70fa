/*
 * Collects credit-card guarantee details for a hotel order, validates them, attaches them to the
 * cached order parameters and submits the order. onCreate reads the guarantee info and order
 * parameters from SmeCache, then wires the input fields, pickers and the order button. A click on
 * the order button runs checkValidation, and only if it passes does submitOrder fill the card
 * fields, show a loading dialog and post the order as JSON. The controller then calls back exactly
 * one of succeed, fail or occurException, and each of them ends the loading dialog and tells the
 * user the outcome. A failure can offer a phone call, which may go through a permission request
 * answered in onRequestPermissionsResult.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.FloatLabelLayout;
import com.jalvetix.smeclient.widget.YMDatePickerDialog;
import com.jalvetix.utils.IdcardValidator;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Acts as the click listener for its own views and as the listener that receives the submit-order
 * result.
 */
public class CreditCardGuaranteeActivity extends BaseActivity implements View.OnClickListener,
        ControllerListener<SubmitHotelOrderResponse> {

    /**
     * Order parameters taken from SmeCache in initData; the date listener and submitOrder write
     * card fields onto this object before it is serialized.
     */
    private SubmitOrderParamNew mSubmitOrderParam;
    private static final String EXPIRE_TIME_DESC_FORMAT = "yyyy/MM";

    private FloatLabelLayout mCreditNumberEdit;
    private FloatLabelLayout mBackNumberEdit;
    private FloatLabelLayout mNameEdit;
    private FloatLabelLayout mIdNumberEdit;
    private FloatLabelLayout mExpireDateText;
    private FloatLabelLayout mIdTypeText;
    /**
     * Stays null until the user picks an entry in the ID type dialog, and checkValidation rejects
     * submission while it is empty.
     */
    private String mSelectIdTypeCode;
    private GetHotelDetailResponse.GuaranteeInfo mGuaranteeInfo;

    /**
     * Maximum input lengths enforced by the text watchers in initView; the separate 13-character
     * card minimum lives in checkValidation.
     */
    private static final int LENGTH_OF_CREDIT_CARD = 16;
    private static final int LENGTH_OF_BACK_NUMBER = 3;
    private static final int LENGTH_OF_NAME = 20;
    private static final int LENGTH_OF_ID_CARD = 18;

    /**
     * Built on first use and then reused, so the picker's starting year and month come from the
     * expiry text as it was when the dialog was first opened.
     */
    private Dialog mExpireDialog;

    /**
     * Parallel arrays filled from IdType in declaration order, so the index the picker reports
     * selects matching entries in both.
     */
    private String[] mIdTypeCodeArray;
    private String[] mIdTypeNameArray;

    /**
     * Each constant pairs the code sent as the holder ID type with the label shown in the picker;
     * checkValidation picks the ID number format check by comparing against these codes.
     */
    public enum IdType{
        IDENTITY_CARD("IdentityCard", "身份证"), PASSPORT("Passport", "护照");
        private String code;
        private String name;

        IdType(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_guarantee);

        // initData must run first because initView reads mGuaranteeInfo and mSubmitOrderParam.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "担保";
    }

    private void initData() {
        mGuaranteeInfo = SmeCache.getGuaranteeInfo();
        IdType[] idTypes = IdType.values();
        mIdTypeCodeArray = new String[idTypes.length];
        mIdTypeNameArray = new String[idTypes.length];
        for (int i = 0; i < idTypes.length; i++) {
            mIdTypeCodeArray[i] = idTypes[i].getCode();
            mIdTypeNameArray[i] = idTypes[i].getName();
        }
        // The rest of the screen relies on this being non-null; initView and submitOrder
        // dereference it without a check.
        mSubmitOrderParam = SmeCache.getSubmitHotelOrderParam();
    }

    private void initView() {
        mCreditNumberEdit = (FloatLabelLayout) findViewById(R.id.credit_number_edit);
        // Each watcher cuts its field down to its limit after every edit, which also covers pasted
        // text: pasting 20 digits here keeps the first 16. The delete fires the watcher again, and
        // on that second pass the length equals the limit, so nothing more is removed.
        mCreditNumberEdit.addTextWatcher(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String backNumber = s.toString();
                int number = backNumber.length();
                if (number > LENGTH_OF_CREDIT_CARD) {
                    s.delete(LENGTH_OF_CREDIT_CARD, number);
                    return;
                }
            }
        });
        // Same truncation as the card number field, with a limit of 3.
        mBackNumberEdit = (FloatLabelLayout) findViewById(R.id.back_number_edit);
        mBackNumberEdit.addTextWatcher(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String backNumber = s.toString();
                int number = backNumber.length();
                if (number > LENGTH_OF_BACK_NUMBER) {
                    s.delete(LENGTH_OF_BACK_NUMBER, number);
                    return;
                }
            }
        });
        mExpireDateText = (FloatLabelLayout) findViewById(R.id.expire_date_text);
        mNameEdit = (FloatLabelLayout) findViewById(R.id.owner_name_edit);
        // Same truncation with a limit of 20 characters.
        mNameEdit.addTextWatcher(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String backNumber = s.toString();
                int number = backNumber.length();
                if (number > LENGTH_OF_NAME) {
                    s.delete(LENGTH_OF_NAME, number);
                    return;
                }
            }
        });
        mIdNumberEdit = (FloatLabelLayout) findViewById(R.id.id_card_number_edit);
        // Same truncation with a limit of 18, whichever ID type is selected.
        mIdNumberEdit.addTextWatcher(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String backNumber = s.toString();
                int number = backNumber.length();
                if (number > LENGTH_OF_ID_CARD) {
                    s.delete(LENGTH_OF_ID_CARD, number);
                    return;
                }
            }
        });
        mIdTypeText = (FloatLabelLayout) findViewById(R.id.id_type_text);
        // The float-label containers and their inner edit texts share a listener so that a tap on
        // either one opens the matching picker.
        mIdTypeText.setOnClickListener(this);
        findViewById(R.id.id_type_edit_text).setOnClickListener(this);
        mExpireDateText.setOnClickListener(this);
        findViewById(R.id.expire_date_edit_text).setOnClickListener(this);
        TextView descText = (TextView) findViewById(R.id.guarantee_desc_text);
        // With no cached guarantee info, the description text keeps its layout default.
        if (mGuaranteeInfo != null) {
            descText.setText(mGuaranteeInfo.getDescription());
        }
        TextView descGuaranteeFee = (TextView) findViewById(R.id.guarantee_fee_text);
        // The guarantee price comes from the order parameters and is shown behind the currency
        // sign.
        descGuaranteeFee.setText("￥" + StringUtils.convertDoubleToString(mSubmitOrderParam.getGuaranteePrice()));

        Button orderBtn = (Button) findViewById(R.id.hotel_place_order);
        orderBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotel_place_order:
                // Submission happens only when every field passes; on failure checkValidation has
                // already shown the reason in a toast.
                if (!checkValidation()) {
                    return;
                }
                submitOrder();
                break;
            case R.id.expire_date_edit_text:
            case R.id.expire_date_text:
                if (mExpireDialog == null) {
                    mExpireDialog = createDateDialog();
                }
                mExpireDialog.show();
                break;
            case R.id.id_type_text:
            case R.id.id_type_edit_text:
                // Choosing an item stores its code for submission and shows its label in the
                // field; the dialog is built again on every tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("证件号码");
                builder.setItems(mIdTypeNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectIdTypeCode = mIdTypeCodeArray[which];
                        mIdTypeText.getEditText().setText(mIdTypeNameArray[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            default:
                break;
        }
    }


    /**
     * Seeds the year-month picker from the expiry field when it holds text in the yyyy/MM form; if
     * the field is empty or cannot be parsed, it falls back to the current date.
     */
    private Dialog createDateDialog() {
        Date expireDt;
        if (!org.apache.commons.lang3.StringUtils.isEmpty(mExpireDateText.getEditText().getText().toString())) {
            try {
                expireDt = DateUtils.parseDate(mExpireDateText.getEditText().getText().toString(), EXPIRE_TIME_DESC_FORMAT);
            } catch (ParseException e) {
                expireDt = new Date();
                e.printStackTrace();
            }
        } else {
            expireDt = new Date();
        }

        Calendar dataDt = Calendar.getInstance();
        dataDt.setTime(expireDt);

        YMDatePickerDialog dialog = new YMDatePickerDialog(this,
                mListener,
                dataDt.get(Calendar.YEAR),
                dataDt.get(Calendar.MONTH));
        // Not cancelable, so the dialog can only be closed through its own buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the chosen expiry as yyyy/MM and stores the year and month on the order as strings.
     * Calendar months are zero-based, so month index 2 in year Y yields the text Y/03 and the
     * expiration month "3". The day argument only completes the Calendar and does not appear in
     * the output.
     */
    private DatePickerDialog.OnDateSetListener mListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar dataDt = Calendar.getInstance();
            dataDt.set(year, month, day);
            String time = DateFormatUtils.format(dataDt.getTime(), EXPIRE_TIME_DESC_FORMAT);
            mExpireDateText.getEditText().setText(time);
            if (mSubmitOrderParam != null) {
                mSubmitOrderParam.setExpirationYear(Integer.toString(year));
                mSubmitOrderParam.setExpirationMonth(Integer.toString(month+1));
            }
        }
    };

    /**
     * The loading dialog shown here is dismissed by whichever callback ends the call: succeed,
     * fail or occurException.
     */
    private void submitOrder() {
        showLoadingDialog();
        // 信用卡字段
        mSubmitOrderParam.setCreditCardNumber(org.apache.commons.lang3.StringUtils.trimToEmpty(mCreditNumberEdit.getEditText().getText().toString()));
        // Values are trimmed before they are stored, so whitespace around an input that passed
        // validation never reaches the request.
        mSubmitOrderParam.setCreditCardCvv(org.apache.commons.lang3.StringUtils.trimToEmpty(mBackNumberEdit.getEditText().getText().toString()));
        mSubmitOrderParam.setHolderName(org.apache.commons.lang3.StringUtils.trimToEmpty(mNameEdit.getEditText().getText().toString()));
        mSubmitOrderParam.setHolderIdType(org.apache.commons.lang3.StringUtils.trimToEmpty(mSelectIdTypeCode));
        String idNumber = org.apache.commons.lang3.StringUtils.trimToEmpty(mIdNumberEdit.getEditText().getText().toString());
        mSubmitOrderParam.setHolderIdNo(idNumber);
        // The business flag is read from SmeCache at submit time and sent as Y or N.
        mSubmitOrderParam.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
        mSubmitOrderParam.setUseCache(String.valueOf(false));
        // SUBMIT_ORDER takes the order as JSON text, as the order form sends it.
        try {
            HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this,
                    new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(mSubmitOrderParam));
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            // A serialization error goes through the same path as a network exception, so the
            // loading dialog is closed and the network failure toast is shown.
            occurException(e);
        }
    }

    /**
     * Checks fields in a fixed order (card number, CVV, expiry, holder name, ID type, ID number)
     * and stops at the first problem with a toast naming it. The card number is checked untrimmed,
     * so spaces count toward the 13-character minimum, and the watcher has already capped it at
     * 16.
     */
    private boolean checkValidation() {
        String creditNumber = mCreditNumberEdit.getEditText().getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(creditNumber)) {
            Toast.makeText(getApplicationContext(), "请填写信用卡号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (creditNumber.length() < 13) {
            Toast.makeText(getApplicationContext(), "请输入正确的卡号", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Any non-blank content is accepted here; length is bounded only by the 3-character
        // watcher.
        if (org.apache.commons.lang3.StringUtils.isEmpty(org.apache.commons.lang3.StringUtils.trimToEmpty(mBackNumberEdit.getEditText().getText().toString()))) {
            Toast.makeText(getApplicationContext(), "请填写信用卡背面后三位", Toast.LENGTH_SHORT).show();
            return false;
        }

        String expireDate = mExpireDateText.getEditText().getText().toString();
        // Only presence is checked, because the expiry text is set by the date picker rather than
        // typed.
        if (org.apache.commons.lang3.StringUtils.isEmpty(mExpireDateText.getEditText().getText())) {
            Toast.makeText(getApplicationContext(), "请输入有效期", Toast.LENGTH_SHORT).show();
            return false;
        }
        String backNumber = mNameEdit.getEditText().getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(backNumber)) {
            Toast.makeText(getApplicationContext(), "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (org.apache.commons.lang3.StringUtils.isEmpty(mSelectIdTypeCode)) {
            Toast.makeText(getApplicationContext(), "请选择证件类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        String idNumber = org.apache.commons.lang3.StringUtils.trimToEmpty(mIdNumberEdit.getEditText().getText().toString());
        if (org.apache.commons.lang3.StringUtils.isEmpty(idNumber)) {
            Toast.makeText(getApplicationContext(), "请填写证件号码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The format check depends on the selected type: ID cards go through IdcardValidator
            // and passports through StringUtils.isPassport. The selected code always comes from
            // IdType, so one of the two branches runs.
            if (IdType.IDENTITY_CARD.getCode().equals(mSelectIdTypeCode)) {
                IdcardValidator idcardValidator = new IdcardValidator();
                if (!idcardValidator.isValidatedAllIdcard(idNumber)) {
                    Toast.makeText(getApplicationContext(), "请填写正确的身份证号码", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (IdType.PASSPORT.getCode().equals(mSelectIdTypeCode)) {
                if (!StringUtils.isPassport(idNumber)) {
                    Toast.makeText(getApplicationContext(), "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {
        // A result that arrives after the activity has started finishing is dropped, so no dialog
        // is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        // The dialog cannot be cancelled, so the user must choose between the hotel order list and
        // the home screen.
        AlertDialog successDialog = new AlertDialog.Builder(this).setTitle("提交成功")
                .setMessage("订单提交成功")
                .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开酒店订单列表页面
                        HybridCache.put("order_list_type", "hotel");
                        // Records the hotel list type in HybridCache and then routes natively to
                        // the order list page with the matching URL parameter.
                        String urlParam = HybridRouteParamBuilder.buildOrderList("hotel");
                        HybridRouterController routerController = new HybridRouterController(CreditCardGuaranteeActivity.this);
                        routerController.handleGotoForNative("order_list", urlParam);
                    }
                })
                .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CLEAR_TOP with SINGLE_TOP returns to an existing Main2Activity and
                        // removes the activities above it from the back stack.
                        Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }).setCancelable(false).create();
        successDialog.show();
    }

    @Override
    public void fail(int code, String message, SubmitHotelOrderResponse response) {
        dismissLoadingDialog();
        // Code 31 is handled as a successful submission: the user sees the same two-choice success
        // dialog, with a message saying the order awaits processing.
        if (code == 31) {
            AlertDialog successDialog = new AlertDialog.Builder(this).setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 打开酒店订单列表页面
                            HybridCache.put("order_list_type", "hotel");
                            String urlParam = HybridRouteParamBuilder.buildOrderList("hotel");
                            HybridRouterController routerController = new HybridRouterController(CreditCardGuaranteeActivity.this);
                            routerController.handleGotoForNative("order_list", urlParam);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }).setCancelable(false).create();
            successDialog.show();
        } else if ((code >= 21 && code <= 30) || code == 32) {
            // The number comes from the logged-in user, with the app resource as the fallback when
            // it is empty.
            String cstel = SmeCache.getLoginUser().getCsTel();
            if (org.apache.commons.lang3.StringUtils.isEmpty(cstel)) {
                cstel = getString(R.string.text_main_phone);
            }
            // Copied to a final local so the dial button's anonymous listener can use it.
            final String callTel = cstel;
            StringBuilder sb = new StringBuilder(org.apache.commons.lang3.StringUtils.defaultIfEmpty(message, "提交订单失败"))
                    .append(",如有疑问请拨打客服电话").append(callTel);
            AlertDialog callPhoneDialog = new AlertDialog.Builder(this)
                    .setTitle("提交失败")
                    .setMessage(sb.toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The empty handler just lets the standard button behaviour close the
                        // dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击拨打
                            if (ActivityCompat.checkSelfPermission(CreditCardGuaranteeActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callTel));
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(CreditCardGuaranteeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                            }
                        }
                    }).create();
            callPhoneDialog.show();

        } else {
            // Any other code shows the server message in a long toast, or a generic failure text
            // when the message is empty.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(message)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            // 在允许了权限之后，再次回调此方法
            if (grantResults.length <= 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The number is read again from SmeCache using the same fallback as fail, because
                // the local value from the dialog cannot be reached here.
                String tel = SmeCache.getLoginUser().getCsTel();
                if (org.apache.commons.lang3.StringUtils.isEmpty(tel)) {
                    tel = getString(R.string.text_main_phone);
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }
    }

    @Override
    public void occurException(Exception e) {
        dismissLoadingDialog();
        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }
}
