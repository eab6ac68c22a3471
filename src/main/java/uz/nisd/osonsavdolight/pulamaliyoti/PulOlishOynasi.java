/*
 * Builds a money row from a partner spinner, an amount field and a date button, then saves it with
 * DbHelper.addPulOlish. onCreate reads the extras once: amallar sets the title and later the saved
 * kind, hamkor preselects the partner, and summa prefills the amount. The date starts as today's
 * midnight, onDateSet replaces it, and the save uses whatever localDate holds at that moment. Both
 * saving and Back end on HaqQarzOynasi.
 */
package uz.nisd.osonsavdolight.pulamaliyoti;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.olishsotishklasi.HaqQarzOynasi;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * Records money in (PULOLISH) from a partner; PulBerishOynasi is the same screen for money out.
 * The "amallar" extra carries the type, "hamkor" the partner's name and "summa" the signed
 * balance, whose size prefills the amount.
 */
public class PulOlishOynasi extends BaseActionBar implements DatePickerDialog.OnDateSetListener {
    private AppCompatSpinner spinnerHamkorPul;
    private EditText etSummaPul;
    private Button btnSanaPul;
    private DbHelper dbHelper;
    /**
     * Midnight of the chosen day. It starts at today, so saving without picking a date stores
     * today.
     */
    private Date localDate = Utils.getCurrentDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pul_oynasi);
        dbHelper = new DbHelper(this);
        // Final because the save listener reads amallar from it later. Precondition: the intent
        // must carry extras, because getExtras gives null without them and the title line needs
        // them.
        final Bundle extras = getIntent().getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only PULOLISH's ordinal, 2, gets the pul_olish title; any other value gets pul_berish.
        setTitle(extras.getInt("amallar") == AmallarType.PULOLISH.ordinal() ? R.string.pul_olish : R.string.pul_berish);

        spinnerHamkorPul = findViewById(R.id.spinnerHamkorPul);
        etSummaPul = findViewById(R.id.etSummaPul);
        btnSanaPul = findViewById(R.id.btnSanaPul);
        Button btnSaqlashPul = findViewById(R.id.btnSaqlashPul);

        ArrayAdapter<Hamkor> dataAdapterHamkor = new ArrayAdapter<Hamkor>(this,
                android.R.layout.simple_spinner_item, dbHelper.hamkorlarList());
        dataAdapterHamkor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHamkorPul.setAdapter(dataAdapterHamkor);
        // getIndex compares each item's toString with the name, ignoring case. If no item matches,
        // or the name is missing, it selects index 0, the placeholder, which the save refuses. On
        // the next line a summa of -12500.50 shows as 12500.5.
        spinnerHamkorPul.setSelection(getIndex(spinnerHamkorPul, extras.getString("hamkor")));
        // Plain digits with a point, whatever the locale, so Double.valueOf reads it back.
        etSummaPul.setText(BigDecimal.valueOf(Math.abs(extras.getDouble("summa"))).stripTrailingZeros().toPlainString());
        btnSanaPul.setText(Utils.dateFormatted(localDate));

        btnSanaPul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time, not on the date already held in
                // localDate.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(PulOlishOynasi.this, PulOlishOynasi.this,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSaqlashPul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of hamkorlarList is the placeholder with id 0, so saving waits until a
                // real partner is picked.
                Hamkor hamkor = (Hamkor) spinnerHamkorPul.getSelectedItem();
                if (hamkor.getId() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.hamkorni_tanlang, Toast.LENGTH_SHORT).show();
                } else if (!Utils.isNumber(etSummaPul.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.amallar_summani_kiriting, Toast.LENGTH_SHORT).show();
                } else {
                    // A money row: no warehouse or product, the amount as narx and a quantity of 1.
                    TovarOlish pul = new TovarOlish();
                    pul.setHamkorTovarOlish(hamkor);
                    // isNumber has just accepted this same text, so Double.valueOf reads it
                    // without error; its sign is kept as typed.
                    pul.setNarxTovarOlish(Double.valueOf(etSummaPul.getText().toString()));
                    // With quantity 1, price times quantity is the amount itself: 50000 × 1 =
                    // 50000.
                    pul.setMiqdorTovarOlish(1);
                    pul.setKorzina(1);
                    // The kind comes from the extra, so this code saves either money in or money
                    // out, depending on the caller.
                    pul.setAmallar(extras.getInt("amallar"));
                    pul.setDateTovarOlish(localDate.getTime());
                    dbHelper.addPulOlish(pul);
                    Toast.makeText(getApplicationContext(), R.string.amallar_pul_saqlandi, Toast.LENGTH_SHORT).show();
                    // Reuses the Back path, so a saved payment also ends on HaqQarzOynasi with
                    // this screen finished.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The dialog's month is 0-based, which is what getDate expects; the result is that day's
        // midnight.
        localDate = Utils.getDate(year, month, dayOfMonth);
        btnSanaPul.setText(Utils.dateFormatted(localDate));
    }

    /**
     * Scans the items in order and returns the first case-insensitive match, so with two partners
     * of the same name the earlier one is selected.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) return i;
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Opens HaqQarzOynasi anew instead of going down the stack, then finishes this screen.
        startActivity(new Intent(this, HaqQarzOynasi.class));
        finish();
    }
}
