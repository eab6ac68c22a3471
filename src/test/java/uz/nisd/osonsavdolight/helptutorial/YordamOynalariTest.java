/*
 * Drives the help pages through Robolectric. Each test starts MainActivity and triggers a drawer
 * item, a button or a toolbar menu item. It then builds whichever activity that started, from the
 * recorded intent, and checks the page's toolbar title, body text and Back behaviour. `opened`
 * turns the last started intent into a live activity, `shows` makes the checks on it, and `select`
 * taps a toolbar menu item after the main looper has run.
 */
package uz.nisd.osonsavdolight.helptutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;

@RunWith(RobolectricTestRunner.class)
public class YordamOynalariTest {

    /** Builds the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    private static Activity opened(Activity from) throws Exception {
        // `getNextStartedActivity` removes the intent it returns from the recorded queue, so each
        // call yields the next one; with nothing queued it returns null and `getComponent` throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is resolved by name so one helper serves every target screen; the cast is
        // unchecked because `forName` returns `Class<?>`.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed on so the page receives the extras it was started with; `setup()`
        // runs the lifecycle through resume, so the toolbar and text view exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page `from` opened shows its title and text; Back starts MainActivity (help) or just closes. */
    private static void shows(Activity from, int title, int text, boolean help) throws Exception {
        Activity page = opened(from);
        assertEquals(page.getString(title), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.tvYordamMatn)).getText().toString());
        // Clearing first means the intent read after Back can only be one that Back itself
        // started.
        shadowOf(page).clearNextStartedActivities();
        page.onBackPressed();
        // Back must finish the page in both cases; `help` only decides whether MainActivity is
        // started as well.
        assertTrue(page.isFinishing());
        Intent back = shadowOf(page).getNextStartedActivity();
        if (help) {
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        } else {
            assertNull(back);
        }
    }

    @Test
    public void drawerOpensHelpAndTheDevelopersPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each row holds the menu item id, the expected title string, the expected body string,
        // and 1 when Back must start MainActivity; only the `help_tutor` row has 1.
        int[][] pages = {
                {R.id.help_tutor, R.string.menu_yordam, R.string.yordam_umumiy_matn, 1},
                {R.id.tarjimon, R.string.menu_tarjimon, R.string.tarjimon_matn, 0},
                {R.id.rus_das, R.string.menu_rus, R.string.rus_tili_matn, 0},
                {R.id.kor_das, R.string.menu_koreys, R.string.koreys_tili_matn, 0},
                {R.id.games, R.string.menu_games, R.string.uzbek_games_matn, 0},
                {R.id.dastur_yaratish, R.string.menu_dastur_yaratish, R.string.dastur_yaratish_matn, 0}};
        for (int[] page : pages) {
            // The listener is called with the real MenuItem taken from the drawer's menu, which
            // stands in for a tap on the drawer.
            main.onNavigationItemSelected(nav.getMenu().findItem(page[0]));
            // `shows` reads main's next started intent, which is the one this selection has just
            // queued.
            shows(main, page[1], page[2], page[3] == 1);
        }
    }

    /** Selects an item of the screen's real toolbar menu. */
    private static void select(Activity screen, int item) {
        // Runs pending main-thread work first so the toolbar menu is populated before `findItem`
        // looks in it.
        ShadowLooper.idleMainLooper();
        screen.onOptionsItemSelected(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(item));
    }

    /**
     * Needs the real layouts and menus of KirimOynasi, ChiqimOynasi, AmallarOynasi and
     * HaqQarzOynasi (written on other branches); fails while they are placeholders.
     */
    @Test
    public void screensOpenTheirHelp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each screen is opened by its MainActivity button and built with `opened(main)`; the help
        // page is then started from that screen, not from main.
        main.findViewById(R.id.tovar_olish).performClick();
        Activity kirim = opened(main);
        // The goods-in and goods-out screens have a help button, while the operations and debts
        // screens use a toolbar menu item through `select`.
        kirim.findViewById(R.id.btnHelpKirim).performClick();
        shows(kirim, R.string.yordam_kirim, R.string.yordam_kirim_matn, true);

        main.findViewById(R.id.tovar_sotish).performClick();
        Activity chiqim = opened(main);
        chiqim.findViewById(R.id.btnHelpChiqim).performClick();
        shows(chiqim, R.string.yordam_chiqim, R.string.yordam_chiqim_matn, true);

        main.findViewById(R.id.amallar).performClick();
        Activity amallar = opened(main);
        select(amallar, R.id.menuHelpAmallar);
        shows(amallar, R.string.yordam_amallar, R.string.yordam_amallar_matn, true);

        main.findViewById(R.id.qarz_va_haq).performClick();
        Activity haqQarz = opened(main);
        select(haqQarz, R.id.menuHelpHaq);
        shows(haqQarz, R.string.yordam_haq_qarz, R.string.yordam_haq_qarz_matn, true);
    }
}
