/*
 * Formats price strings for display in units of ten thousand yuan (万), and returns fixed fallback
 * text when the price is empty or zero.
 */
package com.raldevan.base.app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceFormatter {

    private static final DecimalFormat df2 = new DecimalFormat("0.00");
    private final static DecimalFormat dfThousands = new DecimalFormat("#,##0.00");
    private final static DecimalFormat df3 = new DecimalFormat("0.000");

    public static String stripTrailingZeros(String strVal) {
        if (strVal != null) {
            // 12.500 becomes 12.5 and 12.0 becomes 12; strings with no dot, or with a dot as their
            // first char, are unchanged.
            if (strVal.indexOf(".") > 0) {
                strVal = strVal.replaceAll("0+?$", "");
                strVal = strVal.replaceAll("[.]$", "");
            }
        }
        return strVal;
    }


    public static String formatPrice(String price , String unit) {
        // A price that trims to 0, such as 0.00, counts as no price. When unit is already 万 the
        // price text is kept as is; otherwise it is read as yuan, so 123456 becomes ￥12.35万.
        if (!TextUtils.isEmpty(price) && !TextUtils.equals(stripTrailingZeros(price), "0")) {
            if (TextUtils.equals("万",unit)) {
                return "￥" + price + unit;
            } else {
                return "￥" + formatWanYuan(price) + "万";
            }
        } else {
            return "价格面议";
        }
    }

    public static String formatWanYuan(String price/*元为单位*/){
        //  定义金额
        BigDecimal bd = new BigDecimal(price);
        //  定义一个转换单位
        BigDecimal u = new BigDecimal("10000");
        String newPrice = null;

        // Dividing by 10000 always gives an exact BigDecimal, so no rounding mode is needed here.
        // Rounding happens only in the HALF_UP two-decimal format, e.g. 12.3456 becomes 12.35. A
        // non-numeric price makes the BigDecimal constructor throw NumberFormatException.
        bd = bd.divide(u);
        DecimalFormat formater= new DecimalFormat("#0.00");
        formater.setRoundingMode(RoundingMode.HALF_UP);

        newPrice = formater.format(bd);
        return newPrice;
    }
}
