/*
 * Reads an Alipay auth answer into three strings. The keys it does not find, or a null map, leave
 * those fields null.
 */
package com.fennonix.dst.city.owner.app.pay.alipay;

import java.util.Map;

/**
 * The map an Alipay auth answers. "result" holds key=value pairs joined by '&', among them
 * result_code ("200" is granted) and auth_code. With removeBrackets the values lose the quotes
 * around them.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // For example, `result_code="200"&auth_code="x1"` with removeBrackets gives resultCode 200
        // and authCode x1. A piece without '=' is skipped, the split happens at the first '=', and
        // a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Only one pair of quotes around the whole value is removed, and a lone `"` is left
        // unchanged.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
