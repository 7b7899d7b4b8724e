// Stand-in for the host's analyzer API: a datastore that can be written to.
package org.eobjects.analyzer.connection;

public interface UpdateableDatastore extends Datastore {
}
