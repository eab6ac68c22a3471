/*
 * Lets the user create or edit a unit of measure, which has only a name. onCreate reads "ulchovid"
 * from the intent extras and, when it is not 0, prefills the name from "ulbirnomi". onClick wraps
 * the name and that id in an UlchovBirligi, saves it with addUlchovBirligiFromUpdate and opens the
 * UlchovBirliklar list. Cancel and back both return to that list and finish this screen. The
 * intent must carry extras for onCreate and onClick.
 */
package uz.nisd.osonsavdolight.kiritish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.bulimlar.UlchovBirliklar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.utils.SystemHelper;

public class UlchovBirligiKiritish extends BaseActionBar implements View.OnClickListener {

    private EditText ulchov_nomi;
    private AppCompatButton btnSaqlashUlchovNomi, btnBekorUlchovNomi;
    /**
     * Unit id from the extras. A value of 0 leaves the name empty, and the same value becomes the
     * id of the saved UlchovBirligi.
     */
    int intentUlchovNomi;
    String titleUlchovNomi;
    DbHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ulchov_birligi_kiritish);

        dbHelper = new DbHelper(this);

        ulchov_nomi = (EditText) findViewById(R.id.ulchov_nomi);
        btnSaqlashUlchovNomi = (AppCompatButton) findViewById(R.id.btnSaqlashUlchovNomi);
        btnSaqlashUlchovNomi.setOnClickListener(this);
        btnBekorUlchovNomi = (AppCompatButton) findViewById(R.id.btnBekorUlchovNomi);
        btnBekorUlchovNomi.setOnClickListener(this);

        intentUlchovNomi = getIntent().getExtras().getInt("ulchovid");
        if (intentUlchovNomi != 0){
            titleUlchovNomi = getIntent().getExtras().getString("ulbirnomi");
            ulchov_nomi.setText(titleUlchovNomi);
        }

        // Online or offline, the ad view is shown and loaded when isCheckAdsAndNetwork is true,
        // and set to GONE but still sent a load request when false. The offline branch also shows
        // the alert dialog first.
        if (!isNetworkAvailable()){
            showAlertDialog();

            boolean checkServices = SystemHelper.getInstance(this).isCheckAdsAndNetwork();
            if (checkServices) {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
            }
        }else {

            boolean checkServices = SystemHelper.getInstance(this).isCheckAdsAndNetwork();
            if (checkServices) {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                AdView mAdView = (AdView) findViewById(R.id.adViewWord);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();

        if (clickId == R.id.btnSaqlashUlchovNomi) {
            // The id is read again from the intent so that the saved unit keeps the launch id.
            intentUlchovNomi = getIntent().getExtras().getInt("ulchovid");

            // Only a zero-length name is refused. The toast text is the empty field followed
            // directly by ulchov_maydoni.
            if (TextUtils.isEmpty(ulchov_nomi.getText().toString())){
                Toast.makeText(this,ulchov_nomi.getText()+(getString(R.string.ulchov_maydoni)), Toast.LENGTH_SHORT).show();
            }else {
                UlchovBirligi ulchovBirligi = new UlchovBirligi();
                ulchovBirligi.setId(intentUlchovNomi);
                ulchovBirligi.setUlchovBirligiNomi(ulchov_nomi.getText().toString());

                // A true result shows ulchov_uzgartirildi and false shows nomli_ulchov, each
                // appended straight to the name with no separator added here.
                boolean savedUlchov = dbHelper.addUlchovBirligiFromUpdate(ulchovBirligi);
                if(savedUlchov){
                    Toast.makeText(this,ulchov_nomi.getText()+ (getString(R.string.ulchov_uzgartirildi)), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this,ulchov_nomi.getText()+(getString(R.string.nomli_ulchov)), Toast.LENGTH_SHORT).show();
                }

                startActivity(new Intent(getApplicationContext(), UlchovBirliklar.class));
                finish();
            }
        }
        if (clickId == R.id.btnBekorUlchovNomi) {
            startActivity(new Intent(getApplicationContext(), UlchovBirliklar.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not depend on any extra here. It always opens the unit list and finishes,
        // without calling super.onBackPressed.
        startActivity(new Intent(this,UlchovBirliklar.class));
        finish();
    }
}
