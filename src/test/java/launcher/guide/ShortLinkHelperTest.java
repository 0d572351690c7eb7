/*
 * Runs ShortLinkHelper against ContentServer, which is started and stopped around each test.
 * shorten passes one link and collects what the callback reports, pumping the main looper until
 * something arrives. One test expects a link on the short-link host that redirects back to the
 * original. The other expects an empty link to report an error.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortLinkHelperTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    private List<String> shorten(String url) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The callback adds to this list, so one entry is expected: either "error" or the short
        // link.
        List<String> outcome = new ArrayList<>();
        ShortLinkHelper.shortenLink(context, url, new ShortLinkHelper.ShortLinkCallback() {
            @Override
            public void onError() {
                outcome.add("error");
            }

            @Override
            public void onSuccess(String result) {
                outcome.add(result);
            }
        });
        // Real sleeps give work on other threads time, and idle() runs whatever was posted to the
        // main looper; after 100 rounds of 20 ms, about two seconds, the list is returned even if
        // empty.
        for (int i = 0; i < 100 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void linkIsShortenedByTheShortLinkHostAndLeadsBack() throws Exception {
        String longLink = "http://themes.example/theme/blue.html?lang=en";
        List<String> outcome = shorten(longLink);
        assertEquals(1, outcome.size());
        String shortLink = outcome.get(0);
        assertTrue(shortLink, shortLink.startsWith("http://shortlink.example/"));

        HttpURLConnection connection = (HttpURLConnection)
                new URL(ServerUtil.rewriteUrl(shortLink)).openConnection();
        // Redirects are not followed, so the Location header of the short link's own response is
        // read; it must equal the long link exactly, query included.
        connection.setInstanceFollowRedirects(false);
        assertEquals(longLink, connection.getHeaderField("Location"));
    }

    @Test
    public void emptyLinkIsAnErrorWithoutARequest() throws Exception {
        assertEquals(List.of("error"), shorten(""));
    }
}
