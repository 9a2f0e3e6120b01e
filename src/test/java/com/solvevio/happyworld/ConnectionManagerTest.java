/*
 * Each test points happyworld.base_url at a server with a chosen reply, or at a port with no
 * server. It then drives a ConnectionManager call through errorOf, which runs the main looper
 * until onError fires and returns its message. Replies are written by hand as a header plus a data
 * array, so each case feeds the parser one specific flaw.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The rules of ConnectionManager and NetworkService that every screen rests on.
 */
public class ConnectionManagerTest extends AppTest {

    /**
     * VideoActivity loads the city's videos when it starts, and the toast shows the message from
     * the reply's header.
     */
    @Test
    public void aRefusedReplyGivesItsMessageToOnError() {
        // Graz (city 5) has no videos: the server answers successful 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.MAP_KEY_VIDEO_ID, 5);
        Robolectric.buildActivity(VideoActivity.class, intent).setup();
        waitForToast("There are no videos for this city yet.");
    }

    /** The error that call gives its listener, whatever the type of its data. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String errorOf(Consumer<ServiceResponseListener> call) {
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals.
        String[] error = new String[1];
        call.accept(new ServiceResponseListener() {
            @Override
            public void onDataResponse(Object data) {
                fail("an error expected");
            }

            @Override
            public void onError(String message) {
                // String.valueOf turns a null message into "null", so even a null ends the wait
                // below instead of timing out.
                error[0] = String.valueOf(message);
            }
        });
        // waitFor runs the main looper between checks, so a listener called from there gets its
        // turn.
        waitFor(() -> error[0] != null);
        return error[0];
    }

    private static String loadErrorFrom(String baseUrl) {
        System.setProperty("happyworld.base_url", baseUrl);
        return errorOf(listener -> ConnectionManager.getInstance().loadVideos(1, listener));
    }

    /** A server that gives every request the same reply. */
    private static HttpServer replying(String reply) throws IOException {
        // Port 0 asks for any free loopback port, and a backlog of 0 leaves the system default.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length given here must equal the number of bytes written, or the client sees a
            // short or hanging body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        return bare;
    }

    @Test
    public void aReplyWithoutDataGivesParsingError() throws IOException {
        // With successful 1 and no data, the header is accepted but there is nothing to parse.
        HttpServer bare = replying("{\"header\": {\"successful\": 1}}");
        try {
            assertEquals("Parsing error", loadErrorFrom("http://127.0.0.1:" + bare.getAddress().getPort() + "/?service="));
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void aVideoOrPinMissingOrMistypingAFieldGivesParsingError() throws IOException {
        String header = "{\"successful\": 1, \"itemsNo\": 1, \"maxCount\": 1, \"message\": \"\"}";
        // The first entry has an id but none of the other fields; the second has an id that is not
        // a number at all.
        for (String entry : new String[] {"{\"id\": \"1\"}", "{\"id\": \"one\"}"}) {
            HttpServer bare = replying("{\"header\": " + header + ", \"data\": [" + entry + "]}");
            System.setProperty("happyworld.base_url", "http://127.0.0.1:" + bare.getAddress().getPort() + "/?service=");
            try {
                ConnectionManager manager = ConnectionManager.getInstance();
                // All four loaders must fail the same way on the same body, map pins and video
                // lists alike.
                assertEquals("Parsing error", errorOf(manager::loadMapPins));
                assertEquals("Parsing error", errorOf(listener -> manager.loadVideos(1, listener)));
                assertEquals("Parsing error", errorOf(listener -> manager.searchVideos("", 0, listener)));
                assertEquals("Parsing error", errorOf(listener -> manager.searchTopVideos(1, 0, listener)));
            } finally {
                bare.stop(0);
            }
        }
    }

    @Test
    public void anUnreachableServerReachesOnError() throws IOException {
        // Binding port 0 and then closing the socket finds a port that nothing listens on, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        assertTrue(loadErrorFrom("http://127.0.0.1:" + port + "/?service=").contains("Connection refused"));
    }
}
