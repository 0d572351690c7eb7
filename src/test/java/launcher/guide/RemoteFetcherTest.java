/*
 * Runs RemoteFetcher against a local HttpServer on a free port. One handler skips a two-byte
 * length, inflates a raw-deflate body, upper-cases the text and answers raw-deflated. The other
 * handler answers 404 with no body. The tests check that mode 1 packs the request and unpacks the
 * reply, and how a 404 and a closed port show up in FetchResult's status and httpCode.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

@RunWith(RobolectricTestRunner.class)
public class RemoteFetcherTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the real port once the
        // server is up.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Mode 1: the body arrives deflated behind a 2-byte length; the answer goes back deflated.
        server.createContext("/upper", exchange -> {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            // The length is read only to skip it; the inflater then reads to the end of the
            // stream.
            in.readShort();
            // Inflater(true) expects raw deflate data with no zlib header, so the fetcher's mode 1
            // must send exactly that format.
            String text = new String(new InflaterInputStream(in, new Inflater(true)).readAllBytes(),
                    StandardCharsets.UTF_8);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Level 9 with raw (nowrap) output; closing the stream finishes the deflate data
            // before bos.size() is read for the header.
            try (DeflaterOutputStream dos = new DeflaterOutputStream(bos, new Deflater(9, true))) {
                dos.write(text.toUpperCase().getBytes(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, bos.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bos.toByteArray());
            }
        });
        server.createContext("/missing", exchange -> {
            // A response length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void packedPostRoundTrips() {
        RemoteFetcher.FetchResult result = RemoteFetcher.getInstance()
                .fetch(base + "/upper", "hello launcher".getBytes(StandardCharsets.UTF_8), 1);
        // Status 0 with HTTP 200 means success, and data holds the reply already inflated.
        assertEquals(0, result.status);
        assertEquals(200, result.httpCode);
        assertEquals("HELLO LAUNCHER", new String(result.data, StandardCharsets.UTF_8));
    }

    @Test
    public void httpErrorAndUnreachableHostAreReported() {
        RemoteFetcher.FetchResult missing = RemoteFetcher.getInstance().fetch(base + "/missing", null, 4);
        // A non-2xx reply gives status -5, while httpCode keeps the server's 404.
        assertEquals(-5, missing.status);
        assertEquals(404, missing.httpCode);
        // With the server stopped nothing listens on the port, so the connection fails and status
        // is -2.
        server.stop(0);
        assertEquals(-2, RemoteFetcher.getInstance().fetch(base + "/missing", null, 4).status);
    }
}
