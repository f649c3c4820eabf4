/*
 * Checks input strings against fixed regular expressions for mobile numbers, word characters,
 * digits and prices; every check returns false for null.
 */
package com.privelio.common.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 * 
 */
public class ValidateUtil {

    /** 手机号：1开头的11位数字 */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");
    /** 字母、数字、下划线 */
    private static final Pattern LETTER_DIGITAL_LINE = Pattern.compile("^[A-Za-z0-9_]+$");
    /** 纯数字 */
    private static final Pattern DIGITAL = Pattern.compile("^\\d+$");
    /** 金额：整数部分不以0开头（0除外），最多两位小数 */
    private static final Pattern PRICE = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    public static boolean isMatchMobileNumber(String s) {
        return s != null && MOBILE_NUMBER.matcher(s).matches();
    }

    public static boolean isMatchLetterDigitalLine(String s) {
        return s != null && LETTER_DIGITAL_LINE.matcher(s).matches();
    }

    public static boolean isMatchDigital(String s) {
        return s != null && DIGITAL.matcher(s).matches();
    }

    public static boolean isMatchPrice(String s) {
        // For example "0", "0.5" and "12.30" match, while "012", "1." and "1.234" do not.
        return s != null && PRICE.matcher(s).matches();
    }
}
