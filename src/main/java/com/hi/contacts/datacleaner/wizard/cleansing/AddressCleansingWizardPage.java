/*
 * Adds an AddressTransformer to the shared job builder for the columns the user mapped to address
 * parts. Each mapped table column is registered as a job source column, then its InputColumn is
 * looked up by name and placed in an array parallel to the selected parts. The two arrays become
 * the transformer's configured properties, and the transformer, or null when the step is disabled,
 * goes to the subclass's next method.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.datacleaner.AddressTransformer;
import com.hi.contacts.datacleaner.wizard.ColumnMapping;
import com.hi.contacts.services.model.AddressPart;

import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.metamodel.schema.Table;

public abstract class AddressCleansingWizardPage extends AbstractCleansingWizardPage<AddressPart> {

    private final AnalysisJobBuilder _analysisJobBuilder;

    public AddressCleansingWizardPage(int pageIndex, Table table, AnalysisJobBuilder analysisJobBuilder) {
        super(pageIndex, table, AddressPart.class);
        _analysisJobBuilder = analysisJobBuilder;
    }

    @Override
    protected WizardPageController handleMappings(List<ColumnMapping<AddressPart>> mappings,
            Map<String, List<String>> formParameters) {
        // Disabled step: no source columns or transformer are added to the job.
        if (mappings == null) {
            return next(null);
        }

        // Raw array creation, since Java cannot create an array of the generic InputColumn<String>
        // type directly.
        final InputColumn<String>[] inputColumns = new InputColumn[mappings.size()];
        final AddressPart[] addressParts = new AddressPart[mappings.size()];

        for (int i = 0; i < mappings.size(); i++) {
            final ColumnMapping<AddressPart> mapping = mappings.get(i);
            // The column must be added as a source before it can be looked up by name on the next
            // line.
            _analysisJobBuilder.addSourceColumn(mapping.getColumn());
            @SuppressWarnings("rawtypes")
            final InputColumn column = _analysisJobBuilder.getSourceColumnByName(mapping.getColumn().getName());
            inputColumns[i] = column;
            // Index i links inputColumns[i] to addressParts[i]; the transformer relies on the two
            // arrays being the same length and order.
            addressParts[i] = mapping.getSelectedPart();
        }

        final TransformerJobBuilder<AddressTransformer> transformer =
                _analysisJobBuilder.addTransformer(AddressTransformer.class);
        // These property names must match the names the AddressTransformer declares, or the values
        // are not applied.
        transformer.setConfiguredProperty("Address part columns", inputColumns);
        transformer.setConfiguredProperty("Address parts", addressParts);
        return next(transformer);
    }

    /**
     * Gets the configured transformer, or null when the user left address cleansing off.
     */
    protected abstract WizardPageController next(TransformerJobBuilder<AddressTransformer> transformer);

    @Override
    protected String getTemplateFilename() {
        return "AddressCleansingWizardPage.html";
    }
}
