/*
 * Exercises the operations screen (AmallarOynasi), its per-partner details (AmallarDetails) and
 * the DbHelper queries behind them. `mainWithData` seeds one warehouse, two partners, one product
 * and three rows dated today. The static helpers are shared with HaqQarzOynasiTest. Lists are
 * measured and laid out by hand before their child views are read, and laid out again after each
 * change that adds rows.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class AmallarOynasiTest {

    /** Today: Vali sells us 2 x 1000 and buys 1 x 500 (balance 1500), Anvar buys 1 x 300 (-300). */
    static MainActivity mainWithData() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The helper is built on main's context, so it writes to the same database the screens
        // later read.
        DbHelper db = new DbHelper(main);
        // Records are added with id 0; the rows below refer to the warehouse and product as 1 and
        // to Vali and Anvar as 1 and 2, so insertion order matters.
        db.addOmborFromUpdate(new Ombor(0, "Asosiy", ""));
        db.addHamkorFromUpdate(new Hamkor(0, "Vali", "", ""));
        db.addHamkorFromUpdate(new Hamkor(0, "Anvar", "", ""));
        db.addTovarFromUpdate(new Tovar(0, "Olma", "", new UlchovBirligi(1, "dona")));
        row(db, 1, 0, 1000, 2);
        row(db, 1, 1, 500, 1);
        row(db, 2, 1, 300, 1);
        return main;
    }

    /**
     * Stores one line dated today. `amallar` is the operation type (0 goods in, 1 goods out, 2 a
     * payment in the second test), and the line total is price times quantity, e.g. 1000 × 2 =
     * 2000.
     */
    private static void row(DbHelper db, int hamkor, int amallar, double narx, double miqdor) {
        TovarOlish t = new TovarOlish();
        t.setHamkorTovarOlish(new Hamkor(hamkor, ""));
        t.setOmborTovarOlish(new Ombor(1, "", ""));
        t.setTovarTovarOlish(new Tovar(1, "", ""));
        t.setNarxTovarOlish(narx);
        t.setMiqdorTovarOlish(miqdor);
        // Korzina 1 is the value every line holds after Save in KirimChiqimTest, so these rows are
        // stored as saved lines.
        t.setKorzina(1);
        t.setAmallar(amallar);
        t.setDateTovarOlish(Utils.getCurrentDate().getTime());
        db.addTOVAR_SOTIB_OLISH(t);
    }

    static <T extends ViewGroup> T laidOut(T v) {
        // An exact 1000×2000 size makes the container create child views for its rows; without a
        // layout pass `getChildAt` returns nothing.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
        return v;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The intent is checked against `type` before it is built, so a screen that opens the wrong
     * activity fails here rather than at a later cast.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void dayBalancesExpandMoveSortSearchAndOpenDetails() {
        MainActivity main = mainWithData();
        main.findViewById(R.id.amallar).performClick();
        AmallarOynasi a = next(main, AmallarOynasi.class);
        // Lets posted loading finish before the list is read.
        ShadowLooper.idleMainLooper();
        ExpandableListView list = laidOut((ExpandableListView) a.findViewById(R.id.exp_list));

        View vali = list.getChildAt(0);
        assertEquals("Vali", text(vali, R.id.tvhqHamkorKursat));
        // Vali's balance: 2 × 1000 of goods in minus 1 × 500 of goods out = 1500, drawn in green
        // because it is positive.
        assertEquals("1500", text(vali, R.id.tvhqBKursat));
        assertEquals(a.getResources().getColor(R.color.color_green), color(vali, R.id.tvhqBKursat));

        // Clicking the header expands Vali's group. After a new layout there are 4 children:
        // Vali's header, his two lines and Anvar's header.
        list.performItemClick(vali, 0, 0);
        laidOut(list);
        assertEquals(4, list.getChildCount());
        assertEquals("Olma", text(list.getChildAt(1), R.id.aTovar));
        // Line totals: 1000 × 2 = 2000 and 500 × 1 = 500.
        assertEquals("2000", text(list.getChildAt(1), R.id.aNatija));
        assertEquals("500", text(list.getChildAt(2), R.id.aNatija));

        // All rows are dated today, so the previous day has no groups and stepping forward again
        // restores both.
        a.findViewById(R.id.imgPervious).performClick();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        a.findViewById(R.id.imgnext).performClick();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // Sorting by partner name puts Anvar first; sorting by balance then puts Vali's 1500 above
        // Anvar's -300.
        a.findViewById(R.id.tvhqHamkorQH).performClick();
        assertEquals("Anvar", ((TovarOlish) list.getExpandableListAdapter().getGroup(0)).getHamkorTovarOlish().getHamkorNomi());
        a.findViewById(R.id.tvhqBalansQH).performClick();
        assertEquals("Vali", ((TovarOlish) list.getExpandableListAdapter().getGroup(0)).getHamkorTovarOlish().getHamkorNomi());

        // Vali's details: rows under the kirim and chiqim headers, balance in green.
        laidOut(list).getChildAt(0).findViewById(R.id.tvhqHamkorKursat).performClick();
        // Tapping a partner's name opens that partner's details.
        AmallarDetails d = next(a, AmallarDetails.class);
        RecyclerView rv = laidOut((RecyclerView) d.findViewById(R.id.lvListDetails));
        // Four rows: a Kirim header with its 2000 line and a Chiqim header with its 500 line.
        assertEquals(4, rv.getChildCount());
        assertEquals("Kirim", text(rv.getChildAt(0), R.id.item_row_letter));
        assertEquals("2000", text(rv.getChildAt(1), R.id.tvJami));
        assertEquals("Chiqim", text(rv.getChildAt(2), R.id.item_row_letter));
        assertEquals("500", text(rv.getChildAt(3), R.id.tvJami));
        TextView jami = d.findViewById(R.id.tvJami);
        // 2000 - 500 = 1500, shown in green.
        assertEquals("1500", jami.getText().toString());
        assertEquals(d.getResources().getColor(R.color.green), jami.getCurrentTextColor());

        // A range starting tomorrow holds nothing; clearing it reloads everything.
        d.findViewById(R.id.edFrom).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // DatePickerDialog takes the same zero-based month as Calendar, so `Calendar.MONTH` is
        // passed unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // No row is dated after today, so the list is empty and the total reads "0".
        d.findViewById(R.id.imBtSearch).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("0", jami.getText().toString());
        // Clear drops the start date and reloads all four rows with the 1500 total.
        d.findViewById(R.id.clearBtn).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("1500", jami.getText().toString());
        d.findViewById(R.id.imBtSearch).performClick(); // the cleared start is not used again
        assertEquals(4, rv.getAdapter().getItemCount());

        // Search narrows the groups; Anvar's details show his negative balance in red.
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_ombor).getActionView()).setQuery("anv", false);
        // The lowercase query "anv" still matches "Anvar", leaving one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        laidOut(list).getChildAt(0).findViewById(R.id.tvhqHamkorKursat).performClick();
        d = next(a, AmallarDetails.class);
        jami = d.findViewById(R.id.tvJami);
        // Anvar bought goods for 300 and has no goods in, giving -300, drawn in red.
        assertEquals("-300", jami.getText().toString());
        assertEquals(d.getResources().getColor(R.color.red), jami.getCurrentTextColor());
    }

    /** A money row drawn in the view of a goods row shows no goods name. */
    @Test
    public void moneyRowInARecycledViewShowsNoGoodsName() {
        MainActivity main = mainWithData();
        // Type 2 adds a 700 payment from Vali, whose row shows its amount in the price column.
        row(new DbHelper(main), 1, 2, 700, 1); // Vali pays 700
        main.findViewById(R.id.amallar).performClick();
        AmallarOynasi a = next(main, AmallarOynasi.class);
        ExpandableListView list = laidOut((ExpandableListView) a.findViewById(R.id.exp_list));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A fresh goods row is inflated with a null convertView, then passed back as convertView
        // for child 2, the payment.
        View goods = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Olma", text(goods, R.id.aTovar));
        View money = adapter.getChildView(0, 2, false, goods, list);
        assertEquals("700", text(money, R.id.aNarxi));
        // `trim` lets a blank of spaces pass as well as an empty name.
        assertEquals("", text(money, R.id.aTovar).trim());
    }

    /** A date of 0 puts no bound on the date, in every query that takes one; dates are read whole. */
    @Test
    public void queriesWithoutADateBoundListEveryDay() {
        // These checks call DbHelper directly; the helper made by `mainWithData` only supplies the
        // data.
        DbHelper db = new DbHelper(mainWithData());
        long today = Utils.getCurrentDate().getTime();
        // Type 1 (goods out) with date 0 returns Vali's 500 row and Anvar's 300 row.
        assertEquals(2, db.tovarOlishes(0, 1, 0).size());
        assertEquals(2, db.getAllDebtsAndCreadit(0).size());
        // A date equal to the stored value matches the whole day and returns that stored date
        // unchanged.
        assertEquals(today, db.getAllDebtsAndCreadit(today).get(0).getDateTovarOlish());
        assertEquals("Vali", db.getAllDebtsAndCreadit(0, 1).get(0).getHamkorTovarOlish().getHamkorNomi());
        List<TovarOlish> range = db.getAllDebtsAndCreadit(0, 0, 2);
        assertEquals("Anvar", range.get(0).getHamkorTovarOlish().getHamkorNomi());
        assertEquals(today, range.get(0).getDateTovarOlish());
        // With no bounds all three rows come back; with 1 there are two, as many as Vali's rows.
        assertEquals(3, db.getAllDebtsAndCreaditDetails(0, 0).size());
        assertEquals(2, db.getAllDebtsAndCreaditDetails(0, 1).size());
        assertEquals(2, db.getAllDebtsAndCreaditDetails(0, 0, 1, 0).size());
        // All rows share one day, so the per-day query returns one entry, dated today and with a
        // product name filled in.
        List<TovarOlish> days = db.sanaBuyicha();
        assertEquals(1, days.size());
        assertEquals(today, days.get(0).getDateTovarOlish());
        assertNotNull(days.get(0).getTovarTovarOlish().getTovarNomi());
    }
}
