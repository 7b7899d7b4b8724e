// Stand-in for the on-demand cleansing service: cleanses addresses, names, e-mail addresses and phone numbers over HTTP on localhost.
package stubs;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hi.contacts.services.model.AddressPart;
import com.hi.contacts.services.model.NamePart;
import com.hi.contacts.services.model.TrafficLight;
import com.hi.contacts.util.FormData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.validator.routines.EmailValidator;

public class CleansingServiceStandIn {

    private static final Pattern WORD_START = Pattern.compile("\\b\\p{L}");

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("Usage: CleansingServiceStandIn <port> <username> <password>");
            System.exit(1);
        }
        final HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Cleansing service stand-in at http://localhost:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free one. */
    public static HttpServer start(int port, String username, String password) throws IOException {
        final String authorization = "Basic " + Base64.getEncoder()
                .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                respond(exchange, 401, "Invalid username or password");
                return;
            }
            final Map<String, List<String>> request = FormData.decode(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            final Map<String, String> answer = new LinkedHashMap<>();
            switch (exchange.getRequestURI().getPath()) {
                case "/address" -> address(request, answer);
                case "/name" -> name(request, answer);
                case "/email" -> email(request, answer);
                case "/phone" -> phone(request, answer);
                default -> {
                    respond(exchange, 404, "No such service");
                    return;
                }
            }
            respond(exchange, 200, FormData.encode(answer));
        });
        server.start();
        return server;
    }

    private static void address(Map<String, List<String>> request, Map<String, String> answer) {
        for (AddressPart part : AddressPart.values()) {
            answer.put(part.name(), WORD_START.matcher(param(request, part.name())).replaceAll(m -> m.group().toUpperCase()));
        }
        final long present = Stream.of(AddressPart.STREET, AddressPart.POSTAL_CODE, AddressPart.CITY)
                .filter(part -> !answer.get(part.name()).isEmpty()).count();
        answer.put("TRAFFIC_LIGHT", light(present == 3, present > 0));
    }

    private static void name(Map<String, List<String>> request, Map<String, String> answer) {
        final String fullName = param(request, NamePart.FULL_NAME.name());
        String firstName = param(request, NamePart.FIRST_NAME.name());
        String lastName = param(request, NamePart.LAST_NAME.name());
        final int lastSpace = fullName.lastIndexOf(' ');
        if (firstName.isEmpty() && lastName.isEmpty() && lastSpace > 0) {
            firstName = fullName.substring(0, lastSpace).trim();
            lastName = fullName.substring(lastSpace + 1);
        }
        answer.put(NamePart.FULL_NAME.name(), fullName);
        answer.put(NamePart.FIRST_NAME.name(), firstName);
        answer.put(NamePart.LAST_NAME.name(), lastName);
        answer.put("TRAFFIC_LIGHT", light(!firstName.isEmpty() && !lastName.isEmpty(),
                !firstName.isEmpty() || !lastName.isEmpty()));
    }

    private static void email(Map<String, List<String>> request, Map<String, String> answer) {
        final String email = param(request, "EMAIL").toLowerCase();
        answer.put("EMAIL", email);
        answer.put("TRAFFIC_LIGHT", light(EmailValidator.getInstance().isValid(email), false));
    }

    private static void phone(Map<String, List<String>> request, Map<String, String> answer) {
        final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        final String phone = param(request, "PHONE");
        final String country = param(request, "COUNTRY").toUpperCase();
        try {
            final PhoneNumber number = util.parse(phone, country.isEmpty() ? null : country);
            answer.put("PHONE", util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164));
            answer.put("TRAFFIC_LIGHT", light(util.isValidNumber(number), util.isPossibleNumber(number)));
        } catch (NumberParseException e) {
            answer.put("PHONE", phone);
            answer.put("TRAFFIC_LIGHT", TrafficLight.RED.name());
        }
    }

    private static String param(Map<String, List<String>> request, String name) {
        final List<String> values = request.get(name);
        return values == null ? "" : values.get(0).trim();
    }

    private static String light(boolean green, boolean orange) {
        return (green ? TrafficLight.GREEN : orange ? TrafficLight.ORANGE : TrafficLight.RED).name();
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
