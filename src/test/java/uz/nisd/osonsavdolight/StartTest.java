/*
 * Checks a first launch: the database file exists under the application's database path, exactly
 * three units are seeded in the order dona, kg, gr, and each of the nine main-screen buttons is
 * shown with non-empty text.
 */
package uz.nisd.osonsavdolight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.AppCompatButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartSeedsUnitsAndShowsNineButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The path is taken from App.getInstance(), so this checks the application's own database
        // location rather than the activity's.
        assertTrue(App.getInstance().getDatabasePath(DbHelper.DATABASE_NAME).exists());
        List<UlchovBirligi> units = new DbHelper(activity).ulchovBirligist();
        // The count of three and the order checked below are those that ulchovBirligist returns on
        // a fresh database.
        assertEquals(3, units.size());
        assertEquals("dona", units.get(0).getUlchovBirligiNomi());
        assertEquals("kg", units.get(1).getUlchovBirligiNomi());
        assertEquals("gr", units.get(2).getUlchovBirligiNomi());

        int[] buttons = {R.id.tovar_olish, R.id.tovar_sotish, R.id.amallar, R.id.qarz_va_haq, R.id.tbQoldiq,
                R.id.btnOmborKiritish, R.id.btnTovarKiritish, R.id.ulchBirligi, R.id.btnHamkorKiritish};
        for (int id : buttons) {
            AppCompatButton button = activity.findViewById(id);
            // isShown is true only when the button and all its ancestors are visible and attached
            // to a window.
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }
}
