/*
 * Flattens a tree of company budgets into one list in depth-first pre-order, each node placed
 * before its children and siblings kept in input order. For example, roots A and B where A has a
 * child A1 give A, A1, B.
 */
package com.jalvetix.smeclient.budget.vm;

import com.jalvetix.budget.domain.CompanyBudget;

import java.util.ArrayList;
import java.util.List;

class UnWrapper {

    private List<CompanyBudget> budgets;

    UnWrapper(List<CompanyBudget> budgets) {
        this.budgets = budgets;
    }

    List<CompanyBudget> unwrap() {
        List<CompanyBudget> result = new ArrayList<>();

        for (CompanyBudget budget : budgets) {
            this.unwrap(budget, result);
        }

        return result;
    }

    /**
     * Adding the node before recursing into its children is what puts parents first.
     */
    private void unwrap(CompanyBudget budget, List<CompanyBudget> result) {
        result.add(budget);
        for (CompanyBudget child : budget.getChildren()) {
            unwrap(child, result);
        }
    }
}
