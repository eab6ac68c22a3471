/*
 * Serves as the home screen. Its buttons each open one of the entry, transaction or stock screens
 * as the root of a new task, then finish this activity. The navigation drawer leads to help, cloud
 * sync, local backup and restore, an Excel export, a password lock and outside pages. Local backup
 * and restore copy the savdo.db file byte for byte between the app's databases directory and a
 * Products folder on external storage. Cloud upload and download move the same file through
 * Firebase Storage under a key built from the stored phone value. Both run in AsyncTasks that
 * share the single dialog field, which the Firebase listeners dismiss when the transfer ends.
 */
package uz.nisd.osonsavdolight;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import uz.nisd.osonsavdolight.bulimlar.Hamkorlar;
import uz.nisd.osonsavdolight.bulimlar.Omborlar;
import uz.nisd.osonsavdolight.bulimlar.Tovarlar;
import uz.nisd.osonsavdolight.bulimlar.UlchovBirliklar;
import uz.nisd.osonsavdolight.dasturchi.Dasturchilar;
import uz.nisd.osonsavdolight.dasturchi.KoreysTiliDasturlari;
import uz.nisd.osonsavdolight.dasturchi.RusTiliDasturlari;
import uz.nisd.osonsavdolight.dasturchi.Tarjimon;
import uz.nisd.osonsavdolight.dasturchi.UzbekGames;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.hat.PhoneAuthActivity;
import uz.nisd.osonsavdolight.helptutorial.HelpUmumiy;
import uz.nisd.osonsavdolight.login.EnterPasswordDialogFragment;
import uz.nisd.osonsavdolight.login.ExitDialogFragment;
import uz.nisd.osonsavdolight.login.LoginActivity;
import uz.nisd.osonsavdolight.olishsotishklasi.AmallarOynasi;
import uz.nisd.osonsavdolight.olishsotishklasi.ChiqimOynasi;
import uz.nisd.osonsavdolight.olishsotishklasi.HaqQarzOynasi;
import uz.nisd.osonsavdolight.olishsotishklasi.KirimOynasi;
import uz.nisd.osonsavdolight.ombordagiqoldiq.OmborQoldiqActivity;
import uz.nisd.osonsavdolight.utils.LanguageDialog;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * Besides its own clicks, it receives drawer item selections. It relies on mHelper, inherited from
 * BaseActionBar, for settings such as language, password and phone.
 */
public class MainActivity extends BaseActionBar implements NavigationView.OnNavigationItemSelectedListener {

    /*Declaration*/
    String LOG_TAG = MainActivity.class.getSimpleName();
    /**
     * Created in onCreate before any click can reach it; saveExcelFile reads every exported list
     * through it.
     */
    public DbHelper dbHelper;
    private AppCompatButton qarz_va_haq, amallar, tovar_olish, tovar_sotish, tbQoldiq;
    private AppCompatButton btnOmborKiritish, btnTovarKiritish, ulchBirligi, btnHamkorKiritish;
    NavigationView navigationView;
    SwitchCompat vibrateSwitch;
    /**
     * Labels for operation types, indexed directly by TovarOlish.getAmallar() in the export. Their
     * order must match the stored operation codes, and a code outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] amallarString;

    private static final String TAG = "MainActivity";
    /**
     * Request code passed with every permission request made here.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * One progress dialog shared by both transfer tasks. Each task's constructor replaces it, so
     * it always belongs to the most recently created task.
     */
    private ProgressDialog dialog;
    /**
     * Window in milliseconds, compared against key event times in onKeyDown.
     */
    private static final int PERIOD = 2000;
    /**
     * Time of the last back press that fell outside PERIOD; it starts at 0.
     */
    private long lastPressedTime;

    /**
     * Date used to pick operations for the export; when null, today's date from Utils is used
     * instead.
     */
    private Date localDate;

    /**
     * Saves the chosen language only when the dialog was confirmed; a cancel leaves the setting
     * unchanged.
     */
    private LanguageDialog.OnConfirmListener onConfirmListener = new LanguageDialog.OnConfirmListener() {
        @Override
        public void onConfirm(boolean confirm, String language) {
            if (confirm) {
                mHelper.setLanguageType(language);
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Built here rather than at field declaration because getString needs the activity's
        // resources, which exist only once onCreate runs.
        amallarString = new String[]{getString(R.string.kirim), getString(R.string.chiqim), getString(R.string.pul_olish), getString(R.string.pul_berish)};
        // Asks for storage access on every creation, so backup, restore and export have a chance
        // of being granted before the user reaches them.
        ochiq();
        loadLocale();

        setContentView(R.layout.activity_main);

        // The Mobile Ads SDK is initialized before the ad requests built at the end of this
        // method.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        dbHelper = new DbHelper(this);
        initActionBar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState makes its icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        // Tugmalar
        qarz_va_haq = (AppCompatButton) findViewById(R.id.qarz_va_haq);
        amallar = (AppCompatButton) findViewById(R.id.amallar);
        tovar_sotish = (AppCompatButton) findViewById(R.id.tovar_sotish);
        tovar_olish = (AppCompatButton) findViewById(R.id.tovar_olish);
        btnOmborKiritish = (AppCompatButton) findViewById(R.id.btnOmborKiritish);
        btnTovarKiritish = (AppCompatButton) findViewById(R.id.btnTovarKiritish);
        ulchBirligi = (AppCompatButton) findViewById(R.id.ulchBirligi);
        btnHamkorKiritish = (AppCompatButton) findViewById(R.id.btnHamkorKiritish);
        tbQoldiq = (AppCompatButton) findViewById(R.id.tbQoldiq);

        // NEW_TASK together with CLEAR_TASK empties the current task so the target becomes its
        // only activity, and finish() removes this one too. Back from the target therefore cannot
        // land here.
        btnOmborKiritish.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent i = new Intent(MainActivity.this, Omborlar.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(i);
                finish();
            }

        });

        /* TOVARLARNI KIRITISH VA KOMPONENTLAR */

        btnTovarKiritish.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent i = new Intent(MainActivity.this, Tovarlar.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(i);
                finish();
            }

        });

        /* OLCHOV BIRLIKARINI O`RNATGAN ACTIVITY */

        ulchBirligi.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent i = new Intent(MainActivity.this, UlchovBirliklar.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(i);
                finish();
            }

        });

        /* HAMKORLARNI KIRITISH VA KOPONENTLAR */

        btnHamkorKiritish.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent i = new Intent(MainActivity.this, Hamkorlar.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(i);
                finish();
            }
        });

        /* TOVAR OLISH OYNASI */
        tovar_olish.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                // Unlike the other buttons, this one builds its Intent from the application
                // context; NEW_TASK is set, as that context requires.
                Intent intent = new Intent(getApplicationContext(), KirimOynasi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The receiving screen gets an empty "actionamal" and the enum's ordinal rather
                // than the enum itself. Reordering AmallarType constants changes the number it
                // receives.
                intent.putExtra("actionamal", "");
                intent.putExtra("amallar", AmallarType.SOTIBOLISH.ordinal());
                startActivity(intent);
                finish();
            }

        });

        /* TOVAR SOTISH OYNASI */
        tovar_sotish.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent intent = new Intent(MainActivity.this, ChiqimOynasi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("actionamal", "");
                // Same extras as the purchase button, but carrying SOTISH's ordinal.
                intent.putExtra("amallar", AmallarType.SOTISH.ordinal());
                startActivity(intent);
                finish();
            }

        });

        /* AMALLAR OYNASI */
        amallar.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent intent = new Intent(MainActivity.this, AmallarOynasi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        });

        /* QARZ VA HAQLAR OYNASI */

        qarz_va_haq.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent intent = new Intent(MainActivity.this, HaqQarzOynasi.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only the operation ordinal is sent here, with no "actionamal" extra.
                intent.putExtra("amallar", AmallarType.PULOLISH.ordinal());
                startActivity(intent);
                finish();
            }

        });

        /* TO`LIQ QOLDIQLARI */

        tbQoldiq.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                Intent intent = new Intent(MainActivity.this, OmborQoldiqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        });

        // Every extra delivered with the launching Intent is logged key by key; nothing else reads
        // them.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);

            }
        }

        // Both network branches do the same thing. The isCheckAdsAndNetwork flag alone decides
        // whether the banner is VISIBLE or GONE, and an ad request is loaded in either case.
        if (!isNetworkAvailable()) {
            if (SystemHelper.getInstance(this).isCheckAdsAndNetwork()) {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest2);
            } else {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                AdRequest adRequest1 = new AdRequest.Builder()
                        .build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest1);
            }
        } else {
            if (SystemHelper.getInstance(this).isCheckAdsAndNetwork()) {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest2);
            } else {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                AdRequest adRequest1 = new AdRequest.Builder()
                        .build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest1);
            }
        }

    }

    /**
     * Only closes an open drawer. Because super is not called, a back press routed here never
     * finishes the activity; leaving goes through the exit dialog in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password prompt appears only when both the app-level flag and the stored protection
        // flag are set.
        if (App.getInstance().isEnterPassword() && mHelper.isProtectionPassword()) {
            String tag = EnterPasswordDialogFragment.class.getSimpleName();
            // Looks up an existing prompt by the class's simple name, so resuming with a prompt
            // already attached, as after rotation, does not add a second one.
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                showDialog(EnterPasswordDialogFragment.newInstance(mHelper.getPassword()));
            }
        }
    }

    /**
     * Dialogs rebuilt after rotation get their listeners back.
     */
    @Override
    public void onAttachFragment( Fragment fragment ) {
        super.onAttachFragment(fragment);
        // Listeners live in fields, so a dialog re-created by the fragment manager gets the same
        // instance a freshly shown one would.
        if (fragment instanceof LanguageDialog) {
            ((LanguageDialog) fragment).setOnConfirmListener(onConfirmListener);
        } else if (fragment instanceof ExitDialogFragment) {
            ((ExitDialogFragment) fragment).setOnExitListener(mExitListener);
        } else if (fragment instanceof LoginActivity) {
            ((LoginActivity) fragment).setOnChangePasswordListener(passwordListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        // Only the language item is handled here; any other id falls through to the superclass.
        switch (id) {
            case R.id.actoin_language:

                // The current language string is passed so the dialog can show the selection in
                // effect.
                showDialog(LanguageDialog.newInstance(onConfirmListener, getString(R.string.lang)));

                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected( MenuItem item ) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.help_tutor) {
            Intent intent = new Intent(this, HelpUmumiy.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.gccupload) {
            // Upload needs a network connection; without one, an alert is shown instead.
            if (isNetworkAvailable()) {
                // This check and the phone check below are independent. When isLoginIn is true the
                // phone screen opens and this activity finishes, yet an upload still starts if a
                // phone value is already stored.
                if (mHelper.isLoginIn()) {
                    Intent intent = new Intent(this, PhoneAuthActivity.class);
                    startActivity(intent);
                    finish();
                }

                // The stored phone value forms the cloud file name, so no upload starts while it
                // is empty.
                if (!mHelper.getPhoneEx().isEmpty()) {
                    new ProgressTaskUpload().execute();
                }

            } else {
                showAlertDialog();
            }

        } else if (id == R.id.gccdownload) {

            // Download has no network check here; a failed transfer is reported by the download's
            // failure listener.
            if (mHelper.isLoginIn()) {
                Intent intent = new Intent(this, PhoneAuthActivity.class);
                startActivity(intent);
                finish();
            }
            if (!mHelper.getPhoneEx().isEmpty()) {
                // Download overwrites the local database, so it asks for confirmation first; the
                // negative button does nothing and simply closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(R.string.bulutdan_yuklash_rozi).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        new ProgressTaskDownload().execute();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                    }
                });
                AlertDialog alert1 = alert.create();
                alert1.setTitle(getApplicationContext().getString(R.string.bulutdan_yuklash_aniq));
                alert1.show();
            }


        } else if (id == R.id.data_backup) {
            // This toast is shown after the one from yesExport, whatever that call returned.
            yesExport();
            Toast.makeText(this, getString(R.string.data_backup), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.data_recovery) {
            // As with backup, this toast follows yesImport's own message regardless of its result.
            yesImport();
            Toast.makeText(this, getString(R.string.data_recovery), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.data_xlsexxport) {
            // The workbook is written to Products/products.xls on external storage, replacing any
            // earlier export of the same name.
            String fileName = "products.xls";
            saveExcelFile(this, fileName);
        } else if (id == R.id.locker) {
            qulf();
        } else if (id == R.id.tarjimon) {

            Intent intent = new Intent(this, Tarjimon.class);
            startActivity(intent);

        } else if (id == R.id.desktop) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://app-vendor.example/downloads/OsonSavdoSetup.exe"));
            startActivity(i);
        } else if (id == R.id.rus_das) {
            Intent intent = new Intent(this, RusTiliDasturlari.class);
            startActivity(intent);
        } else if (id == R.id.kor_das) {
            Intent intent = new Intent(this, KoreysTiliDasturlari.class);
            startActivity(intent);
        } else if (id == R.id.games) {
            Intent intent = new Intent(this, UzbekGames.class);
            startActivity(intent);
        } else if (id == R.id.video_dars) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.youtube.com/dasturchilar?sub_confirmation=1"));
            startActivity(i);
        } else if (id == R.id.menu_share) {
            createShareIntent();
        } else if (id == R.id.nav_send) {
            // The store app is tried first; when no activity handles that scheme, the web page is
            // opened instead.
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.dastur_yaratish) {
            Intent intent = new Intent(this, Dasturchilar.class);
            startActivity(intent);
        } else if (id == R.id.dasturchilar) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://app-vendor.example"));
            startActivity(i);
        } else if (id == R.id.privacy) {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            browserIntent.setData(Uri.parse("https://app-vendor.example/privacy-policy/privacy_policy_osonsavdo.html"));
            startActivity(browserIntent);
        }

        // The drawer is closed after every item, including those that just started another
        // activity or finished this one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /* KODLARNI PAROLIN O'RNATISH VA KORISHNI IFODALAYDI */

    LoginActivity.onChangePasswordListener passwordListener = new LoginActivity.onChangePasswordListener() {
        @Override
        public void onNewPassword( String password ) {
            SystemHelper.getInstance(getApplicationContext()).setPassword(password);
            SystemHelper.getInstance(getApplicationContext()).setProtectionPassword(true);
        }


    };

    /**
     * A fresh SwitchCompat replaces the item's action view on every call, so the switch is always
     * unchecked when tested below.
     */
    private void qulf() {
        navigationView.getMenu().findItem(R.id.locker).setActionView(new SwitchCompat(this));
        vibrateSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.locker).getActionView();
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                // The listener copies any later user toggle into the protection flag.
                mHelper.setProtectionPassword(isChecked);
            }

        });
        // Since the switch is new and unchecked, this reduces to "protection is off". In that case
        // the password dialog opens, and its listener turns protection back on once a password is
        // confirmed.
        if (!vibrateSwitch.isChecked() && !mHelper.isProtectionPassword()) {
            showDialog(LoginActivity.newInstance(passwordListener));
        }
        // These run on every call whether or not the dialog opened. The switch is already
        // unchecked, so setChecked(false) does not fire the listener. The stored password is
        // cleared and protection turned off directly.
        vibrateSwitch.setChecked(false);
        mHelper.setPassword("");
        mHelper.setProtectionPassword(false);
    }

    /* DASTURNI ULASHISH FUNKSIYA */

    private void createShareIntent() {
        // A plain-text share of a fixed message and the store link, offered through the system
        // chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharoit));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharoit) + " https://play.google.com/store/apps/details?id=uz.nisd.osonsavdolight");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharoit2)));
    }

    private void checkInternet() {
        // Reads the flag with a default of true, so an unset preference counts as on. Turning it
        // off relaunches MainActivity so the ad block in onCreate runs again.
        if (SystemHelper.getInstance(this).getPreferenses().getBoolean("checkadsandnetwork", true)) {
            SystemHelper.getInstance(this).setAdsAndNetwork(false);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            SystemHelper.getInstance(this).setAdsAndNetwork(true);
        }
    }

    @Override
    public boolean onKeyDown( int key, KeyEvent event ) {
        boolean status = false;
        // On BACK key ask whether to exit the application
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Both branches show the same exit dialog, so every back press opens it. Only
            // lastPressedTime differs: for presses at 1000 and 2500 ms the gap 1500 is under
            // PERIOD, so the value stays 1000. A press at 4000 sets it to 4000.
            if (event.getDownTime() - lastPressedTime < PERIOD) {
                showDialog(ExitDialogFragment.newInstance(mExitListener, R.string.alert_show_exit));
            } else {
                showDialog(ExitDialogFragment.newInstance(mExitListener, R.string.alert_show_exit));
                lastPressedTime = event.getEventTime();
            }
            status = true;
        }
        return status;
    }


    private ExitDialogFragment.OnExitListener mExitListener = new ExitDialogFragment.OnExitListener() {
        @Override
        public void onConfirm( boolean isExit ) {
            // A confirmed exit goes through requestStorePermission, which finishes the activity
            // only in some cases.
            if (isExit) {
                requestStorePermission();
            }
        }
    };

    /**
     * Import Export functions
     **/
    public boolean yesExport() {
        // requestPermissions returns before the user answers, so the copy below needs storage
        // access that was already granted.
        ochiq();

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        // With the data directory as parent this resolves to
        // /data/data/uz.nisd.osonsavdolight/databases/savdo.db. The package name is spelled out,
        // so the path depends on it matching the installed package.
        String currentDBPath = "/data/" + "uz.nisd.osonsavdolight" + "/databases/" + "savdo.db";
        String backupDBPath = "/Products/savdo.db";
        File currentDB = new File(data, currentDBPath);
        File myDir2 = new File(sd, "/Products");
        // mkdir creates only this last level, which is enough because the external storage root
        // already exists.
        if (!myDir2.exists()) {
            myDir2.mkdir();
        }

        File backupDB = new File(sd, backupDBPath);

        // Try-with-resources closes both channels even when the transfer throws. FileOutputStream
        // truncates any previous backup before the size() bytes from position 0 are copied.
        try (FileChannel source = new FileInputStream(currentDB).getChannel();
             FileChannel destination = new FileOutputStream(backupDB).getChannel()) {
            destination.transferFrom(source, 0, source.size());
            Toast.makeText(getApplicationContext(), R.string.label_success_exported,
                    Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.export_failed, Toast.LENGTH_SHORT).show();
        }


        return false;
    }

    public boolean yesImport() {
        ochiq();
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // When external storage is not writable, nothing is copied and false is returned with
            // no toast.
            if (sd.canWrite()) {
                String currentDBPath = "/data/" + "uz.nisd.osonsavdolight" + "/databases/" + "savdo.db";
                String backupDBPath = "/Products/savdo.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                // The backup replaces the live database file in place. A missing backup throws
                // FileNotFoundException, which the outer catch turns into the failure toast.
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(getApplicationContext(), R.string.label_success_imported,
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.import_failed),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    public void ochiq() {
        // Asks for read, write and fine-location permissions at once; the answer arrives
        // asynchronously under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Check if external storage is read only
     *
     * @return true if read only, otherwise return false
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Check if external storage is available
     *
     * @return true if external storage available, otherwise return false
     */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Builds an in-memory .xls workbook with five sheets, a header on row 0 and data from row 1
     * down, then writes it to Products on external storage. It returns false when storage is
     * unavailable or the file cannot be written.
     */
    public boolean saveExcelFile( Context context, String fileName ) {

        // check if available and not read only
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Toast.makeText(context, "Storage not available or read only", Toast.LENGTH_LONG).show();
            Log.w("FileUtils", "Storage not available or read only");
            return false;
        }

        //New Workbook
        Workbook wb = new HSSFWorkbook();

        // A single cell reference is reused for every write in the method.
        Cell c = null;

        //Tovarlar list

        Sheet sheet1 = wb.createSheet(getString(R.string.tovarlar));
        Sheet sheetTwo = wb.createSheet(getString(R.string.hamkorlar));
        Sheet sheetThree = wb.createSheet(getString(R.string.omborlar));
        Sheet sheetFour = wb.createSheet(getString(R.string.ulchov_birliklari));
        Sheet sheetFive = wb.createSheet(getString(R.string.operations));

        // Generate column headings

        Row row = sheet1.createRow(0);

        c = row.createCell(0);
        c.setCellValue(getString(R.string.tartibRaqam));

        c = row.createCell(1);
        c.setCellValue(getString(R.string.tovar_nomi));

        c = row.createCell(2);
        c.setCellValue(getString(R.string.tovar_artikl_hint));

        c = row.createCell(3);
        c.setCellValue(getString(R.string.tovar_ulch_bir_hint));

        //Hamkorlar list

        Row rowHamkor = sheetTwo.createRow(0);

        c = rowHamkor.createCell(0);
        c.setCellValue(getString(R.string.tartibRaqam));

        c = rowHamkor.createCell(1);
        c.setCellValue(getString(R.string.hamkor));

        c = rowHamkor.createCell(2);
        c.setCellValue(getString(R.string.hamkor_manzil));

        c = rowHamkor.createCell(3);
        c.setCellValue(getString(R.string.hamkor_tel_raqam));

        //Ombolar list

        Row rowOmbor = sheetThree.createRow(0);

        c = rowOmbor.createCell(0);
        c.setCellValue(getString(R.string.tartibRaqam));

        c = rowOmbor.createCell(1);
        c.setCellValue(getString(R.string.ombor));

        c = rowOmbor.createCell(2);
        c.setCellValue(getString(R.string.ombor_izoh_hint));

        //UlchovBirligi List

        Row rowUlchovBirlik = sheetFour.createRow(0);

        c = rowUlchovBirlik.createCell(0);
        c.setCellValue(getString(R.string.ulchov_birliklari));

        c = rowUlchovBirlik.createCell(1);
        c.setCellValue(getString(R.string.tovar_ulch_bir_hint));

        //Operation List

        Row rowOperation = sheetFive.createRow(0);

        c = rowOperation.createCell(0);
        c.setCellValue(getString(R.string.tartibRaqam));

        c = rowOperation.createCell(1);
        c.setCellValue(getString(R.string.sana));

        c = rowOperation.createCell(2);
        c.setCellValue(getString(R.string.amallar_oynasi));

        c = rowOperation.createCell(3);
        c.setCellValue(getString(R.string.hamkorlar));

        c = rowOperation.createCell(4);
        c.setCellValue(getString(R.string.omborlar));

        c = rowOperation.createCell(5);
        c.setCellValue(getString(R.string.tovarlar));

        c = rowOperation.createCell(6);
        c.setCellValue(getString(R.string.narxni_kiriting));

        c = rowOperation.createCell(7);
        c.setCellValue(getString(R.string.miqdor));

        c = rowOperation.createCell(8);
        c.setCellValue(getString(R.string.jami));

        Map<String, Double> aMa = new HashMap<String, Double>();

        String[] group = {"asc", ""};

        // Both queries use localDate when set, and otherwise today's time in milliseconds.
        dbHelper.getAllDebtsAndCreadit((localDate != null) ? localDate.getTime() : Utils.getCurrentDate().getTime(), group);
        List<TovarOlish> participantsOperation = dbHelper.getAllDebtsAndCreaditDetails((localDate != null) ? localDate.getTime() : Utils.getCurrentDate().getTime(), 0);

        // Row 0 holds the headers, so operation rows start at 1 and go up by one per entry.
        int rowCount = 1;

        for (int i = 0; i < participantsOperation.size(); i++) {

            TovarOlish tv = participantsOperation.get(i);

            Row ro = sheetFive.createRow(rowCount);
            c = ro.createCell(0);
            c.setCellValue(tv.getId());

            c = ro.createCell(1);
            c.setCellValue(Utils.dateAllFormatted(tv.getDateTovarOlish()));

            c = ro.createCell(2);
            // The stored operation code picks its label directly, for example code 1 gives the
            // chiqim string.
            c.setCellValue(amallarString[tv.getAmallar()]);

            c = ro.createCell(3);
            c.setCellValue(tv.getHamkorTovarOlish().getHamkorNomi());

            c = ro.createCell(4);
            c.setCellValue(tv.getOmborTovarOlish().getOmborNomi());

            c = ro.createCell(5);
            c.setCellValue(tv.getTovarTovarOlish().getTovarNomi());

            c = ro.createCell(6);
            // Price and quantity go in as numeric cells, so a spreadsheet can still compute with
            // them.
            c.setCellValue(tv.getNarxTovarOlish());

            c = ro.createCell(7);
            c.setCellValue(tv.getMiqdorTovarOlish());

            c = ro.createCell(8);
            // The total is quantity times price, passed through formatMoney and stored as text.
            // For example, 3 × 2500 gives 7500, formatted. Unlike columns 6 and 7, this column
            // cannot be summed as numbers.
            c.setCellValue((Utils.formatMoney((tv.getMiqdorTovarOlish() * tv.getNarxTovarOlish()))));

            rowCount++;
        }

        // The first item of the list is skipped
        int list_counter = 0;
        // row_counter advances only for written items. With four items, rows 1 to 3 receive items
        // two to four and leave no gap.
        int row_counter = 1;

        for (Tovar u : dbHelper.tovarlarList(0)) {
            if (list_counter != 0) {
                Row ro = sheet1.createRow(row_counter);
                c = ro.createCell(0);
                c.setCellValue(u.getId());

                c = ro.createCell(1);
                c.setCellValue(u.getTovarNomi());

                c = ro.createCell(2);
                c.setCellValue(u.getTovarArtikl());

                c = ro.createCell(3);
                // Guards only a null name; the unit object itself must be non-null, or
                // getUlchovBirligiNomi throws.
                c.setCellValue((u.getUlchovBirligi().getUlchovBirligiNomi() != null) ? u.getUlchovBirligi().getUlchovBirligiNomi() : "");

                row_counter++;
            }

            list_counter++;
        }

        // Fill rows for Hamkorlar

        int list_counterTwo = 0;
        int row_counterTwo = 1;

        for (Hamkor u : dbHelper.hamkorlarList()) {

            // Same rule as the Tovar sheet: the first Hamkor returned gets no row, and rows stay
            // contiguous from 1.
            if (list_counterTwo != 0) {
                Row ro = sheetTwo.createRow(row_counterTwo);
                c = ro.createCell(0);
                c.setCellValue(u.getId());

                c = ro.createCell(1);
                c.setCellValue(u.getHamkorNomi());

                c = ro.createCell(2);
                c.setCellValue(u.getHamkorManzili());

                c = ro.createCell(3);
                c.setCellValue(u.getHamkorTelRaqami());

                row_counterTwo++;
            }
            list_counterTwo++;
        }

        // Fill rows for Omborlar

        int list_counterThree = 0;
        int row_counterThree = 1;

        for (Ombor u : dbHelper.omborlarListi()) {

            // The first Ombor returned is likewise left out.
            if (list_counterThree != 0) {
                Row ro = sheetThree.createRow(row_counterThree);
                c = ro.createCell(0);
                c.setCellValue(u.getId());

                c = ro.createCell(1);
                c.setCellValue(u.getOmborNomi());

                c = ro.createCell(2);
                c.setCellValue(u.getOmborIzoh());

                row_counterThree++;
            }
            list_counterThree++;
        }

        // Fill rows for UlchovBirliklar

        int row_counterFour = 1;

        // Unlike the three lists above, every unit returned gets its own row, starting at row 1.
        for (UlchovBirligi u : dbHelper.ulchovBirligist()) {

            Row ro = sheetFour.createRow(row_counterFour);
            c = ro.createCell(0);
            c.setCellValue(u.getId());

            c = ro.createCell(1);
            c.setCellValue(u.getUlchovBirligiNomi());

            row_counterFour++;
        }

        File sd, file;
        sd = Environment.getExternalStorageDirectory();
        // the File to save to
        File myDir1 = new File(sd, "/Products/");
        // The export can run before any backup, so the Products folder is created here too.
        if (!myDir1.exists()) {
            myDir1.mkdir();
        }

        file = new File(sd, "/Products/" + fileName);
        FileOutputStream os = null;

        try {
            // A FileNotFoundException leaves os null, which is why that branch returns without
            // closing. The IOException branch closes the already opened stream first.
            os = new FileOutputStream(file);

            wb.write(os);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            try {
                os.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return false;
        }

        try {
            // The success toast appears only when close succeeds. The method returns true even if
            // close throws, since the workbook was already written.
            os.close();

            Toast.makeText(context, R.string.label_export_toast, Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return true;
    }

    private void requestStorePermission() {
        // When no rationale is called for, which includes the very first request, permissions are
        // requested and the activity finishes. Otherwise nothing happens and the activity stays
        // open.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_REQUEST_CODE);
            finish();
        }
    }


    /**
     * Copies the live database into a cache file named after the phone value, then uploads it to
     * "osonsavdo/" + phone + "savdo.db". A phone value of "123" gives the key
     * "osonsavdo/123savdo.db". It returns true once the upload has started, not when it has
     * finished.
     */
    private boolean uploadDatabasetoCloud() {

        // Create a storage reference from our app
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();

        String phone = SystemHelper.getInstance(this).getPhoneEx();

        // Create a reference to child
        StorageReference databaseRef = storageRef.child("osonsavdo/" + phone + "savdo.db");
        File localFile = new File(getCacheDir(), phone + "savdo.db");

        try {
            // createNewFile returns false when the cache file already exists, which is harmless
            // because the copy below truncates it anyway.
            localFile.createNewFile();
            File data = Environment.getDataDirectory();
            String currentDBPath = "/data/" + "uz.nisd.osonsavdolight" + "/databases/" + "savdo.db";
            File currentDB = new File(data, currentDBPath);

            try (FileChannel source = new FileInputStream(currentDB).getChannel();
                 FileChannel destination = new FileOutputStream(localFile).getChannel()) {
                // The copy runs on the AsyncTask's worker thread, keeping file I/O off the main
                // thread.
                destination.transferFrom(source, 0, source.size());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            Uri file = Uri.fromFile(localFile);
            // putFile returns at once. The listeners run later on the main thread, and they alone
            // dismiss the dialog and report the result.
            UploadTask uploadTask = databaseRef.putFile(file);
            // Register observers to listen for when the upload is done or if it fails

            uploadTask
                    .addOnSuccessListener(taskSnapshot -> {
                        Log.d(LOG_TAG, "Upload image by file successful: ");
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.label_success_exported, Toast.LENGTH_SHORT).show();
                    })
                    .addOnFailureListener(e -> {
                        Log.e(LOG_TAG, "Upload image by file failed: " + e.getMessage());
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.export_failed, Toast.LENGTH_SHORT).show();
                    });
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Download Database from Cloud

    private void downloadDatabaseFromCloud() {
        // Uses the same cloud key as the upload, so a download fetches whatever that phone value
        // last uploaded.
        String phone = SystemHelper.getInstance(this).getPhoneEx();

        // Create a storage reference from our app
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        StorageReference databaseRef = storageRef.child("osonsavdo/" + phone + "savdo.db");
        File localFile;

        File sd = Environment.getExternalStorageDirectory();

        String backupDBPath = "/Products/savdo.db";
        // The cloud file lands at the local backup path, replacing any backup there. yesImport
        // then copies it over the live database.
        localFile = new File(sd, backupDBPath);

        File myDir = new File(sd, "/Products");
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        // Firebase runs these listeners on the main thread, which lets them touch the dialog, show
        // toasts and call yesImport. The activity is relaunched only when the import returned
        // true.
        databaseRef.getFile(localFile).addOnSuccessListener(taskSnapshot -> {
            Log.d(LOG_TAG, "Download by file successful");
            dialog.dismiss();
            if (yesImport()) {
                Toast.makeText(getApplicationContext(), R.string.bulutdan_yuklash_success, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                getApplicationContext().startActivity(intent);
            }
        }).addOnFailureListener(e -> {
            Log.e(LOG_TAG, "Download by file failed: " + e.getMessage());
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.import_failed, Toast.LENGTH_SHORT).show();
        });
    }

    public class ProgressTaskUpload extends AsyncTask<String, Void, Boolean> {

        public ProgressTaskUpload() {
            // Runs on the thread that creates the task, here the main thread, and replaces the
            // shared dialog before onPreExecute shows it.
            dialog = new ProgressDialog(MainActivity.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Progress start");
            dialog.show();
        }

        /**
         * success is false only when no upload was started; otherwise the upload's listeners close
         * the dialog and report its outcome.
         */
        @Override
        protected void onPostExecute( final Boolean success ) {
            if (!success && dialog.isShowing()) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.export_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground( final String... args ) {
            // The return value is false only when no upload was started, which is when
            // onPostExecute reports the failure itself.
            return uploadDatabasetoCloud();
        }
    }

    public class ProgressTaskDownload extends AsyncTask<String, Void, Boolean> {

        public ProgressTaskDownload() {
            // As in the upload task, the shared dialog is replaced so the download listeners
            // dismiss this one.
            dialog = new ProgressDialog(MainActivity.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Progress start");
            dialog.show();
        }

        // No onPostExecute: the download's listeners close the dialog and report its outcome.

        @Override
        protected Boolean doInBackground( final String... args ) {
            // Only starts the Firebase download and returns; the constant false is never read
            // because this task has no onPostExecute.
            downloadDatabaseFromCloud();
            return false;
        }
    }
}
