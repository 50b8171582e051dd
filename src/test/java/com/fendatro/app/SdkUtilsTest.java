/*
 * Checks three account-SDK helpers on their own: image loading served from the cache the second
 * time, a CPU name that is not a bare processor index, and how CacheUrls prints lists that were
 * never set.
 */
package com.fendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendatro.sdk.model.CacheUrls;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.MobileInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The account SDK's helpers that no screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void anImageLoadedBeforeComesFromTheCache() throws Exception {
        // The Harness is used here only for its server, and the finally block stops it even when
        // the assertion fails.
        Harness harness = new Harness();
        try {
            String url = harness.server.baseUrl() + "/hb/hb_small.png";
            CommonUtils.loadImageFrom(RuntimeEnvironment.getApplication(), url);
            CommonUtils.loadImageFrom(RuntimeEnvironment.getApplication(), url);
            // One request for two loads: the second must come from the cache.
            assertEquals(1, harness.server.requests("/hb/hb_small.png").size());
        } finally {
            harness.stop();
        }
    }

    @Test
    public void cpuNameIsNoProcessorIndex() {
        String name = MobileInfoUtil.getCpuName();
        // The name is passed as the failure message, so a failing run shows it. An all-digit value
        // such as "0" fails.
        assertFalse(name, name.matches("\\d+"));
    }

    @Test
    public void cacheUrlsPrintWithListsNeverSet() {
        CacheUrls urls = new CacheUrls();
        urls.setCacheFaces(Arrays.asList("a"));
        // Only cacheFaces is set, so "a" follows its label, while cacheAdnotifys prints its label
        // with nothing after "has ".
        assertTrue(urls.toString(), urls.toString().startsWith("cacheFaces has a \ncacheAdnotifys has \n"));
    }
}
