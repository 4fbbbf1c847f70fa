package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 公告: data.data is null when no notice is published.
 */
public class GetNoticeResponse extends Response {
    public Data data;

    public static class Data {
        public NoticeData data;
    }

    public static class NoticeData {
        public String id;
        public String title;
        public String noticeContent;
        public String publishTime;
        /**
         * "N" hides the notice
         */
        public String isVisible;
        /**
         * "yyyy-MM-dd HH:mm"
         */
        public String visibleTimeFrom;
        public String visibleTimeTo;
    }
}
