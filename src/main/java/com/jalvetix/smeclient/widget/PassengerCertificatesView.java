/*
 * Edits a passenger's certificates as two parallel lists, where index i of typeList and valueList
 * together describe one certificate row. Every change goes through refreshView, which throws away
 * and rebuilds all rows from the lists. Picking a type or entering a number is handed to the
 * PassengerCertificateAction by row index, and the caller writes the result back with
 * updateCertType, updateCertValue or remove. onFinishInflate must have run before any of these,
 * because it sets certificateListView.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class PassengerCertificatesView extends LinearLayout {

    public interface PassengerCertificateAction {
        void chooseCertificateType(int index);
        void typeCertificateValue(int index);
    }

    /**
     * Every mutator keeps this list the same length as valueList; an empty string marks a row
     * whose type is not chosen yet.
     */
    private List<String> typeList = new ArrayList<String>();
    private List<String> valueList = new ArrayList<String>();

    private LinearLayout certificateListView;
    private PassengerCertificateAction action;

    /**
     * Upper bound on rows; add refuses to create a sixth.
     */
    private static final int CERT_TYPE_COUNT = 5;

    public PassengerCertificatesView(Context context) {
        super(context);
    }

    public PassengerCertificatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        View certificateView = inflate(getContext(), R.layout.passenger_certificate_info, this);
        certificateView.findViewById(R.id.addCertificate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        certificateListView = (LinearLayout) certificateView.findViewById(R.id.certificateList);
    }

    /**
     * Copies the elements of both lists into the view's own lists, so later changes to the
     * caller's lists are not shown; both lists need the same size, since each row reads its type
     * and value at the same index.
     */
    public void bind(List<String> typeList, List<String> valueList) {
        this.typeList.clear();
        this.valueList.clear();
        this.typeList.addAll(typeList);
        this.valueList.addAll(valueList);
        refreshView();
    }

    public void bind(PassengerCertificateAction action) {
        this.action = action;
    }

    private void refreshView() {
        // Hides the container entirely when there are no rows.
        certificateListView.setVisibility(typeList.isEmpty() ? GONE : VISIBLE);
        certificateListView.removeAllViews();
        for (int i = 0, len = typeList.size(); i < len; ++i) {
            // Captured per row so each listener reports its own position; these indices stay valid
            // only until the next rebuild.
            final int index = i;
            View certificateItem = LayoutInflater.from(getContext()).inflate(R.layout.i18n_certificate_item, certificateListView, false);

            TextView certTypeTextView = (TextView ) certificateItem.findViewById(R.id.certificate_type);
            certTypeTextView.setText(typeList.get(i));
            certTypeTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.chooseCertificateType(index);
                    }
                }
            });

            TextView certValueTextView = (TextView ) certificateItem.findViewById(R.id.certificate_number);
            certValueTextView.setText(Util.privacyProctectOtherCode(valueList.get(i)));
            certValueTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A number can only be entered after a type is chosen; until then a toast asks
                    // the user to pick the type first.
                    if (TextUtils.isEmpty(typeList.get(index))) {
                        Toast.makeText(getContext().getApplicationContext(), "请先选择证件类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (action != null) {
                        action.typeCertificateValue(index);
                    }
                }
            });

            certificateListView.addView(certificateItem);
        }
    }

    private void add() {
        // With 5 rows already present, the toast reads 5类证件已全部添加 and nothing is added.
        if (typeList.size() >= CERT_TYPE_COUNT) {
            Toast.makeText(getContext().getApplicationContext(), CERT_TYPE_COUNT + "类证件已全部添加", Toast.LENGTH_SHORT).show();
            return ;
        }
        // A new row starts with an empty type and value, which blocks number entry until a type is
        // set.
        typeList.add("");
        valueList.add("");
        refreshView();
    }

    /**
     * index must lie within the lists' bounds, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int index) {
        typeList.remove(index);
        valueList.remove(index);
        refreshView();
    }

    public void updateCertType(int index,String typeName) {
        typeList.set(index, typeName);
        refreshView();
    }

    public void updateCertValue(int index,String value) {
        valueList.set(index, value);
        refreshView();
    }

    /**
     * Returns the live internal list; edits made through it are not drawn until a mutator next
     * calls refreshView.
     */
    public List<String> getTypeList() {
        return typeList;
    }

    public List<String> getValueList() {
        return valueList;
    }
}
