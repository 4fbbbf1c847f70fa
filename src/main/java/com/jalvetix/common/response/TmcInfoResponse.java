/*
 * Reply nesting the TMC info one level down: data carries its own success flag beside the TmcInfo
 * itself.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TmcInfo;
import com.jalvetix.core.Response;

/**
 * TMC 信息 (product name and logo).
 */
@lombok.Data
public class TmcInfoResponse extends Response {
    private Data data;

    @lombok.Data
    public static class Data {
        private boolean success;
        private TmcInfo data;
    }
}
