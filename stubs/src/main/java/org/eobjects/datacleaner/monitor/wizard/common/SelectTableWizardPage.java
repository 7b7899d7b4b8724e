// Stand-in for the host's table selection page: the user picks a table of the source datastore.
package org.eobjects.datacleaner.monitor.wizard.common;

import java.util.List;
import java.util.Map;

import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.job.JobWizardContext;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

public abstract class SelectTableWizardPage extends AbstractFreemarkerWizardPage {

    private final JobWizardContext _context;
    private final int _pageIndex;

    public SelectTableWizardPage(JobWizardContext context, int pageIndex) {
        _context = context;
        _pageIndex = pageIndex;
    }

    @Override
    public Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters)
            throws DCUserInputException {
        final List<String> tableName = formParameters.get("table_name");
        final Table table = tableName == null ? null : getSchema().getTableByName(tableName.get(0));
        if (table == null) {
            throw new DCUserInputException("Please select a table");
        }
        return nextPageController(table);
    }

    protected abstract WizardPageController nextPageController(Table table);

    private Schema getSchema() {
        return _context.getSourceDatastore().openConnection().getDataContext().getDefaultSchema();
    }

    @Override
    protected String getTemplateFilename() {
        return "SelectTableWizardPage.html";
    }

    @Override
    protected Map<String, Object> getFormModel() {
        return Map.of("tables", getSchema().getTables());
    }

    @Override
    protected Class<?> getTemplateFriendlyClass() {
        return SelectTableWizardPage.class;
    }
}
