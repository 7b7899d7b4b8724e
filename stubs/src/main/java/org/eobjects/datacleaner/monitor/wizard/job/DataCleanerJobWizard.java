// Stand-in for the host's wizard API: a wizard that builds a job, found by the host as a Spring bean.
package org.eobjects.datacleaner.monitor.wizard.job;

public abstract class DataCleanerJobWizard {

    public abstract String getDisplayName();

    public abstract int getExpectedPageCount();

    public DataCleanerJobWizardSession start(JobWizardContext context) {
        return startInternal(context);
    }

    protected abstract DataCleanerJobWizardSession startInternal(JobWizardContext context);
}
