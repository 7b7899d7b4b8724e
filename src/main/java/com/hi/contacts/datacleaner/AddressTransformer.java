/*
 * Cleanses addresses through the "address" service, sending each mapped column under its
 * AddressPart and joining columns that share a part.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.services.model.AddressPart;

import java.util.Map;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

/**
 * Cleanses addresses whose parts lie in the mapped columns.
 */
public class AddressTransformer extends AbstractCleansingTransformer {

    @Configured("Address part columns")
    InputColumn<String>[] addressPartColumns;

    @Configured("Address parts")
    AddressPart[] addressParts;

    public AddressTransformer() {
        // Every AddressPart name is an answer key, mapped or not, so five cleansed columns are
        // always output.
        super("address", names(AddressPart.values()));
    }

    @Override
    protected Map<String, String> getValues(InputRow row) {
        return getPartValues(row, addressPartColumns, addressParts);
    }
}
