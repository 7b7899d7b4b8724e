package com.hi.contacts.util;

/**
 * Guesses what a column holds from its name.
 */
public class StructuredInputHelper {

    /**
     * Returns the constant whose name equals the column name when case, spaces, '_' and '-' are
     * ignored, e.g. "Postal code" or "postal_code" gives POSTAL_CODE; else the default value.
     */
    public static <E extends Enum<?>> E findInitialKnowledgeType(String columnName, Class<E> enumClass, E defaultValue) {
        final String key = normalize(columnName);
        for (E constant : enumClass.getEnumConstants()) {
            if (normalize(constant.name()).equals(key)) {
                return constant;
            }
        }
        return defaultValue;
    }

    private static String normalize(String name) {
        return name.replaceAll("[\\s_-]", "").toLowerCase();
    }
}
