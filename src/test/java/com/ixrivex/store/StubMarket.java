package com.ixrivex.store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stub market server for tests and the start: serves target/market (stubs/market plus the
 * APKs the build makes) on localhost:8089, the port in the app's settings.
 */
public final class StubMarket extends Dispatcher {

    public final MockWebServer server = new MockWebServer();

    public static StubMarket start() throws IOException {
        StubMarket market = new StubMarket();
        market.server.setDispatcher(market);
        market.server.start(8089);
        return market;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        File file = new File("target/market", request.getRequestUrl().encodedPath());
        if (!file.isFile()) return new MockResponse().setResponseCode(404);
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
