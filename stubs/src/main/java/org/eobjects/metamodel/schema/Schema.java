// Stand-in for the host's metamodel API: a named set of tables.
package org.eobjects.metamodel.schema;

public class Schema {

    private final String _name;
    private final Table[] _tables;

    public Schema(String name, Table... tables) {
        _name = name;
        _tables = tables;
    }

    public String getName() {
        return _name;
    }

    public Table[] getTables() {
        return _tables.clone();
    }

    public Table getTable(int index) {
        return _tables[index];
    }

    public Table getTableByName(String name) {
        for (Table table : _tables) {
            if (table.getName().equals(name)) {
                return table;
            }
        }
        return null;
    }
}
