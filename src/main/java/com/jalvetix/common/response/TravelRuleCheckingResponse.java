package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 差旅标准校验结果
 */
@lombok.Data
public class TravelRuleCheckingResponse extends Response {
    private TravelRuleData data;

    /**
     * canPass when every rule passes; selfFunded when the part over the standard is paid by the traveller;
     * rejected when the booking is refused. data holds one result per rule and passenger.
     */
    @lombok.Data
    public static class TravelRuleData {
        private boolean canPass;
        private boolean selfFunded;
        private boolean rejected;
        private String message;
        private List<TravelRuleCheckingData> data;
    }
}
