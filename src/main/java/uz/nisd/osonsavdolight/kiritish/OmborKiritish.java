/*
 * Lets the user create or edit a warehouse record that holds a name and a note. onCreate reads
 * "omborid" from the launching intent's extras, prefills both fields when it is not 0 and sets up
 * the ad view. onClick copies the fields into an Ombor with that id, saves it via
 * addOmborFromUpdate and opens the Omborlar list. onBackPressed routes to the incoming or outgoing
 * screen according to the "actionamal" extra. The intent must carry extras, since onCreate and
 * onClick call getExtras() without a null check.
 */
package uz.nisd.osonsavdolight.kiritish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.bulimlar.Omborlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.olishsotishklasi.ChiqimOynasi;
import uz.nisd.osonsavdolight.olishsotishklasi.KirimOynasi;
import uz.nisd.osonsavdolight.utils.SystemHelper;

public class OmborKiritish extends BaseActionBar implements View.OnClickListener {

    private EditText ombor_nomi;
    private EditText ombor_izoh;
    private AppCompatButton btnSaqlash;
    private AppCompatButton btnBekor;
    /**
     * Warehouse id from the extras. A value of 0 prefills nothing, and the same value becomes the
     * id of the saved Ombor.
     */
    int intentOmbor;
    String titleIzoh,titleOmbor;
    DbHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ombor_kiritish);

        dbHelper = new DbHelper(this);

        ombor_nomi = (EditText) findViewById(R.id.ombor_nomi);
        ombor_izoh = (EditText) findViewById(R.id.ombor_izoh);

        btnSaqlash = (AppCompatButton) findViewById(R.id.btnSaqlash);
        btnSaqlash.setOnClickListener(this);

        btnBekor = (AppCompatButton) findViewById(R.id.btnBekor);
        btnBekor.setOnClickListener(this);


        intentOmbor = getIntent().getExtras().getInt("omborid");
        // The name and the note are copied in from the "ombornomi" and "ombornizoh" extras only
        // when the id is not 0.
        if (intentOmbor != 0){
            titleOmbor = getIntent().getExtras().getString("ombornomi");
            titleIzoh = getIntent().getExtras().getString("ombornizoh");

            ombor_nomi.setText(titleOmbor);
            ombor_izoh.setText(titleIzoh);
        }

        // The ad view is handled alike online and offline. It is shown and loaded when
        // isCheckAdsAndNetwork is true, and set to GONE but still sent a load request when false.
        // The offline branch also shows the alert dialog first.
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
        if (clickId == R.id.btnSaqlash) {
            // The id is taken from the intent again, so the record is saved under the id the
            // screen was opened with.
            intentOmbor = getIntent().getExtras().getInt("omborid");
            // An empty name stops the save with the ombor_maydoni toast. Text made only of spaces
            // is not empty and is accepted.
            if(ombor_nomi.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(this,R.string.ombor_maydoni, Toast.LENGTH_SHORT).show();
            } else {
                Ombor ombor = new Ombor();
                ombor.setId(intentOmbor);
                ombor.setOmborNomi(ombor_nomi.getText().toString());
                ombor.setOmborIzoh(ombor_izoh.getText().toString());

                // A true result shows ombor_uzgardi after the name, false shows ombor_saqlandi.
                // Both paths then open Omborlar and finish this screen.
                boolean updateOmbor = dbHelper.addOmborFromUpdate(ombor);
                if(updateOmbor){
                    Toast.makeText(this,ombor_nomi.getText()+" "+getString(R.string.ombor_uzgardi), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this,ombor_nomi.getText()+" "+getString(R.string.ombor_saqlandi), Toast.LENGTH_SHORT).show();
                }

                startActivity(new Intent(getApplicationContext(), Omborlar.class));
                finish();
            }
        }
        // Cancel saves nothing and goes back to the warehouse list.
        if (clickId == R.id.btnBekor){
            startActivity(new Intent(getApplicationContext(), Omborlar.class));
            finish();
        }
    }

    /**
     * super.onBackPressed is never called, so back leaves only through the two routes below.
     * "kirim" opens KirimOynasi with the SOTIBOLISH ordinal, and "chiqim" opens ChiqimOynasi with
     * the SOTISH ordinal. Another value does nothing, and missing extras or a missing key show the
     * chiqish_uchun toast.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("actionamal") != null) {
                if (getIntent().getExtras().getString("actionamal").equals("kirim")) {
                    // The receiver gets the operation as an AmallarType ordinal, so changing the
                    // constant order changes its meaning. "actionamal" is reset to an empty
                    // string.
                    startActivity(new Intent(getApplicationContext(), KirimOynasi.class).putExtra("actionamal", "")
                            .putExtra("amallar", AmallarType.SOTIBOLISH.ordinal()));
                    finish();
                } else if (getIntent().getExtras().getString("actionamal").equals("chiqim")) {
                    startActivity(new Intent(getApplicationContext(), ChiqimOynasi.class).putExtra("actionamal", "")
                            .putExtra("amallar", AmallarType.SOTISH.ordinal()));
                    finish();
                }
            } else
                Toast.makeText(getApplicationContext(), R.string.chiqish_uchun, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(getApplicationContext(), R.string.chiqish_uchun, Toast.LENGTH_SHORT).show();
    }
}
