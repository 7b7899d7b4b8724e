// Stand-in for the host's analyzer API: string helpers.
package org.eobjects.analyzer.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String replaceWhitespaces(String str, String replacement) {
        return str.replaceAll("\\s", replacement);
    }
}
