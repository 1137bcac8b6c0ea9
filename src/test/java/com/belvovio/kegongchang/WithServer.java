package com.belvovio.kegongchang;

import org.junit.After;
import org.junit.Before;

import server.StubServer;

/** A test of the app against a fresh stand-in server, started before each test and stopped after it. */
public abstract class WithServer {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** How many requests the server has had so far whose path and parameters hold the text. */
    protected int requests(String text) {
        return AppRunner.requests(server, text);
    }

    /** Whether the server has had such a request. */
    protected boolean logged(String text) {
        return requests(text) > 0;
    }
}
