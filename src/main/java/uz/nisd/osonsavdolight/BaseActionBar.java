/*
 * Activity base class that gives subclasses toolbar setup, a runtime language switch, fragment
 * dialog display and a dialog for a lost network. loadLocale maps the language index stored in
 * SystemHelper to a locale and applies it through changeLang. onPause stamps the pause time in
 * App, and isEnterPassword compares that time with its 1500 ms window.
 */
package uz.nisd.osonsavdolight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.util.Locale;

import uz.nisd.osonsavdolight.login.LoginActivity;
import uz.nisd.osonsavdolight.utils.SystemHelper;

public class BaseActionBar extends AppCompatActivity {
    public Toolbar toolbar;
    private Locale myLocale;

    /**
     * Assigned in onCreate, so loadLocale and anything else that uses it must run after
     * super.onCreate.
     */
    protected SystemHelper mHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = SystemHelper.getInstance(this);

        LoginActivity.onChangePasswordListener listener = new LoginActivity.onChangePasswordListener() {
            @Override
            public void onNewPassword(String password) {
                SystemHelper.getInstance(getApplicationContext()).setPassword(password);
                SystemHelper.getInstance(getApplicationContext()).setProtectionPassword(true);
            }
        };
    }
    /**
     * Must run after setContentView, because it looks up R.id.toolbar in the inflated layout; if
     * the layout has no toolbar, nothing is configured.
     */
    protected void initActionBar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Remove title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
    }

    public void changeLang(String lang)
    {
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Changes only the resources of the base context; text already set on inflated views stays
        // as it was until those views are rebuilt.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public void loadLocale()
    {
        int index;
        String lang = mHelper.getLanguageType();
        // The stored value is a numeric string. An empty value falls back to index 0, and index 0
        // or any index outside 1 to 3 passes an empty language tag to changeLang.
        if(lang.length()>0)
            index = Integer.parseInt(mHelper.getLanguageType());
        else
            index = 0;
        switch (index){
            case 0:
                changeLang("");
                break;
            case 1:
                changeLang("uk");
                break;
            case 2:
                changeLang("ru");
                break;
            case 3:
                changeLang("en");
                break;
            default:
                changeLang("");
                break;
        }
    }
    protected void showDialog(DialogFragment dialogFragment) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, instead of throwing; the fragment's simple class name becomes its tag.
        getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, dialogFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }


    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only whether some active network exists, not whether it actually reaches the
        // internet.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public void showAlertDialog() {
        ImageView imageView = new ImageView(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.inter_conn);
        imageView.setImageResource(R.drawable.no_internet);

        // The dialog is built first but shown only when the SystemHelper flag is on and no network
        // is active. The user cannot dismiss it, and its button starts MainActivity and finishes
        // this screen.
        if (SystemHelper.getInstance(this).isCheckAdsAndNetwork() && !isNetworkAvailable())
        {
            alert.setView(imageView);

            alert.setCancelable(false);
            alert.setPositiveButton(R.string.int_connec2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(BaseActionBar.this, MainActivity.class));
                    BaseActionBar.this.finish();
                }
            });

            AlertDialog dialog = alert.create();
            dialog.setTitle(getApplicationContext().getString(R.string.inter_conn_two));
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the pause time so that App.isEnterPassword can measure the time since the last
        // pause.
        App.getInstance().updateLastPause();
    }
}
