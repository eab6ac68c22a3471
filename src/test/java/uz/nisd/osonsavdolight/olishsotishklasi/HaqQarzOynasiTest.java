/*
 * Checks the debts screen (HaqQarzOynasi) against the seeded data from AmallarOynasiTest: its two
 * totals, the search filter, and the round trip through the receive and pay forms that each row
 * opens. After a save the form starts HaqQarzOynasi again, and `screen` builds that new instance
 * so its totals are read fresh.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uz.nisd.osonsavdolight.olishsotishklasi.AmallarOynasiTest.laidOut;
import static uz.nisd.osonsavdolight.olishsotishklasi.AmallarOynasiTest.mainWithData;
import static uz.nisd.osonsavdolight.olishsotishklasi.AmallarOynasiTest.next;
import static uz.nisd.osonsavdolight.olishsotishklasi.AmallarOynasiTest.text;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.pulamaliyoti.PulBerishOynasi;
import uz.nisd.osonsavdolight.pulamaliyoti.PulOlishOynasi;

@RunWith(RobolectricTestRunner.class)
public class HaqQarzOynasiTest {

    /**
     * `screen` idles the looper after building so queued loading ends before totals are read.
     */
    private static HaqQarzOynasi screen(android.app.Activity from) {
        HaqQarzOynasi h = next(from, HaqQarzOynasi.class);
        ShadowLooper.idleMainLooper();
        return h;
    }

    @Test
    public void totalsSearchAndPaymentsMoveBalances() {
        MainActivity main = mainWithData();
        main.findViewById(R.id.qarz_va_haq).performClick();
        HaqQarzOynasi h = screen(main);
        // The decor view is the root passed to the View-based `text` helper. Vali's 1500 is the
        // credit total and Anvar's -300 the debt total.
        assertEquals("1500", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyHaq));
        assertEquals("-300", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyQarz));

        ListView list = laidOut((ListView) h.findViewById(R.id.list));
        SearchView search = (SearchView) ((Toolbar) h.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_haq).getActionView();
        // "anv" leaves only Anvar; an empty query brings back both rows.
        search.setQuery("anv", false);
        assertEquals(1, list.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());

        // Anvar owes 300: pay_credit takes it in, prefilled, and his balance goes to 0.
        assertEquals("Anvar", text(laidOut(list).getChildAt(1), R.id.tvhqHamkorKursatQH));
        // Row 1 is Anvar, as checked just above.
        list.getChildAt(1).findViewById(R.id.pay_credit).performClick();
        PulOlishOynasi olish = next(h, PulOlishOynasi.class);
        assertEquals("Anvar", ((Spinner) olish.findViewById(R.id.spinnerHamkorPul)).getSelectedItem().toString());
        // The amount is prefilled from his -300 balance without the sign.
        assertEquals("300", ((EditText) olish.findViewById(R.id.etSummaPul)).getText().toString());
        olish.findViewById(R.id.btnSaqlashPul).performClick();
        assertEquals(olish.getString(R.string.amallar_pul_saqlandi), ShadowToast.getTextOfLatestToast());
        assertTrue(olish.isFinishing());
        // Saving starts HaqQarzOynasi again; the 300 received brings the debt total from -300 to
        // 0.
        h = screen(olish);
        assertEquals("1500", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyHaq));
        assertEquals("0", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyQarz));

        // Vali is owed 1500: pay_debt gives out 1000, leaving 500; without an amount or a
        // partner nothing is stored.
        list = laidOut((ListView) h.findViewById(R.id.list));
        // Row 0 is Vali.
        list.getChildAt(0).findViewById(R.id.pay_debt).performClick();
        PulBerishOynasi berish = next(h, PulBerishOynasi.class);
        EditText summa = berish.findViewById(R.id.etSummaPul);
        Spinner hamkor = berish.findViewById(R.id.spinnerHamkorPul);
        assertEquals("Vali", hamkor.getSelectedItem().toString());
        // An empty amount is refused first. Moving the spinner to position 0, which is no partner,
        // is then refused too, and the form stays open.
        summa.setText("");
        berish.findViewById(R.id.btnSaqlashPul).performClick();
        assertEquals(berish.getString(R.string.amallar_summani_kiriting), ShadowToast.getTextOfLatestToast());
        summa.setText("1000");
        hamkor.setSelection(0);
        berish.findViewById(R.id.btnSaqlashPul).performClick();
        assertEquals(berish.getString(R.string.hamkorni_tanlang), ShadowToast.getTextOfLatestToast());
        assertFalse(berish.isFinishing());
        hamkor.setSelection(1);
        berish.findViewById(R.id.btnSaqlashPul).performClick();
        h = screen(berish);
        // 1500 - 1000 paid out = 500.
        assertEquals("500", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyHaq));
        assertEquals("0", text(h.getWindow().getDecorView(), R.id.tvhqUmumiyQarz));
    }
}
