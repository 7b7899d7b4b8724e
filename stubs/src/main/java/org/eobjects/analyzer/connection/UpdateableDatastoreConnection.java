// Stand-in for the host's analyzer API: an open connection to a datastore.
package org.eobjects.analyzer.connection;

import org.eobjects.metamodel.UpdateableDataContext;

public class UpdateableDatastoreConnection {

    private final UpdateableDataContext _dataContext;

    public UpdateableDatastoreConnection(UpdateableDataContext dataContext) {
        _dataContext = dataContext;
    }

    public UpdateableDataContext getDataContext() {
        return _dataContext;
    }

    public UpdateableDataContext getUpdateableDataContext() {
        return _dataContext;
    }

    /** The CSV data context holds no open resources between calls. */
    public void close() {
    }
}
