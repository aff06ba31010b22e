/*
 * Robolectric tests of the counter screens for the signed-in "demo" user, with data from
 * StubServer. They cover the first counter's history, entering a reading and seeing it first in
 * the main list, the add button outside the allowed days, and the all-counters list opening both
 * the history and the add screens. Most checks compare whole visible text, so the order of texts
 * in a layout matters.
 */
package com.valnerix;

import static com.valnerix.AppDriver.awaitFinish;
import static com.valnerix.AppDriver.awaitToast;
import static com.valnerix.AppDriver.openNext;
import static com.valnerix.AppDriver.typeAndSend;
import static com.valnerix.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnerix.ui.CommonActivity;
import com.valnerix.ui.counters.AddCounterValueActivity;
import com.valnerix.ui.counters.CounterMytishiActivity;
import com.valnerix.ui.counters.CountersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A counter's history, entering a reading, all counters. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    @Rule
    public StubServer stub = new StubServer();

    private static View counterRow(CommonActivity main, int position) {
        // getChildAt counts the rows that are laid out, so position 0 is the first visible row.
        return ((RecyclerView) main.findViewById(R.id.rv_main_counters)).getChildAt(position);
    }

    @Test
    public void aCountersScreenListsEveryReadingNewestFirst() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        counterRow(main, 0).performClick();
        CounterMytishiActivity counter = openNext(main, CounterMytishiActivity.class);
        // Readings come newest first with two decimals after a comma, and an error text sits on
        // its own line right after the one reading that has it.
        assertEquals("Холодная вода, м3\nЗаводской № ХВ-483921\n25.11.2026\n111,30\nПоказание меньше предыдущего\n"
                        + "25.10.2026\n107,90\n25.09.2026\n104,20\n25.08.2026\n101,50\n",
                visibleTexts(counter.findViewById(R.id.layout_detail)));
    }

    @Test
    public void aNewReadingBecomesTheCountersNewest() throws Exception {
        ActivityController<CommonActivity> main = AppDriver.signIn("demo", "demo123");
        counterRow(main.get(), 0).findViewById(R.id.btn_item_main_counter_add).performClick();
        AddCounterValueActivity add = openNext(main.get(), AddCounterValueActivity.class);
        // Here the previous reading shows as "111,3", while the history shows "111,30".
        assertEquals("Холодная вода, м3\nЗаводской № ХВ-483921\nПредыдущее показание: 111,3",
                ((android.widget.TextView) add.findViewById(R.id.tv_form_info)).getText().toString());

        typeAndSend(add, "");
        assertEquals("Заполните поле «Новое показание»", awaitToast());
        // A reading typed with a comma is accepted.
        typeAndSend(add, "115,2");
        awaitFinish(add);
        // The new reading is dated today, so the expected text is built from the current date in
        // the same dd.MM.yyyy form.
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // The main list shows the counter as "Водомер ХВС, м3", a different label from the history
        // screen.
        assertTrue(AppDriver.returnTo(main).contains("Водомер ХВС, м3\nХВ-483921\n" + today + "\n115,20\n25.11.2026\n111,30\n"));

        // A hand-built intent with a counter id the account lacks; the screen reports it in a
        // toast.
        Intent unknown = new Intent(main.get(), AddCounterValueActivity.class).putExtra("count_ls", "100001").putExtra("count_unique", "X-1");
        typeAndSend(Robolectric.buildActivity(AddCounterValueActivity.class, unknown).setup().get(), "1");
        assertEquals("Счетчик X-1 не найден", awaitToast());
    }

    @Test
    public void outsideTheWindowAddShowsTheDays() throws Exception {
        ActivityController<CommonActivity> main = AppDriver.signIn("demo", "demo123");
        // With "can_count" at "0", the main screen shown again by returnTo answers the add button
        // with the allowed-days dialog.
        main.get().getSharedPreferences("global_settings", Context.MODE_PRIVATE).edit().putString("can_count", "0").commit();
        AppDriver.returnTo(main);
        counterRow(main.get(), 0).findViewById(R.id.btn_item_main_counter_add).performClick();
        assertEquals("Возможность передавать показания доступна с 20 по 25 число текущего месяца!", AppDriver.dialogMessage());
        // Nothing was started, so the form never opened.
        assertEquals(null, AppDriver.nextStarted(main.get()));
    }

    @Test
    public void allCountersOpenBothScreens() throws Exception {
        CommonActivity main = AppDriver.signIn("demo", "demo123").get();
        main.findViewById(R.id.tv_main_counters_open_all).performClick();
        CountersActivity all = openNext(main, CountersActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_list);
        // The stub data holds three counters.
        assertEquals(3, list.getAdapter().getItemCount());

        // The second row opens hot water, which has two readings and no error line.
        list.getChildAt(1).performClick();
        CounterMytishiActivity counter = openNext(all, CounterMytishiActivity.class);
        assertEquals("Горячая вода, м3\nЗаводской № ГВ-118204\n25.10.2026\n57,80\n25.09.2026\n55,10\n",
                visibleTexts(counter.findViewById(R.id.layout_detail)));

        list.getChildAt(0).findViewById(R.id.btn_item_main_counter_add).performClick();
        AddCounterValueActivity add = openNext(all, AddCounterValueActivity.class);
        // Row 0 is counter "C-101", and the add screen receives its id under "count_unique".
        assertEquals("C-101", add.getIntent().getStringExtra("count_unique"));
    }
}
