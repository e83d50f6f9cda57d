package com.pelrino.arvindams;

public class Url_Connection {
    // The server's address: the system property ams.server, else the server the app was built for.
    public static final String BaseURL = System.getProperty("ams.server", "http://203.0.113.10:8082");
}
