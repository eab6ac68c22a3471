/*
 * Lets the user create or edit a product with a name, an article code and a unit of measure picked
 * from a spinner. onCreate loads every unit returned by DbHelper.ulchovBirligist into the spinner.
 * For a non-zero "tovarid" it prefills the text fields and selects the unit whose text matches the
 * "tovarulchovbirligi" extra. The spinner listener keeps the chosen unit in ulchovBirligi, and
 * onClick puts that unit into the Tovar passed to addTovarFromUpdate before opening the Tovarlar
 * list. Back goes to KirimOynasi only when "actionamal" is "kirim".
 */
package uz.nisd.osonsavdolight.kiritish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.bulimlar.Tovarlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.olishsotishklasi.KirimOynasi;
import uz.nisd.osonsavdolight.utils.SystemHelper;

public class TovarKiritish extends BaseActionBar implements View.OnClickListener {

    private EditText tovar_nomi,tovar_artikl;
    int intentTovar;
    String titleTovar,titleTovarUlchovBir,titleTovarArtikl;
    private AppCompatSpinner ulchovBirligiSpinner;
    private AppCompatButton btnTovarSaqlash,btnTovarBekor;
    DbHelper dbHelper;

    /**
     * Last unit reported by the spinner listener. It stays null until a selection event arrives,
     * for example when the unit list is empty, and a null unit is then set on the saved Tovar.
     */
    UlchovBirligi ulchovBirligi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tovar_kiritish);

        dbHelper = new DbHelper(this);

        ulchovBirligiSpinner = (AppCompatSpinner) findViewById(R.id.ulchovBirligiSpinner);
        tovar_nomi = (EditText) findViewById(R.id.tovar_nomi);
        tovar_artikl = (EditText) findViewById(R.id.tovar_artikl);

        btnTovarSaqlash = (AppCompatButton) findViewById(R.id.btnTovarSaqlash);
        btnTovarSaqlash.setOnClickListener(this);
        btnTovarBekor = (AppCompatButton) findViewById(R.id.btnTovarBekor);
        btnTovarBekor.setOnClickListener(this);

        intentTovar = getIntent().getExtras().getInt("tovarid");


        List<UlchovBirligi> ulbirlist = dbHelper.ulchovBirligist();

        // ArrayAdapter shows each unit by its toString(), which is the same text getIndex compares
        // against.
        ArrayAdapter<UlchovBirligi> ulchbir = new ArrayAdapter<UlchovBirligi>(this,android.R.layout.simple_spinner_item,ulbirlist);
        ulchbir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ulchovBirligiSpinner.setAdapter(ulchbir);

        ulchovBirligiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter contains only UlchovBirligi objects from
                // ulbirlist.
                ulchovBirligi = (UlchovBirligi) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The selection is set after setAdapter, so the spinner already holds the items getIndex
        // searches. An unknown unit text falls back to position 0.
        if (intentTovar != 0){
            titleTovar = getIntent().getExtras().getString("tovarnomi");
            titleTovarArtikl = getIntent().getExtras().getString("tovarartikl");
            titleTovarUlchovBir = getIntent().getExtras().getString("tovarulchovbirligi");

            tovar_nomi.setText(titleTovar);
            tovar_artikl.setText(titleTovarArtikl);
            ulchovBirligiSpinner.setSelection(getIndex(ulchovBirligiSpinner,titleTovarUlchovBir));
        }

        // The ad view is treated the same in both branches. It is shown and loaded when
        // isCheckAdsAndNetwork is true, and set to GONE but still sent a load request when false.
        // Being offline adds only the alert dialog.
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
        // The name is read before the button check but is used only by the save branch.
        String tovarNomi = tovar_nomi.getText().toString();

        if (clickId == R.id.btnTovarSaqlash) {
            // The id is taken from the intent again, so the product is saved under the id the
            // screen was launched with.
            intentTovar = getIntent().getExtras().getInt("tovarid");

            // Only a zero-length name is refused. Spaces count as a name and are saved.
            if(tovarNomi.equalsIgnoreCase("")){
                Toast.makeText(this,tovar_nomi.getText()+" "+(getString(R.string.tovar_maydoni)), Toast.LENGTH_SHORT).show();
            }else {
                Tovar tovar = new Tovar();
                tovar.setId(intentTovar);
                // The unit is the spinner's current choice as last stored by the listener, not
                // looked up again here.
                tovar.setUlchovBirligi(ulchovBirligi);
                tovar.setTovarNomi(tovar_nomi.getText().toString());
                tovar.setTovarArtikl(tovar_artikl.getText().toString());

                // True (an existing product was updated) shows the "changed" message, false the
                // "saved" message.
                boolean updateTovar = dbHelper.addTovarFromUpdate(tovar);
                if(updateTovar){
                    Toast.makeText(this,tovar_nomi.getText()+" "+getString(R.string.tovar_uzgartirildi), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this,tovar_nomi.getText()+" "+getString(R.string.tovar_saqlandi), Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(getApplicationContext(),Tovarlar.class));
                finish();
            }
        }
        // Cancel saves nothing and returns to the product list.
        if (clickId == R.id.btnTovarBekor) {
            startActivity(new Intent(getApplicationContext(),Tovarlar.class));
            finish();
        }
    }

    /**
     * Only an "actionamal" of "kirim" leaves the screen, opening KirimOynasi with the SOTIBOLISH
     * ordinal and an empty "actionamal". Any other value, including "chiqim", and missing extras
     * only show chiqish_uchun. super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().getExtras()!=null)
        {
            if (getIntent().getExtras().getString("actionamal") != null){
                if (getIntent().getExtras().getString("actionamal").equals("kirim")) {
                    startActivity(new Intent(getApplicationContext(), KirimOynasi.class).putExtra("actionamal", "")
                            .putExtra("amallar", AmallarType.SOTIBOLISH.ordinal()));
                    finish();
                }
                else
                    Toast.makeText(getApplicationContext(),R.string.chiqish_uchun,Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(getApplicationContext(),R.string.chiqish_uchun,Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(getApplicationContext(),R.string.chiqish_uchun,Toast.LENGTH_SHORT).show();
    }

    /**
     * Scans the items in order for the first one whose toString equals myString ignoring case, and
     * returns its position. It returns 0 when nothing matches, when the spinner is empty or when
     * myString is null. Example: for items "kg", "dona", the input "DONA" gives 1, while "litr"
     * gives 0 and so selects "kg".
     */
    private int getIndex(Spinner spinner, String myString)
    {
        int index = 0;
        for (int i=0;i<spinner.getCount();i++)
        {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString))
            {

                index = i;
                break;
            }
        }
        return index;
    }
}
