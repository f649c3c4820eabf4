/*
 * Saves a login from one activity, finishes it, and reads the same id, name and mobile from a new
 * activity, so the login is kept outside any single activity. After clearUserInfo, a further
 * activity sees no login. The password argument is not read back here.
 */
package com.privelio.client.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loginSurvivesANewActivityUntilCleared() {
        Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UserManager.isLogin(loginScreen));
        UserManager.saveLoginInfo(loginScreen, "10001", "张女士", "13800001234", "abc123");
        // Finishing the first screen before reading shows the saved data does not depend on that
        // activity staying alive.
        loginScreen.finish();

        Activity nextScreen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UserManager.isLogin(nextScreen));
        assertEquals("10001", UserManager.getId(nextScreen));
        assertEquals("张女士", UserManager.getUserName(nextScreen));
        assertEquals("13800001234", UserManager.getMobile(nextScreen));

        UserManager.clearUserInfo(nextScreen);
        assertFalse(UserManager.isLogin(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
