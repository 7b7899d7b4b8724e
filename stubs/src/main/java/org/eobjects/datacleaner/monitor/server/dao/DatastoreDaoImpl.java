// Stand-in for the host's datastore store: adds a csv-datastore element's CSV file, kept in one folder.
package org.eobjects.datacleaner.monitor.server.dao;

import java.io.File;

import org.eobjects.analyzer.connection.CsvDatastore;
import org.eobjects.datacleaner.monitor.configuration.TenantContext;
import org.w3c.dom.Element;

public class DatastoreDaoImpl implements DatastoreDao {

    private final File _folder;

    public DatastoreDaoImpl(File folder) {
        _folder = folder;
    }

    @Override
    public String addDatastore(TenantContext tenantContext, Element datastoreElement) {
        final String name = datastoreElement.getAttribute("name");
        final CsvDatastore datastore = new CsvDatastore(name, new File(_folder, text(datastoreElement, "filename")),
                text(datastoreElement, "separator-char").charAt(0), text(datastoreElement, "quote-char").charAt(0),
                text(datastoreElement, "escape-char").charAt(0), text(datastoreElement, "encoding"));
        tenantContext.getConfiguration().getDatastoreCatalog().addDatastore(datastore);
        return name;
    }

    private static String text(Element element, String childName) {
        return element.getElementsByTagName(childName).item(0).getTextContent();
    }
}
