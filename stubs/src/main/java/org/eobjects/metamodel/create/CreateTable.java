// Stand-in for the host's metamodel API: the creation of a table with named columns.
package org.eobjects.metamodel.create;

import java.util.ArrayList;
import java.util.List;

import org.eobjects.metamodel.schema.Schema;

public class CreateTable {

    private final List<String> _columnNames = new ArrayList<>();

    /**
     * The CSV data context keeps one table per file, named after the file, so schema and table
     * name are not needed to create it.
     */
    public CreateTable(Schema schema, String tableName) {
    }

    public CreateTable withColumn(String name) {
        _columnNames.add(name);
        return this;
    }

    public List<String> getColumnNames() {
        return _columnNames;
    }
}
