/*
 * Checks that PayResult takes the status and the result out of a key={value} reply string.
 */
package com.privelio.client.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void readsStatusAndResultKeepingSemicolonsAndBracesInsideResult() {
        // The result value holds semicolons, quotes and a nested brace pair, and memo follows it,
        // so a split on ';' or on the first '}' would cut it short.
        PayResult payResult = new PayResult("resultStatus={9000};result={partner=\"2088\";success=\"true\"&sign=\"a{b}\"};memo={处理成功}");

        assertEquals("9000", payResult.getResultStatus());
        assertEquals("partner=\"2088\";success=\"true\"&sign=\"a{b}\"", payResult.getResult());
    }
}
