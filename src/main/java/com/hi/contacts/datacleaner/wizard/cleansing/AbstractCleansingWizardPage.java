/*
 * Shows one dropdown per literal column of a table so the user can map each column to a part of
 * enum type E, then turns the submission into ColumnMapping objects. getFormModel builds the
 * display mappings with name-based preselection; nextPageController reads the "mapping_<i>" fields
 * back by column position and hands the result to handleMappings. Both methods walk getColumns()
 * in the same order, and the field indices depend on that. An unchecked "enable" checkbox skips
 * mapping entirely and passes null instead of a list.
 */
package com.hi.contacts.datacleaner.wizard.cleansing;

import com.hi.contacts.datacleaner.wizard.ColumnMapping;
import com.hi.contacts.util.StructuredInputHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eobjects.analyzer.util.StringUtils;
import org.eobjects.analyzer.util.convert.StandardTypeConverter;
import org.eobjects.datacleaner.monitor.shared.model.DCUserInputException;
import org.eobjects.datacleaner.monitor.wizard.WizardPageController;
import org.eobjects.datacleaner.monitor.wizard.common.AbstractFreemarkerWizardPage;
import org.eobjects.metamodel.schema.Column;
import org.eobjects.metamodel.schema.Table;

public abstract class AbstractCleansingWizardPage<E extends Enum<?>> extends AbstractFreemarkerWizardPage {

    private final int _pageIndex;
    private final Table _table;
    private final Class<E> _enumClass;

    public AbstractCleansingWizardPage(int pageIndex, Table table, Class<E> enumClass) {
        _pageIndex = pageIndex;
        _table = table;
        _enumClass = enumClass;
    }

    @Override
    public WizardPageController nextPageController(Map<String, List<String>> formParameters)
            throws DCUserInputException {

        // A missing checkbox parameter, an empty list or any first value other than "true" counts
        // as disabled.
        final List<String> enabledCheckboxParam = formParameters.get("enable_transformer_checkbox");
        if (enabledCheckboxParam == null || enabledCheckboxParam.isEmpty() || !"true".equals(enabledCheckboxParam
                .get(0))) {
            // Null, not an empty list, tells subclasses the cleansing step is turned off.
            return handleMappings(null, formParameters);
        } else {

            final List<ColumnMapping<E>> mappings = new ArrayList<ColumnMapping<E>>();

            final StandardTypeConverter converter = new StandardTypeConverter();

            final Column[] columns = getColumns();
            // The index i must match the position the form gave each column; with three columns
            // and only mapping_2 filled in, one mapping is built, for columns[2].
            for (int i = 0; i < columns.length; i++) {
                final List<String> mappingParams = formParameters.get("mapping_" + i);
                // Fields that are absent or carry several values are ignored, just like empty
                // ones, which mean "not mapped".
                if (mappingParams != null && mappingParams.size() == 1) {
                    final String mappingParam = mappingParams.get(0);
                    if (!StringUtils.isNullOrEmpty(mappingParam)) {
                        @SuppressWarnings("unchecked")
                        final E part = (E) converter.fromString(_enumClass, mappingParam);
                        final Column column = columns[i];
                        // No part list is attached because only the selected part is used after
                        // submission.
                        final ColumnMapping<E> mapping = new ColumnMapping<E>(column, null, part);
                        mappings.add(mapping);
                    }
                }
            }

            // A checked checkbox with every dropdown left empty is rejected, so handleMappings
            // never sees an empty list.
            if (mappings.isEmpty()) {
                throw new DCUserInputException(
                        "Please map some columns to their respective fields, or uncheck the checkbox that enables this cleansing function.");
            }

            return handleMappings(mappings, formParameters);
        }
    }

    /**
     * Receives either null (step disabled) or a non-empty list ordered by column position.
     */
    protected abstract WizardPageController handleMappings(List<ColumnMapping<E>> mappings,
            Map<String, List<String>> formParameters);

    protected Table getTable() {
        return _table;
    }

    public Column[] getColumns() {
        return _table.getLiteralColumns();
    }

    @Override
    public final Integer getPageIndex() {
        return _pageIndex;
    }

    @Override
    protected Map<String, Object> getFormModel() {
        // Every column offers the same full set of enum constants.
        final E[] parts = _enumClass.getEnumConstants();
        final Column[] columns = getColumns();
        final List<ColumnMapping<E>> mappings = new ArrayList<ColumnMapping<E>>(columns.length);
        for (Column column : columns) {
            final ColumnMapping<E> mapping = new ColumnMapping<E>(column, parts);
            // The guess is derived from the column name only, with null as the third argument; a
            // null result leaves that column unselected in the form.
            final E selectedPart = StructuredInputHelper.findInitialKnowledgeType(column.getName(), _enumClass, null);
            mapping.setSelectedPart(selectedPart);
            mappings.add(mapping);
        }
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("mappings", mappings);
        return map;
    }
}
