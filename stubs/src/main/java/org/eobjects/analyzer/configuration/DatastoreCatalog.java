// Stand-in for the host's analyzer API: the datastores of a tenant, by name.
package org.eobjects.analyzer.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eobjects.analyzer.connection.Datastore;

public class DatastoreCatalog {

    private final Map<String, Datastore> _datastores = new LinkedHashMap<>();

    public DatastoreCatalog(Datastore... datastores) {
        for (Datastore datastore : datastores) {
            addDatastore(datastore);
        }
    }

    public Datastore getDatastore(String name) {
        return _datastores.get(name);
    }

    public String[] getDatastoreNames() {
        return _datastores.keySet().toArray(new String[0]);
    }

    public void addDatastore(Datastore datastore) {
        _datastores.put(datastore.getName(), datastore);
    }
}
