// Stand-in for the host's insert-into-table writer: writes each row's values into a datastore's table.
package org.eobjects.analyzer.beans.writers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.beans.api.Analyzer;
import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.connection.UpdateableDatastore;
import org.eobjects.analyzer.connection.UpdateableDatastoreConnection;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;
import org.eobjects.metamodel.UpdateableDataContext;

public class InsertIntoTableAnalyzer implements Analyzer<Integer> {

    @Configured("Datastore")
    UpdateableDatastore datastore;

    @Configured("Schema name")
    String schemaName;

    @Configured("Table name")
    String tableName;

    @Configured("Truncate table")
    boolean truncateTable;

    @Configured("Values")
    InputColumn<?>[] values;

    @Configured("Column names")
    String[] columnNames;

    private final List<Map<String, Object>> _rows = new ArrayList<>();

    /**
     * Rows are only collected here and written in getResult, and schemaName is ignored; the host's
     * writer writes during the run into the named schema's table.
     */
    @Override
    public void run(InputRow inputRow) {
        final Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            row.put(columnNames[i], inputRow.getValue(values[i]));
        }
        _rows.add(row);
    }

    /** Writes the rows and returns how many were written. */
    @Override
    public Integer getResult() {
        final UpdateableDatastoreConnection connection = datastore.openConnection();
        try {
            final UpdateableDataContext dataContext = connection.getUpdateableDataContext();
            // A CSV datastore has only its default schema.
            dataContext.insertInto(dataContext.getDefaultSchema().getTableByName(tableName), _rows, truncateTable);
        } finally {
            connection.close();
        }
        return _rows.size();
    }
}
