// Stand-in for the host's metamodel API: a table whose columns all hold text.
package org.eobjects.metamodel.schema;

import java.util.List;

public class Table {

    private final String _name;
    private final Column[] _columns;

    public Table(String name, List<String> columnNames) {
        _name = name;
        _columns = columnNames.stream().map(columnName -> new Column(this, columnName)).toArray(Column[]::new);
    }

    public String getName() {
        return _name;
    }

    public Column[] getLiteralColumns() {
        return _columns.clone();
    }

    public Column getColumnByName(String name) {
        for (Column column : _columns) {
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }
}
