/*
 * Turns a map into an application/x-www-form-urlencoded string and back, percent-encoding as
 * UTF-8; encode builds request bodies and decode reads answers and, in the test, page forms.
 */
package com.hi.contacts.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Form encoding (application/x-www-form-urlencoded) as the cleansing service speaks it.
 */
public class FormData {

    public static String encode(Map<String, String> values) {
        // Pairs join with & in the map's iteration order and a null value is sent as "name=";
        // URLEncoder writes spaces as +, so {CITY=new york} gives CITY=new+york.
        return values.entrySet().stream()
                .map(entry -> urlEncode(entry.getKey()) + "=" + urlEncode(entry.getValue() == null ? "" : entry.getValue()))
                .collect(Collectors.joining("&"));
    }

    /** Each name maps to its values in order; a name may come more than once. */
    public static Map<String, List<String>> decode(String form) {
        final Map<String, List<String>> values = new LinkedHashMap<>();
        // Empty pieces, as in "" or "a=1&&b=2", are skipped, so an empty form gives an empty map.
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                // Limit 2 keeps any later '=' inside the value; a bare name such as "flag" maps to
                // "".
                final String[] nameAndValue = pair.split("=", 2);
                values.computeIfAbsent(urlDecode(nameAndValue[0]), name -> new ArrayList<>())
                        .add(nameAndValue.length == 2 ? urlDecode(nameAndValue[1]) : "");
            }
        }
        return values;
    }

    private static String urlEncode(String str) {
        return URLEncoder.encode(str, StandardCharsets.UTF_8);
    }

    private static String urlDecode(String str) {
        return URLDecoder.decode(str, StandardCharsets.UTF_8);
    }
}
