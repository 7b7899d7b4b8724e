/*
 * Calls one path of the cleansing service for each row and maps its answer to output columns. A
 * subclass fixes the path and the answer keys in its constructor, and picks the values to send in
 * getValues. transform posts those values form-encoded, with Basic credentials and a client-name
 * header, then decodes the form answer with FormData. It returns one value per key followed by a
 * TrafficLight, in the same order getOutputColumns names the columns. The configured connection
 * must be set before transform runs.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.services.model.TrafficLight;
import com.hi.contacts.util.FormData;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.beans.api.Transformer;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

/**
 * Sends each row's values with the user's credentials to one service of the cleansing service,
 * e.g. "address", and outputs the cleansed values it answers, then its traffic light. Output names
 * are unique in a job, which holds each transformer once.
 */
public abstract class AbstractCleansingTransformer implements Transformer {

    /**
     * One client for every instance and row, reused for each request.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();

    /**
     * Read on every row for URL, credentials and client name, so a null here fails the first
     * transform with a NullPointerException.
     */
    @Configured("Connection")
    ConnectionInformation connection;

    /**
     * Appended to the connection URL and capitalized for the traffic-light column, so "address"
     * gives the path "/address" and the column "Address traffic light".
     */
    private final String _service;
    /**
     * Answer keys read back in output order, each also naming one cleansed column.
     */
    private final String[] _cleansedKeys;

    protected AbstractCleansingTransformer(String service, String... cleansedKeys) {
        _service = service;
        _cleansedKeys = cleansedKeys;
    }

    /** The row's values to send, by parameter name. */
    protected abstract Map<String, String> getValues(InputRow row);

    @Override
    public List<InputColumn<?>> getOutputColumns() {
        final List<InputColumn<?>> columns = new ArrayList<>();
        for (String key : _cleansedKeys) {
            // E.g. POSTAL_CODE becomes "Cleansed postal code".
            columns.add(new InputColumn<>("Cleansed " + key.toLowerCase().replace('_', ' '), String.class));
        }
        // The traffic-light column comes last, matching the last slot of the array transform
        // returns.
        columns.add(new InputColumn<>(Character.toUpperCase(_service.charAt(0)) + _service.substring(1)
                + " traffic light", TrafficLight.class));
        return columns;
    }

    @Override
    public Object[] transform(InputRow row) {
        // The password array becomes a String only to build "user:password", which is
        // Base64-encoded from UTF-8 bytes for Basic authentication.
        final String credentials = connection.getUsername() + ":" + new String(connection.getPassword());
        // The request goes to the base URL followed by "/" and the service path, with the row's
        // values as the form body.
        final HttpRequest request = HttpRequest.newBuilder(URI.create(connection.getUrl() + "/" + _service))
                .header("Authorization", "Basic "
                        + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                .header("X-Client-Name", connection.getClientName())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(FormData.encode(getValues(row)))).build();
        final HttpResponse<String> response;
        try {
            // Blocks until the whole answer body is read as a string, so each row costs one round
            // trip.
            response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // A network failure or interruption ends the row with an IllegalStateException naming
            // the URL.
            throw new IllegalStateException("Cannot reach the cleansing service at " + connection.getUrl(), e);
        }
        // Any status other than 200 fails with the service's body as the message; the
        // wrong-password test expects that body to end with "Invalid username or password".
        if (response.statusCode() != 200) {
            throw new IllegalStateException("The cleansing service refused the request: " + response.body());
        }
        // Only the first value of each name is used below.
        final Map<String, List<String>> answer = FormData.decode(response.body());
        final Object[] values = new Object[_cleansedKeys.length + 1];
        for (int i = 0; i < _cleansedKeys.length; i++) {
            // A key missing from the answer gives "", so every cleansed column gets a value; an
            // answer without HOUSE_NUMBER leaves "Cleansed house number" empty.
            values[i] = answer.getOrDefault(_cleansedKeys[i], List.of("")).get(0);
        }
        // TRAFFIC_LIGHT must be present and name a constant: a missing key throws
        // NullPointerException, an unknown name IllegalArgumentException.
        values[_cleansedKeys.length] = TrafficLight.valueOf(answer.get("TRAFFIC_LIGHT").get(0));
        return values;
    }

    /**
     * A null cell becomes "", so no null reaches the form body.
     */
    protected static String getValue(InputRow row, InputColumn<String> column) {
        return Objects.toString(row.getValue(column), "");
    }

    /** Values of columns mapped to the same part are joined with a space. */
    protected static Map<String, String> getPartValues(InputRow row, InputColumn<String>[] columns, Enum<?>[] parts) {
        // Insertion order keeps the parts in first-mapped order in the request body.
        final Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i++) {
            // Columns and parts pair by index, so parts needs at least as many entries as columns;
            // columns "main" and "street" both mapped to STREET send STREET=main street.
            values.merge(parts[i].name(), getValue(row, columns[i]), (a, b) -> a + " " + b);
        }
        return values;
    }

    /**
     * Names in declaration order, e.g. NamePart gives FULL_NAME, FIRST_NAME, LAST_NAME.
     */
    protected static String[] names(Enum<?>[] constants) {
        return Arrays.stream(constants).map(Enum::name).toArray(String[]::new);
    }
}
