/*
 * Collects the user's choices for the cleansing job's output and adds matching analyzers to the
 * shared AnalysisJobBuilder. When CSV output is checked, nextPageController validates the name and
 * registers a new CSV datastore through the DatastoreDao. It then waits for that datastore to
 * appear in the tenant catalog, creates its table from the job's current columns and adds an
 * insert analyzer that writes every available column into it. Each TrafficLight column also gets a
 * value distribution analyzer, whether or not CSV output is chosen. Subclasses decide the
 * following page through next().
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.services.model.TrafficLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eobjects.analyzer.beans.valuedist.ValueDistributionAnalyzer;
import org.eobjects.analyzer.beans.writers.InsertIntoTableAnalyzer;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.connection.Datastore;
import org.eobjects.analyzer.connection.UpdateableDatastore;
import org.eobjects.analyzer.connection.UpdateableDatastoreConnection;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.AnalyzerJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.analyzer.util.StringUtils;
import org.eobjects.datacleaner.monitor.server.dao.DatastoreDao;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.AbstractFreemarkerWizardPage;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.eobjects.metamodel.UpdateableDataContext;
import org.eobjects.metamodel.create.CreateTable;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;
import org.eobjects.metamodel.util.CollectionUtils;
import org.eobjects.metamodel.util.HasNameMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wizard page for handling the results of cleansing operations.
 */
public abstract class CleansingResultHandlingWizardPage extends AbstractFreemarkerWizardPage {

    private static final Logger logger = LoggerFactory.getLogger(CleansingResultHandlingWizardPage.class);

    /**
     * Position of this page in the wizard, returned as-is by getPageIndex.
     */
    private final int _pageIndex;
    /**
     * The job being built by the wizard; this page adds analyzers to it, so earlier pages'
     * transformers must already be on it for their output columns to be written.
     */
    private final AnalysisJobBuilder _analysisJobBuilder;
    private final DatastoreDao _datastoreDao;
    private final JobWizardContext _wizardContext;
    /**
     * Source table of the job; its name feeds the proposed datastore name and the datastore
     * description.
     */
    private final Table _table;

    public CleansingResultHandlingWizardPage(int pageIndex, AnalysisJobBuilder analysisJobBuilder, Table table,
            JobWizardContext wizardContext, DatastoreDao datastoreDao) {
        _pageIndex = pageIndex;
        _analysisJobBuilder = analysisJobBuilder;
        _table = table;
        _wizardContext = wizardContext;
        _datastoreDao = datastoreDao;
    }

    public Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters) throws DCUserInputException {

        // Only an exact first value of "true" counts as checked; a missing, empty or other value
        // means no CSV output.
        final boolean writeCsvFile = isChecked(formParameters, "result_handling_write_csv");
        String csvDatastoreName = formParameters.get("csv_datastore_name").get(0);

        if (writeCsvFile) {
            if (StringUtils.isNullOrEmpty(csvDatastoreName) || csvDatastoreName.trim().isEmpty()) {
                throw new DCUserInputException("Please provide a datastore name for the CSV file to write");
            }

            // The empty check above ignores surrounding spaces; the duplicate lookup and the new
            // datastore both use the trimmed name.
            csvDatastoreName = csvDatastoreName.trim();

            final AnalyzerBeansConfiguration configuration = _wizardContext.getTenantContext().getConfiguration();
            // Rejects a name already in the tenant's catalog before anything is created, so a
            // clash leaves no new datastore behind.
            final Datastore existingDatastore = configuration.getDatastoreCatalog().getDatastore(csvDatastoreName);
            if (existingDatastore != null) {
                throw new DCUserInputException("A datastore with the name '" + csvDatastoreName + "' already exists");
            }

            final Element datastoreElement;

            try {
                datastoreElement = createDatastoreElement(csvDatastoreName);
            } catch (Exception e) {
                logger.error("Failed to create datastore '" + csvDatastoreName + "'", e);
                // Any failure while building the XML element is logged in full and surfaced to the
                // user as an input error carrying only the message.
                throw new DCUserInputException("Failed to create datastore: " + e.getMessage()
                        + "\nSee server logs for details");
            }

            // The DAO's returned name replaces the requested one, and all later lookups use it.
            csvDatastoreName = _datastoreDao.addDatastore(_wizardContext.getTenantContext(), datastoreElement);

            // Blocks until the catalog can resolve the new datastore or throws after the retry
            // limit.
            final UpdateableDatastore datastore = getDatastore(csvDatastoreName);

            // we rebuild the table structure (columns) based on the current
            // analysis job build state
            buildTableStructure(datastore);

            // All columns the job offers at this point, source and transformed, become both the
            // inserted values and the target column names, kept in the same order so value i goes
            // to column i.
            final List<InputColumn<?>> columns = _analysisJobBuilder.getAvailableInputColumns(Object.class);
            final InputColumn<?>[] columnsArray = columns.toArray(new InputColumn[columns.size()]);
            final String[] columnNamesArray = CollectionUtils.map(columns, new HasNameMapper()).toArray(
                    new String[columns.size()]);

            final UpdateableDatastoreConnection connection = datastore.openConnection();
            try {
                final Schema schema = connection.getDataContext().getDefaultSchema();

                final AnalyzerJobBuilder<InsertIntoTableAnalyzer> insert = _analysisJobBuilder
                        .addAnalyzer(InsertIntoTableAnalyzer.class);
                insert.setConfiguredProperty("Datastore", datastore);
                insert.setConfiguredProperty("Schema name", schema.getName());
                // Writes into the schema's first table, relying on the table just created by
                // buildTableStructure being at index 0.
                insert.setConfiguredProperty("Table name", schema.getTable(0).getName());
                // Clears the target table before each run, so rerunning the job replaces rather
                // than appends rows.
                insert.setConfiguredProperty("Truncate table", true);
                insert.setConfiguredProperty("Values", columnsArray);
                insert.setConfiguredProperty("Column names", columnNamesArray);
            } finally {
                // The connection was needed only to read schema and table names; it is closed even
                // if configuring the analyzer fails.
                connection.close();
            }
        }

        // Runs on every call, including when no CSV is written; the analyzer name equals the
        // column name, e.g. a column "EMAIL_STATUS" gives an analyzer of that name.
        final List<InputColumn<?>> trafficLightColumns = _analysisJobBuilder.getAvailableInputColumns(TrafficLight.class);
        for (InputColumn<?> trafficLightColumn : trafficLightColumns) {
            final AnalyzerJobBuilder<ValueDistributionAnalyzer> analyzer = _analysisJobBuilder
                    .addAnalyzer(ValueDistributionAnalyzer.class);
            analyzer.setName(trafficLightColumn.getName());
            analyzer.addInputColumn(trafficLightColumn);
        }

        return next();
    }

    /**
     * Retrieves a datastore for a given name, trying several times with a
     * short pause in between.
     */
    private UpdateableDatastore getDatastore(String csvDatastoreName) {
        UpdateableDatastore datastore = null;
        // Up to six lookups with a 500 ms pause after each miss, roughly three seconds in all,
        // because the catalog may not list a just-added datastore straight away.
        for (int i = 0; i < 6; i++) {
            final AnalyzerBeansConfiguration configuration = _wizardContext.getTenantContext().getConfiguration();
            // The cast assumes any datastore found under this name is updateable, as the CSV
            // datastore registered just before is expected to be.
            datastore = (UpdateableDatastore) configuration.getDatastoreCatalog().getDatastore(csvDatastoreName);
            if (datastore != null) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // do nothing
            }
        }

        if (datastore == null) {
            // The error lists every catalog name to help tell a slow registration from a renamed
            // datastore.
            final String[] datastoreNames = _wizardContext.getTenantContext().getConfiguration().getDatastoreCatalog()
                    .getDatastoreNames();
            throw new IllegalStateException("Could not retrieve new datastore of name: '" + csvDatastoreName
                    + "'. Available datastores are: " + Arrays.toString(datastoreNames));
        }

        return datastore;
    }

    private void buildTableStructure(UpdateableDatastore datastore) {
        final UpdateableDatastoreConnection connection = datastore.openConnection();
        try {
            final UpdateableDataContext dataContext = connection.getUpdateableDataContext();
            final Schema schema = dataContext.getDefaultSchema();
            // Drops the last four characters of the schema name to get the table name, e.g.
            // "out.csv" becomes "out"; a schema name shorter than four characters would throw.
            final String tableName = schema.getName().substring(0, schema.getName().length() - 4);

            // create the table
            final List<InputColumn<?>> inputColumns = new ArrayList<>();
            // Table columns are the source columns followed by each transformer's output columns,
            // in transformer order; only names are set, no types.
            inputColumns.addAll(_analysisJobBuilder.getSourceColumns());
            final List<TransformerJobBuilder<?>> transformers = _analysisJobBuilder.getTransformerJobBuilders();
            for (TransformerJobBuilder<?> transformerJobBuilder : transformers) {
                inputColumns.addAll(transformerJobBuilder.getOutputColumns());
            }

            final CreateTable createTable = new CreateTable(schema, tableName);
            for (InputColumn<?> inputColumn : inputColumns) {
                createTable.withColumn(inputColumn.getName());
            }

            dataContext.executeUpdate(createTable);

        } finally {
            connection.close();
        }
    }

    /**
     * Builds a detached csv-datastore XML element for the DAO, with the file written as UTF-8,
     * semicolon separated, double-quoted and backslash-escaped.
     */
    private Element createDatastoreElement(String datastoreName) throws ParserConfigurationException {
        final DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

        final Document doc = documentBuilder.newDocument();
        final Element element = doc.createElement("csv-datastore");
        element.setAttribute("name", datastoreName);
        element.setAttribute("description", "CSV file containing output of " + _wizardContext.getJobWizard().getDisplayName()
                + " on table " + _table.getName());

        // The file name is derived from the datastore name, e.g. "Contacts cleansing output"
        // becomes "Contacts_cleansing_output.csv"; slashes and backslashes also become underscores
        // so the name cannot point into another directory.
        String filename = datastoreName + ".csv";
        filename = StringUtils.replaceWhitespaces(filename, "_");
        filename = filename.replace('/', '_').replace('\\', '_');

        appendElement(doc, element, "filename", filename);
        appendElement(doc, element, "quote-char", "\"");
        appendElement(doc, element, "separator-char", ";");
        appendElement(doc, element, "escape-char", "\\");
        appendElement(doc, element, "encoding", "UTF-8");
        return element;
    }

    private void appendElement(Document doc, Element parent, String elementName, String value) {
        // A null value leaves the child element out rather than adding an empty one.
        if (value == null) {
            return;
        }
        final Element element = doc.createElement(elementName);
        element.setTextContent(value);
        parent.appendChild(element);
    }

    private boolean isChecked(Map<String, List<String>> formParameters, String key) {
        final List<String> list = formParameters.get(key);
        if (list == null || list.isEmpty()) {
            return false;
        }
        return "true".equals(list.get(0));
    }

    /**
     * Called at the end of nextPageController once all analyzers are added; subclasses return the
     * following page.
     */
    protected abstract WizardPageController next();

    @Override
    protected String getTemplateFilename() {
        return "CleansingResultHandlingWizardPage.html";
    }

    @Override
    protected Map<String, Object> getFormModel() {
        final Map<String, Object> map = new HashMap<String, Object>();
        // Proposes a name from the table, e.g. table "Contacts" gives "Contacts cleansing output",
        // which the user may edit.
        final String proposedDatastoreName = _table.getName() + " cleansing output";
        map.put("csv_datastore_name", proposedDatastoreName);

        return map;
    }
}
