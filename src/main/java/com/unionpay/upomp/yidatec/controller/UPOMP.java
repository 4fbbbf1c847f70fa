/*
 * Builds the payment result as an XML string from the pay info that SplashActivity holds.
 * getPayResult writes a root element with a name attribute and ten child elements, one for each
 * pay info field. Whatever happens, the session and the stored pay info are cleared before the
 * method returns.
 */
package com.unionpay.upomp.yidatec.controller;

import android.util.Xml;

import com.unionpay.upomp.yidatec.Base64Codec;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * @ClassName: UPOMP
 * @Description: 统一SDK，统一处理各种功能，包括 1.查询支付结果
 *
 */

public class UPOMP {

  /**
   * @Title: getPayResult
   * @Description: 查询支付结果
   * @return String 成功时，返回xml格式的字符串，包含订单号、订单时间、金额、货币单位、
   *         支付状态、发卡行、卡号、卡类型、商家备注和商家特殊信息；
   *         出现异常时，返回空字符串。
   *         无论成功与否，返回前都会重置会话并清空支付信息。
   */
  public static String getPayResult() {
    // Writes into a StringWriter so the finished document can be returned as a single string.
    XmlSerializer serializer = Xml.newSerializer();
    StringWriter writer = new StringWriter();
    try {
      serializer.setOutput( writer );
      // Starts the document with BaseRequest's encoding and with standalone set to true.
      serializer.startDocument( BaseRequest.encoding, true );

      serializer.startTag( "", BaseRequest.rootTag );

      serializer.attribute( "", BaseRequest.ATTR_NAME, Base64Codec.decodeToString("VXBQYXkuUnNw") );

      serializer.startTag( "", BaseRequest.TAG_ORDER_ID );
      // Each child element is filled by calling getPayInfo() again for every field, rather than
      // reading from a local copy.
      serializer.text( SplashActivity.getPayInfo().merchantOrderId );
      serializer.endTag( "", BaseRequest.TAG_ORDER_ID );

      serializer.startTag( "", BaseRequest.TAG_ORDER_TIME );
      serializer.text( SplashActivity.getPayInfo().orderTime );
      serializer.endTag( "", BaseRequest.TAG_ORDER_TIME );

      serializer.startTag( "", BaseRequest.TAG_AMOUNT );
      serializer.text( SplashActivity.getPayInfo().amount );
      serializer.endTag( "", BaseRequest.TAG_AMOUNT );

      serializer.startTag( "", BaseRequest.TAG_CURRENCY );
      serializer.text( SplashActivity.getPayInfo().currency );
      serializer.endTag( "", BaseRequest.TAG_CURRENCY );

      serializer.startTag( "", BaseRequest.TAG_PAY_STATUS );
      serializer.text( SplashActivity.getPayInfo().status );
      serializer.endTag( "", BaseRequest.TAG_PAY_STATUS );

      serializer.startTag( "", BaseRequest.TAG_BANK );
      serializer.text( SplashActivity.getPayInfo().bankCode );
      serializer.endTag( "", BaseRequest.TAG_BANK );

      serializer.startTag( "", BaseRequest.TAG_CARD_NO );
      serializer.text( SplashActivity.getPayInfo().cardNo );
      serializer.endTag( "", BaseRequest.TAG_CARD_NO );

      serializer.startTag( "", BaseRequest.TAG_CARD_TYPE );
      serializer.text( SplashActivity.getPayInfo().cardType );
      serializer.endTag( "", BaseRequest.TAG_CARD_TYPE );

      serializer.startTag( "", BaseRequest.TAG_REMARK );
      serializer.text( SplashActivity.getPayInfo().remark );
      serializer.endTag( "", BaseRequest.TAG_REMARK );

      serializer.startTag( "", BaseRequest.TAG_EXTRA );
      serializer.text( SplashActivity.getPayInfo().extra );
      serializer.endTag( "", BaseRequest.TAG_EXTRA );

      serializer.endTag( "", BaseRequest.rootTag );
      serializer.endDocument();

      return writer.toString();
    } catch ( Exception ex ) {
      return "";
    }finally {
      ActivityController.resetSession();
      SplashActivity.clearPayInfo();
    }

  }
}
