/*
 * Chains the wizard pages in a fixed order and gathers their results into one AnalysisJobBuilder.
 * Each page is an anonymous subclass whose callback stores its result in a session field and
 * builds the next page with the index plus one. Because pages are built only once the previous one
 * completes, each constructor sees values already stored: the table chosen earlier and the shared
 * job builder. Once the three cleansing pages are done, the stored EasyDQ connection is applied to
 * every transformer that was created, and createJob returns the builder holding the whole job.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.datacleaner.AddressTransformer;
import com.hi.contacts.datacleaner.EmailTransformer;
import com.hi.contacts.datacleaner.NameTransformer;
import com.hi.contacts.datacleaner.PhoneTransformer;
import com.hi.contacts.datacleaner.wizard.EasyDQCredentialsPage;
import com.hi.contacts.security.ConnectionInformation;

import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.datacleaner.monitor.server.dao.DatastoreDao;
import org.eobjects.datacleaner.monitor.server.wizard.JobNameWizardPage;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.SelectTableWizardPage;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizardSession;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.eobjects.metamodel.schema.Table;

public class CleansingJobWizardSession extends DataCleanerJobWizardSession {

    /**
     * Each cleansing page adds source columns and transformers to this same builder, so the job
     * grows page by page.
     */
    private final AnalysisJobBuilder _analysisJobBuilder;
    private final DatastoreDao _datastoreDao;

    /**
     * Set by the table page; every later page constructor depends on it being non-null.
     */
    private Table _table;
    private ConnectionInformation _connectionInformation;
    /**
     * Each transformer field stays null when its cleansing step was disabled.
     */
    private TransformerJobBuilder<AddressTransformer> _addressTransformer;
    private TransformerJobBuilder<NameTransformer> _nameTransformer;
    private TransformerJobBuilder<EmailTransformer> _emailTransformer;
    private TransformerJobBuilder<PhoneTransformer> _phoneTransformer;

    public CleansingJobWizardSession(JobWizardContext context, DatastoreDao datastoreDao) {
        super(context);
        _datastoreDao = datastoreDao;
        final AnalyzerBeansConfiguration configuration = context.getTenantContext().getConfiguration();
        _analysisJobBuilder = new AnalysisJobBuilder(configuration);
        // The source datastore is fixed when the session starts, so tables and columns are
        // resolved against it.
        _analysisJobBuilder.setDatastore(context.getSourceDatastore());
    }

    @Override
    public WizardPageController firstPageController() {
        // Pages are numbered from 0 here: credentials 0, table 1, address 2, name 3, email and
        // phone 4, result handling 5, job name 6.
        final int pageIndex = 0;
        return new EasyDQCredentialsPage(pageIndex) {
            @Override
            protected WizardPageController nextPageController(ConnectionInformation connectionInformation) {
                _connectionInformation = connectionInformation;
                // The connection is only stored now; it is applied to transformers later, in
                // resultHandlingPage.
                return selectTablePage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController selectTablePage(final int pageIndex) {
        return new SelectTableWizardPage(getWizardContext(), pageIndex) {
            @Override
            protected WizardPageController nextPageController(Table table) {
                _table = table;
                // _table was assigned on the line above, so the address page is built with the
                // chosen table.
                return addressCleansingPage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController addressCleansingPage(final int pageIndex) {
        return new AddressCleansingWizardPage(pageIndex, _table, _analysisJobBuilder) {
            @Override
            protected WizardPageController next(TransformerJobBuilder<AddressTransformer> transformer) {
                // Null here means address cleansing was skipped.
                CleansingJobWizardSession.this._addressTransformer = transformer;
                return nameCleansingPage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController nameCleansingPage(final int pageIndex) {
        return new NameCleansingWizardPage(pageIndex, _table, _analysisJobBuilder) {
            @Override
            protected WizardPageController next(TransformerJobBuilder<NameTransformer> transformer) {
                CleansingJobWizardSession.this._nameTransformer = transformer;
                return emailAndPhoneCleansingPage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController emailAndPhoneCleansingPage(final int pageIndex) {
        return new EmailAndPhoneCleansingWizardPage(pageIndex, _table, _analysisJobBuilder) {
            @Override
            protected WizardPageController next(TransformerJobBuilder<EmailTransformer> emailTransformer,
                    TransformerJobBuilder<PhoneTransformer> phoneTransformer) {
                CleansingJobWizardSession.this._emailTransformer = emailTransformer;
                // The one page yields two transformers, and either may be null on its own.
                CleansingJobWizardSession.this._phoneTransformer = phoneTransformer;
                return resultHandlingPage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController resultHandlingPage(final int pageIndex) {
        // Runs when the email and phone page completes, the first point at which all four
        // transformers are known; null ones are skipped.
        setConnectionInformation(_addressTransformer);
        setConnectionInformation(_nameTransformer);
        setConnectionInformation(_emailTransformer);
        setConnectionInformation(_phoneTransformer);

        return new CleansingResultHandlingWizardPage(pageIndex, _analysisJobBuilder, _table, getWizardContext(),
                _datastoreDao) {
            @Override
            protected WizardPageController next() {
                return jobNamePage(pageIndex + 1);
            }
        };
    }

    protected WizardPageController jobNamePage(final int pageIndex) {
        // Suggested name built from the table name, e.g. a table "customers" gives "customers
        // cleansing with EasyDQ".
        return new JobNameWizardPage(getWizardContext(), pageIndex, _table.getName() + " cleansing with EasyDQ") {
            @Override
            protected WizardPageController nextPageController(String name) {
                setJobName(name);
                // Returning null means no page follows the job name page.
                return null;
            }
        };
    }

    private void setConnectionInformation(TransformerJobBuilder<?> transformer) {
        if (transformer != null) {
            transformer.setConfiguredProperty("Connection", _connectionInformation);
            // Checked only when Java assertions are enabled; otherwise an incomplete configuration
            // passes silently.
            assert transformer.isConfigured(true);
        }
    }

    @Override
    public AnalysisJobBuilder createJob() {
        // Returns the shared builder itself, carrying every source column and transformer the
        // pages added.
        return _analysisJobBuilder;
    }

}
