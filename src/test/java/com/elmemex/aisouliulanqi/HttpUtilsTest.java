/*
 * Checks that HttpUtils.Companion.setService builds a working service for whatever base URL it is
 * given, and that it logs the traffic. Two MockWebServers on loopback each hold one queued
 * response. A service built against the first must reach it at /search and return its body. A
 * second service built against the other host must then reach that host. Afterwards Robolectric's
 * ShadowLog must hold, under the tag "HttpUtils", both the request body and the response body.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmemex.base.retrofitnet.HttpUtils;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * The relative path "search" resolves against the "/" base URL, which is why the recorded
     * request path is "/search".
     */
    interface Api {
        @POST("search")
        Observable<ResponseBody> search(@Body String query);
    }

    @Test
    public void serviceCallsTheHostItIsGivenAndLogsBothBodies() throws Exception {
        MockWebServer server = new MockWebServer();
        MockWebServer other = new MockWebServer();
        server.enqueue(new MockResponse().setBody("result-body"));
        other.enqueue(new MockResponse().setBody("other-body"));
        // Port 0 lets the system choose a free port, so the two servers never collide; url("/")
        // later reports the port actually bound.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        other.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            Api api = HttpUtils.Companion.setService(server.url("/").toString(), Api.class);
            assertEquals("result-body", api.search("query-body").blockingFirst().string());
            assertEquals("/search", server.takeRequest().getPath());
            // "other-body" is queued only on the second server, so this passes only if the new
            // service uses the new base URL rather than the first one.
            Api otherApi = HttpUtils.Companion.setService(other.url("/").toString(), Api.class);
            assertEquals("other-body", otherApi.search("query-body").blockingFirst().string());
        } finally {
            server.shutdown();
            other.shutdown();
        }
        // Messages are joined with newlines so that a failing assertion prints the whole HttpUtils
        // log as its message.
        String log = ShadowLog.getLogsForTag("HttpUtils").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // The quotes expected around query-body mean the String argument appears in the log in its
        // encoded form, not as bare text.
        assertTrue(log, log.contains("\"query-body\"") && log.contains("result-body"));
    }
}
