/*
 * Maps Volley error types to message resource ids: no-connection, parse and plain errors each get
 * their own string, and the try-again variant gives a timeout its own message. The checks compare
 * resource ids, not text.
 */
package com.privelio.common.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilTest {

    @Test
    public void mapsEachVolleyErrorToItsMessage() {
        assertEquals(R.string.volley_error_network, VolleyUtil.getVolleyErrorMessage(new NoConnectionError()));
        assertEquals(R.string.volley_error_json_format, VolleyUtil.getVolleyErrorMessage(new ParseError()));
        assertEquals(R.string.volley_error_time_out_try_again, VolleyUtil.getVolleyErrorTryAginMessage(new TimeoutError()));
        // A plain VolleyError matches none of the specific subclasses above and gets the generic
        // message.
        assertEquals(R.string.volley_error, VolleyUtil.getVolleyErrorMessage(new VolleyError()));
    }
}
