/*
 * Sends one phone column as PHONE to the "phone" service, adding the row's COUNTRY value when the
 * optional country column is configured, and outputs the cleansed PHONE value and a traffic light.
 */
package com.hi.contacts.datacleaner;

import java.util.HashMap;
import java.util.Map;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

/**
 * Cleanses and validates phone numbers, read for the row's country when a country column is set.
 */
public class PhoneTransformer extends AbstractCleansingTransformer {

    @Configured("Phone column")
    InputColumn<String> phoneColumn;

    @Configured(value = "Country code column", required = false)
    InputColumn<String> countryCodeColumn;

    public PhoneTransformer() {
        super("phone", "PHONE");
    }

    @Override
    protected Map<String, String> getValues(InputRow row) {
        final Map<String, String> values = new HashMap<>();
        values.put("PHONE", getValue(row, phoneColumn));
        // Without a country column no COUNTRY key is sent at all, rather than an empty one.
        if (countryCodeColumn != null) {
            values.put("COUNTRY", getValue(row, countryCodeColumn));
        }
        return values;
    }
}
