/*
 * Lets the user create or edit a partner record with a name, an address and a phone number, then
 * save it through DbHelper. onCreate reads the "hamkorid" extra and, when it is not 0, fills the
 * three fields from further extras. onClick builds a Hamkor from the fields with that same id,
 * passes it to addHamkorFromUpdate and returns to the Hamkorlar list. onBackPressed instead goes
 * to the incoming or outgoing screen, chosen by the "actionamal" extra. The launching intent must
 * carry extras, because onCreate and onClick read them without a null check.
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
import uz.nisd.osonsavdolight.bulimlar.Hamkorlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.olishsotishklasi.ChiqimOynasi;
import uz.nisd.osonsavdolight.olishsotishklasi.KirimOynasi;
import uz.nisd.osonsavdolight.utils.SystemHelper;

public class HamkorKiritish extends BaseActionBar implements View.OnClickListener {

    private EditText hamkor_nomi, hamkor_manzil, hamkor_tel_raqam;
    /**
     * Partner id from the "hamkorid" extra. When it is 0 no field is prefilled; any other value
     * prefills the fields and becomes the id of the saved record.
     */
    int intentHamkor;
    String titleHamkor, titleHamkorManzil, titleHamkorTelRaqam;
    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hamkor_kiritish);

        dbHelper = new DbHelper(this);

        hamkor_nomi = (EditText) findViewById(R.id.hamkor_nomi);
        hamkor_manzil = (EditText) findViewById(R.id.hamkor_manzil);
        hamkor_tel_raqam = (EditText) findViewById(R.id.hamkor_tel_raqam);

        AppCompatButton btnHamkorSaqlash = (AppCompatButton) findViewById(R.id.btnSaqlashHamkor);
        btnHamkorSaqlash.setOnClickListener(this);
        AppCompatButton btnHamkorBekor = (AppCompatButton) findViewById(R.id.btnBekorHamkor);
        btnHamkorBekor.setOnClickListener(this);

        intentHamkor = getIntent().getExtras().getInt("hamkorid");
        // Only an edit launch (id not 0) starts the three fields with the name, address and phone
        // values taken from the extras.
        if (intentHamkor != 0) {
            titleHamkor = getIntent().getExtras().getString("hamkornomi");
            titleHamkorManzil = getIntent().getExtras().getString("hamkormanzil");
            titleHamkorTelRaqam = getIntent().getExtras().getString("hamkortelraqami");

            hamkor_nomi.setText(titleHamkor);
            hamkor_manzil.setText(titleHamkorManzil);
            hamkor_tel_raqam.setText(titleHamkorTelRaqam);
        }

        // Both branches handle the ad view the same way. When isCheckAdsAndNetwork returns true
        // the view is made visible and loaded; otherwise it is set to GONE but still sent a load
        // request. Being offline only adds the alert dialog first.
        if (!isNetworkAvailable()) {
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
        } else {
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

        if (clickId == R.id.btnSaqlashHamkor) {
            // The id is read again from the intent rather than taken from the field, so the saved
            // record carries the id the screen was launched with.
            intentHamkor = getIntent().getExtras().getInt("hamkorid");

            // Only a zero-length name is refused. A name made of spaces passes and is saved, and
            // the refusal toast begins with the empty field text.
            if (TextUtils.isEmpty(hamkor_nomi.getText().toString())) {
                Toast.makeText(this, hamkor_nomi.getText() + (getString(R.string.hamkor_maydoni)), Toast.LENGTH_SHORT).show();
            } else {
                Hamkor hamkor = new Hamkor();
                hamkor.setId(intentHamkor);
                hamkor.setHamkorNomi(hamkor_nomi.getText().toString());
                hamkor.setHamkorManzili(hamkor_manzil.getText().toString());
                hamkor.setHamkorTelRaqami(hamkor_tel_raqam.getText().toString());

                // A true result shows hamkor_uzgartirildi after the name, false shows
                // nomli_hamkor. Either way the partner list is then opened and this screen
                // finishes, so no save leaves the user here.
                boolean updateHamkor = dbHelper.addHamkorFromUpdate(hamkor);
                if (updateHamkor) {
                    Toast.makeText(this, hamkor_nomi.getText() + " " + (getString(R.string.hamkor_uzgartirildi)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, hamkor_nomi.getText() + " " + (getString(R.string.nomli_hamkor)), Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(getApplicationContext(), Hamkorlar.class));
                finish();
            }
        }
        // Cancel discards the typed values without saving and returns to the partner list.
        if (clickId == R.id.btnBekorHamkor) {
            startActivity(new Intent(getApplicationContext(), Hamkorlar.class));
            finish();
        }
    }

    /**
     * Back never closes the screen by itself, because super.onBackPressed is not called.
     * "actionamal" equal to "kirim" opens KirimOynasi with the SOTIBOLISH ordinal, and "chiqim"
     * opens ChiqimOynasi with the SOTISH ordinal. Any other value does nothing, and missing extras
     * or a missing key only show the chiqish_uchun toast.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("actionamal") != null) {
                if (getIntent().getExtras().getString("actionamal").equals("kirim")) {
                    // The operation type travels as an enum ordinal, so reordering the AmallarType
                    // constants changes what the receiving screen gets. "actionamal" is passed on
                    // as an empty string.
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
