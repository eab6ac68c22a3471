/*
 * Tests copying the app database to and from storage and signing in by phone number. Background
 * work of the AsyncTasks is held in a paused executor and runs only inside runTasks, between two
 * idles of the main looper, so the tests can check what happens before and after it. Storage is
 * the folder named by the firebase.storage.dir system property, and a copy lives there under
 * osonsavdo as the number followed by savdo.db. An upload with no number starts PhoneAuthActivity,
 * signIn saves the number, a later upload copies the database byte for byte, and a download
 * replaces the local database and starts MainActivity again.
 */
package uz.nisd.osonsavdolight.hat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import uz.nisd.osonsavdolight.DeviceData;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.utils.SystemHelper;

@RunWith(RobolectricTestRunner.class)
public class CloudCopyTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own executor with nothing
     * left over from earlier tests.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Once overridden, AsyncTasks are only queued on this executor and do nothing until runAll
        // is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        DeviceData.prepare(app);
    }

    /** Taps a drawer item of a fresh main screen. */
    private MainActivity drawer(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return main;
    }

    /** Runs the dialog's click, the AsyncTask's background part, then its result and Storage's listeners. */
    private void runTasks() {
        // The first idle is needed so that the posted click has submitted its task. Without it,
        // runAll would find nothing to run.
        ShadowLooper.idleMainLooper();
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    private PhoneAuthActivity signIn(String phone) {
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.phoneNumber)).setText(phone);
        auth.findViewById(R.id.btnKirish).performClick();
        return auth;
    }

    private static File stored(String phone) {
        // For example, +998901112233 is stored as osonsavdo/+998901112233savdo.db under the
        // storage folder.
        return new File(System.getProperty("firebase.storage.dir"), "osonsavdo/" + phone + "savdo.db");
    }

    private boolean hasOmbor(String name) {
        for (Ombor ombor : new DbHelper(app).omborlarListi()) {
            if (name.equals(ombor.getOmborNomi())) {
                return true;
            }
        }
        return false;
    }

    /** Confirms a download; nothing is reported, nor the screen restarted, before it has ended. */
    private void downloadYes() {
        drawer(R.id.gccdownload);
        // Toasts and started activities are cleared so the checks below see only those caused by
        // this download.
        ShadowToast.reset();
        shadowOf((Application) app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Nothing may be reported before the background part runs.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        runTasks();
    }

    /** Uploads with the storage folder set to a file, where nothing can be stored. */
    private void uploadToBrokenStorage() throws Exception {
        String dir = System.getProperty("firebase.storage.dir");
        // The temporary file's path is used as the folder path, so nothing can be stored under it.
        // The finally block puts the real folder back even if the upload throws.
        System.setProperty("firebase.storage.dir", File.createTempFile("storage", null).getPath());
        try {
            drawer(R.id.gccupload);
            runTasks();
        } finally {
            System.setProperty("firebase.storage.dir", dir);
        }
    }

    @Test
    public void uploadAsksForSignInThenStoresDatabaseUnderNumber() throws Exception {
        String phone = "+998901112233";
        // The storage folder outlives a single test, so any copy left from an earlier run is
        // removed first.
        Files.deleteIfExists(stored(phone).toPath());

        MainActivity first = drawer(R.id.gccupload);
        runTasks();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(PhoneAuthActivity.class.getName(), started.getComponent().getClassName());
        // With no number saved, the first upload only asks for sign-in and stores nothing.
        assertFalse(stored(phone).exists());

        PhoneAuthActivity auth = signIn(phone);
        assertEquals(phone, SystemHelper.getInstance(auth).getPhoneEx());
        // After a sign-in with a number, isLoginIn is false. The empty-number test shows it stays
        // true when no number is given.
        assertFalse(SystemHelper.getInstance(auth).isLoginIn());
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());

        MainActivity second = drawer(R.id.gccupload);
        runTasks();
        // The stored copy must equal the local database file byte for byte.
        assertArrayEquals(Files.readAllBytes(second.getDatabasePath(DbHelper.DATABASE_NAME).toPath()),
                Files.readAllBytes(stored(phone).toPath()));
        assertEquals(app.getString(R.string.label_success_exported), ShadowToast.getTextOfLatestToast());

        // A failed upload, and a database that can't be copied, are reported; the latter uploads nothing.
        uploadToBrokenStorage();
        assertEquals(app.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
        Files.delete(stored(phone).toPath());
        // The app's data folder under the system data directory is removed so the next upload has
        // no database to copy.
        Files.delete(new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).toPath());
        ShadowToast.reset();
        drawer(R.id.gccupload);
        runTasks();
        assertEquals(app.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(stored(phone).exists());
    }

    @Test
    public void downloadBringsStoredCopyBackOrReportsFailure() throws Exception {
        String phone = "+998904445566";
        signIn(phone);
        drawer(R.id.gccupload);
        runTasks();
        // This warehouse is added after the upload, so it is not in the stored copy and a
        // successful download must remove it.
        new DbHelper(app).addOmborFromUpdate(new Ombor(0, "Bulut ombori", ""));
        assertTrue(hasOmbor("Bulut ombori"));

        downloadYes();
        // showedToast is used because two toasts appear, and getTextOfLatestToast would see only
        // the second.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.label_success_imported)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bulutdan_yuklash_success)));
        assertEquals(MainActivity.class.getName(),
                shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hasOmbor("Bulut ombori"));

        // Nothing stored under the number: the failure is shown and the database stays as it was.
        Files.delete(stored(phone).toPath());
        // This local warehouse lets the test prove that a failed download leaves the database
        // unchanged.
        new DbHelper(app).addOmborFromUpdate(new Ombor(0, "Mahalliy ombor", ""));
        downloadYes();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.import_failed)));
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        assertTrue(hasOmbor("Mahalliy ombor"));
    }

    @Test
    public void emptyNumberSignsNothingInAndBackReturnsToMain() {
        PhoneAuthActivity auth = signIn("");
        // An empty number is rejected with a message, nothing is saved, and no activity is
        // started.
        assertEquals(auth.getString(R.string.bulut_telefon_kiriting), ShadowToast.getTextOfLatestToast());
        assertTrue(SystemHelper.getInstance(auth).isLoginIn());
        assertEquals("", SystemHelper.getInstance(auth).getPhoneEx());
        assertNull(shadowOf(auth).getNextStartedActivity());

        auth.onBackPressed();
        // Back from the sign-in screen starts MainActivity and finishes the sign-in screen.
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }
}
