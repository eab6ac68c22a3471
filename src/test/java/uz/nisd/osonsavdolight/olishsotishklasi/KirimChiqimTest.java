/*
 * Runs one set of scenarios against both the goods-in and the goods-out screen. Index constants
 * point into two parallel id arrays, so the same helpers work with either layout. `@Before` seeds
 * a warehouse, a partner and a product. Each test opens a screen from MainActivity's button, fills
 * its spinners and fields, and checks the visible cart against the rows `DbHelper.tovarOlishes`
 * returns for today. Add writes a line to the database at once; Save marks lines with korzina 1
 * and Cancel removes the unsaved one, so row counts are the main check.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

/** Goods in (KirimOynasi) and goods out (ChiqimOynasi), opened from MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class KirimChiqimTest {
    // the views of one screen, in this order
    static final int TOVAR = 0, OMBOR = 1, HAMKOR = 2, NARX = 3, MIQDOR = 4, ADD = 5, LIST = 6, TOTAL = 7,
            JAMI = 8, SAVE = 9, CANCEL = 10, DATE = 11, DATE_TEXT = 12;
    /**
     * Both arrays must follow the order of the index constants above; a shifted entry makes every
     * helper act on the wrong view.
     */
    static final int[] KIRIM = {R.id.spinnerTovarOlish, R.id.spinnerOmborOlish, R.id.spinnerHamkorOlish,
            R.id.etNarxKiritishTovarOlish, R.id.etMiqdoriTovarOlish, R.id.btnQushishTovarOlish, R.id.lvTovarlarOlish,
            R.id.totalOlish, R.id.tvJamiBarchasiOlish, R.id.btnSaqlashTovarOlish, R.id.btnCancelTovarOlish,
            R.id.imgDateSotishKirim, R.id.tvSanaKursatishSotish};
    static final int[] CHIQIM = {R.id.spinnerTovarSotish, R.id.spinnerOmborSotish, R.id.spinnerHamkorSotish,
            R.id.etNarxKiritishSotish, R.id.etMiqdoriSotish, R.id.btnQushishSotish, R.id.lvTovarlarSotish,
            R.id.totalSotish, R.id.tvJamiBarchasiSotish, R.id.btnSaqlashTovarSotish, R.id.btnCancelSotish,
            R.id.imgDateSotish, R.id.tvSanaKursatishSotishOLish};
    static final int IN = 0, OUT = 1; // AmallarType SOTIBOLISH, SOTISH

    DbHelper db;
    /**
     * Computed once and used both as the stored date and as the query date, so the two match
     * exactly.
     */
    long today = Utils.getCurrentDate().getTime();

    @Before
    public void data() {
        // The application context reaches the same database the screens open later.
        db = new DbHelper(RuntimeEnvironment.getApplication());
        db.addOmborFromUpdate(new Ombor(0, "Asosiy", ""));
        db.addHamkorFromUpdate(new Hamkor(0, "Ali", "Toshkent", "123"));
        // The "kg" text asserted in the rows comes from this unit.
        db.addTovarFromUpdate(new Tovar(0, "Olma", "A1", db.ulchovBirligist().get(1))); // kg
    }

    @Test
    public void goodsInCart() {
        // Goods in needs no stock, so the cart runs on the seeded data alone.
        cart(open(R.id.tovar_olish), KIRIM, IN);
    }

    @Test
    public void goodsOutCart() {
        // Goods out needs stock, so 100 units of goods in are stored first.
        store(IN, 100, today);
        cart(open(R.id.tovar_sotish), CHIQIM, OUT);
    }

    @Test
    public void saleIsCheckedAgainstGoodsInOfTheChosenWarehouse() {
        // The second warehouse gets id 2: 10 units go to Asosiy (id 1) and 3 to Filial.
        db.addOmborFromUpdate(new Ombor(0, "Filial", ""));
        store(IN, 10, today);
        store(IN, 3, today, 2);
        Activity a = open(R.id.tovar_sotish);
        pick(a, CHIQIM[TOVAR]);
        pick(a, CHIQIM[OMBOR]);
        // The stock shown is for the chosen warehouse only: 10, not 10 + 3.
        assertEquals("10.0", text(a, R.id.tvQoldiqKursat));

        // Asking for 12 of 10 leaves 2 short, first shown as "2.0" plus the shortage text, and
        // then the warehouse message; nothing is stored.
        addLine(a, CHIQIM, "3", "12");
        assertTrue(ShadowToast.showedToast("2.0" + a.getString(R.string.yetarli_emas)));
        assertEquals(a.getString(R.string.omb_yet_emas), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.tovarOlishes(0, OUT, today).size());

        // 4 fits and is stored as goods out; after the product is picked again the stock reads 10
        // - 4 = 6.
        addLine(a, CHIQIM, "3", "4");
        assertEquals(OUT, db.tovarOlishes(0, OUT, today).get(0).getAmallar());
        pick(a, CHIQIM[TOVAR]);
        assertEquals("6.0", text(a, R.id.tvQoldiqKursat));

        ((Spinner) a.findViewById(CHIQIM[OMBOR])).setSelection(2); // Filial
        // Filial holds only 3, so 5 is refused and the goods-out count stays at 1.
        ShadowLooper.idleMainLooper();
        assertEquals("3.0", text(a, R.id.tvQoldiqKursat));
        type(a, CHIQIM[NARX], "3");
        type(a, CHIQIM[MIQDOR], "5");
        a.findViewById(CHIQIM[ADD]).performClick();
        assertEquals(a.getString(R.string.omb_yet_emas), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.tovarOlishes(0, OUT, today).size());
    }

    @Test
    public void pickedDateListsThatDaysRows() {
        // Month 2 is March here, the same zero-based month `pickDate` passes to the picker, so the
        // two dates agree.
        Date day = Utils.getDate(2024, 2, 5);
        for (int type : new int[]{IN, OUT}) {
            int[] ids = type == IN ? KIRIM : CHIQIM;
            // For each type, one row of 7 goes on the chosen day and one of 1 on today; after the
            // date is picked only the 7 shows.
            store(type, 7, day.getTime());
            store(type, 1, today);
            Activity a = open(type == IN ? R.id.tovar_olish : R.id.tovar_sotish);
            pickDate(a, ids);
            assertEquals(Utils.dateFormatted(day), text(a, ids[DATE_TEXT]));
            assertEquals(1, list(a, ids).getCount());
            assertEquals("7 kg", text(row(a, ids, 0), R.id.tovarOlishOynasiAdapMiqdori));
        }
    }

    /** H/O/T open the partner/warehouse/product forms; their Back must give a screen that still adds its own type. */
    @Test
    public void backFromFormsKeepsScreenType() {
        store(IN, 100, today);
        // Each pair is the MainActivity button and the form button on that screen; goods out is
        // checked with the partner form only.
        int[][] cases = {{R.id.tovar_olish, R.id.btnHKlassUtish}, {R.id.tovar_olish, R.id.btnOKlassUtish},
                {R.id.tovar_olish, R.id.btnTKlassUtish}, {R.id.tovar_sotish, R.id.btnHKlas}};
        for (int[] c : cases) {
            Activity screen = open(c[0]);
            screen.findViewById(c[1]).performClick();
            Intent toForm = shadowOf(screen).getNextStartedActivity();
            // the forms' layouts belong to another area, so the form is attached but not created
            Activity form = Robolectric.buildActivity(activityClass(toForm), toForm).get();
            form.onBackPressed();
            // The form's Back starts an activity, and it is built here with full setup.
            Activity back = next(form);
            assertEquals(screen.getClass(), back.getClass());
            int type = c[0] == R.id.tovar_olish ? IN : OUT;
            // Counted here so lines added in earlier passes do not shift the expected +1.
            int before = db.tovarOlishes(0, type, today).size();
            addLine(back, type == IN ? KIRIM : CHIQIM, "5", "1");
            assertEquals(before + 1, db.tovarOlishes(0, type, today).size());
        }
    }

    /** The cart of one screen: refusals, two lines, totals, tap to load, long press to delete, save, cancel. */
    private void cart(Activity a, int[] ids, int type) {
        // Rows already stored for this type today, such as the 100 of stock for goods out.
        int before = db.tovarOlishes(0, type, today).size();
        // Each entry is the spinner to pick before Add (-1 picks none) and the toast expected.
        // Picks build up over the passes, so each refusal names the first choice still missing;
        // the last has all three but no price.
        int[][] refusals = {{-1, R.string.tovarni_tanlang}, {TOVAR, R.string.omborni_tanlang},
                {OMBOR, R.string.hamkorni_tanlang}, {HAMKOR, R.string.miqdorvanarx}};
        for (int[] r : refusals) {
            if (r[0] >= 0) pick(a, ids[r[0]]);
            // Quantity is typed on every pass so only the missing choice can cause the refusal.
            type(a, ids[MIQDOR], "4");
            a.findViewById(ids[ADD]).performClick();
            assertEquals(a.getString(r[1]), ShadowToast.getTextOfLatestToast());
        }
        type(a, ids[NARX], "."); // not a number yet: the total shows 0 and Add refuses it
        assertEquals("0", text(a, ids[JAMI]));
        a.findViewById(ids[ADD]).performClick();
        assertEquals(a.getString(R.string.miqdorvanarx), ShadowToast.getTextOfLatestToast());
        assertEquals(before, db.tovarOlishes(0, type, today).size());

        // 12.5 × 4 = 50.
        addLine(a, ids, "12.5", "4");
        assertEquals(1, list(a, ids).getCount());
        View row = row(a, ids, 0);
        assertEquals("Ali", text(row, R.id.tovarOlishOynasiAdapHamkor));
        assertEquals("Asosiy", text(row, R.id.tovarOlishOynasiAdapOmbor));
        assertEquals("Olma", text(row, R.id.tovarOlishOynasiAdapTovar));
        assertEquals("12.5", text(row, R.id.tovarOlishOynasiAdapNarxi));
        assertEquals("4 kg", text(row, R.id.tovarOlishOynasiAdapMiqdori));
        // The total reads quantity / sum; runs of whitespace are collapsed before comparing.
        assertEquals("4 / 50", text(a, ids[TOTAL]).replaceAll("\\s+", " "));

        // Product and warehouse are picked again; the partner keeps its earlier choice.
        pick(a, ids[TOVAR]);
        pick(a, ids[OMBOR]);
        type(a, ids[NARX], "10");
        type(a, ids[MIQDOR], "2");
        // The line total updates as fields change: 10 × 2 = 20.
        assertEquals("20", text(a, ids[JAMI]));
        a.findViewById(ids[ADD]).performClick();
        assertEquals(2, list(a, ids).getCount());
        // 4 + 2 = 6 units and 50 + 20 = 70 in total; both lines are already in the database before
        // Save.
        assertEquals("6 / 70", text(a, ids[TOTAL]).replaceAll("\\s+", " "));
        assertEquals(before + 2, db.tovarOlishes(0, type, today).size());

        list(a, ids).performItemClick(row(a, ids, 1), 1, 1); // newest first: row 1 is the 12.5 x 4 line
        ShadowLooper.idleMainLooper();
        assertEquals("12.5", text(a, ids[NARX]));
        // The loaded quantity reads "4.0" while the price keeps "12.5".
        assertEquals("4.0", text(a, ids[MIQDOR]));
        assertEquals("50", text(a, ids[JAMI]));
        assertEquals("Olma", ((Spinner) a.findViewById(ids[TOVAR])).getSelectedItem().toString());
        type(a, ids[MIQDOR], "5");
        a.findViewById(ids[ADD]).performClick(); // updates the tapped line
        addLine(a, ids, "3", "1"); // a new line, next to the edited one
        assertEquals(3, list(a, ids).getCount());
        // Newest first: the 3 × 1 line is row 0 and the edited 12.5 × 5 line has moved to row 2.
        assertEquals("3", text(row(a, ids, 0), R.id.tovarOlishOynasiAdapNarxi));
        assertEquals("12.5", text(row(a, ids, 2), R.id.tovarOlishOynasiAdapNarxi));
        assertEquals("5 kg", text(row(a, ids, 2), R.id.tovarOlishOynasiAdapMiqdori));

        // A long press on the 3 × 1 line and confirming delete it from the list and the database:
        // the count goes from before + 3 back to before + 2.
        row(a, ids, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(a, ids).getCount());
        assertEquals(before + 2, db.tovarOlishes(0, type, today).size());

        // Save returns to MainActivity and finishes the screen; every line of this type today then
        // has korzina 1.
        a.findViewById(ids[SAVE]).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        for (TovarOlish t : db.tovarOlishes(0, type, today)) assertEquals(1, t.getKorzina());

        // A new screen's line is stored at once, giving before + 3.
        Activity b = open(type == IN ? R.id.tovar_olish : R.id.tovar_sotish);
        addLine(b, ids, "1", "1");
        assertEquals(before + 3, db.tovarOlishes(0, type, today).size());
        pickDate(b, ids); // another day's list: Cancel still drops today's unsaved line
        b.findViewById(ids[CANCEL]).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        List<TovarOlish> left = db.tovarOlishes(0, type, today);
        // Cancel removed only the unsaved 1 × 1 line; the two saved lines remain.
        assertEquals(before + 2, left.size());
        assertEquals(12.5, left.get(1).getNarxTovarOlish(), 0);
    }

    /** Picks 5 March 2024 in the screen's date picker. */
    private static void pickDate(Activity a, int[] ids) {
        a.findViewById(ids[DATE]).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is zero-based March.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback's reload run before the list is read.
        ShadowLooper.idleMainLooper();
    }

    private void store(int type, double qty, long date) {
        store(type, qty, date, 1);
    }

    /**
     * Stores a saved line (korzina 1) at a fixed price of 5 for partner 1 and product 1 in the
     * given warehouse; the shorter overload uses warehouse 1.
     */
    private void store(int type, double qty, long date, int ombor) {
        TovarOlish t = new TovarOlish();
        t.setDateTovarOlish(date);
        t.setHamkorTovarOlish(new Hamkor(1, "Ali"));
        t.setOmborTovarOlish(new Ombor(ombor, "", ""));
        t.setTovarTovarOlish(new Tovar(1, "Olma", "A1"));
        t.setNarxTovarOlish(5);
        t.setMiqdorTovarOlish(qty);
        t.setKorzina(1);
        t.setAmallar(type);
        db.addTOVAR_SOTIB_OLISH(t);
    }

    private Activity open(int mainButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(mainButton).performClick();
        return next(main);
    }

    /** Starts the activity that a started, with the intent a sent. */
    private Activity next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Unlike the bare `get` used for the forms, `setup()` runs the full lifecycle so the
        // screen's views exist.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown as AssertionError so callers need no checked exception and the test fails
            // with the cause.
            throw new AssertionError(e);
        }
    }

    /** Picks the one real row (position 1; 0 is the "select" placeholder). */
    private static void pick(Activity a, int spinner) {
        ((Spinner) a.findViewById(spinner)).setSelection(1);
        // Idling runs the selection callback, so views that depend on the choice, such as the
        // stock text, are updated.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    private static void addLine(Activity a, int[] ids, String price, String qty) {
        // All three spinners are picked every time; choosing position 1 again is harmless when it
        // is already chosen.
        for (int s : new int[]{TOVAR, OMBOR, HAMKOR}) pick(a, ids[s]);
        type(a, ids[NARX], price);
        type(a, ids[MIQDOR], qty);
        a.findViewById(ids[ADD]).performClick();
        // Idling lets the refresh after Add finish before the list or database is checked.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Laid out on each call so the rows reflect the adapter's current data.
     */
    private static ListView list(Activity a, int[] ids) {
        ListView lv = a.findViewById(ids[LIST]);
        lv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1000, 2000);
        return lv;
    }

    private static View row(Activity a, int[] ids, int i) {
        return list(a, ids).getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
