/*
 * Manual entry point that signs in as the demo user and prints the main screen's visible texts
 * between marker lines; it checks nothing, so a server must already be running at the default
 * address.
 */
package com.valnerix;

import com.valnerix.ui.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: signs in as the demo user against the stub server (started before, at the
 * default address) and prints what the main screen shows. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRun {

    @Test
    public void run() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        System.out.println("===== main screen =====\n" + AppDriver.visibleTexts(main.findViewById(R.id.container)) + "=======================");
    }
}
