// Stand-in for the host's analyzer API: a column of a job, read from the source or made by a transformer.
package org.eobjects.analyzer.data;

import org.eobjects.metamodel.schema.Column;
import org.eobjects.metamodel.util.HasName;

public class InputColumn<E> implements HasName {

    private final String _name;
    private final Class<E> _dataType;
    private final Column _physicalColumn;

    public InputColumn(String name, Class<E> dataType) {
        this(name, dataType, null);
    }

    public InputColumn(String name, Class<E> dataType, Column physicalColumn) {
        _name = name;
        _dataType = dataType;
        _physicalColumn = physicalColumn;
    }

    @Override
    public String getName() {
        return _name;
    }

    public Class<E> getDataType() {
        return _dataType;
    }

    /** The source column, or null for a transformer's output. */
    public Column getPhysicalColumn() {
        return _physicalColumn;
    }
}
