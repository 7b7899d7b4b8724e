/*
 * Turns the user's column-to-name-part mappings into a single name transformer on the shared
 * AnalysisJobBuilder. handleMappings adds each mapped table column as a job source column,
 * collects the resulting input columns and their chosen name parts in two index-aligned arrays,
 * and configures a NameTransformer with them. The subclass's next() receives that transformer, or
 * null when no mappings were given.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.datacleaner.NameTransformer;
import com.hi.contacts.datacleaner.wizard.ColumnMapping;
import com.hi.contacts.services.model.NamePart;

import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.metamodel.schema.Table;

/**
 * Wizard page for Name cleansing step.
 */
public abstract class NameCleansingWizardPage extends AbstractCleansingWizardPage<NamePart> {

    private final AnalysisJobBuilder _analysisJobBuilder;

    public NameCleansingWizardPage(int pageIndex, Table table, AnalysisJobBuilder analysisJobBuilder) {
        super(pageIndex, table, NamePart.class);
        _analysisJobBuilder = analysisJobBuilder;
    }

    @Override
    protected WizardPageController handleMappings(List<ColumnMapping<NamePart>> mappings, Map<String, List<String>> formParameters) {
        // No mappings means no transformer is added and next receives null.
        if (mappings == null) {
            // no column mappings given
            return next(null);
        }

        @SuppressWarnings("unchecked")
        final InputColumn<String>[] columns = new InputColumn[mappings.size()];
        final NamePart[] nameParts = new NamePart[mappings.size()];
        for (int i = 0; i < mappings.size(); i++) {
            final ColumnMapping<NamePart> mapping = mappings.get(i);
            _analysisJobBuilder.addSourceColumn(mapping.getColumn());
            final InputColumn<?> column = _analysisJobBuilder.getSourceColumnByName(mapping.getColumn().getName());
            // Unchecked cast: the column is assumed to hold strings, which the transformer's name
            // part columns property expects.
            columns[i] = (InputColumn<String>) column;
            nameParts[i] = mapping.getSelectedPart();
        }

        final TransformerJobBuilder<NameTransformer> transformer = _analysisJobBuilder.addTransformer(NameTransformer.class);
        transformer.setConfiguredProperty("Name part columns", columns);
        transformer.setConfiguredProperty("Name parts", nameParts);

        return next(transformer);
    }

    protected abstract WizardPageController next(TransformerJobBuilder<NameTransformer> transformer);

    @Override
    protected String getTemplateFilename() {
        return "NameCleansingWizardPage.html";
    }

}
