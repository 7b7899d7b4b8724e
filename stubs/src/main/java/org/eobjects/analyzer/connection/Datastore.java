// Stand-in for the host's analyzer API: a named source of data.
package org.eobjects.analyzer.connection;

public interface Datastore {

    String getName();

    UpdateableDatastoreConnection openConnection();
}
