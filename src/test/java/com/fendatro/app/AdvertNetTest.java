/*
 * Runs the ad module's HTTP client and image loader under Robolectric against a local server whose
 * base URL becomes the service domain in setUp. failureRequestId executes a built request, waits
 * up to 10 s for either callback and returns the key that onError received, so each test can check
 * that the id passed with a request comes back with its failure. tearDown stops the server and
 * clears the HttpUtils singleton, so each test builds its client afresh.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.advert.net.http.Callback;
import com.fendatro.advert.net.http.HttpRequestBuilder;
import com.fendatro.advert.net.http.HttpUtils;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The ad module's own requests and image cache against a stand-in server that knows no action. */
@RunWith(RobolectricTestRunner.class)
public class AdvertNetTest {

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        // The application context goes in before the domain and the common-params listener, and
        // HashMap::new hands the client a new empty map on each call.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        BaseService.setDomain(server.start());
        HttpUtils.getInstance().setOnCommonParamsListener(HashMap::new);
    }

    @After
    public void tearDown() {
        server.stop();
        // Nulling the shared instance keeps this test's client and its listener from carrying over
        // into the next test.
        HttpUtils.mInstance = null;
    }

    @Test
    public void theRequestIdGivenToARequestComesBackWithItsFailure() {
        // One request comes from the report-URL helper and one is built against the server's
        // /check path; the test expects each to fail and hand back the id it was given as the
        // error key.
        assertEquals("report-1", failureRequestId(HttpUtils.getInstance().postREPORT_URL("report-1")));
        assertEquals("check-1", failureRequestId(HttpUtils.getInstance().post().url(server.baseUrl() + "/check", "check-1")));
    }

    @Test
    public void anImageAlreadyInTheCacheIsReadFromIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});

        // A file named like the URL's last segment already sits in the cache dir, so the test
        // expects the loader to make no request and leave the 3 written bytes untouched.
        CommonUtils.loadImageFrom(RuntimeEnvironment.getApplication(), server.baseUrl() + "/img/icon.png");

        assertTrue(server.requests().toString(), server.requests().isEmpty());
        assertEquals(3, cached.length());
    }

    private static String failureRequestId(HttpRequestBuilder builder) {
        AtomicReference<String> requestId = new AtomicReference<>();
        // Either callback fills the reference: onNext stores a marker no test id equals, and
        // onError stores the key, with String.valueOf turning a null key into "null", so the wait
        // ends on any outcome.
        builder.build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData beanData) {
                requestId.set("no failure");
            }

            @Override
            protected void onError(int code, String msg, String key) {
                requestId.set(String.valueOf(key));
            }
        });
        // The test fails here if neither callback ran within 10000 ms.
        assertTrue(Harness.idleUntil(() -> requestId.get() != null, 10000));
        return requestId.get();
    }
}
