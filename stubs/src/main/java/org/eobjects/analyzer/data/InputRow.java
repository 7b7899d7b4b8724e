// Stand-in for the host's analyzer API: one row of a running job, its values keyed by column name.
package org.eobjects.analyzer.data;

import java.util.Map;

public class InputRow {

    private final Map<String, Object> _values;

    public InputRow(Map<String, Object> values) {
        _values = values;
    }

    @SuppressWarnings("unchecked")
    public <E> E getValue(InputColumn<E> column) {
        return (E) _values.get(column.getName());
    }
}
