package com.hi.contacts.security;

import java.io.Serializable;

/**
 * Where the cleansing service is and the credentials to use it with. A job carries it, so it is
 * serializable.
 */
public class ConnectionInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String ON_DEMAND_HOST = "on-demand.easydq.com";

    private final String _url;
    private final String _username;
    private final char[] _password;
    private final String _clientName;

    private ConnectionInformation(String url, String username, char[] password, String clientName) {
        _url = url;
        _username = username;
        _password = password;
        _clientName = clientName;
    }

    /** The on-demand service, or the address of the easydq.url setting when it is set. */
    public static ConnectionInformation onDemand(String username, char[] password, String clientName, boolean secure) {
        final String url = System.getProperty("easydq.url", (secure ? "https://" : "http://") + ON_DEMAND_HOST);
        return new ConnectionInformation(url, username, password, clientName);
    }

    public String getUrl() {
        return _url;
    }

    public String getUsername() {
        return _username;
    }

    public char[] getPassword() {
        return _password;
    }

    public String getClientName() {
        return _clientName;
    }
}
