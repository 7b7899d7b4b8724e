/*
 * Cleanses names through the "name" service, sending each mapped column under its NamePart.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.services.model.NamePart;

import java.util.Map;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

/**
 * Cleanses person names whose parts lie in the mapped columns.
 */
public class NameTransformer extends AbstractCleansingTransformer {

    @Configured("Name part columns")
    InputColumn<String>[] namePartColumns;

    @Configured("Name parts")
    NamePart[] nameParts;

    public NameTransformer() {
        // All three NamePart names are answer keys, so first and last name columns are output even
        // when only FULL_NAME is mapped.
        super("name", names(NamePart.values()));
    }

    @Override
    protected Map<String, String> getValues(InputRow row) {
        return getPartValues(row, namePartColumns, nameParts);
    }
}
