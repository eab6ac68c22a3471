/*
 * Tests the warehouse, product, unit and partner sections by following real activity starts. Each
 * click is followed by next(), which builds the activity the click asked for from its intent, so
 * every list, form and return to a list is a new activity. Lists are read by forcing the
 * RecyclerView to a large size so its rows get laid out, then joining one view's text from each
 * row. search sets the toolbar SearchView query without submitting it. The delete test writes its
 * rows straight through DbHelper and links some of them through a recorded purchase, so the
 * screens must refuse to delete those rows.
 */
package uz.nisd.osonsavdolight.bulimlar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;

/** The warehouse, product, unit and partner lists and forms, driven from MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class BulimlarTest {

    @Test
    public void warehouseIsAddedEditedAndSearchedAndBackGoesToMain() {
        // The warehouse list shows no rows before anything is added.
        Activity list = open(R.id.btnOmborKiritish);
        assertEquals("", names(list, R.id.omborNameAdap));

        // add opens the form from the list's add button, type fills it, and save clicks the
        // button, asserts that the form finished and returns the list it started.
        list = save(type(add(list), R.id.ombor_nomi, "Asosiy", R.id.ombor_izoh, "markaz"), R.id.btnSaqlash);
        assertEquals("Asosiy " + list.getString(R.string.ombor_saqlandi), ShadowToast.getTextOfLatestToast());
        list = save(type(add(list), R.id.ombor_nomi, "Filial", R.id.ombor_izoh, "chekka"), R.id.btnSaqlash);
        assertEquals("Asosiy,Filial", names(list, R.id.omborNameAdap));

        // Tapping the note view of the Asosiy row opens the form already filled for editing.
        Activity form = tap(list, "Asosiy", R.id.omborNameAdap, R.id.omborIzozAdap);
        assertEquals("markaz", text(form, R.id.ombor_izoh));
        list = save(type(form, R.id.ombor_nomi, "Bosh"), R.id.btnSaqlash);
        assertEquals("Bosh " + list.getString(R.string.ombor_uzgardi), ShadowToast.getTextOfLatestToast());
        assertEquals("Bosh,Filial", names(list, R.id.omborNameAdap));

        // The uppercase query still finds Filial through its note "chekka", so the search ignores
        // case and also looks at the note.
        search(list, "CHEK");
        assertEquals("Filial", names(list, R.id.omborNameAdap));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        // Back starts MainActivity as well as finishing the list.
        assertEquals(MainActivity.class, next(list).getClass());
    }

    @Test
    public void unitAndProductWithItAreAddedAndProductIsEdited() {
        Activity units = open(R.id.ulchBirligi);
        assertEquals("dona,kg,gr", names(units, R.id.ulchobBirligiNameAdap));
        units = save(type(add(units), R.id.ulchov_nomi, "litr"), R.id.btnSaqlashUlchovNomi);
        // The toast is the name followed directly by the string, with no space between them,
        // unlike the other sections.
        assertEquals("litr" + units.getString(R.string.nomli_ulchov), ShadowToast.getTextOfLatestToast());
        assertEquals("dona,kg,gr,litr", names(units, R.id.ulchobBirligiNameAdap));
        search(units, "li");
        assertEquals("litr", names(units, R.id.ulchobBirligiNameAdap));

        Activity products = open(R.id.btnTovarKiritish);
        Activity form = type(add(products), R.id.tovar_nomi, "Sut", R.id.tovar_artikl, "A1");
        ((Spinner) form.findViewById(R.id.ulchovBirligiSpinner)).setSelection(3);
        ShadowLooper.idleMainLooper();
        products = save(form, R.id.btnTovarSaqlash);
        assertEquals("Sut " + products.getString(R.string.tovar_saqlandi), ShadowToast.getTextOfLatestToast());
        assertEquals("Sut", names(products, R.id.tovarNameAdap));
        assertEquals("litr", names(products, R.id.tovarUlchovBirligiAdap));

        form = tap(products, "Sut", R.id.tovarNameAdap, R.id.tovarUlchovBirligiAdap);
        assertEquals("litr", ((Spinner) form.findViewById(R.id.ulchovBirligiSpinner)).getSelectedItem().toString());
        products = save(type(form, R.id.tovar_nomi, "Qatiq"), R.id.btnTovarSaqlash);
        assertEquals("Qatiq " + products.getString(R.string.tovar_uzgartirildi), ShadowToast.getTextOfLatestToast());
        assertEquals("Qatiq", names(products, R.id.tovarNameAdap));
        assertEquals("litr", names(products, R.id.tovarUlchovBirligiAdap));
        // "b" occurs in none of Qatiq's shown texts, so the list becomes empty.
        search(products, "b");
        assertEquals("", names(products, R.id.tovarNameAdap));
    }

    @Test
    public void partnerIsAddedAndSearchedByPhone() {
        Activity list = open(R.id.btnHamkorKiritish);
        list = save(type(add(list), R.id.hamkor_nomi, "Ali", R.id.hamkor_manzil, "Toshkent",
                R.id.hamkor_tel_raqam, "901234567"), R.id.btnSaqlashHamkor);
        assertEquals("Ali " + list.getString(R.string.nomli_hamkor), ShadowToast.getTextOfLatestToast());
        list = save(type(add(list), R.id.hamkor_nomi, "Vali", R.id.hamkor_manzil, "Buxoro",
                R.id.hamkor_tel_raqam, "935550000"), R.id.btnSaqlashHamkor);
        assertEquals("Ali,Vali", names(list, R.id.hamkorNameAdap));
        assertEquals("Toshkent,Buxoro", names(list, R.id.hamkorManziliAdap));
        // "555" occurs only in Vali's number 935550000, so the search matches phone numbers.
        search(list, "555");
        assertEquals("Vali", names(list, R.id.hamkorNameAdap));
    }

    @Test
    public void emptyNameShowsTheFormsToastAndSavesNothing() {
        // Each case lists the main-screen button, that form's save button and the message expected
        // when the name is empty.
        int[][] cases = {
                {R.id.btnOmborKiritish, R.id.btnSaqlash, R.string.ombor_maydoni},
                {R.id.btnTovarKiritish, R.id.btnTovarSaqlash, R.string.tovar_maydoni},
                {R.id.ulchBirligi, R.id.btnSaqlashUlchovNomi, R.string.ulchov_maydoni},
                {R.id.btnHamkorKiritish, R.id.btnSaqlashHamkor, R.string.hamkor_maydoni}};
        for (int[] c : cases) {
            Activity form = add(open(c[0]));
            form.findViewById(c[1]).performClick();
            // The toast text is trimmed before the comparison, and the form stays open.
            assertEquals(form.getString(c[2]), ShadowToast.getTextOfLatestToast().trim());
            assertFalse(form.isFinishing());
        }
        // The activity is built without setup and used only as a Context for DbHelper.
        DbHelper db = new DbHelper(Robolectric.buildActivity(MainActivity.class).get());
        // These counts are the same ones the other tests start from. Since no rows were added,
        // they show that none of the four empty saves stored anything.
        assertEquals(1, db.omborlarListi().size());
        assertEquals(1, db.tovarlarList(0).size());
        assertEquals(3, db.ulchovBirligist().size());
        assertEquals(1, db.hamkorlarList().size());
    }

    @Test
    public void deleteIsRefusedWhileUsedAndOtherwiseDoneAfterConfirm() {
        DbHelper db = new DbHelper(Robolectric.buildActivity(MainActivity.class).get());
        db.addOmborFromUpdate(new Ombor(0, "Band", ""));
        db.addOmborFromUpdate(new Ombor(0, "Bush", ""));
        db.addHamkorFromUpdate(new Hamkor(0, "Band", "", ""));
        db.addHamkorFromUpdate(new Hamkor(0, "Bush", "", ""));
        // The product refers to its unit by id, here 2 for kg and 1 for dona below.
        db.addTovarFromUpdate(new Tovar(0, "Un", "", new UlchovBirligi(2, "kg")));
        db.addTovarFromUpdate(new Tovar(0, "Tuz", "", new UlchovBirligi(1, "dona")));
        TovarOlish operation = new TovarOlish();
        // Index 1 rather than 0 is used because each list already holds one entry ahead of those
        // just added. Band, Band and Un become the used rows, and Un also brings kg into use.
        operation.setOmborTovarOlish(db.omborlarListi().get(1));
        operation.setHamkorTovarOlish(db.hamkorlarList().get(1));
        operation.setTovarTovarOlish(db.tovarlarList(0).get(1));
        operation.setKorzina(1);
        db.addTOVAR_SOTIB_OLISH(operation);

        // Each case lists the main button, the row's name view, its delete view, the row that is
        // in use and must be refused, and the unused row that is deleted after confirmation.
        Object[][] cases = {
                {R.id.btnOmborKiritish, R.id.omborNameAdap, R.id.omborImgAdapDel, "Band", "Bush"},
                {R.id.btnTovarKiritish, R.id.tovarNameAdap, R.id.tovarImgAdapDel, "Un", "Tuz"},
                {R.id.ulchBirligi, R.id.ulchobBirligiNameAdap, R.id.ulchobBirligiImgAdapDel, "kg", "gr"},
                {R.id.btnHamkorKiritish, R.id.hamkorNameAdap, R.id.hamkorImgAdapDel, "Band", "Bush"}};
        for (Object[] c : cases) {
            int nameId = (Integer) c[1], deleteId = (Integer) c[2];
            Activity list = open((Integer) c[0]);
            String before = names(list, nameId);
            // The reset makes a later null from getLatestDialog prove that the refused tap opened
            // no dialog.
            ShadowDialog.reset();
            row(list, nameId, (String) c[3]).findViewById(deleteId).performClick();
            assertEquals(list.getString(R.string.uchirib_bulmaydi), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            row(list, nameId, (String) c[4]).findViewById(deleteId).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(list.getString(R.string.muvaffaqiyatli_uchirildi), ShadowToast.getTextOfLatestToast());
            // The confirmed delete starts the list again, so the remaining rows are read from the
            // new activity. For units, "dona,kg,gr" becomes "dona,kg". This replace works only
            // because the deleted name is never first in its list.
            assertEquals(before.replace("," + c[4], ""), names(next(list), nameId));
        }
    }

    private static Activity open(int mainButton) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records an intent, so next() is needed to get a running activity.
        main.findViewById(mainButton).performClick();
        return next(main);
    }

    private static Activity add(Activity list) {
        list.findViewById(R.id.btnQushish).performClick();
        return next(list);
    }

    private static Activity save(Activity form, int saveButton) {
        form.findViewById(saveButton).performClick();
        assertTrue(form.isFinishing());
        return next(form);
    }

    /**
     * The arguments alternate between view id and text, so an odd count throws when the last id
     * has no text after it.
     */
    private static Activity type(Activity form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        return form;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one started last asked for, as the system would. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started intent is built
        // only once. When nothing was started, it returns null and the following line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rvBulimlar);
        // A RecyclerView creates child views only for rows that fit after layout. Without measure
        // and layout, getChildCount would be 0, and the 2000-pixel height fits all the rows these
        // tests create.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** The texts of the given view of every shown row, joined with commas. */
    private static String names(Activity list, int id) {
        RecyclerView rv = rows(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are joined in their on-screen order with no separator before the first one, so
            // an empty list gives "".
            sb.append(i > 0 ? "," : "").append(((TextView) rv.getChildAt(i).findViewById(id)).getText());
        }
        return sb.toString();
    }

    private static View row(Activity list, int nameId, String name) {
        RecyclerView rv = rows(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The first row whose name view matches exactly is used, and the method throws when
            // none matches.
            if (((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the given view of the named row and returns the form it opens. */
    private static Activity tap(Activity list, String name, int nameId, int tappedId) {
        row(list, nameId, name).findViewById(tappedId).performClick();
        return next(list);
    }

    private static void search(Activity list, String query) {
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_bulim).getActionView()).setQuery(query, false);
    }
}
