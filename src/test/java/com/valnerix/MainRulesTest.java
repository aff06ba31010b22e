/*
 * Checks rules beneath the screens by calling DB, LsParser, TableReader and CommonActivity
 * directly, with no server. Covered are how account debts are stored, how single-reading rows
 * merge into counters, and when the "is_acc_has_debts" preference is set.
 */
package com.valnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.valnerix.data.CounterMytishi;
import com.valnerix.data.TableReader;
import com.valnerix.parsers.LsParser;
import com.valnerix.ui.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the main screen rests on: the no-debt phrase, the merge of readings, the debts flag. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lsParserStoresTheNoDebtPhraseForZeroAndNegativeSums() {
        DB db = new DB(context);
        // Sums of "0" and "-15,20" are both stored as the no-debt phrase; the positive sum and
        // every fine keep the server's text.
        LsParser.parseJsonAccs(db, "{\"data\":["
                + "{\"Ident\":\"1\",\"Address\":\"a\",\"Sum\":\"0\",\"SumFine\":\"0\"},"
                + "{\"Ident\":\"2\",\"Address\":\"b\",\"Sum\":\"-15,20\",\"SumFine\":\"0\"},"
                + "{\"Ident\":\"3\",\"Address\":\"c\",\"Sum\":\"99,90\",\"SumFine\":\"1,5\"}]}");
        Cursor cursor = db.getDataFromTable("table_ls");
        String debts = "";
        while (cursor.moveToNext()) {
            debts += cursor.getString(cursor.getColumnIndex("debt")) + "/" + cursor.getString(cursor.getColumnIndex("debt_fine")) + ";";
        }
        cursor.close();
        assertEquals("Нет задолженности/0;Нет задолженности/0;99,90/1,5;", debts);
    }

    /**
     * Counter A gets type_id 1 and every other counter 7; the test below expects type 1 to give
     * "Холодная вода" and type 7 no extended name.
     */
    private static ContentValues reading(String unique, String date, String value) {
        ContentValues cv = new ContentValues();
        cv.put("ident", "1");
        cv.put("type_id", unique.equals("A") ? 1 : 7);
        cv.put("count_name", "Счетчик " + unique);
        cv.put("count_ed_izm", "м3");
        cv.put("uniq_num", unique);
        cv.put("count_factory", "F-" + unique);
        cv.put("date", date);
        cv.put("value", value);
        cv.put("is_sent", "1");
        cv.put("send_error", "0");
        cv.put("text", "");
        return cv;
    }

    @Test
    public void readingsOfOneCounterMergeIntoOneHistory() {
        DB db = new DB(context);
        db.open();
        // The rows of A and B alternate, so the merge has to group them by uniq_num and not by
        // adjacent rows.
        db.addRow("counters_mytishi", reading("B", "01.03.2026", "5"));
        db.addRow("counters_mytishi", reading("A", "01.03.2026", "10"));
        db.addRow("counters_mytishi", reading("B", "01.04.2026", "6"));
        db.addRow("counters_mytishi", reading("A", "01.04.2026", "12"));

        ArrayList<CounterMytishi> counters = new ArrayList<>();
        TableReader.readCounters(db, counters);

        // Four rows give two counters, and A comes first although B's row was added first.
        assertEquals(2, counters.size());
        assertEquals("A", counters.get(0).getUniqueName());
        assertEquals("Холодная вода", counters.get(0).getNameExtended());
        // Each reading becomes date---value---0--- and is joined by ';'. A's history ends with ';'
        // and B's does not; both strings are pinned exactly.
        assertEquals("01.03.2026---10---0---;01.04.2026---12---0---;", counters.get(0).getValues());
        assertEquals("", counters.get(1).getNameExtended());
        assertEquals("01.03.2026---5---0---;01.04.2026---6---0---", counters.get(1).getValues());
    }

    /**
     * Stores a colour and a debts line, creates CommonActivity, then reads the flag with a default
     * of true, so false comes back only if onCreate wrote it.
     */
    private boolean debtsFlagFor(String debtsLine) {
        SharedPreferences prefs = context.getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        // commit writes at once, so the activity created next reads these values.
        prefs.edit().putString("hex_color", "23b6ed").putString("debts_full_line", debtsLine).commit();
        Robolectric.buildActivity(CommonActivity.class).create();
        return prefs.getBoolean("is_acc_has_debts", true);
    }

    @Test
    public void debtsFlagIsSetOnlyWhenAnAccountOwesMoney() {
        // Accounts are split by ';' and fields by '--'. Only "10,50" in the debt field sets the
        // flag; a fine of 3 with a debt of 0 does not, and an empty line does not.
        assertTrue(debtsFlagFor("1--a--Нет задолженности--0;2--b--10,50--0"));
        assertFalse(debtsFlagFor("1--a--Нет задолженности--0;2--b--0--3"));
        assertFalse(debtsFlagFor(""));
    }
}
