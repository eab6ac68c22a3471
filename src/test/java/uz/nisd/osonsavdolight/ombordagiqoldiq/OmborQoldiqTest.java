/*
 * Drives the warehouse stock screen under Robolectric against the app's own database. Each test
 * starts MainActivity, seeds warehouses, products and stock movements through its DbHelper, then
 * opens the stock screen from the main screen's button. The move helpers write one movement each
 * and need db set first. rows lays out the list so its bound rows can be read cell by cell. One
 * test checks totals, number format, the low-stock red and the warehouse filter; the other checks
 * that red after rows are reused.
 */
package uz.nisd.osonsavdolight.ombordagiqoldiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class OmborQoldiqTest {

    private DbHelper db;

    private void move(int tovarId, int amallar, double miqdor) {
        move(1, tovarId, amallar, miqdor);
    }

    private void move(int omborId, int tovarId, int amallar, double miqdor) {
        TovarOlish row = new TovarOlish();
        row.setDateTovarOlish(Utils.getCurrentDate().getTime());
        // The warehouse and product objects carry only ids; the names shown on screen come from
        // the products added earlier.
        row.setOmborTovarOlish(new Ombor(omborId, "", ""));
        row.setTovarTovarOlish(new Tovar(tovarId, "", ""));
        row.setMiqdorTovarOlish(miqdor);
        row.setKorzina(1);
        row.setAmallar(amallar);
        db.addTOVAR_SOTIB_OLISH(row);
    }

    /** Opens the screen from MainActivity's tbQoldiq. */
    private OmborQoldiqActivity openFrom(MainActivity main) {
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from that intent and gets whatever MainActivity put in it.
        main.findViewById(R.id.tbQoldiq).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OmborQoldiqActivity.class, intent).setup().get();
    }

    private RecyclerView rows(OmborQoldiqActivity activity, int height) {
        // Runs pending main-thread work, such as a spinner selection, first. The explicit measure
        // and layout are what create the rows, and the height caps how many get bound.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = activity.findViewById(R.id.rvOmborQoldiq);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, height);
        return rv;
    }

    private static TextView cell(RecyclerView rv, int row, int id) {
        // row counts attached children, not adapter positions, so after scrolling 0 is the top
        // visible row.
        return rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void listsStockPerProductRedAtTenOrLessPerWarehouseInFull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = main.dbHelper;
        db.addOmborFromUpdate(new Ombor(0, "Asosiy", ""));
        db.addOmborFromUpdate(new Ombor(0, "Filial", ""));
        UlchovBirligi dona = db.ulchovBirligist().get(0);
        db.addTovarFromUpdate(new Tovar(0, "Olma", "", dona));
        db.addTovarFromUpdate(new Tovar(0, "Shakar", "", dona));
        // The movements use warehouse ids 1 and 2 and product ids 1 and 2, relying on the inserts
        // getting those ids in order; amallar 0 adds and 1 subtracts. Olma: Asosiy 12 - 5 = 7,
        // Filial 2.5 + 1.25 - 0.5 = 3.25, total 10.25. Shakar: 30, in Asosiy only.
        move(1, 0, 12);
        move(1, 1, 5);
        move(2, 0, 30);
        move(2, 1, 0, 2.5);
        move(2, 1, 0, 1.25);
        move(2, 1, 1, 0.5);

        OmborQoldiqActivity activity = openFrom(main);
        RecyclerView rv = rows(activity, 2000);
        assertEquals(2, rv.getChildCount());
        int red = activity.getResources().getColor(R.color.color_red);
        assertEquals("Olma", cell(rv, 0, R.id.tvtovarnomi).getText().toString());
        // The opening view sums both warehouses, and 10.25 must not be red.
        assertEquals("10.25", cell(rv, 0, R.id.tvQoldiq).getText().toString());
        assertEquals("dona", cell(rv, 0, R.id.tvUnit).getText().toString());
        assertNotEquals(red, cell(rv, 0, R.id.tvQoldiq).getCurrentTextColor());

        Spinner ombor = activity.findViewById(R.id.spinnerOmborQoldiq);
        ombor.setSelection(1); // Asosiy
        rv = rows(activity, 2000);
        // Whole numbers show with no decimal part; 7 is red while 30 is not.
        assertEquals("7", cell(rv, 0, R.id.tvQoldiq).getText().toString());
        assertEquals(red, cell(rv, 0, R.id.tvQoldiq).getCurrentTextColor());
        assertEquals("30", cell(rv, 1, R.id.tvQoldiq).getText().toString());
        assertNotEquals(red, cell(rv, 1, R.id.tvQoldiq).getCurrentTextColor());

        ombor.setSelection(2); // Filial
        rv = rows(activity, 2000);
        // Shakar has no movement in Filial, so the adapter holds only Olma.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("3.25", cell(rv, 0, R.id.tvQoldiq).getText().toString());

        // Back starts MainActivity rather than only finishing.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecycledRowLosesTheRedOfALowStockRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = main.dbHelper;
        db.addOmborFromUpdate(new Ombor(0, "Asosiy", ""));
        UlchovBirligi dona = db.ulchovBirligist().get(0);
        for (int i = 1; i <= 30; i++) {
            db.addTovarFromUpdate(new Tovar(0, "T" + (100 + i), "", dona));
            // Only T101 holds 1 unit; the others hold 50.
            move(i, 0, i == 1 ? 1 : 50);
        }
        OmborQoldiqActivity activity = openFrom(main);
        // A 300-pixel list binds only a few rows, so 20 scrolls of 100 pixels make rows be reused
        // for other products. A reused row must drop the red unless it shows T101.
        RecyclerView rv = rows(activity, 300);
        int red = activity.getResources().getColor(R.color.color_red);
        for (int step = 0; step < 20; step++) {
            rv.scrollBy(0, 100);
            for (int i = 0; i < rv.getChildCount(); i++) {
                boolean low = cell(rv, i, R.id.tvtovarnomi).getText().toString().equals("T101");
                assertEquals(low, cell(rv, i, R.id.tvQoldiq).getCurrentTextColor() == red);
            }
        }
    }
}
