/*
 * Drives the settings flows of MainActivity (the language menu item, the drawer's password lock,
 * the back key and the offline notice) and checks the results. Each test looks at the dialog
 * fragments shown, found by tag, the values SystemHelper stores and the activities that get
 * started. The helpers idle the main looper before any fragment lookup so that pending show and
 * dismiss transactions take effect, and tap and type act on views inside the fragment's own view.
 * Several tests recreate the activity while a dialog is open, which checks that the fragment
 * manager rebuilds the dialog and that it still works.
 */
package uz.nisd.osonsavdolight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uz.nisd.osonsavdolight.utils.SystemHelper;

/** Language, password lock, exit and the offline notice, tapped from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    /**
     * Returns null when no fragment with the tag is added, and the tests rely on that to assert
     * that a dialog has closed.
     */
    private static DialogFragment dialog(MainActivity a, String tag) {
        // Fragment transactions committed by show or dismiss run later on the main looper, so
        // without this idle the lookup would see the state from before them.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void tap(DialogFragment d, int id) {
        d.getView().findViewById(id).performClick();
    }

    private static void type(DialogFragment d, int id, String text) {
        ((EditText) d.getView().findViewById(id)).setText(text);
    }

    /** Picks row `index` in the language dialog, confirms and opens the MainActivity it starts. */
    private static MainActivity chooseLanguage(MainActivity a, int index, String label) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The call must return true, which shows the activity handled the item itself.
        assertTrue(a.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.actoin_language)));
        DialogFragment d = dialog(a, "LanguageDialog");
        ListView list = d.getView().findViewById(R.id.langlist);
        assertEquals(label, list.getAdapter().getItem(index).toString());
        // A null view with position and id both equal to index selects that row, as a user tap on
        // it would.
        list.performItemClick(null, index, index);
        tap(d, R.id.confirm);
        // Confirming finishes this activity and stores the chosen index as a string, for example
        // "2" for Русский.
        assertTrue(a.isFinishing());
        assertEquals(String.valueOf(index), SystemHelper.getInstance(a).getLanguageType());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent keeps its extras, and the new MainActivity is the one
        // that shows the new locale.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String label(MainActivity a) {
        // The first button's text serves as the marker of the current language: "Kirim" in Uzbek,
        // "Приход" in Russian.
        return ((Button) a.findViewById(R.id.tovar_olish)).getText().toString();
    }

    @Test
    public void languageChoiceRestartsInRussianAndBackInUzbek() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kirim", label(a));
        MainActivity ru = chooseLanguage(a, 2, "Русский");
        assertEquals("Приход", label(ru));
        NavigationView nav = ru.findViewById(R.id.nav_view);
        // The drawer menu is checked as well, because its titles come from the same resources and
        // must switch language too.
        assertEquals("Резервная копия", nav.getMenu().findItem(R.id.data_backup).getTitle().toString());
        MainActivity uz = chooseLanguage(ru, 0, "O'zbekcha");
        assertEquals("Kirim", label(uz));
    }

    @Test
    public void languageDialogRebuiltAfterRotationStillConfirms() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Toolbar toolbar = c.get().findViewById(R.id.toolbar);
        c.get().onOptionsItemSelected(toolbar.getMenu().findItem(R.id.actoin_language));
        ShadowLooper.idleMainLooper();
        // The language dialog is opened and its show is flushed before recreate, so the rebuilt
        // activity must restore it from its fragment manager.
        MainActivity a = c.recreate().get();
        DialogFragment d = dialog(a, "LanguageDialog");
        ((ListView) d.getView().findViewById(R.id.langlist)).performItemClick(null, 3, 3);
        tap(d, R.id.confirm);
        assertTrue(a.isFinishing());
        assertEquals("3", SystemHelper.getInstance(a).getLanguageType());
    }

    @Test
    public void lockerSetsPasswordAskedOnResumeAndSecondTapTurnsItOff() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        SystemHelper helper = SystemHelper.getInstance(a);
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.locker));
        DialogFragment login = dialog(a, "LoginActivity");
        assertNotNull(login);

        // The first pair is too short and the second pair differs, and each pair lines up by index
        // with the message expected for it.
        String[][] wrong = {{"ab", "ab"}, {"abc", "abd"}};
        int[] messages = {R.string.message_min_length_password, R.string.message_not_equals_passwords};
        for (int i = 0; i < wrong.length; i++) {
            type(login, R.id.password, wrong[i][0]);
            type(login, R.id.confirm_password, wrong[i][1]);
            tap(login, R.id.btnPassOk);
            DialogFragment info = dialog(a, "InfoDialogFragment");
            assertEquals(a.getString(messages[i]),
                    ((TextView) info.getView().findViewById(R.id.caption_message)).getText().toString());
            tap(info, R.id.ok);
            // Pressing OK on the message closes only the info dialog, and the login dialog stays
            // added so the user can try again.
            assertNull(dialog(a, "InfoDialogFragment"));
            assertTrue(login.isAdded());
        }
        type(login, R.id.password, "abc");
        type(login, R.id.confirm_password, "abc");
        tap(login, R.id.btnPassOk);
        // A matching pair closes the login dialog, stores the password and turns protection on.
        assertNull(dialog(a, "LoginActivity"));
        assertEquals("abc", helper.getPassword());
        assertTrue(helper.isProtectionPassword());

        c.pause();
        Thread.sleep(1600); // App measures the pause on the wall clock
        // After a pause of this length, resuming must show the enter-password dialog.
        c.resume();
        DialogFragment enter = dialog(a, "EnterPasswordDialogFragment");
        assertNotNull(enter);
        type(enter, R.id.password, "abd");
        tap(enter, R.id.ok);
        // A wrong password leaves the dialog both added and showing.
        assertNotNull(dialog(a, "EnterPasswordDialogFragment"));
        assertTrue(enter.getDialog().isShowing());
        a = c.recreate().get(); // rotated: the rebuilt dialog still knows the password
        // The drawer is looked up again because the old views belong to the activity that recreate
        // destroyed.
        nav = a.findViewById(R.id.nav_view);
        enter = dialog(a, "EnterPasswordDialogFragment");
        type(enter, R.id.password, "abc");
        tap(enter, R.id.ok);
        assertNull(dialog(a, "EnterPasswordDialogFragment"));

        // With protection on, the same drawer item turns it off without asking for a new password.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.locker));
        assertNull(dialog(a, "LoginActivity"));
        assertFalse(helper.isProtectionPassword());
    }

    @Test
    public void backAsksAndOkFinishesAlsoAfterRotation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Only the key-down event is sent, and the exit dialog is rebuilt by recreate before OK is
        // tapped, so the restored dialog must still finish the activity.
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        MainActivity a = c.recreate().get();
        DialogFragment exit = dialog(a, "ExitDialogFragment");
        assertEquals(a.getString(R.string.alert_show_exit),
                ((TextView) exit.getView().findViewById(R.id.caption_message)).getText().toString());
        assertFalse(a.isFinishing());
        tap(exit, R.id.ok);
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineNoticeRestartsMainActivity() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No active network is set before the notice is shown.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.showAlertDialog();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(a.getString(R.string.inter_conn),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button's handler is posted, so the looper is idled before checking that
        // MainActivity is started again and the current one finishes.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
