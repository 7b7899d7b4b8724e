// Stand-in for the host's wizard API: what a job wizard session runs with.
package org.eobjects.datacleaner.monitor.wizard.job;

import org.eobjects.analyzer.connection.Datastore;
import org.eobjects.datacleaner.monitor.configuration.TenantContext;

public class JobWizardContext {

    private final TenantContext _tenantContext;
    private final Datastore _sourceDatastore;
    private final DataCleanerJobWizard _jobWizard;

    public JobWizardContext(TenantContext tenantContext, Datastore sourceDatastore, DataCleanerJobWizard jobWizard) {
        _tenantContext = tenantContext;
        _sourceDatastore = sourceDatastore;
        _jobWizard = jobWizard;
    }

    public TenantContext getTenantContext() {
        return _tenantContext;
    }

    public Datastore getSourceDatastore() {
        return _sourceDatastore;
    }

    public DataCleanerJobWizard getJobWizard() {
        return _jobWizard;
    }
}
