// Stand-in for the host's analyzer API: a tenant's configuration, holding its datastore catalog.
package org.eobjects.analyzer.configuration;

public class AnalyzerBeansConfiguration {

    private final DatastoreCatalog _datastoreCatalog;

    public AnalyzerBeansConfiguration(DatastoreCatalog datastoreCatalog) {
        _datastoreCatalog = datastoreCatalog;
    }

    public DatastoreCatalog getDatastoreCatalog() {
        return _datastoreCatalog;
    }
}
