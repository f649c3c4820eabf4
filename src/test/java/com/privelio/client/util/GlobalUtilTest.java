/*
 * Checks that GlobalUtil.addCommonParams adds device, a timestamp tp and a signature sn, both to a
 * url string and to a parameter map. The signature is recomputed here as the MD5 of
 * "device=Android&rs=<key>&tp=<tp>". The test uses the tp the call itself produced, so it holds
 * whenever it runs.
 */
package com.privelio.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GlobalUtilTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
        // zeros, always giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void commonParamsAreSignedWithTheKeyAndTimestamp() throws Exception {
        String url = GlobalUtil.addCommonParams(RuntimeEnvironment.getApplication(),
                "http://api.example/NurseWebPhp/public/Api/user/common/side-list?slide_type=7");

        Uri uri = Uri.parse(url);
        // The original query is kept, and the new params follow it after "&", device first and tp
        // next.
        assertTrue(url.startsWith("http://api.example/NurseWebPhp/public/Api/user/common/side-list?slide_type=7&device=Android&tp="));
        String tp = uri.getQueryParameter("tp");
        assertEquals(md5("device=Android&rs=" + GlobalUtil.PRIVATE_KEY + "&tp=" + tp), uri.getQueryParameter("sn"));

        Map<String, String> params = new HashMap<>();
        GlobalUtil.addCommonParams(RuntimeEnvironment.getApplication(), params);
        assertEquals("Android", params.get("device"));
        assertEquals(md5("device=Android&rs=" + GlobalUtil.PRIVATE_KEY + "&tp=" + params.get("tp")), params.get("sn"));
    }
}
