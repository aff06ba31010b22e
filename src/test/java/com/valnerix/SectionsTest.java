/*
 * Robolectric tests that open the main screen's sections and detail screens from their buttons and
 * check what they show. Each test signs in against a fresh stub server, clicks a button on the
 * main screen or on a row of one of its lists, takes the next started activity through
 * AppDriver.openNext and reads its visible texts; request reads are confirmed through the stub's
 * log, and a new request through the refreshed main screen.
 */
package com.valnerix;

import static com.valnerix.AppDriver.awaitFinish;
import static com.valnerix.AppDriver.awaitToast;
import static com.valnerix.AppDriver.idleUntil;
import static com.valnerix.AppDriver.openNext;
import static com.valnerix.AppDriver.typeAndSend;
import static com.valnerix.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.additionalServices.AdditionalServicesActivity;
import com.valnerix.ui.apps.AddApplicationActivity;
import com.valnerix.ui.apps.AppActivity;
import com.valnerix.ui.apps.AppActivity_Cons;
import com.valnerix.ui.apps.AppsActivity;
import com.valnerix.ui.news.NewActivity;
import com.valnerix.ui.news.NewsActivity;
import com.valnerix.ui.polls.QuestionsActivity;
import com.valnerix.ui.statement.CostActivity;
import com.valnerix.ui.webcams.WebcamsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The sections' "see all" screens, news, requests, webcams and the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Rule
    public StubServer stub = new StubServer();

    /**
     * Returns the list's child view at that position, which counts laid-out rows rather than
     * adapter positions, so it only reaches rows already on screen and gives null past them.
     */
    private static View row(Activity screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    private static String listOf(Activity screen) {
        // Every see-all list in the seed holds exactly three items, so a shorter or longer adapter
        // fails here before its texts are compared.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        return visibleTexts(screen.findViewById(R.id.rv_list));
    }

    @Test
    public void seeAllScreensListEveryItem() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        main.findViewById(R.id.tv_main_news_open_all).performClick();
        assertTrue(listOf(openNext(main, NewsActivity.class)).startsWith("Отключение горячей воды\nОткрыть\nУборка снега во дворе\nОткрыть\nОбщее собрание жильцов\n"));
        main.findViewById(R.id.tv_main_webcams_open_all).performClick();
        assertTrue(listOf(openNext(main, WebcamsActivity.class)).contains("Детская площадка на ул. Речной\nСмотреть\n"));
        main.findViewById(R.id.tv_main_additionals_open_all).performClick();
        assertTrue(listOf(openNext(main, AdditionalServicesActivity.class)).contains("Доставка питьевой воды\nОткрыть\n"));
        main.findViewById(R.id.tv_main_apps_open_all).performClick();
        assertTrue(listOf(openNext(main, AppsActivity.class)).contains("Заявка №101\n02.12.2026\nНе горит свет в подъезде на третьем этаже\n"));
        // the seed hides the polls section, so its screen is opened directly
        assertTrue(listOf(Robolectric.buildActivity(QuestionsActivity.class).setup().get())
                .equals("Благоустройство двора\nВопросов: 3\nРабота консьержа\nВопросов: 2\nРемонт подъезда\nВопросов: 4\n"));
    }

    @Test
    public void openANewsItem() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        // Row 1 is the second news item, so the detail screen must show that item's title and
        // text, not the first one's.
        row(main, R.id.rv_main_news, 1).findViewById(R.id.btn_item_main_new_open).performClick();
        assertEquals("Уборка снега во дворе\nПросим освободить парковку у дома 5 в среду утром.\n",
                visibleTexts(openNext(main, NewActivity.class).findViewById(R.id.layout_detail)));
    }

    /**
     * Waits through AppDriver.idleUntil until the stub has logged a read with this form; the
     * string includes the answer part of the log line, so only a completed read counts.
     */
    private void awaitRead(final String form) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return stub.requests("/apps/read").toString().contains(form);
            }
        });
    }

    @Test
    public void openARequestAsResidentAndAsConsultant() throws Exception {
        ActivityController<CommonActivity> main = AppDriver.signIn("demo", "demo123");
        row(main.get(), R.id.rv_main_apps, 0).findViewById(R.id.btn_app_item_open).performClick();
        // A resident reads with cons set to 0; row 0 is the newest request.
        awaitRead("{\"number\": \"103\", \"cons\": \"0\"} -> ok");
        assertEquals("Заявка №103 от 11.12.2026\nСломан домофон у второго подъезда\n",
                visibleTexts(openNext(main.get(), AppActivity.class).findViewById(R.id.layout_detail)));

        // Marks the user as a consultant; commit writes synchronously, so the flag is set before
        // the main screen returns and the next open picks the consultant screen, which reads with
        // cons set to 1.
        main.get().getSharedPreferences("global_settings", Context.MODE_PRIVATE).edit().putString("isCons_push", "1").commit();
        AppDriver.returnTo(main);
        row(main.get(), R.id.rv_main_apps, 1).findViewById(R.id.btn_app_item_open).performClick();
        awaitRead("{\"number\": \"102\", \"cons\": \"1\"} -> ok");
        assertEquals("Заявка №102 от 06.12.2026\nПротекает крыша над квартирой 40\n",
                visibleTexts(openNext(main.get(), AppActivity_Cons.class).findViewById(R.id.layout_detail)));
    }

    @Test
    public void createARequest() throws Exception {
        ActivityController<CommonActivity> main = AppDriver.signIn("demo", "demo123");
        main.get().findViewById(R.id.btn_item_main_apps_add).performClick();
        AddApplicationActivity add = openNext(main.get(), AddApplicationActivity.class);
        // A text of only a space counts as empty, so the app raises the fill-in toast and the form
        // stays open for the second try.
        typeAndSend(add, " ");
        assertEquals("Заполните поле «Текст заявки»", awaitToast());
        typeAndSend(add, "Нужна замена лампы у лифта");
        // Sending a valid text closes the form; the refreshed main screen must then list it as
        // request 104, the next number after the seeded 103, dated today in the day.month.year
        // form built below.
        awaitFinish(add);
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertTrue(AppDriver.returnTo(main).contains("Заявка №104\n" + today + "\nНужна замена лампы у лифта\n"));
    }

    @Test
    public void aWebcamOpensItsStream() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        row(main, R.id.rv_main_webcams, 0).findViewById(R.id.btn_item_main_webcam_open).performClick();
        // The webcam button leaves the app: it starts a VIEW intent whose data is the camera's
        // stream address from the seed.
        Intent view = AppDriver.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("rtsp://cams.local/sadovaya-5", view.getDataString());
    }

    @Test
    public void payButtonShowsTheAccountsSumAndFine() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        // Row 0 is the account with a debt; the pay screen repeats its number, address and sum and
        // shows a zero fine.
        row(main, R.id.rv_main_personal_accs, 0).findViewById(R.id.btn_item_ls_main_pay).performClick();
        assertEquals("Лицевой счет № 100001\nАдрес: г. Условный, ул. Садовая, д. 5, кв. 12\nК оплате: 1530,25 руб\nПеня: 0 руб\n",
                visibleTexts(openNext(main, CostActivity.class).findViewById(R.id.layout_detail)));
    }
}
