/*
 * Lets the user edit one employee handed over in the intent: the name, phone, approver names and
 * department are shown read-only, the email can be edited, and each existing certificate gets a
 * row whose number field and type picker write straight into that CertificateDTO. Only the first
 * existing row offers an add action. Rows it creates are tracked in mNewCertificateDTOs rather
 * than in the employee's own list, and their delete actions remove them from that list. Deleting
 * any later existing row removes its DTO from the employee itself. On save, the email is copied
 * onto the employee, and a copy with cloned certificates is joined with the new ones. That list is
 * checked for repeated types and for empty or badly formatted numbers, then sent with
 * UPDATE_EMPLOYEE_2, and the screen closes on success.
 */
package com.jalvetix.smeclient.manage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.utils.IdcardValidator;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects EXTRA_EMPLOYEE to hold an EmployeeDTO. initView reads it without a null check, so the
 * employee must be present before onCreate builds the views.
 */
public class EditEmployeeActivity extends BaseActivity {

    /**
     * Intent keys; EmployeeDetailActivity fills both before it starts this screen.
     */
    public static final String EXTRA_EMPLOYEE = "EXTRA_EMPLOYEE";
    public static final String EXTRA_APPROVER_NAMES = "EXTRA_APPROVER_NAMES";

    /**
     * Certificate type codes as held in CertificateDTO.getType(). All comparisons with them use
     * String.equals, so they are case-sensitive and the mixed-case MTPs value must match exactly
     * as written.
     */
    public static final String CERTIFICATE_TYPE_IDENTITY_CARD = "IDENTITY_CARD";
    public static final String CERTIFICATE_TYPE_PASSPORT = "PASSPORT";
    public static final String CERTIFICATE_TYPE_MTPS = "MTPs";
    public static final String CERTIFICATE_TYPE_HOME_RETURN_PERMIT = "HOME_RETURN_PERMIT";
    public static final String CERTIFICATE_TYPE_OTHERS = "OTHERS";

    /**
     * Existing certificate rows edit this object's CertificateDTOs in place, delete actions remove
     * from its list, and save sets its email. These changes therefore stay on it even when
     * validation or the request stops the save.
     */
    private EmployeeDTO mEmployee;
    /**
     * Used only for display in the approver field and never sent back with the update.
     */
    private String mApproverNames;

    private TextView mNameText;
    private TextView mPhoneText;
    private EditText mEmailEdit;
    private TextView mApproverText;
    private TextView mDepartmentText;
    private LinearLayout mCertificateLayout;

    /**
     * Certificates added on this screen, kept apart from mEmployee's list. They are appended only
     * to the fresh list built at save time when cloning succeeds, so saving again after a failure
     * does not add them to the employee twice.
     */
    private List<CertificateDTO> mNewCertificateDTOs = new ArrayList<CertificateDTO>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_edit_activity);
        // initData must come before initView, because initView reads mEmployee and mApproverNames
        // at once.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "员工编辑";
    }

    private void initData() {
        mEmployee = (EmployeeDTO) getIntent().getSerializableExtra(EXTRA_EMPLOYEE);
        mApproverNames = getIntent().getStringExtra(EXTRA_APPROVER_NAMES);
    }

    /**
     * Builds the picker's five choices in a fixed order: identity card, passport, home return
     * permit, MTPs, others. The onSelect handlers index this list by position, so the order
     * matters. Only the entry whose code equals type is marked selected; for example, PASSPORT
     * marks index 1. An unknown code leaves every entry unselected, and type must be non-null
     * because equals is called on it.
     */
    private List<IdType> getIdTypeList(String type) {
        List<IdType> list = new ArrayList<IdType>(0);
        IdType identityCard = new IdType();
        identityCard.setName("二代身份证");
        if (type.equals(CERTIFICATE_TYPE_IDENTITY_CARD))
            identityCard.setSelected(true);
        list.add(identityCard);

        IdType passport = new IdType();
        passport.setName("护照");
        if (type.equals(CERTIFICATE_TYPE_PASSPORT))
            passport.setSelected(true);
        list.add(passport);

        IdType homeReturnPermit = new IdType();
        homeReturnPermit.setName("回乡证");
        if (type.equals(CERTIFICATE_TYPE_HOME_RETURN_PERMIT))
            homeReturnPermit.setSelected(true);
        list.add(homeReturnPermit);

        IdType mtps = new IdType();
        mtps.setName("台胞证");
        if (type.equals(CERTIFICATE_TYPE_MTPS))
            mtps.setSelected(true);
        list.add(mtps);

        IdType others = new IdType();
        others.setName("其他");
        if (type.equals(CERTIFICATE_TYPE_OTHERS))
            others.setSelected(true);
        list.add(others);

        return list;
    }

    /**
     * Fills the header fields from mEmployee and builds one certificate row per existing
     * certificate. Each row is wired with its number field, type picker, and either the add action
     * or a delete action. The save handler is attached last and does the copy, validation and
     * request.
     */
    private void initView() {
        mNameText = (TextView) findViewById(R.id.name_text);
        mNameText.setText(mEmployee.getName());
        mPhoneText = (TextView) findViewById(R.id.phone_text);
        mPhoneText.setText(mEmployee.getMobile());
        mEmailEdit = (EditText) findViewById(R.id.email_edit);
        mEmailEdit.setText(mEmployee.getEmail());
        mApproverText = (TextView) findViewById(R.id.approver_text);
        mApproverText.setText(mApproverNames);
        mDepartmentText = (TextView) findViewById(R.id.department_text);
        mDepartmentText.setText(mEmployee.getDeptName());

        mCertificateLayout = (LinearLayout) findViewById(R.id.certificate_layout);
        // Starts from an empty container so that only the rows built below are shown.
        mCertificateLayout.removeAllViews();

        // When the employee has no certificates, no rows are built. Because the add action lives
        // only on the first row, no certificate can then be added on this screen.
        if (mEmployee.getCertificates() != null && mEmployee.getCertificates().size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < mEmployee.getCertificates().size(); i++) {
                // Captured by every listener on this row. They change this same object, which
                // still sits in mEmployee's certificate list.
                final CertificateDTO certificateDTO = mEmployee.getCertificates().get(i);
                final LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.employee_certificate_item, null);
                final TextView idTypeNameText = (TextView) itemLayout.findViewById(R.id.id_type_name_text);
                // Maps the stored type code to its label. An unrecognized code leaves the row's
                // default label from the layout.
                if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText(R.string.identity_card);
                } else if (CERTIFICATE_TYPE_PASSPORT.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText(R.string.passport);
                } else if (CERTIFICATE_TYPE_MTPS.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("台胞证");
                } else if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("回乡证");
                } else if (CERTIFICATE_TYPE_OTHERS.equals(mEmployee.getCertificates().get(i).getType())) {
                    idTypeNameText.setText("其他");
                }
                final EditText idNoEdit = (EditText) itemLayout.findViewById(R.id.id_no_edit);
                idNoEdit.setText(mEmployee.getCertificates().get(i).getCode());
                // Every text change stores the whole field content on the DTO, so no read-back
                // from the views is needed at save time.
                idNoEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        certificateDTO.setCode(idNoEdit.getText().toString());
                    }
                });
                itemLayout.findViewById(R.id.id_type_name_layout).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new list is built on each click and preselected from the DTO's current
                        // type, so reopening the picker reflects the last choice made on this row.
                        final List<IdType> idTypeList = getIdTypeList(certificateDTO.getType());
                        IdTypeChooser idTypeChooser = new IdTypeChooser(EditEmployeeActivity.this,
                                idTypeList, new IdTypeChooser.Select() {
                                    @Override
                                    public void onSelect(IdType selection) {
                                        // The choice is matched by its display label, so these
                                        // strings must stay identical to the names set in
                                        // getIdTypeList. The row label and the DTO's type are
                                        // updated together, so what is shown matches what is
                                        // saved.
                                        if (selection.getName().equals("二代身份证")) {
                                            idTypeNameText.setText(R.string.identity_card);
                                            certificateDTO.setType(CERTIFICATE_TYPE_IDENTITY_CARD);
                                            idTypeList.get(0).setSelected(true);
                                            idTypeList.get(1).setSelected(false);
                                            idTypeList.get(2).setSelected(false);
                                        } else if (selection.getName().equals("护照")) {
                                            idTypeNameText.setText(R.string.passport);
                                            certificateDTO.setType(CERTIFICATE_TYPE_PASSPORT);
                                            idTypeList.get(0).setSelected(false);
                                            idTypeList.get(1).setSelected(true);
                                            idTypeList.get(2).setSelected(false);
                                        } else if (selection.getName().equals("回乡证")) {
                                            idTypeNameText.setText("回乡证");
                                            certificateDTO.setType(CERTIFICATE_TYPE_HOME_RETURN_PERMIT);
                                            idTypeList.get(0).setSelected(false);
                                            idTypeList.get(1).setSelected(false);
                                            idTypeList.get(2).setSelected(true);
                                        } else if (selection.getName().equals("台胞证")) {
                                            idTypeNameText.setText("台胞证");
                                            certificateDTO.setType(CERTIFICATE_TYPE_MTPS);
                                            idTypeList.get(0).setSelected(false);
                                            idTypeList.get(1).setSelected(false);
                                            idTypeList.get(2).setSelected(false);
                                        } else if (selection.getName().equals("其他")) {
                                            idTypeNameText.setText("其他");
                                            certificateDTO.setType(CERTIFICATE_TYPE_OTHERS);
                                            idTypeList.get(0).setSelected(false);
                                            idTypeList.get(1).setSelected(false);
                                            idTypeList.get(2).setSelected(true);
                                        }
                                    }
                                });
                        idTypeChooser.show();
                    }
                });

                if (i == 0) {  // 第一个
                    // Because the first existing row has no delete action, at least one existing
                    // certificate always stays on screen.
                    itemLayout.findViewById(R.id.add_id_type_text).setVisibility(View.VISIBLE);
                    itemLayout.findViewById(R.id.add_id_type_text).setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // A new certificate starts as an identity card with no code.
                                    // isCodeInValid rejects the empty code at save, so the user
                                    // must type a number or delete the row.
                                    final CertificateDTO dto = new CertificateDTO();
                                    dto.setType(CERTIFICATE_TYPE_IDENTITY_CARD);

                                    // The DTO is added to the list right away, before any number
                                    // is typed. An added row left blank therefore blocks saving
                                    // until it is filled in or deleted.
                                    mNewCertificateDTOs.add(dto);
                                    final LinearLayout newItemLayout = (LinearLayout) inflater
                                            .inflate(R.layout.employee_certificate_item, null);
                                    final TextView newIdTypeNameText = (TextView) newItemLayout
                                            .findViewById(R.id.id_type_name_text);
                                    newIdTypeNameText.setText(R.string.identity_card);

                                    final EditText newIdNoEdit = (EditText) newItemLayout.findViewById(
                                            R.id.id_no_edit);
                                    // Writes into dto, the new certificate, and not into any of
                                    // the employee's existing certificates.
                                    newIdNoEdit.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence s, int start,
                                                int before, int count) {
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                int count, int after) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            dto.setCode(newIdNoEdit.getText().toString());
                                        }
                                    });
                                    newItemLayout.findViewById(R.id.id_type_name_layout)
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Reads dto's current type each time, so the picker
                                                    // opens with the last choice for this added row
                                                    // already marked.
                                                    final List<IdType> idTypeList = getIdTypeList(
                                                            dto.getType());
                                                    IdTypeChooser idTypeChooser = new IdTypeChooser(
                                                            EditEmployeeActivity.this,
                                                            idTypeList, new IdTypeChooser.Select() {
                                                                @Override
                                                                public void onSelect(
                                                                        IdType selection) {
                                                                    if (selection.getName().equals(
                                                                            "二代身份证")) {
                                                                        newIdTypeNameText.setText(
                                                                                R.string.identity_card);
                                                                        dto.setType(
                                                                                CERTIFICATE_TYPE_IDENTITY_CARD);
                                                                        idTypeList.get(0)
                                                                                .setSelected(true);
                                                                        idTypeList.get(1)
                                                                                .setSelected(false);
                                                                        idTypeList.get(2)
                                                                                .setSelected(false);
                                                                    } else if (selection.getName()
                                                                            .equals("护照")) {
                                                                        newIdTypeNameText.setText(
                                                                                R.string.passport);
                                                                        dto.setType(
                                                                                CERTIFICATE_TYPE_PASSPORT);
                                                                        idTypeList.get(0)
                                                                                .setSelected(false);
                                                                        idTypeList.get(1)
                                                                                .setSelected(true);
                                                                        idTypeList.get(2)
                                                                                .setSelected(false);
                                                                    } else if (selection.getName()
                                                                            .equals("回乡证")) {
                                                                        newIdTypeNameText
                                                                                .setText("回乡证");
                                                                        dto.setType(
                                                                                CERTIFICATE_TYPE_HOME_RETURN_PERMIT);
                                                                        idTypeList.get(0)
                                                                                .setSelected(false);
                                                                        idTypeList.get(1)
                                                                                .setSelected(false);
                                                                        idTypeList.get(2)
                                                                                .setSelected(true);
                                                                    } else if (selection.getName()
                                                                            .equals("台胞证")) {
                                                                        newIdTypeNameText
                                                                                .setText("台胞证");
                                                                        dto.setType(CERTIFICATE_TYPE_MTPS);
                                                                        idTypeList.get(0)
                                                                                .setSelected(false);
                                                                        idTypeList.get(1)
                                                                                .setSelected(false);
                                                                        idTypeList.get(2)
                                                                                .setSelected(false);
                                                                    } else if (selection.getName()
                                                                            .equals("其他")) {
                                                                        newIdTypeNameText
                                                                                .setText("其他");
                                                                        dto.setType(
                                                                                CERTIFICATE_TYPE_OTHERS);
                                                                        idTypeList.get(0)
                                                                                .setSelected(false);
                                                                        idTypeList.get(1)
                                                                                .setSelected(false);
                                                                        idTypeList.get(2)
                                                                                .setSelected(false);
                                                                    }
                                                                }
                                                            });
                                                    idTypeChooser.show();
                                                }
                                            });
                                    // An added row can only be removed; it never offers the add
                                    // action itself, which stays on the first existing row.
                                    newItemLayout.findViewById(R.id.add_id_type_text).setVisibility(
                                            View.GONE);
                                    newItemLayout.findViewById(R.id.delete_id_type_text).setVisibility(
                                            View.VISIBLE);
                                    newItemLayout.findViewById(R.id.delete_id_type_text)
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The row and its DTO are removed together, so the
                                                    // list sent at save time matches the rows on screen.
                                                    mCertificateLayout.removeView(newItemLayout);
                                                    mNewCertificateDTOs.remove(dto);
                                                }
                                            });
                                    // New rows are appended after all the existing rows in the
                                    // container.
                                    mCertificateLayout.addView(newItemLayout);
                                }
                            });
                    itemLayout.findViewById(R.id.delete_id_type_text).setVisibility(View.GONE);
                } else {
                    itemLayout.findViewById(R.id.add_id_type_text).setVisibility(View.GONE);
                    itemLayout.findViewById(R.id.delete_id_type_text).setVisibility(View.VISIBLE);
                    itemLayout.findViewById(R.id.delete_id_type_text).setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removes the certificate from mEmployee itself rather than
                                    // from a copy. The deletion is therefore kept on the employee
                                    // even if this save fails.
                                    mEmployee.getCertificates().remove(certificateDTO);
                                    mCertificateLayout.removeView(itemLayout);
                                }
                            });
                }
                mCertificateLayout.addView(itemLayout);
            }
        }

        findViewById(R.id.save_button).setOnClickListener(new OnClickListener() {

            public void onClick(final View view) {
                // The email is written onto mEmployee before validation, so it stays changed even
                // when a check below stops the save.
                mEmployee.setEmail(mEmailEdit.getText().toString());

                // Starts as mEmployee itself. If cloning succeeds, the copy's certificate list is
                // replaced with a new list of cloned certificates, so the additions below go into
                // that new list and not into the employee's own list.
                EmployeeDTO dto = mEmployee;
                try {
                    dto = mEmployee.clone();
                    final List<CertificateDTO> cloneList = dto.getCertificates();
                    List<CertificateDTO> cList = new ArrayList<CertificateDTO>();
                    for (CertificateDTO c : cloneList) {
                        cList.add(c.clone());
                    }
                    dto.setCertificates(cList);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                // Example: one existing identity card plus one added passport gives a two-entry
                // list that passes this check. Adding a second identity card would stop the save
                // here with a toast.
                dto.getCertificates().addAll(mNewCertificateDTOs);
                if (hasDuplicateType(dto.getCertificates())) {
                    Toast.makeText(EditEmployeeActivity.this.getApplicationContext(), "证件类型不能重复，请重新选择证件类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isCodeInValid shows its own toast, so this branch only returns.
                if (isCodeInValid(dto.getCertificates())) {
                    return;
                }

                // A final copy is needed so the anonymous listener below can capture it.
                final EmployeeDTO finalDto = dto;
                showLoadingDialog(getString(R.string.data_loading));
                // The checked employee is the request argument. On success the screen finishes. On
                // failure the dialog closes and the server's message is shown, leaving the form
                // open for another try.
                FlightController.call(false, ClientService.SmeService.UPDATE_EMPLOYEE_2,
                        new ControllerListener<Response>() {
                            @Override
                            public void succeed(Response response) {
                                Toast.makeText(
                                        EditEmployeeActivity.this
                                                .getApplicationContext(),
                                        "员工信息保存成功", Toast.LENGTH_SHORT).show();
                                EditEmployeeActivity.this.finish();
                            }

                            @Override
                            public void fail(int errorId, String errorMessage, Response t) {
                                dismissLoadingDialog();
                                Toast.makeText(
                                        EditEmployeeActivity.this
                                                .getApplicationContext(),
                                        errorMessage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void occurException(Exception exception) {
                                dismissLoadingDialog();
                            }
                        }, finalDto);
            }
        });
    }

    /**
     * Returns true at the first certificate with a problem, after showing a toast for it, and
     * returns false when all pass; an empty list passes. A null or empty code fails for every
     * type. Identity cards are checked with IdcardValidator, passports with
     * StringUtils.isPassport, and both MTPs and home return permits with StringUtils.isTwPassport.
     * OTHERS accepts any non-empty code.
     */
    private boolean isCodeInValid(List<CertificateDTO> list) {
        for (CertificateDTO dto : list) {
            String code = dto.getCode();
            if (code == null || code.equals("")) {
                Toast.makeText(getApplicationContext(), "证件号不能为空", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                IdcardValidator iv = new IdcardValidator();
                if (dto.getType().equals(CERTIFICATE_TYPE_IDENTITY_CARD)) {
                    if (!iv.isValidatedAllIdcard(code)) {
                        Toast.makeText(getApplicationContext(), R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (CERTIFICATE_TYPE_PASSPORT.equals(dto.getType())) {
                    if (!StringUtils.isPassport(code)) {
                        Toast.makeText(getApplicationContext(), "护照格式不正确", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (CERTIFICATE_TYPE_MTPS.equals(dto.getType())) {
                    if (!StringUtils.isTwPassport(code)) {
                        Toast.makeText(getApplicationContext(), "台胞证格式不正确", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (CERTIFICATE_TYPE_HOME_RETURN_PERMIT.equals(dto.getType())) {
                    if (!StringUtils.isTwPassport(code)) {
                        Toast.makeText(getApplicationContext(), "回乡证格式不正确", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the type codes, then compares each pair once with i < j and returns true at the
     * first equal pair. An empty or one-element list returns false because the outer loop never
     * runs. Example: [IDENTITY_CARD, PASSPORT, IDENTITY_CARD] matches at i=0, j=2. The comparison
     * is exact, so codes that differ only in case count as different.
     */
    private boolean hasDuplicateType(List<CertificateDTO> list) {
        List<String> typeList = new ArrayList<String>(0);
        for (CertificateDTO dto : list) {
            typeList.add(dto.getType());
        }
        for (int i = 0; i < typeList.size() - 1; i++) {
            String type = typeList.get(i);
            for (int j = i + 1; j < typeList.size(); j++) {
                if (type.equals(typeList.get(j)))
                    return true;
            }
        }
        return false;
    }

    /**
     * Entry handed to IdTypeChooser, made of a display name and a selected flag. The code field is
     * never set anywhere in this class.
     */
    public class IdType {
        private String name;
        private String code;
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }
}
