// Stand-in for the host's analyzer API: converts form text to a value of a type (enum constants by name).
package org.eobjects.analyzer.util.convert;

public class StandardTypeConverter {

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object fromString(Class<?> type, String str) {
        if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, str);
        }
        throw new IllegalArgumentException("Cannot convert to " + type.getName() + ": " + str);
    }
}
