// Stand-in for the host's metamodel API: a column of a table.
package org.eobjects.metamodel.schema;

import org.eobjects.metamodel.util.HasName;

public class Column implements HasName {

    private final Table _table;
    private final String _name;

    public Column(Table table, String name) {
        _table = table;
        _name = name;
    }

    public Table getTable() {
        return _table;
    }

    @Override
    public String getName() {
        return _name;
    }
}
