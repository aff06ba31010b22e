/*
 * Robolectric tests of the profile and menu tabs: each signs in against a fresh stub server,
 * clicks a tab and checks the texts in the fragment container.
 */
package com.valnerix;

import static com.valnerix.AppDriver.openNext;
import static com.valnerix.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.counters.CountersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile and menu tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Rule
    public StubServer stub = new StubServer();

    private static CommonActivity openTab(int tab) throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        main.findViewById(tab).performClick();
        // Lets the fragment change from the click run before the caller reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void profileShowsTheUsersNameAndLogin() throws Exception {
        CommonActivity main = openTab(R.id.nav_profile);
        assertEquals("Иванов Иван Иванович\nЛогин: demo\n", visibleTexts(main.findViewById(R.id.container)));
    }

    @Test
    public void menuListsTheVisibleSectionsAndOpensThem() throws Exception {
        CommonActivity main = openTab(R.id.nav_menu);
        assertEquals("Новости\nЗаявки\nПоказания счетчиков\nВеб-камеры\nДополнительные услуги\n", visibleTexts(main.findViewById(R.id.container)));
        ((ViewGroup) main.findViewById(R.id.layout_menu)).getChildAt(2).performClick();
        openNext(main, CountersActivity.class);
        // The menu starts that screen with a custom transition whose enter animation is the one
        // named move_rigth_activity_out.
        assertEquals(R.anim.move_rigth_activity_out, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }
}
