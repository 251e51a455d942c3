/*
 * Static checks and masking for 11-digit mobile numbers; the alias methods all end in isMobile or
 * maskPhone, so the rule lives in one regular expression.
 */
package com.raldevan.base.app.util;

/**
 * Mainland mobile numbers: one check and one masked display form, each under several names.
 */
public class MobileUtils {

    public static boolean isMobile(String phone) {
        // Eleven digits: a 1, then 3 to 9, then nine more; spaces, a +86 prefix or dashes fail,
        // and null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * "13812345678" shows as "138****5678"; anything that is not a mobile number is kept.
     */
    public static String maskPhone(String text) {
        if (!isMobile(text)) {
            return text;
        }
        // Keeps digits 0-2 and 7-10, so exactly the four middle digits become stars; null comes
        // back as null.
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    public static boolean isPhone(String phone) {
        return isMobile(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidMobile(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    public static String formatText(String text) {
        return maskPhone(text);
    }
}
