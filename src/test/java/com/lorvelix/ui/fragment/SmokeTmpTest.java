package com.lorvelix.ui.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest extends TabTestBase {
    @Test public void me() throws Exception { signIn("Ann"); host(MeFragment.newInstance(false)); Thread.sleep(2000); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
    @Test public void msg() throws Exception { signIn("Ann"); host(MessageFragment.newInstance(false)); }
    @Test public void buddy() throws Exception { signIn("Ann"); host(BuddyFragment.newInstance(false)); Thread.sleep(2000); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
}
