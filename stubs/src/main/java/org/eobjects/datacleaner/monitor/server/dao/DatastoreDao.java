// Stand-in for the host's datastore store: adds datastores to a tenant.
package org.eobjects.datacleaner.monitor.server.dao;

import org.eobjects.datacleaner.monitor.configuration.TenantContext;
import org.w3c.dom.Element;

public interface DatastoreDao {

    /** Adds the datastore that the element describes and returns its name. */
    String addDatastore(TenantContext tenantContext, Element datastoreElement);
}
