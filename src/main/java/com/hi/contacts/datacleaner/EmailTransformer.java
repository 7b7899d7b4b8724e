/*
 * Sends one column's value as EMAIL to the "email" service and outputs the cleansed EMAIL value
 * and a traffic light; a null cell is sent empty.
 */
package com.hi.contacts.datacleaner;

import java.util.Map;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

/**
 * Cleanses and validates e-mail addresses.
 */
public class EmailTransformer extends AbstractCleansingTransformer {

    @Configured("Email column")
    InputColumn<String> emailColumn;

    public EmailTransformer() {
        super("email", "EMAIL");
    }

    @Override
    protected Map<String, String> getValues(InputRow row) {
        return Map.of("EMAIL", getValue(row, emailColumn));
    }
}
