package com.lorvelix.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvelix.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login engine side: a wrong IM password leaves the user logged out (LoginActivityTest runs the login). */
@RunWith(RobolectricTestRunner.class)
public class LoginEngineTest extends EngineTestBase {

    @Before
    public void setUp() {
        signIn("Me");
    }

    @After
    public void tearDown() {
        LoginEngine.getInstance().disconnect();
    }

    @Test
    public void aWrongImPasswordLeavesTheUserLoggedOut() throws Exception {
        UserSession.getCurrentUser().pwd = "not-the-password";
        LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        assertTrue(engine.loggingIn);
        awaitTrue(() -> !engine.loggingIn);
        assertFalse(engine.loggedIn);
    }
}
