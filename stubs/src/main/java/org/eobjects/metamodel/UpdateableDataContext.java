// Stand-in for the host's metamodel API: a data source whose tables can be read, created and written.
package org.eobjects.metamodel;

import java.util.List;
import java.util.Map;

import org.eobjects.metamodel.create.CreateTable;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

public interface UpdateableDataContext {

    Schema getDefaultSchema();

    /** Each row maps column names to values. */
    List<Map<String, Object>> getRows(Table table);

    void executeUpdate(CreateTable createTable);

    /** Writes each row's values by column name; truncating first removes the rows already there. */
    void insertInto(Table table, List<Map<String, Object>> rows, boolean truncate);
}
