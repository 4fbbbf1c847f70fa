package com.jalvetix.flight.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 获取GetckiandbookrecordParams请求参数
 */
@Data
public class GetckiandbookrecordParams implements Serializable {
    //用户ID
    String userid;
}
