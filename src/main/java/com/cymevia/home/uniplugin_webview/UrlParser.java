/*
 * Splits the query part of a URL into a map of raw name/value strings, returning an empty map when
 * there is no '?'.
 */
package com.cymevia.home.uniplugin_webview;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {

    //取出链接中的参数
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            // Splits on the first '=' only. For example, encrypt=a=b gives "a=b", and a bare flag
            // gives "". Values are not URL-decoded, pairs with empty names are skipped, and a
            // repeated name keeps the last value.
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return params;
    }
}
