/*
 * Observable filter model for the budget operation history. It keeps the picker labels and the
 * current operation type, and reports every selection to a TypeChanger callback. The first label
 * is the "all" entry, followed by the recharge and consume type names.
 */
package com.jalvetix.smeclient.budget.vm;

import android.databinding.BaseObservable;

import com.jalvetix.budget.domain.BudgetOperationType;

import java.util.ArrayList;
import java.util.List;

public class BudgetOperationHistory extends BaseObservable {
    private BudgetOperationType type = BudgetOperationType.UNKNOWN;
    public final List<String> typeNames = new ArrayList<>();
    private final TypeChanger typeChanger;


    public BudgetOperationHistory(TypeChanger typeChanger) {
        typeNames.add("全部");
        typeNames.add(BudgetOperationType.RECHARGE.typeName);
        typeNames.add(BudgetOperationType.CONSUME.typeName);

        this.typeChanger = typeChanger;
    }

    public BudgetOperationType getOperationType() {
        return type;
    }

    /**
     * Returns the index of the current type's name, or 0 when no label matches, which selects the
     * "all" entry.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < typeNames.size(); i++) {
            if (type.typeName.equals(typeNames.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * For example, index 2 maps to CONSUME. A label that matches no type's name falls back to
     * UNKNOWN. The callback fires in both paths, but this method does not call notifyChange.
     */
    public void setSelectedIndex(int idx) {
        String name = typeNames.get(idx);
        for (BudgetOperationType temp : BudgetOperationType.values()) {
            if (temp.typeName.equals(name)) {
                type = temp;
                typeChanger.onTypeChange(type);
                return;
            }
        }
        type = BudgetOperationType.UNKNOWN;
        typeChanger.onTypeChange(type);
    }

    public interface TypeChanger {
        void onTypeChange(BudgetOperationType type);
    }
}
