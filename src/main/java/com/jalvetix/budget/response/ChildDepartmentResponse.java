/*
 * A response subtype whose data wraps one Inner group: a type id and name plus that type's
 * departments, with Lombok accessors.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.Department;
import com.jalvetix.common.domain.Wrapper;
import com.jalvetix.core.Response;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class ChildDepartmentResponse extends Response {

    Wrapper<Inner> data;

    @FieldDefaults(level = AccessLevel.PRIVATE)
    @Data
    public static class Inner {
        int typeId;
        String typeName;

        /**
         * Starts as an empty list, so a new Inner never begins with a null department list.
         */
        List<Department> dptDataList = new ArrayList<>();
    }
}
