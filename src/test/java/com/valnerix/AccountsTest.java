/*
 * Robolectric tests that sign in through AppDriver and drive account screens against StubServer, a
 * JUnit rule whose requests(path) returns the recorded requests for that path. Each test acts as a
 * user would, waits on the main looper for worker results, then checks toasts, dialogs, visible
 * text and the recorded requests. The first test covers unlinking an account, a refusal from the
 * server and being offline. The others cover adding an account, the region pickers and writing to
 * support.
 */
package com.valnerix;

import static com.valnerix.AppDriver.awaitFinish;
import static com.valnerix.AppDriver.awaitToast;
import static com.valnerix.AppDriver.idleUntil;
import static com.valnerix.AppDriver.openNext;
import static com.valnerix.AppDriver.typeAndSend;
import static com.valnerix.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.main.MainFragment;
import com.valnerix.ui.others.AddPersonalAccountActivity;
import com.valnerix.ui.others.TechSendActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Unlink an account, add one through the pickers, write to technical support. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets its own StubServer.
     */
    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void unlinkAnAccountThenOneTheServerNoLongerHasThenOffline() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        final List<String> sentOnMainThread = new ArrayList<>();
        // The default selector is kept so that it can be put back; left installed, the recording
        // one would go on recording.
        ProxySelector systemSelector = ProxySelector.getDefault();
        // asked before each request, on the thread that sends it
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only a request sent from the main thread is recorded, so the empty list asserted
                // below shows the deletion ran on a worker thread.
                if (Looper.getMainLooper().isCurrentThread()) {
                    sentOnMainThread.add(uri.getPath());
                }
                // NO_PROXY sends every request straight to the stub.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        RecyclerView accounts = main.findViewById(R.id.rv_main_personal_accs);
        // The first row is account 100001, as the dialog title asserted next shows.
        accounts.getChildAt(0).findViewById(R.id.iv_item_ls_main_delete).performClick();
        assertEquals("Отвязать лицевой счет 100001 от аккаунта?", AppDriver.dialogTitle());
        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Лс успешно удален", awaitToast());
        // Restored once the deletion has finished, so later requests in this test are not
        // recorded.
        ProxySelector.setDefault(systemSelector);
        assertEquals("[]", sentOnMainThread.toString());
        String texts = visibleTexts(main.findViewById(R.id.container));
        assertFalse(texts.contains("100001"));
        assertTrue(texts.contains("Лицевой счет № 100002") && texts.contains("Лицевой счет № 100003"));

        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The row is gone, so the handler is called directly with the same number; the server no
        // longer has it and answers with the deletion error.
        fragment.onLsDeleteClicked("100001");
        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ошибка удаления лс", awaitToast());

        // Offline, the tap shows the no-internet dialog and sends nothing, so the stub has seen
        // only the success and the refusal: two requests.
        AppDriver.goOffline();
        accounts.getChildAt(0).findViewById(R.id.iv_item_ls_main_delete).performClick();
        assertTrue(AppDriver.dialogMessage().startsWith("Нет подключения к интернету"));
        assertEquals(2, stub.requests("/ls/delete").size());
    }

    @Test
    public void addAnAccountByNumber() throws Exception {
        ActivityController<CommonActivity> main = AppDriver.signIn("demo", "demo123");
        main.get().findViewById(R.id.tv_main_personal_accs_add).performClick();
        // openNext checks that the tap asked for this screen and builds it from that intent.
        AddPersonalAccountActivity add = openNext(main.get(), AddPersonalAccountActivity.class);

        // Empty, unknown and known numbers, in that order; only the known one closes the screen.
        typeAndSend(add, "");
        assertEquals("Заполните поле «Номер лицевого счета»", awaitToast());
        typeAndSend(add, "999999");
        assertEquals("Лицевой счет 999999 не найден", awaitToast());
        typeAndSend(add, "100004");
        awaitFinish(add);

        // returnTo pauses and resumes the main screen so it shows the new account. The newline
        // makes the match stop at the end of that text view, so a longer number could not match.
        assertTrue(AppDriver.returnTo(main).contains("Лицевой счет № 100004\n"));
    }

    /**
     * Waits for the names, not a count, since a worker thread appends to the list before it sorts
     * it; for the spinner's own count, which changes only when the screen tells it that the list
     * did; and for the progress dialog to close, since the loader's message resets the selection
     */
    private static void awaitNames(final Spinner spinner, final String expected) throws Exception {
        try {
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(names(spinner)) && spinner.getCount() == spinner.getAdapter().getCount()
                            && !ShadowDialog.getLatestDialog().isShowing();
                }
            });
        } catch (AssertionError timedOut) {
            // On timeout the parts are compared one by one, so the failure names the part that was
            // off; if both match, the timeout is thrown again because the dialog stayed open.
            assertEquals(expected, names(spinner));
            assertEquals("items the spinner was told of", spinner.getAdapter().getCount(), spinner.getCount());
            throw timedOut;
        }
    }

    /**
     * Each name is followed by ';', and a null item adds nothing, not even the ';'. Every other
     * item is cast to Region, so the adapter must hold only Regions.
     */
    private static String names(Spinner spinner) {
        String names = "";
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names += spinner.getAdapter().getItem(i) == null ? "" : ((com.valnerix.data.Region) spinner.getAdapter().getItem(i)).getName() + ";";
        }
        return names;
    }


    @Test
    public void pickersLoadDistrictsAndVillagesOfTheChoice() throws Exception {
        // Not made visible: laid out, a spinner under Robolectric reports a selection twice (once
        // from setSelection, once from layout), and the second report would load the lists again
        AddPersonalAccountActivity add = Robolectric.buildActivity(AddPersonalAccountActivity.class,
                AddPersonalAccountActivity.newIntent(RuntimeEnvironment.getApplication(), "demo", "demo123", "0", "1", ""))
                .create().start().postCreate(null).resume().get();
        Spinner regions = add.findViewById(R.id.spinner_region);
        Spinner rayons = add.findViewById(R.id.spinner_rayon);
        Spinner villages = add.findViewById(R.id.spinner_village);
        // The regions arrive from a worker thread, so the test waits for the names.
        awaitNames(regions, "Заречная область;Примерный край;Условная область;");
        // the first region is chosen as the list arrives
        awaitNames(rayons, "-;Озерный район;г. Заречный;");

        // Index 2 is "Условная область", the third of the regions awaited above.
        regions.setSelection(2);
        awaitNames(rayons, "-;Береговой район;Лесной район;г. Условный;");

        // "-" sits at index 0 of the new district list, so index 2 is "Лесной район".
        rayons.setSelection(2);
        awaitNames(villages, "-;д. Березки;с. Сосновка;");
    }

    @Test
    public void writeToTechnicalSupportFromTheMainAndTheAddAccountScreens() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        main.findViewById(R.id.tv_main_client_tech).performClick();
        TechSendActivity tech = openNext(main, TechSendActivity.class);
        typeAndSend(tech, "");
        assertEquals("Заполните поле «Текст обращения»", awaitToast());
        typeAndSend(tech, "Не приходит квитанция");
        assertEquals("Сообщение отправлено", awaitToast());
        // A successful send makes the screen close itself.
        assertTrue(tech.isFinishing());
        // The request body is checked as JSON text that holds the typed message.
        assertTrue(stub.requests("/tech").get(0).contains("\"text\": \"Не приходит квитанция\""));

        main.findViewById(R.id.tv_main_personal_accs_add).performClick();
        AddPersonalAccountActivity add = openNext(main, AddPersonalAccountActivity.class);
        // Support is reachable from the add-account screen too; openNext checks that
        // TechSendActivity is the screen asked for.
        add.findViewById(R.id.layout_tech).performClick();
        openNext(add, TechSendActivity.class);
    }
}
