/*
 * Spring component that registers the EasyDQ contact cleansing wizard and starts a new
 * CleansingJobWizardSession for each run, passing along the injected DatastoreDao.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import org.eobjects.datacleaner.monitor.server.dao.DatastoreDao;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizard;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizardSession;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleansingJobWizard extends DataCleanerJobWizard {

    @Autowired
    DatastoreDao _datastoreDao;

    @Override
    public String getDisplayName() {
        return "EasyDQ contact cleansing";
    }

    @Override
    public int getExpectedPageCount() {
        // Credentials, table choice, address, name, email and phone, result handling and job name:
        // seven pages.
        return 7;
    }

    @Override
    protected DataCleanerJobWizardSession startInternal(JobWizardContext context) {
        return new CleansingJobWizardSession(context, _datastoreDao);
    }
}
