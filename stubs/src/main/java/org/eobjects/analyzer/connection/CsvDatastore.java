// Stand-in for the host's analyzer API: a datastore over one CSV file, in the given format and encoding.
package org.eobjects.analyzer.connection;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.commons.csv.CSVFormat;
import org.eobjects.metamodel.csv.CsvDataContext;

public class CsvDatastore implements UpdateableDatastore {

    private final String _name;
    private final File _file;
    private final CSVFormat _format;
    private final Charset _charset;

    public CsvDatastore(String name, File file, char separator, char quote, char escape, String encoding) {
        _name = name;
        _file = file;
        _format = CSVFormat.DEFAULT.builder().setDelimiter(separator).setQuote(quote).setEscape(escape).get();
        _charset = Charset.forName(encoding);
    }

    @Override
    public String getName() {
        return _name;
    }

    public File getFile() {
        return _file;
    }

    @Override
    public UpdateableDatastoreConnection openConnection() {
        return new UpdateableDatastoreConnection(new CsvDataContext(_file, _format, _charset));
    }
}
