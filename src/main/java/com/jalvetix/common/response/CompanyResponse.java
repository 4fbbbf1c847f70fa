/*
 * Maps a company response, where the Company sits two levels down, first under data and then under
 * data again.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Company;
import com.jalvetix.core.Response;

import lombok.Data;
import lombok.Getter;

@Data
public class CompanyResponse extends Response {

    private CompanyResponseData data;

    @Data
    public static class CompanyResponseData {
        @Getter
        private Company data;//公司信息
    }

}
