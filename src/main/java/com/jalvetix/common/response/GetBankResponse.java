/*
 * Reply whose public data field is the list of banks, each with name and pinyin.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 银行列表
 */
public class GetBankResponse extends Response {
    public List<Bank> data;
}
