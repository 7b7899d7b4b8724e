// Stand-in for the host's metamodel API: one CSV file as a schema with one table, over commons-csv.
package org.eobjects.metamodel.csv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.eobjects.metamodel.UpdateableDataContext;
import org.eobjects.metamodel.create.CreateTable;
import org.eobjects.metamodel.schema.Column;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

/**
 * MetaModel's CsvDataContext takes a file and a CsvConfiguration and answers queries. This stub
 * takes a commons-csv format and charset, and only reads all rows, writes a header, and appends or
 * rewrites rows.
 */
public class CsvDataContext implements UpdateableDataContext {

    private final File _file;
    private final CSVFormat _format;
    private final Charset _charset;

    public CsvDataContext(File file, CSVFormat format, Charset charset) {
        _file = file;
        _format = format;
        _charset = charset;
    }

    /** The schema is named after the file, its table after the file without extension. */
    @Override
    public Schema getDefaultSchema() {
        if (_file.length() == 0) {
            return new Schema(_file.getName());
        }
        try (CSVParser parser = parse()) {
            return new Schema(_file.getName(), new Table(_file.getName().replaceFirst("\\.[^.]*$", ""),
                    parser.getHeaderNames()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public List<Map<String, Object>> getRows(Table table) {
        final List<Map<String, Object>> rows = new ArrayList<>();
        try (CSVParser parser = parse()) {
            for (CSVRecord record : parser) {
                rows.add(new LinkedHashMap<>(record.toMap()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    @Override
    public void executeUpdate(CreateTable createTable) {
        write(false, createTable.getColumnNames(), List.of());
    }

    @Override
    public void insertInto(Table table, List<Map<String, Object>> rows, boolean truncate) {
        final List<String> columnNames = new ArrayList<>();
        for (Column column : table.getLiteralColumns()) {
            columnNames.add(column.getName());
        }
        final List<List<Object>> records = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            records.add(columnNames.stream().map(row::get).toList());
        }
        write(!truncate, truncate ? columnNames : null, records);
    }

    private CSVParser parse() throws IOException {
        return CSVParser.parse(_file, _charset, _format.builder().setHeader().setSkipHeaderRecord(true).get());
    }

    private void write(boolean append, List<String> header, List<List<Object>> records) {
        try (CSVPrinter printer = new CSVPrinter(new OutputStreamWriter(new FileOutputStream(_file, append), _charset),
                _format)) {
            if (header != null) {
                printer.printRecord(header);
            }
            printer.printRecords(records);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
