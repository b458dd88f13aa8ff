/*
 * Static helpers for money values: division rounded to a given scale with BigDecimal, grouping the
 * characters of a string from the right with a separator, and passing server-supplied payment
 * fields to WxPayHelper to start a WeChat payment.
 */
package com.jalnedor.online.utils;

import android.content.Context;

import com.jalnedor.online.bean.buy.MapBean;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.utils.pay.WxPayHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class MoneyUtils {
    /**
     * 保留几位小数
     *
     * @param firstData 被除数
     * @param endData   除数
     * @param dotLenght 保留几位小数
     */
    public static BigDecimal divideWithScale(long firstData, long endData, int dotLenght) {
        // A negative scale is rejected before any division.
        if (dotLenght < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal two = new BigDecimal(0);
        try {

            BigDecimal one = new BigDecimal(firstData);
            BigDecimal three = new BigDecimal(endData);

            // HALF_UP rounding: 10 / 3 at scale 2 gives 3.33, and 5 / 2 at scale 0 gives 3.
            // Division by zero throws ArithmeticException, which is caught, so the method then
            // returns 0.
            two = one.divide(three, dotLenght, RoundingMode.HALF_UP);
            return two;

        } catch (Exception e) {
            e.getMessage();
        }
        return two;
    }


    /**
     * 字符串让字符串在每隔字符间加上指定字符
     *
     * @param input      目标字符串
     * @param split      间隔长度
     * @param insertChar 间隔字符
     * @return 处理后新字符串
     */
    public static String insertSeparator(String input, int split, char insertChar) {
        String output;
        if ((null == input) || (split <= 0)) {
            return input;
        }

        // An input no longer than one group needs no separator.
        if (input.length() <= split) {
            return input;
        }

        output = new String();
        int count = 0;
        // The loop walks from the end so groups are counted from the right, and the reversed
        // result is reversed back afterwards. For "1234567", 3 and ',' the loop builds
        // "765,432,1", which is returned as "1,234,567".
        for (int i = input.length() - 1; i >= 0; i--) {
            count = count + 1;
            output += input.charAt(i);
            if ((count % split) == 0) {
                // Skipping the separator at index 0 avoids a leading one when the length is a
                // multiple of split, so "123456" becomes "123,456".
                if (i != 0) {
                    output += insertChar;
                    count = 0;
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder(output);
        return stringBuilder.reverse().toString();
    }

    /**
     * -------------------------------------------------------------------------
     * [支付参数]
     * -------------------------------------------------------------------------
     * -------------------------------------------------------------------------
     * 调起微信支付接口
     */
    public static void startWechatPay(Context context, MapBean mapBean, PayCallback payCallback) {
        HashMap<String, String> prodMap = new HashMap<>();
        // With a null mapBean nothing happens and payCallback is never called.
        if (mapBean != null) {
            prodMap.put("appid", mapBean.getAppid());
            prodMap.put("partnerid", mapBean.getPartnerid());
            prodMap.put("prepayid", mapBean.getPrepayid());
            prodMap.put("noncestr", mapBean.getNoncestr());
            prodMap.put("timestamp", mapBean.getTimestamp());
            // The package field is sent under the key packagevalue.
            prodMap.put("packagevalue", mapBean.getPackageX());
            prodMap.put("sign", mapBean.getSign());
            WxPayHelper wxPayHelper = new WxPayHelper(payCallback);
            wxPayHelper.pay(context, prodMap);
        }
    }
}
