/*
 * Records incoming goods: the user picks a partner, a warehouse and a goods item from spinners
 * filled by DbHelper, types a price and a quantity, and each add stores one TovarOlish line
 * through saqlashTovarOlish. After each add, a date pick or a delete, listgaMalumotQushish reloads
 * the lines for the selected partner, the goods-in operation and the chosen date, and writes the
 * quantity and money totals. The spinner listeners, list taps and Intent extras share state
 * through the label fields, tovarOlishId, selectHamkorId and localDate, which the add handler
 * reads when it builds a line. Save passes the shared tovarOlish to cardPublish with korzina 1 and
 * leaves the screen. Cancel deletes lines still marked korzina 0. The add and save handlers read
 * the "amallar" and "actionamal" extras from the starting Intent.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.KirimOynasiAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.helptutorial.HelpKirimOynasi;
import uz.nisd.osonsavdolight.kiritish.HamkorKiritish;
import uz.nisd.osonsavdolight.kiritish.OmborKiritish;
import uz.nisd.osonsavdolight.kiritish.TovarKiritish;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * The activity is itself the DatePickerDialog callback, so the picker built in the date icon
 * handler reports back through onDateSet below.
 */
public class KirimOynasi extends BaseActionBar implements DatePickerDialog.OnDateSetListener {
    private TextView tvSanaKursatishSotish, tvSana, tvHamkor, tvOmbor, tvTovar, tvJami, tvJamiBarchasiOlish, total;
    private AppCompatSpinner spinnerTovarOlish, spinnerHamkorOlish, spinnerOmborOlish;
    private AppCompatButton btnSaqlashTovarOlish, btnCancelTovarOlish;
    private EditText etNarxKiritishTovarOlish, etMiqdoriTovarOlish;
    DbHelper dbHelper;
    KirimOynasiAdapter kirimOynasiAdapter;
    /**
     * Stays null until a date is picked or a "data" extra above 0 arrives; each reader falls back
     * to the current date while it is null.
     */
    Date localDate;
    /**
     * One instance, created in onCreate and reused for every add; each add overwrites all of its
     * fields, so after several adds it holds only the last line.
     */
    private TovarOlish tovarOlish;
    List<TovarOlish> tovarOlishList;

    private ListView lvTovarlar;
    int tovarOlishId = 0;
    /**
     * Partner filter used by listgaMalumotQushish; set by the partner spinner listener and by the
     * "hamkorid" extra.
     */
    int selectHamkorId = 0;
    int selectOmberId = 0;
    private ImageView imgDateSotishKirim;
    /**
     * Set by the spinner listeners and read by the add handler, which copies their fields into new
     * objects for the saved line.
     */
    Tovar labelTovar;
    Hamkor labelHamkor;
    Ombor labelOmbor;
    /**
     * Filled from the current Calendar each time the picker opens; the onDateSet parameters of the
     * same names shadow these fields.
     */
    int year;
    int month;
    int day;
    private Button btnHelpKirim, btnHKlassUtish,btnOKlassUtish, btnTKlassUtish, btnQushishTovarOlish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // supportRequestWindowFeature has to run before setContentView, because Android rejects
        // window features once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.kirim_oynasi);

        dbHelper = new DbHelper(this);
        tovarOlish = new TovarOlish();
        lvTovarlar = findViewById(R.id.lvTovarlarOlish);

        tvSanaKursatishSotish = findViewById(R.id.tvSanaKursatishSotish);
        // Shows today's date until a date is picked, a list row is tapped or a "data" extra is
        // read.
        tvSanaKursatishSotish.setText(Utils.dateFormatted(Utils.getCurrentDate()));
        tvSana = findViewById(R.id.tvSanaOlish);
        tvHamkor = findViewById(R.id.tvHamkorOLish);
        tvOmbor = findViewById(R.id.tvOmborOlish);
        tvTovar = findViewById(R.id.tvTovarOlish);

        total = findViewById(R.id.totalOlish);

        tvJami = findViewById(R.id.tvJamiSotish);
        tvJamiBarchasiOlish = findViewById(R.id.tvJamiBarchasiOlish);

        spinnerTovarOlish = findViewById(R.id.spinnerTovarOlish);
        spinnerHamkorOlish = findViewById(R.id.spinnerHamkorOlish);
        spinnerOmborOlish = findViewById(R.id.spinnerOmborOlish);


        etNarxKiritishTovarOlish = findViewById(R.id.etNarxKiritishTovarOlish);
        etMiqdoriTovarOlish = findViewById(R.id.etMiqdoriTovarOlish);

        btnHelpKirim = findViewById(R.id.btnHelpKirim);

        btnQushishTovarOlish = findViewById(R.id.btnQushishTovarOlish);
        btnSaqlashTovarOlish = findViewById(R.id.btnSaqlashTovarOlish);
        btnCancelTovarOlish = findViewById(R.id.btnCancelTovarOlish);

        btnHKlassUtish = findViewById(R.id.btnHKlassUtish);
        btnOKlassUtish = findViewById(R.id.btnOKlassUtish);
        btnTKlassUtish = findViewById(R.id.btnTKlassUtish);

        // Opens the help screen and finishes this one, so this screen is rebuilt from scratch on
        // return.
        btnHelpKirim.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            Intent intent1 = new Intent(getApplicationContext(), HelpKirimOynasi.class); startActivity(intent1);
            finish(); } });
        // Each of the three shortcut buttons opens an entry screen with "actionamal" set to
        // "kirim" and the goods-in operation ordinal, then finishes this screen.
        btnHKlassUtish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HamkorKiritish.class);
                intent.putExtra("actionamal", "kirim");
                intent.putExtra("amallar", AmallarType.SOTIBOLISH.ordinal());
                startActivity(intent);
                finish();
            }
        });

        btnOKlassUtish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OmborKiritish.class);
                intent.putExtra("actionamal", "kirim");
                intent.putExtra("amallar", AmallarType.SOTIBOLISH.ordinal());
                startActivity(intent);
                finish();
            }
        });

        btnTKlassUtish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TovarKiritish.class);
                intent.putExtra("actionamal", "kirim");
                intent.putExtra("amallar", AmallarType.SOTIBOLISH.ordinal());
                startActivity(intent);
                finish();
            }
        });

        imgDateSotishKirim = findViewById(R.id.imgDateSotishKirim);
        // Both watchers recompute the line total after every edit of price or quantity.
        etNarxKiritishTovarOlish.addTextChangedListener(new TextWatcher() { @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) { showJami(); } });

        etMiqdoriTovarOlish.addTextChangedListener(new TextWatcher() { @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { showJami(); } });

        // The partner listener keeps the selected Hamkor and its id; the id also filters the list
        // that listgaMalumotQushish loads.
        List<Hamkor> hamkorList = dbHelper.hamkorlarList();
        ArrayAdapter<Hamkor> dataAdapterHamkor = new ArrayAdapter<Hamkor>(this,
                android.R.layout.simple_spinner_item, hamkorList);
        dataAdapterHamkor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHamkorOlish.setAdapter(dataAdapterHamkor);
        spinnerHamkorOlish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelHamkor = (Hamkor) parent.getSelectedItem();
                selectHamkorId = labelHamkor.getId(); }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        List<Ombor> omborList = dbHelper.omborlarListi();
        ArrayAdapter<Ombor> dataAdapterOmbor = new ArrayAdapter<Ombor>(this,
                android.R.layout.simple_spinner_item, omborList);
        dataAdapterOmbor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOmborOlish.setAdapter(dataAdapterOmbor);
        spinnerOmborOlish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelOmbor = (Ombor) parent.getSelectedItem();
                selectOmberId = labelOmbor.getId(); }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The goods spinner is filled here, before getExtraData runs, because getIndex can only
        // find names in spinners that already have adapters.
        spinnerDataList();
        btnQushishTovarOlish.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View view) {
            // Checks run in order: goods, warehouse, partner, then both numbers. The first check
            // that fails shows its toast and nothing is saved. An item whose id is 0 counts as
            // nothing chosen.
            if (((Tovar) spinnerTovarOlish.getSelectedItem()).getId() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.tovarni_tanlang),
                        Toast.LENGTH_SHORT).show();
            } else if (((Ombor) spinnerOmborOlish.getSelectedItem()).getId() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.omborni_tanlang),
                        Toast.LENGTH_SHORT).show();
            } else if (((Hamkor) spinnerHamkorOlish.getSelectedItem()).getId() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.hamkorni_tanlang),
                        Toast.LENGTH_SHORT).show();
            } else if (!Utils.isNumber(etNarxKiritishTovarOlish.getText().toString())
                        || !Utils.isNumber(etMiqdoriTovarOlish.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.miqdorvanarx),
                        Toast.LENGTH_SHORT).show();
            } else {
                // tovarOlishId is 0 (a new line) unless a list row was tapped or a "tovarid" extra
                // arrived; it goes back to 0 once that line is saved.
                tovarOlish.setId(tovarOlishId);
                tovarOlish.setDateTovarOlish((localDate != null ? localDate : Utils.getCurrentDate()).getTime());
                // The ordinal is turned into an AmallarType and back, which gives the same number;
                // a value outside the enum range throws ArrayIndexOutOfBoundsException.
                int ordinal = getIntent().getExtras().getInt("amallar");
                tovarOlish.setAmallar(AmallarType.values()[ordinal].ordinal() );
                // New Hamkor, Ombor and Tovar objects are built from the selected items rather
                // than storing the spinner items themselves.
                tovarOlish.setHamkorTovarOlish(new Hamkor(labelHamkor.getId(), labelHamkor.getHamkorNomi(),
                                labelHamkor.getHamkorManzili(), labelHamkor.getHamkorTelRaqami()));
                tovarOlish.setOmborTovarOlish(new Ombor(labelOmbor.getId(), labelOmbor.getOmborNomi(),
                        labelOmbor.getOmborIzoh()));
                tovarOlish.setTovarTovarOlish(new Tovar(labelTovar.getId(), labelTovar.getTovarNomi(),
                        labelTovar.getTovarArtikl()));
                // Both fields were checked above to read as numbers.
                tovarOlish.setNarxTovarOlish(Double.valueOf(etNarxKiritishTovarOlish.getText().toString()));
                tovarOlish.setMiqdorTovarOlish(Double.valueOf(etMiqdoriTovarOlish.getText().toString()));
                // korzina 0 marks a line that delKorzina removes on cancel.
                tovarOlish.setKorzina(0);
                // The goods spinner returns to position 0 before the save; labelTovar was already
                // copied into tovarOlish above, so the later listener call does not change this
                // line.
                spinnerTovarOlish.setSelection(0);
                saqlashTovarOlish(tovarOlish);
                tovarOlishId = 0;
                etNarxKiritishTovarOlish.getText().clear();
                etMiqdoriTovarOlish.getText().clear();
            } } });
        btnSaqlashTovarOlish.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View view) {
            // The shared tovarOlish is published and the screen is left first; the list reload
            // still runs afterwards, because finish returns at once.
            parserListData();
            listgaMalumotQushish(); } });
        btnCancelTovarOlish.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View view) {
            // finish returns at once, so delKorzina still runs after MainActivity has been
            // started.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            delKorzina(); } });
        imgDateSotishKirim.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // The picker always opens on today's date, not on localDate.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(KirimOynasi.this,
                    KirimOynasi.this, year, month, day);
            datePickerDialog.show(); } });
        lvTovarlar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A tap loads the row into the form and keeps its id, so the next add reuses that id.
            // Only the date text changes here; localDate keeps its value, so the next add still
            // stamps localDate or today.
            TovarOlish tovarOlishListe = (TovarOlish) adapterView.getAdapter().getItem(i);
            tovarOlishId = tovarOlishListe.getId(); tvSanaKursatishSotish.setText(
                        Utils.dateAllFormatted(tovarOlishListe.getDateTovarOlish()));
            spinnerHamkorOlish.setSelection(getIndex(spinnerHamkorOlish,
                        tovarOlishListe.getHamkorTovarOlish().getHamkorNomi()));
            spinnerOmborOlish.setSelection(getIndex(spinnerOmborOlish,
                        tovarOlishListe.getOmborTovarOlish().getOmborNomi()));
            spinnerTovarOlish.setSelection(getIndex(spinnerTovarOlish,
                        tovarOlishListe.getTovarTovarOlish().getTovarNomi()));
            etNarxKiritishTovarOlish.setText(String.valueOf(tovarOlishListe.getNarxTovarOlish()));
            etMiqdoriTovarOlish.setText(String.valueOf(tovarOlishListe.getMiqdorTovarOlish())); }});
        lvTovarlar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so the tap listener above does not also fire
            // for it.
            @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            TovarOlish tovarOlish = (TovarOlish) adapterView.getAdapter().getItem(i);
            uchurish(tovarOlish, i); return true; } });

        // Runs after every spinner has its adapter, so getIndex can match the partner, warehouse
        // and goods names passed as extras.
        getExtraData();

        // ads
        if(!isNetworkAvailable()){
            showAlertDialog();
            if(SystemHelper.getInstance(this).isCheckAdsAndNetwork()){
                AdView mAdView = findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else {
                AdView mAdView = findViewById(R.id.adViewWord);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
            }
        }else {
            if(SystemHelper.getInstance(this).isCheckAdsAndNetwork()){
                AdView mAdView = findViewById(R.id.adViewWord);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else {
                AdView mAdView = findViewById(R.id.adViewWord);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
            }
        }
    }

    //Tovarlar olish uchun tovarni uchurish
    public void uchurish(TovarOlish tovarOlish, final int position) {
        // On "yes" the row is dropped from the in-memory list at its position and deleted through
        // DbHelper, and the list is then reloaded; "no" does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(KirimOynasi.this); // yes/no buttons
        builder.setMessage(R.string.deleteContact).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        tovarOlishList.remove(position); dbHelper.deleteCard(tovarOlish);
                        listgaMalumotQushish(); kirimOynasiAdapter.notifyDataSetChanged(); }})
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) { } });
        AlertDialog alert = builder.create(); alert.setTitle(getString(R.string.aniqmi));
        alert.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so monthOfYear is 0 for January. The list is reloaded
        // for the new date.
        localDate = Utils.getDate(year, monthOfYear, dayOfMonth);
        tvSanaKursatishSotish.setText(Utils.dateAllFormatted(localDate.getTime())); listgaMalumotQushish();
    }

    /**
     * Called by both text watchers; it only writes the line total to tvJamiBarchasiOlish and
     * stores nothing.
     */
    public void showJami() {
        // An empty field, or one that is not a number yet such as ".", counts as 0. With narx 12.5
        // and miqdor 4 the total is 50. "0.##" keeps at
        // most two decimals and drops trailing zeros, so 3.14159 shows as "3.14".
        double narxi = Double.valueOf(!Utils.isNumber(etNarxKiritishTovarOlish.getText().toString()) ?
                "0" : etNarxKiritishTovarOlish.getText().toString());
        double miqdori = Double.valueOf(!Utils.isNumber(etMiqdoriTovarOlish.getText().toString()) ?
                "0" : etMiqdoriTovarOlish.getText().toString()); double jami = narxi * miqdori;
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        tvJamiBarchasiOlish.setText(decimalFormat.format(jami));
    }

    public void saqlashTovarOlish(TovarOlish tovarOlish) {
        // Stamps localDate, or today when none was picked, just before DbHelper stores the line.
        // The list is then reloaded, a toast confirms, and both inputs are cleared.
        tovarOlish.setDateTovarOlish((localDate != null ? localDate : Utils.getCurrentDate()).getTime());
        dbHelper.addTOVAR_SOTIB_OLISH(tovarOlish); listgaMalumotQushish();
        Toast.makeText(this, R.string.tovar_olindi, Toast.LENGTH_SHORT).show();
        etNarxKiritishTovarOlish.getText().clear(); etMiqdoriTovarOlish.getText().clear();
    }

    public void listgaMalumotQushish() {
        // listga malumot qo'shish
        tovarOlishList = dbHelper.tovarOlishes(selectHamkorId, AmallarType.SOTIBOLISH.ordinal(),
                (localDate != null ? localDate : Utils.getCurrentDate()).getTime());

        // A new adapter is built on every reload, so earlier adapter references no longer show the
        // list.
        kirimOynasiAdapter = new KirimOynasiAdapter(this, tovarOlishList); lvTovarlar.setAdapter
                (kirimOynasiAdapter); kirimOynasiAdapter.notifyDataSetChanged();
        // total1 sums quantities and total2 sums price times quantity. Rows (narx 10, miqdor 2)
        // and (narx 5, miqdor 3) give "5  /  35".
        double total1 = 0; double total2 = 0; for (int i = 0; i < tovarOlishList.size(); i++) {
            TovarOlish item = tovarOlishList.get(i); total2 += item.getNarxTovarOlish() * item.getMiqdorTovarOlish();
            total1 += item.getMiqdorTovarOlish(); } DecimalFormat decimalFormat = new DecimalFormat("0.##");
        total.setText(decimalFormat.format(total1) + "  /  " + decimalFormat.format(total2));
        kirimOynasiAdapter.notifyDataSetChanged();
    }

    public void parserListData() {
        // korzina is set to 1 only on the shared tovarOlish, the last line built here, before it
        // goes to cardPublish.
        tovarOlish.setKorzina(1); dbHelper.cardPublish(tovarOlish);
        // The "actionamal" extra decides where to go next: "kirim" leads to AmallarOynasi, and any
        // other value leads to MainActivity.
        if (getIntent().getExtras().getString("actionamal").equals("kirim")) {
            startActivity(new Intent(getApplicationContext(), AmallarOynasi.class)); finish();
        } else { startActivity(new Intent(getApplicationContext(), MainActivity.class)); finish(); }
    }

    public void delKorzina() {
        // tovarOlishList stays null until the list is first loaded. Every goods-in row with
        // korzina 0 is deleted, on any date and for any partner, not only the rows listed now.
        if (tovarOlishList != null) { for (TovarOlish item : dbHelper.tovarOlishes(0, AmallarType.SOTIBOLISH.ordinal(), 0)) {
                if (item.getKorzina() == 0) { dbHelper.deleteCard(item); } } }
    }

    // update extra details in views
    private void getExtraData() {
        // Bundle getters return 0 for missing keys, so an absent "hamkorid" or "tovarid" leaves 0
        // (a new line), and a missing "data" fails the above-zero check and keeps today.
        if (getIntent().getExtras() != null) {
            selectHamkorId = getIntent().getExtras().getInt("hamkorid");
            tovarOlishId = getIntent().getExtras().getInt("tovarid");
            if (getIntent().getExtras().getLong("data") > 0) {
                localDate = new Date(getIntent().getExtras().getLong("data"));
                tvSanaKursatishSotish.setText(Utils.dateAllFormatted(getIntent().getExtras().getLong("data")));
            } spinnerHamkorOlish.setSelection(getIndex(spinnerHamkorOlish,
                    getIntent().getExtras().getString("hamkor")));
            spinnerOmborOlish.setSelection(getIndex(spinnerOmborOlish,
                    getIntent().getExtras().getString("ombor")));
            spinnerTovarOlish.setSelection(getIndex(spinnerTovarOlish,
                    getIntent().getExtras().getString("tovarnomi")));
            // The ternary mixes a double and a String, so a non-zero price shows through
            // Double.toString: 12.5 shows as "12.5" and 3 as "3.0". A zero or missing value leaves
            // the field empty.
            etNarxKiritishTovarOlish.setText(String.valueOf(getIntent().getExtras().getDouble("narxi")!= 0 ?
                    getIntent().getExtras().getDouble("narxi") : ""));
            etMiqdoriTovarOlish.setText(String.valueOf(getIntent().getExtras().getDouble("miqdori")!= 0 ?
                    getIntent().getExtras().getDouble("miqdori") : "")); }
    }


    private void spinnerDataList() {
        // The listener keeps the selected goods in labelTovar, which the add handler copies into
        // each new line.
        List<Tovar> tovarList = dbHelper.tovarlarList(0);

        ArrayAdapter<Tovar> tovarArrayAdapter = new ArrayAdapter<Tovar>(this,
                android.R.layout.simple_spinner_item, tovarList);
        tovarArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTovarOlish.setAdapter(tovarArrayAdapter);
        spinnerTovarOlish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelTovar = (Tovar) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // EDIT MODE
    private int getIndex(Spinner spinner, String myString) {
        // Returns the first position whose toString matches the name, ignoring case, so "olma"
        // finds an item shown as "Olma"; a name with no match, or null, gives 0.
        for (int i = 0; i < spinner.getCount(); i++) { if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) return i; } return 0; }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); } }

    /**
     * super is never called, so the back key only shows a toast and never leaves this screen; the
     * buttons are the only way out.
     */
    @Override public void onBackPressed() {
        Toast.makeText(getApplicationContext(), R.string.chiqish_uchun, Toast.LENGTH_SHORT).show(); }
}
