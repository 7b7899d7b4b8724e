// Stand-in for the host's wizard API: one user's walk through a job wizard's pages.
package org.eobjects.datacleaner.monitor.wizard.job;

import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;

public abstract class DataCleanerJobWizardSession {

    private final JobWizardContext _wizardContext;
    private String _jobName;

    public DataCleanerJobWizardSession(JobWizardContext wizardContext) {
        _wizardContext = wizardContext;
    }

    public JobWizardContext getWizardContext() {
        return _wizardContext;
    }

    public String getJobName() {
        return _jobName;
    }

    public void setJobName(String jobName) {
        _jobName = jobName;
    }

    public abstract WizardPageController firstPageController();

    /** The job to save under the job name, once the last page is done. */
    public abstract AnalysisJobBuilder createJob();
}
