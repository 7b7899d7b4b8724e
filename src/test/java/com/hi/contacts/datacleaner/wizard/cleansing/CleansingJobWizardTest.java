package com.hi.contacts.datacleaner.wizard.cleansing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hi.contacts.datacleaner.AddressTransformer;
import com.hi.contacts.datacleaner.EmailTransformer;
import com.hi.contacts.datacleaner.NameTransformer;
import com.hi.contacts.datacleaner.PhoneTransformer;
import com.hi.contacts.util.FormData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.runner.AnalysisRunner;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.job.DataCleanerJobWizardSession;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.CleansingServiceStandIn;
import stubs.HostStart;

/** Walks the wizard as the host does and runs its job against the cleansing-service stand-in. */
public class CleansingJobWizardTest {

    /**
     * Forms for the pages in wizard order: credentials, table, address mapping, name mapping,
     * email and phone, CSV output; the job name follows.
     */
    private static final String LOGIN = "easydq_username=demo&easydq_password=secret";
    private static final String TABLE = "table_name=contacts";
    /**
     * mapping_N maps the Nth table column to a part; with the CSV header 1, 2 and 3 are street,
     * postal_code and city, and unlisted columns stay unmapped.
     */
    private static final String ADDRESS = "enable_transformer_checkbox=true&mapping_1=STREET&mapping_2=POSTAL_CODE&mapping_3=CITY";
    private static final String NAME = "enable_transformer_checkbox=true&mapping_0=FULL_NAME";
    private static final String EMAIL_PHONE = "enable_email_checkbox=true&email_column=email"
            + "&enable_phone_checkbox=true&phone_column=phone&country_column=country";
    /**
     * The space in "contacts out" becomes '_' in contacts_out.csv, the file the result tests read.
     */
    private static final String CSV = "result_handling_write_csv=true&csv_datastore_name=contacts out";
    /**
     * Shared tail of the messages for an enabled step left without a column.
     */
    private static final String UNCHECK = ", or uncheck the checkbox that enables this cleansing function.";

    /**
     * Shared by all tests; started before and stopped after the whole class.
     */
    private static HttpServer service;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JobWizardContext context;
    private DataCleanerJobWizardSession session;
    private WizardPageController page;

    @BeforeClass
    public static void startService() throws Exception {
        service = CleansingServiceStandIn.start(0, "demo", "secret");
        // Set before any session starts, since onDemand reads the property each time it builds a
        // connection.
        System.setProperty("easydq.url", "http://localhost:" + service.getAddress().getPort());
    }

    @AfterClass
    public static void stopService() {
        // A delay of 0 stops without waiting for open exchanges.
        service.stop(0);
    }

    @Before
    public void startWizard() throws Exception {
        // Header names are what the wizard preselects by: street, postal_code and Full Name match
        // STREET, POSTAL_CODE and FULL_NAME. The first row should come back GREEN from every
        // service and the second, with empty address cells, a bad address and a short number, RED.
        final File csv = folder.newFile("contacts.csv");
        Files.writeString(csv.toPath(), "Full Name,street,postal_code,city,email,phone,country\n"
                + "john smith,main street,SW1A 1AA,london,John.Smith@Example.com,020 7946 0958,gb\n"
                + "anna,,,,not-an-email,12,NL\n");
        context = HostStart.createContext(csv, folder.getRoot());
        session = context.getJobWizard().start(context);
        // page is replaced by every accepted submit.
        page = session.firstPageController();
    }

    /**
     * Each form is decoded into lists of values per field and posted in turn; an empty string
     * sends no fields at all.
     */
    private void submit(String... forms) throws DCUserInputException {
        for (String form : forms) {
            page = page.nextPageController(FormData.decode(form));
        }
    }

    /**
     * submit only reassigns page once a form is accepted, so after a rejection page is still the
     * same controller and later submits resume from it; fail(form) names a form that was wrongly
     * accepted.
     */
    private void assertRejected(String form, String message) {
        final WizardPageController before = page;
        try {
            submit(form);
            fail(form);
        } catch (DCUserInputException e) {
            assertEquals(message, e.getMessage());
        }
        assertEquals(before, page);
    }

    /**
     * Each part is a plain substring of the page's form HTML, and the missing part is the failure
     * message.
     */
    private void assertHtml(String... parts) {
        for (String part : parts) {
            assertTrue(part, page.getFormInnerHtml().contains(part));
        }
    }

    /**
     * Asked again on each call, so asserts see the steps submitted up to that point.
     */
    private AnalysisJobBuilder job() {
        return session.createJob();
    }

    /**
     * Component classes of the added transformers in the order their steps added them.
     */
    private List<Object> transformers() {
        return job().getTransformerJobBuilders().stream().map(builder -> (Object) builder.getComponent().getClass()).toList();
    }

    @Test
    public void hostFindsWizardWithDatastoreDaoAndOpensCredentialsPage() {
        final CleansingJobWizard wizard = (CleansingJobWizard) context.getJobWizard();
        assertNotNull(wizard._datastoreDao);
        assertEquals("EasyDQ contact cleansing", wizard.getDisplayName());
        // Seven pages: credentials, table, address, name, email and phone, result handling, job
        // name.
        assertEquals(7, wizard.getExpectedPageCount());
        assertEquals(Integer.valueOf(0), page.getPageIndex());
        assertHtml("name=\"easydq_username\"", "name=\"easydq_password\"");
    }

    @Test
    public void credentialsPageRejectsBlankUsernameOrPassword() throws Exception {
        // A blank in either field gives the same message; after a valid login the table page lists
        // the CSV's table.
        assertRejected("easydq_username=&easydq_password=secret", "Please provide a valid username and password");
        assertRejected("easydq_username=demo&easydq_password=", "Please provide a valid username and password");
        submit(LOGIN);
        assertHtml("<option value=\"contacts\">");
    }

    @Test
    public void tablePageLeadsToAddressPageOverThatTable() throws Exception {
        submit(LOGIN, TABLE);
        // Index 2 is the address page; mapping_6 shows one mapping per column of the seven-column
        // CSV.
        assertEquals(Integer.valueOf(2), page.getPageIndex());
        assertHtml("<td>postal_code</td>", "name=\"mapping_6\"");
    }

    @Test
    public void addressPagePreselectsPartsByColumnNameAndAddsTransformer() throws Exception {
        submit(LOGIN, TABLE);
        assertHtml("<option value=\"STREET\" selected>", "<option value=\"POSTAL_CODE\" selected>");
        // mapping_0 with no part leaves nothing mapped, which an enabled step refuses.
        assertRejected("enable_transformer_checkbox=true&mapping_0=", "Please map some columns to their respective fields" + UNCHECK);
        submit(ADDRESS);
        assertEquals(List.of(AddressTransformer.class), transformers());
        // Only mapped columns become source columns, in column order, so Full Name is not among
        // them.
        assertEquals(List.of("street", "postal_code", "city"), job().getSourceColumns().stream().map(InputColumn::getName).toList());
    }

    @Test
    public void namePagePreselectsFullNameAndAddsTransformer() throws Exception {
        // An empty form passes the address page without adding its transformer.
        submit(LOGIN, TABLE, "");
        assertHtml("<option value=\"FULL_NAME\" selected>");
        submit(NAME);
        assertEquals(List.of(NameTransformer.class), transformers());
    }

    @Test
    public void disabledStepsAddNoTransformerAndEnabledOnesNeedAColumn() throws Exception {
        // Without the checkbox field the address step adds nothing despite its mapping, and
        // enable_transformer_checkbox=false does the same for names.
        submit(LOGIN, TABLE, "mapping_1=STREET", "enable_transformer_checkbox=false&mapping_0=FULL_NAME");
        assertHtml("<option value=\"email\" selected>", "<option value=\"country\" selected>");
        assertRejected("enable_email_checkbox=true&email_column=", "Please select an email column" + UNCHECK);
        // The phone checkbox alone with no phone column is refused, though an email column is
        // given.
        assertRejected("enable_phone_checkbox=true&email_column=email", "Please select a phone column" + UNCHECK);
        assertEquals(List.of(), transformers());
        // Email's transformer is added before phone's; the country column is optional and omitted
        // here.
        submit("enable_email_checkbox=true&email_column=email&enable_phone_checkbox=true&phone_column=phone");
        assertEquals(List.of(EmailTransformer.class, PhoneTransformer.class), transformers());
    }

    @Test
    public void resultPageRejectsEmptyOrExistingNameAndCreatesCsvTable() throws Exception {
        // Empty forms pass the name and email-phone pages; the result page's default name is the
        // table name plus " cleansing output".
        submit(LOGIN, TABLE, ADDRESS, "", "");
        assertHtml("value=\"contacts cleansing output\"");
        assertRejected("result_handling_write_csv=true&csv_datastore_name=", "Please provide a datastore name for the CSV file to write");
        // "+++" decodes to three spaces, which count as an empty name.
        assertRejected("result_handling_write_csv=true&csv_datastore_name=+++", "Please provide a datastore name for the CSV file to write");
        // The input CSV is registered under its file name, so that name is taken.
        assertRejected("result_handling_write_csv=true&csv_datastore_name=contacts.csv", "A datastore with the name 'contacts.csv' already exists");
        submit(CSV);
        // Creating the datastore writes only a header: source columns, then the address
        // transformer's outputs in getOutputColumns order, separated by ';'.
        assertEquals(List.of("street;postal_code;city;Cleansed street;Cleansed house number;Cleansed postal code;"
                + "Cleansed city;Cleansed country;Address traffic light"), Files.readAllLines(new File(folder.getRoot(), "contacts_out.csv").toPath()));
        // Besides the writer, the enabled step adds an analyzer named after its traffic-light
        // column.
        assertEquals(List.of("InsertIntoTableAnalyzer", "Address traffic light"),
                job().getAnalyzerJobBuilders().stream().map(builder -> builder.getName()).toList());
    }

    @Test
    public void jobNamePageNamesJobWithConnectionOnEveryTransformer() throws Exception {
        // Without result_handling_write_csv an empty datastore name is accepted.
        submit(LOGIN, TABLE, ADDRESS, NAME, EMAIL_PHONE, "csv_datastore_name=");
        // The default job name is built from the table name.
        assertHtml("value=\"contacts cleansing with EasyDQ\"");
        submit("name=my job");
        // A null controller marks the end of the wizard.
        assertNull(page);
        assertEquals("my job", session.getJobName());
        // All four transformers must report themselves configured, connection included, without
        // anything set by hand.
        assertEquals(4, job().getTransformerJobBuilders().stream().filter(builder -> builder.isConfigured(false)).count());
    }

    @Test
    public void runCleansesThroughServiceIntoCsvOutput() throws Exception {
        submit(LOGIN, TABLE, ADDRESS, NAME, EMAIL_PHONE, CSV, "name=job");
        // Results are keyed by analyzer name.
        final Map<String, Object> results = AnalysisRunner.run(job());
        // The writer reports both data rows.
        assertEquals(2, results.get("InsertIntoTableAnalyzer"));
        for (String step : List.of("Address", "Name", "Email", "Phone")) {
            // Each step's distribution counts one GREEN and one RED row.
            assertEquals(Map.of("GREEN", 1, "RED", 1), results.get(step + " traffic light"));
        }
        final List<String> lines = Files.readAllLines(new File(folder.getRoot(), "contacts_out.csv").toPath());
        // Header plus two data rows.
        assertEquals(3, lines.size());
        // Index 1 is the first data row: source columns in the order steps added them (street,
        // postal_code, city, Full Name, email, phone, country), then each transformer's outputs in
        // step order; the empty house number and country are keys the answer left empty or out.
        assertEquals("main street;SW1A 1AA;london;john smith;John.Smith@Example.com;020 7946 0958;gb;"
                + "Main Street;;SW1A 1AA;London;;GREEN;john smith;john;smith;GREEN;"
                + "john.smith@example.com;GREEN;+442079460958;GREEN", lines.get(1));
    }

    @Test
    public void runFailsWithServiceRefusalOnWrongPassword() throws Exception {
        // A wrong password is accepted by the wizard and fails only when the job calls the
        // service.
        submit("easydq_username=demo&easydq_password=wrong", TABLE, "", "", "enable_email_checkbox=true&email_column=email",
                "csv_datastore_name=", "name=job");
        try {
            AnalysisRunner.run(job());
            fail();
        } catch (IllegalStateException e) {
            // transform's refusal message ends with the service's answer body.
            assertTrue(e.getMessage(), e.getMessage().endsWith("Invalid username or password"));
        }
    }
}
