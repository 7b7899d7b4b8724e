/*
 * Lets the user turn on email and phone cleansing and pick the table columns they run on, then
 * adds the chosen transformers to the shared AnalysisJobBuilder. nextPageController first checks
 * that each enabled function has a column, adding every selected column as a job source column on
 * the way. It then adds an email transformer and a phone transformer, the latter optionally fed a
 * country code column, and hands both, or null for a disabled one, to the subclass's next().
 * getFormModel preselects columns by matching their names.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.datacleaner.EmailTransformer;
import com.hi.contacts.datacleaner.PhoneTransformer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.analyzer.util.StringUtils;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.AbstractFreemarkerWizardPage;
import org.eobjects.metamodel.schema.Column;
import org.eobjects.metamodel.schema.Table;

/**
 * Wizard page for Email and Phone cleansing steps.
 */
public abstract class EmailAndPhoneCleansingWizardPage extends AbstractFreemarkerWizardPage {

    private final int _pageIndex;
    private final Table _table;
    private final AnalysisJobBuilder _analysisJobBuilder;

    public EmailAndPhoneCleansingWizardPage(int pageIndex, Table table, AnalysisJobBuilder analysisJobBuilder) {
        _pageIndex = pageIndex;
        _table = table;
        _analysisJobBuilder = analysisJobBuilder;
    }

    public Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters) throws DCUserInputException {
        final boolean emailChecked = isChecked(formParameters, "enable_email_checkbox");
        // The selected column is added as a source column even when its checkbox is off, before
        // this check runs.
        final InputColumn<?> emailInputColumn = addInputColumn(formParameters, "email_column");
        if (emailChecked && emailInputColumn == null) {
            // Both checks run before any transformer is added, so a rejected form adds no
            // transformer, though source columns may already have been added.
            throw new DCUserInputException("Please select an email column, or uncheck the checkbox that enables this cleansing function.");
        }

        final boolean phoneChecked = isChecked(formParameters, "enable_phone_checkbox");
        final InputColumn<?> phoneInputColumn = addInputColumn(formParameters, "phone_column");
        if (phoneChecked && phoneInputColumn == null) {
            throw new DCUserInputException("Please select a phone column, or uncheck the checkbox that enables this cleansing function.");
        }

        final TransformerJobBuilder<EmailTransformer> emailTransformer;

        if (emailChecked) {
            emailTransformer = _analysisJobBuilder.addTransformer(EmailTransformer.class);
            emailTransformer.addInputColumn(emailInputColumn);
        } else {
            emailTransformer = null;
        }

        final TransformerJobBuilder<PhoneTransformer> phoneTransformer;

        if (phoneChecked) {
            // The country column is read only when phone cleansing is on; a blank selection leaves
            // the phone transformer without a country code column.
            final InputColumn<?> countryInputColumn = addInputColumn(formParameters, "country_column");

            phoneTransformer = _analysisJobBuilder.addTransformer(PhoneTransformer.class);
            phoneTransformer.addInputColumn(phoneInputColumn);

            if (countryInputColumn != null) {
                phoneTransformer.setConfiguredProperty("Country code column", countryInputColumn);
            }
        } else {
            phoneTransformer = null;
        }

        // A disabled function is passed as null, so subclasses must handle either argument being
        // null.
        return next(emailTransformer, phoneTransformer);
    }

    /**
     * Resolves a form field to a job input column: it adds the table column as a job source
     * column, then fetches the job's input column for it by name; a missing, empty or blank
     * selection gives null and adds nothing.
     */
    private InputColumn<?> addInputColumn(Map<String, List<String>> formParameters, String key) {
        final List<String> parameterValue = formParameters.get(key);
        if (parameterValue == null || parameterValue.isEmpty()) {
            return null;
        }

        final String columnName = parameterValue.get(0);
        if (StringUtils.isNullOrEmpty(columnName)) {
            // no column selected
            return null;
        }

        // A name not found in the table yields whatever getColumnByName returns, which is then
        // passed to addSourceColumn unchecked.
        final Column column = _table.getColumnByName(columnName);
        _analysisJobBuilder.addSourceColumn(column);
        return _analysisJobBuilder.getSourceColumnByName(columnName);
    }

    private boolean isChecked(Map<String, List<String>> formParameters, String key) {
        final List<String> list = formParameters.get(key);
        if (list == null || list.isEmpty()) {
            return false;
        }
        return "true".equals(list.get(0));
    }

    protected abstract WizardPageController next(TransformerJobBuilder<EmailTransformer> emailTransformer,
            TransformerJobBuilder<PhoneTransformer> phoneTransformer);

    @Override
    protected String getTemplateFilename() {
        return "EmailAndPhoneCleansingWizardPage.html";
    }

    @Override
    protected Map<String, Object> getFormModel() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("selectedEmailColumn", "");
        map.put("selectedPhoneColumn", "");
        map.put("selectedCountryColumn", "");

        // Matching is case-insensitive on substrings, so "Mobile_Phone" preselects as phone; when
        // several columns match, the last one in table order wins, and one name such as
        // "email_phone" can fill two slots.
        List<Column> columns = Arrays.asList(_table.getLiteralColumns());
        for (Column column : columns) {
            final String lowerCaseColumnName = column.getName().toLowerCase();
            if (lowerCaseColumnName.indexOf("email") != -1) {
                map.put("selectedEmailColumn", column.getName());
            }
            if (lowerCaseColumnName.indexOf("phone") != -1) {
                map.put("selectedPhoneColumn", column.getName());
            }
            if (lowerCaseColumnName.indexOf("country") != -1) {
                map.put("selectedCountryColumn", column.getName());
            }
        }

        // The empty-string defaults above keep each selection key present even when no column
        // matches.
        map.put("columns", columns);

        return map;
    }
}
