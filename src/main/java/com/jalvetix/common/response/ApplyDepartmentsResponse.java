/*
 * Maps an apply-departments response. Its data block carries a type id and type name plus a list
 * of departments, each with a name, id, employee count and parent id.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ApplyDepartmentsResponse extends Response{
	public ApplyDepartmentsData data;
	
	@Data
	public static class ApplyDepartmentsData{
		public String typeId;
		public String typeName;
		public List<ApplyDepartment> dptDataList;
	}
	
	@Data
	public static class ApplyDepartment{
		public String name;
		public String dptid;
		public String employeeCount;
		public String parentId;
	}
}
