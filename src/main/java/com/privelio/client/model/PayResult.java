/*
 * Splits a raw payment result into key={value} parts and keeps only the resultStatus and result
 * values; both stay null if absent.
 */
package com.privelio.client.model;

/**
 * 支付宝支付结果，解析形如 resultStatus={9000};result={...};memo={...} 的字符串（memo 不用）
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null input leaves both fields null.
        if (rawResult == null) {
            return;
        }
        // 只在下一个 "key={" 之前的分号处切分，result 里的分号不受影响
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int start = part.indexOf("={");
            // The last brace is used, so braces inside a value survive: "result={a{b}}" gives
            // start 6, end 12 and the value "a{b}".
            int end = part.lastIndexOf("}");
            // Skips a part with no "={" or whose last brace comes before it.
            if (start < 0 || end < start) {
                continue;
            }
            String key = part.substring(0, start);
            String value = part.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
