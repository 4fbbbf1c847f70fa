package com.unionpay.upomp.yidatec;

/**
 * A card or bank entry of the init secret.
 */
public class ResultItem {
    public String title = "";
    public String amount = "";
    public String code = "";

    public ResultItem(XmlResultParser parser) {
    }
}
