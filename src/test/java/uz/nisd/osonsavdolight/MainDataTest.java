/*
 * Runs MainActivity under Robolectric and drives drawer items by passing nav_view's menu items
 * straight to onNavigationItemSelected. start() builds the activity and then calls
 * DeviceData.prepare, which must happen before any backup or export tap. Each test checks one side
 * effect: the database copy and restore, the five-sheet Excel file under Products on external
 * storage, or the intents started by the share and link items.
 */
package uz.nisd.osonsavdolight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.utils.Utils;

/** Drawer items that copy, export or link out. */
@RunWith(RobolectricTestRunner.class)
public class MainDataTest {

    /**
     * Skips the view layer: finds the item in the drawer menu and hands it to the activity's
     * handler, as a tap would.
     */
    private static void tap(MainActivity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /**
     * prepare runs after setup, so onCreate has already run without the link; only the taps that
     * follow rely on it.
     */
    private static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceData.prepare(a);
        return a;
    }

    @Test
    public void backupThenRestoreDropsLaterWarehouse() throws Exception {
        MainActivity a = start();
        DbHelper db = new DbHelper(a);
        tap(a, R.id.data_backup);
        // The backup is a byte-for-byte copy, so its length must equal the live database file's
        // length.
        File backup = new File(Environment.getExternalStorageDirectory(), "Products/savdo.db");
        assertEquals(a.getDatabasePath(DbHelper.DATABASE_NAME).length(), backup.length());

        // Added after the backup: the count goes from 1 to 2 (placeholder plus new warehouse), and
        // restoring the backup brings it back to 1.
        db.addOmborFromUpdate(new Ombor(0, "Yangi ombor", ""));
        assertEquals(2, db.omborlarListi().size());
        tap(a, R.id.data_recovery);
        assertEquals(1, db.omborlarListi().size());

        // No database at the device's path: the backup reports its failure.
        Files.delete(new File(Environment.getDataDirectory(), "data/" + a.getPackageName()).toPath());
        // Files.delete removed only the symbolic link, not the database it pointed to, yet the
        // backup now finds nothing at its path.
        tap(a, R.id.data_backup);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.export_failed)));
    }

    /**
     * Reads a row as a spreadsheet would display it, through DataFormatter, so numbers compare as
     * strings such as "2.5".
     */
    private static List<String> row(Sheet sheet, int index) {
        List<String> cells = new ArrayList<>();
        for (Cell c : sheet.getRow(index)) {
            cells.add(new DataFormatter().formatCellValue(c));
        }
        return cells;
    }

    @Test
    public void excelExportWritesFiveSheets() throws Exception {
        MainActivity a = start();
        DbHelper db = new DbHelper(a);
        db.addOmborFromUpdate(new Ombor(0, "Asosiy", "markaz"));
        db.addHamkorFromUpdate(new Hamkor(0, "Anvar", "Toshkent", "901234567"));
        // Index 1 of ulchovBirligist is the unit named kg, as the product row's expected unit
        // column confirms.
        UlchovBirligi kg = db.ulchovBirligist().get(1);
        db.addTovarFromUpdate(new Tovar(0, "Shakar", "A1", kg));
        TovarOlish op = new TovarOlish();
        op.setDateTovarOlish(Utils.getCurrentDate().getTime());
        // The operation refers to the new partner, warehouse and product by id 1, the ids the test
        // expects the fresh rows to receive.
        op.setHamkorTovarOlish(new Hamkor(1, "Anvar"));
        op.setOmborTovarOlish(new Ombor(1, "Asosiy", ""));
        op.setTovarTovarOlish(new Tovar(1, "Shakar", "A1"));
        op.setNarxTovarOlish(4000);
        op.setMiqdorTovarOlish(2.5);
        op.setKorzina(1);
        // Ordinal 0 is SOTIBOLISH, which the export writes as Kirim.
        op.setAmallar(0);
        db.addPulOlish(op);

        tap(a, R.id.data_xlsexxport);
        File xls = new File(Environment.getExternalStorageDirectory(), "Products/products.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            // Sheet order is fixed: products, partners, warehouses, units, operations.
            assertEquals(5, wb.getNumberOfSheets());
            Sheet tovar = wb.getSheetAt(0), hamkor = wb.getSheetAt(1), ombor = wb.getSheetAt(2),
                    unit = wb.getSheetAt(3), amal = wb.getSheetAt(4);
            assertEquals(Arrays.asList("Tovarlar", "Hamkorlar", "Omborlar", "O'lchov birliklari", "Amallar"),
                    Arrays.asList(tovar.getSheetName(), hamkor.getSheetName(), ombor.getSheetName(),
                            unit.getSheetName(), amal.getSheetName()));
            assertEquals(Arrays.asList("T/r", "Tovar nomi", "Artikul", "O'lchov birligi"), row(tovar, 0));
            assertEquals(Arrays.asList("1", "Shakar", "A1", "kg"), row(tovar, 1));
            assertEquals(Arrays.asList("T/r", "Hamkor", "Manzil", "Telefon raqami"), row(hamkor, 0));
            assertEquals(Arrays.asList("1", "Anvar", "Toshkent", "901234567"), row(hamkor, 1));
            assertEquals(Arrays.asList("T/r", "Ombor", "Izoh"), row(ombor, 0));
            assertEquals(Arrays.asList("1", "Asosiy", "markaz"), row(ombor, 1));
            assertEquals(Arrays.asList("O'lchov birliklari", "O'lchov birligi"), row(unit, 0));
            // The unit sheet's row 3 holds id 3 with the name gr.
            assertEquals(Arrays.asList("3", "gr"), row(unit, 3));
            assertEquals(Arrays.asList("T/r", "Sana", "Amallar", "Hamkorlar", "Omborlar", "Tovarlar",
                    "Narxni kiriting", "Miqdor", "Jami"), row(amal, 0));
            // The date cell is today's midnight in dd.MM.yyyy, and Jami is price times quantity:
            // 4000 × 2.5 = 10000.
            assertEquals(Arrays.asList("1", Utils.dateAllFormatted(Utils.getCurrentDate().getTime()), "Kirim",
                    "Anvar", "Asosiy", "Shakar", "4000", "2.5", "10000"), row(amal, 1));
        }
    }

    @Test
    public void linksStartTheirIntents() throws Exception {
        MainActivity a = start();
        tap(a, R.id.menu_share);
        // The share item wraps an ACTION_SEND in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.sharoit)));

        // items and urls are parallel arrays: tapping the i-th drawer item must open the i-th
        // address.
        int[] items = {R.id.desktop, R.id.video_dars, R.id.dasturchilar, R.id.privacy, R.id.nav_send};
        String[] urls = {"https://app-vendor.example/downloads/OsonSavdoSetup.exe",
                "https://www.youtube.com/dasturchilar?sub_confirmation=1", "http://app-vendor.example",
                "https://app-vendor.example/privacy-policy/privacy_policy_osonsavdo.html",
                "market://details?id=uz.nisd.osonsavdolight"};
        for (int i = 0; i < items.length; i++) {
            tap(a, items[i]);
            // getNextStartedActivity consumes started intents in order, so each tap's intent is
            // read before the next tap.
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }
}
