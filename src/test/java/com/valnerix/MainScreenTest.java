/*
 * Robolectric tests of signing in and of the main screen, each run against a fresh stub server
 * from the StubServer rule. Each test signs in through AppDriver, then reads the screen as
 * newline-joined visible texts and checks whole runs of lines, so view order matters as much as
 * content; other checks use the stub's request log, shared preferences, the fragment manager and
 * started intents.
 */
package com.valnerix;

import static com.valnerix.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.main.MainFragment;
import com.valnerix.ui.menu.MenuFragment;
import com.valnerix.ui.profile.ProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Sign in, the main screen from the server's data, the tabs, the back button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void signInRefusesEmptyFieldsWrongPasswordAndOffline() throws Exception {
        AppDriver.typeAndSignIn("demo", "");
        assertEquals("Введите логин и пароль", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the next check can only pass on a toast raised by the
        // wrong-password attempt.
        ShadowToast.reset();
        AppDriver.typeAndSignIn("demo", "wrong");
        assertEquals("Неверный логин или пароль", AppDriver.awaitToast());

        AppDriver.goOffline();
        AppDriver.typeAndSignIn("demo", "demo123");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one login reached the server: the empty-password attempt is refused inside the
        // app, and the offline attempt shows a dialog instead of sending a request.
        assertEquals(1, stub.requests("/login").size());
    }

    @Test
    public void mainScreenShowsTheServersData() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        String texts = visibleTexts(main.findViewById(R.id.container));
        // The standalone month name and year in Russian for the current date; the screen shows it
        // with a capital first letter, so the check below upper-cases only the first character.
        String period = new SimpleDateFormat("LLLL yyyy", new Locale("ru")).format(new Date());

        assertTrue(texts.startsWith("УК «Уютный дом»\n+7 (000) 123-45-67\n"));
        // two accounts of three: one with a pay button, one without debt
        assertTrue(texts.contains("Лицевой счет № 100001\n" + period.substring(0, 1).toUpperCase() + period.substring(1)
                + "\nг. Условный, ул. Садовая, д. 5, кв. 12\nОплатить 1530,25 руб\n"));
        assertTrue(texts.contains("Лицевой счет № 100002\n"));
        assertTrue(texts.contains("кв. 40\nНет задолженности\n"));
        assertFalse(texts.contains("100003"));
        // two of three news, requests newest first, webcams and services
        assertTrue(texts.contains("Новости\nОтключение горячей воды\nОткрыть\nУборка снега во дворе\nОткрыть\nВсе новости"));
        assertTrue(texts.contains("Заявка №103\n11.12.2026\n"));
        assertTrue(texts.contains("Заявка №102\n"));
        assertFalse(texts.contains("Заявка №101"));
        assertTrue(texts.contains("Двор дома 5 по ул. Садовой\nСмотреть\nПарковка у дома 2 по ул. Лесной\nСмотреть\nВсе веб-камеры"));
        assertTrue(texts.contains("Вывоз крупногабаритного мусора\nОткрыть\nХимчистка ковров\nОткрыть\nВсе услуги"));
        // the renamed section with the day window; polls are hidden through menu_visibility
        assertTrue(texts.contains("Показания счетчиков\nВозможность передавать показания доступна с 20 по 25 число текущего месяца!\n"));
        // Checked by visibility, since the polls section stays in the layout but is set to GONE.
        assertEquals(View.GONE, main.findViewById(R.id.layout_main_polls).getVisibility());
        // every counter, each with its three newest readings, the not-sent one with its error
        assertTrue(texts.contains("Водомер ХВС, м3\nХВ-483921\n25.11.2026\n111,30\nПоказание меньше предыдущего\n25.10.2026\n107,90\n25.09.2026\n104,20\nПередать\n"));
        assertFalse(texts.contains("25.08.2026"));
        assertTrue(texts.contains("Водомер ГВС, м3\nГВ-118204\n25.10.2026\n57,80\n25.09.2026\n55,10\nПередать\n"));
        assertTrue(texts.contains("Электросчетчик, кВт·ч\nЭЛ-770315\n25.11.2026\n8615,00\n"));

        // After the main screen loads, the global settings hold whether any account has a debt;
        // account 100001 owes a sum, so the flag is true.
        SharedPreferences prefs = main.getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("is_acc_has_debts", false));
    }

    @Test
    public void tabsSwitchAndBackLeavesTheAppInTheBackground() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        // Parallel arrays: clicking tabs[i] must leave fragments[i] in the container; ending on
        // the main tab restores the first fragment before the back press.
        int[] tabs = {R.id.nav_profile, R.id.nav_menu, R.id.nav_main};
        Class<?>[] fragments = {ProfileFragment.class, MenuFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs the queued main-thread work so the fragment change from the click has happened
            // before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }

        // Back on the main tab does not finish the activity; it starts the home intent, which
        // sends the app to the background.
        main.onBackPressed();
        Intent home = AppDriver.nextStarted(main);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
