// Stand-in for the data-quality server that loads the wizard: walks its pages on the console and runs the job.
package stubs;

import com.hi.contacts.util.FormData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.configuration.DatastoreCatalog;
import org.eobjects.analyzer.connection.CsvDatastore;
import org.eobjects.analyzer.job.runner.AnalysisRunner;
import org.eobjects.datacleaner.monitor.configuration.TenantContext;
import org.eobjects.datacleaner.monitor.server.dao.DatastoreDao;
import org.eobjects.datacleaner.monitor.server.dao.DatastoreDaoImpl;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizard;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizardSession;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Walks the wizard's pages on the console, printing each page's form HTML and reading that page's
 * answers as one line of standard input, whereas the DataCleaner monitor server shows the pages in
 * a browser; a page whose input throws DCUserInputException is shown again.
 */
public class HostStart {

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: HostStart <source CSV file>");
            System.exit(1);
        }
        final File source = new File(args[0]).getAbsoluteFile();
        final JobWizardContext context = createContext(source, source.getParentFile());
        final DataCleanerJobWizard wizard = context.getJobWizard();
        System.out.println(wizard.getDisplayName() + ": " + wizard.getExpectedPageCount() + " pages");

        final DataCleanerJobWizardSession session = wizard.start(context);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        WizardPageController page = session.firstPageController();
        while (page != null) {
            System.out.println("page " + (page.getPageIndex() + 1) + " of " + wizard.getExpectedPageCount());
            System.out.println(page.getFormInnerHtml());
            final String line = in.readLine();
            if (line == null) {
                System.out.println("No more form data: the wizard is left unfinished");
                return;
            }
            try {
                page = page.nextPageController(FormData.decode(line));
            } catch (DCUserInputException e) {
                System.out.println(e.getMessage());
            }
        }

        System.out.println("Running job: " + session.getJobName());
        for (Map.Entry<String, Object> result : AnalysisRunner.run(session.createJob()).entrySet()) {
            System.out.println(result.getKey() + ": " + result.getValue());
        }
        final DatastoreCatalog catalog = context.getTenantContext().getConfiguration().getDatastoreCatalog();
        for (String name : catalog.getDatastoreNames()) {
            final File file = ((CsvDatastore) catalog.getDatastore(name)).getFile();
            if (!file.equals(source)) {
                System.out.println("CSV output '" + name + "' written to " + file);
            }
        }
    }

    /**
     * Does what the host does before a wizard starts: finds the wizard among the Spring beans of
     * com.hi.contacts, beside the host's DatastoreDao, which keeps new CSV files in the output folder.
     */
    public static JobWizardContext createContext(File sourceCsv, File outputFolder) {
        final CsvDatastore source = new CsvDatastore(sourceCsv.getName(), sourceCsv, ',', '"', '\\', "UTF-8");
        final TenantContext tenantContext = new TenantContext(new AnalyzerBeansConfiguration(new DatastoreCatalog(source)));
        final AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
        spring.registerBean(DatastoreDao.class, () -> new DatastoreDaoImpl(outputFolder));
        spring.scan("com.hi.contacts");
        spring.refresh();
        return new JobWizardContext(tenantContext, source, spring.getBean(DataCleanerJobWizard.class));
    }
}
