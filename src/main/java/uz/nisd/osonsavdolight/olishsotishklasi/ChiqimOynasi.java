/*
 * Records goods going out: the user picks a partner, a warehouse and a goods item in spinners,
 * enters quantity and price, and each add writes one TovarOlish row through DbHelper and then
 * reloads the list for the partner, the SOTISH operation type and the date. Before an add or a
 * publish, qoldiqKursatNatija compares the entered quantity with the value
 * DbHelper.qoldiqTovarSotish returns for the selected goods, warehouse and date, and blocks the
 * step when the quantity is larger. The spinner listeners and the intent extras fill the shared
 * ids, localDate and tovarSotishId, and the buttons read them later. Save calls
 * dbHelper.cardPublish and leaves the screen, while cancel goes back to MainActivity and deletes
 * rows whose korzina is 0.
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
import uz.nisd.osonsavdolight.helptutorial.HelpChiqimOynasi;
import uz.nisd.osonsavdolight.kiritish.HamkorKiritish;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

public class ChiqimOynasi extends BaseActionBar implements DatePickerDialog.OnDateSetListener {

    /**
     * Created in onCreate before any view listener can fire; every read and write of rows goes
     * through this helper.
     */
    DbHelper dbHelper;

    private ImageView imgDateSotish;

    /**
     * Set to today each time the date icon is tapped, and used only to open the picker on that
     * day.
     */
    int day;
    int month;
    int year;

    private TextView tvSanaSotish;
    private TextView tvHamkorSotish;
    private TextView tvTovarSotish;
    private TextView tvOmborSotish;
    private TextView tvJamiBarchasiSotish;
    private TextView totalSotish;
    private TextView tvQolidiq;
    private TextView tvQoldiqKursat;
    private TextView tvSanaKursatishSotishOLish;

    private AppCompatSpinner spinnerHamkorSotish;
    private AppCompatSpinner spinnerOmborSotish;
    private AppCompatSpinner spinnerTovarSotish;

    private EditText etMiqdoriSotish;
    private EditText etNarxKiritishSotish;

    private AppCompatButton btnSaqlashTovarSotish;
    private AppCompatButton btnCancelSotish;
    private Button btnQushishSotish;
    private Button btnHelpChiqim;
    private Button btnHKlas;

    private ListView lvTovarlarSotish;

    /**
     * Rows shown in the list view, replaced on every reload. It stays null until the first reload,
     * which delKorzina checks.
     */
    List<TovarOlish> tovarSotishList;
    KirimOynasiAdapter tovarSotishOynasiAdapter;
    /**
     * Created once in onCreate and refilled field by field on each add.
     */
    TovarOlish tovarSotish;
    /**
     * Last objects picked in the three spinners. The add handler copies their fields into new
     * entity objects, so a spinner must have fired its listener before an add.
     */
    Hamkor labelHamkorSotish;
    Ombor labelOmborSotish;
    Tovar labelTovarSotish;

    /**
     * Kept up only by the add handler. Reloading the list shows sums over the loaded rows instead,
     * and the add handler then overwrites that text with these running totals.
     */
    double totalMiqdorSotish = 0;
    double totalNarxSotish = 0;

    /**
     * tovarSotishId is the id given to the next added row, where 0 means new; tovarIdSotish is the
     * goods id used for the stock check.
     */
    int tovarSotishId = 0;
    int tovarIdSotish = 0;
    public int selectHamkorIdSotish = 0;
    int selectOmborId = 0;


    /**
     * Null means today: every reader falls back to Utils.getCurrentDate when this is null.
     */
    Date localDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//var titleni o,chirish kere...ekran uchun
        setContentView(R.layout.chiqim_oynasi);
        dbHelper = new DbHelper(this);
        tvSanaSotish = (TextView) findViewById(R.id.tvSanaSotish);
        tvSanaKursatishSotishOLish = (TextView)findViewById(R.id.tvSanaKursatishSotishOLish);
        // The label starts at today, while localDate stays null until a date is picked or passed
        // in.
        tvSanaKursatishSotishOLish.setText(Utils.dateFormatted(Utils.getCurrentDate()));
        tovarSotish = new TovarOlish();
        tvHamkorSotish = (TextView) findViewById(R.id.tvHamkorSotish);
        tvTovarSotish = (TextView) findViewById(R.id.tvTovarSotish);
        tvOmborSotish = (TextView) findViewById(R.id.tvOmborSotish);
        tvJamiBarchasiSotish = (TextView) findViewById(R.id.tvJamiBarchasiSotish);
        totalSotish = (TextView) findViewById(R.id.totalSotish);
        tvQolidiq = (TextView) findViewById(R.id.tvQolidiq);
        tvQoldiqKursat = (TextView) findViewById(R.id.tvQoldiqKursat);
        btnSaqlashTovarSotish = (AppCompatButton) findViewById(R.id.btnSaqlashTovarSotish);
        btnCancelSotish = (AppCompatButton) findViewById(R.id.btnCancelSotish);
        btnQushishSotish = (Button)findViewById(R.id.btnQushishSotish);
        btnHelpChiqim = (Button)findViewById(R.id.btnHelpChiqim);
        btnHelpChiqim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here drops whatever is typed in the fields, but rows already written
                // stay in the database.
                Intent intent = new Intent(getApplicationContext(),HelpChiqimOynasi.class);
                startActivity(intent);
                finish();
            }
        });
        btnHKlas = (Button) findViewById(R.id.btnHKlas);
        btnHKlas.setText(getString(R.string.h));
        btnHKlas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "chiqim" extra tells the partner screen which screen asked for it.
                Intent intent = new Intent(getApplicationContext(),HamkorKiritish.class);
                intent.putExtra("actionamal","chiqim");
                startActivity(intent);
                finish();
            }
        });
        imgDateSotish = (ImageView) findViewById(R.id.imgDateSotish);
        spinnerHamkorSotish = (AppCompatSpinner) findViewById(R.id.spinnerHamkorSotish);
        spinnerOmborSotish = (AppCompatSpinner) findViewById(R.id.spinnerOmborSotish);
        spinnerTovarSotish = (AppCompatSpinner) findViewById(R.id.spinnerTovarSotish);
        etMiqdoriSotish = (EditText) findViewById(R.id.etMiqdoriSotish);
        etNarxKiritishSotish = (EditText) findViewById(R.id.etNarxKiritishSotish);
        lvTovarlarSotish = (ListView) findViewById(R.id.lvTovarlarSotish);

        // Both branches treat ads the same way: they are shown and loaded when the SystemHelper
        // check is true, and hidden but still loaded when it is false. The only difference is the
        // alert dialog when there is no network.
        if (!isNetworkAvailable()) {
            showAlertDialog();
            if (SystemHelper.getInstance(this).isCheckAdsAndNetwork()) {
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
            if (SystemHelper.getInstance(this).isCheckAdsAndNetwork()) {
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

        imgDateSotish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on a date picked earlier. The result comes
                // back through onDateSet.
                final Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ChiqimOynasi.this,ChiqimOynasi.this,year,month,day);
                datePickerDialog.show();
            }
        });
        etMiqdoriSotish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A quantity edit rechecks stock and recomputes the line total, so the shortage
                // toast can appear while the user types.
                qoldiqKursatNatija();
                showJamiSotish();
            }
        });
        etNarxKiritishSotish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A price change cannot affect the stock check, so only the total is recomputed.
                showJamiSotish();
            }
        });

        List<Hamkor> hamkorlar = dbHelper.hamkorlarList();
        ArrayAdapter<Hamkor> dataAdapter = new ArrayAdapter<Hamkor>(this, android.R.layout.simple_spinner_item, hamkorlar);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHamkorSotish.setAdapter(dataAdapter);
        // Picking a partner only stores its id. The list is not reloaded until the next save, date
        // change or delete.
        spinnerHamkorSotish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelHamkorSotish = (Hamkor) parent.getSelectedItem();
                selectHamkorIdSotish = labelHamkorSotish.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        List<Ombor> omborlar = dbHelper.omborlarListi();
        ArrayAdapter<Ombor> omborArrayAdapter = new ArrayAdapter<Ombor>(this, android.R.layout.simple_spinner_item, omborlar);
        omborArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOmborSotish.setAdapter(omborArrayAdapter);
        // Changing the warehouse changes the stock the check compares against, so the check runs
        // again.
        spinnerOmborSotish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelOmborSotish = (Ombor) parent.getSelectedItem();
                selectOmborId = labelOmborSotish.getId();
                qoldiqKursatNatija();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Must run before getExtraDataSotish, which looks up the goods spinner's items by name.
        spinnerDataOmbor();
        btnSaqlashTovarSotish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing happens only when the entered quantity passes the stock check. An
                // empty quantity counts as 0 and passes.
                if (!qoldiqKursatNatija()) {
                    parserListDataSotish();
                    listdaSotishMalumotiniKursatish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.omb_yet_emas), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancelSotish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started and this screen finished before delKorzina runs, so the
                // deletion happens while the screen is closing.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                delKorzina();
            }
        });
        btnQushishSotish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: goods, warehouse, partner, numeric fields, stock.
                // An item whose id is 0 counts as not chosen, and only the first failing check
                // shows a toast.
                Tovar tovar = (Tovar) spinnerTovarSotish.getSelectedItem();
                if (tovar.getId() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tovarni_tanlang), Toast.LENGTH_SHORT).show();
                } else {
                    Ombor ombor = (Ombor) spinnerOmborSotish.getSelectedItem();
                    if (ombor.getId() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.omborni_tanlang), Toast.LENGTH_SHORT).show();
                    } else {
                        Hamkor agent = (Hamkor) spinnerHamkorSotish.getSelectedItem();
                        if (agent.getId() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.hamkorni_tanlang), Toast.LENGTH_SHORT).show();
                        } else {
                            if (Utils.isNumber(etMiqdoriSotish.getText().toString()) && Utils.isNumber(etNarxKiritishSotish.getText().toString())) {

                                if (!qoldiqKursatNatija()) {
                                    // The same tovarSotish object is reused for every add. Its id
                                    // is 0 unless a list row was tapped or a "tovarid" extra was
                                    // passed, and goes back to 0 once that line is saved.
                                    tovarSotish.setId(tovarSotishId);
                                    // A date chosen in the picker wins. Otherwise the row is
                                    // stamped with the current time.
                                    Date currentDate = localDate == null ? Utils.getCurrentDate() : localDate;
                                    tovarSotish.setDateTovarOlish(currentDate.getTime());
                                    Intent intent = getIntent();
                                    Bundle bundle = intent.getExtras();
                                    // The "amallar" int extra indexes AmallarType.values(), so it
                                    // must be a valid ordinal. The stored value is then that same
                                    // ordinal.
                                    int index = bundle.getInt("amallar");
                                    AmallarType amallarType = AmallarType.values()[index];
                                    tovarSotish.setAmallar(amallarType.ordinal());
                                    // New objects are built from the selected spinner items so the
                                    // row does not share the spinner's instances.
                                    tovarSotish.setHamkorTovarOlish(new Hamkor(labelHamkorSotish.getId(), labelHamkorSotish.getHamkorNomi(), labelHamkorSotish.getHamkorManzili(), labelHamkorSotish.getHamkorTelRaqami()));
                                    tovarSotish.setOmborTovarOlish(new Ombor(labelOmborSotish.getId(), labelOmborSotish.getOmborNomi(), labelOmborSotish.getOmborIzoh()));
                                    tovarSotish.setTovarTovarOlish(new Tovar(labelTovarSotish.getId(), labelTovarSotish.getTovarNomi(), labelTovarSotish.getTovarArtikl()));

                                    tovarSotish.setMiqdorTovarOlish(Double.valueOf(etMiqdoriSotish.getText().toString()));
                                    tovarSotish.setNarxTovarOlish(Double.valueOf(etNarxKiritishSotish.getText().toString()));
                                    // Korzina 0 marks the row as added but not published, which is
                                    // what delKorzina removes on cancel.
                                    tovarSotish.setKorzina(0);

                                    // Running totals add up quantities and quantity times price.
                                    totalMiqdorSotish += tovarSotish.getMiqdorTovarOlish();
                                    totalNarxSotish += tovarSotish.getNarxTovarOlish() * tovarSotish.getMiqdorTovarOlish();

                                    // Resetting to the first goods item makes the goods listener
                                    // update tovarIdSotish and recheck stock, if this changes the
                                    // selection.
                                    spinnerTovarSotish.setSelection(0);
                                    // saqlashTovarSotish sets the date again, writes the row and
                                    // reloads the list. tovarSotishId is reset only afterwards so
                                    // the written row keeps any edited id.
                                    saqlashTovarSotish(tovarSotish);
                                    tovarSotishId = 0;
                                    etMiqdoriSotish.getText().clear();
                                    etNarxKiritishSotish.getText().clear();
                                    // Example: adding 2 at 5 and then 3 at 4 gives running totals
                                    // 5 and 2×5+3×4 = 22. This text replaces the list sums the
                                    // reload just wrote.
                                    totalSotish.setText(Utils.formatMoney(totalMiqdorSotish) + " / " + Utils.formatMoney(totalNarxSotish));
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.omb_yet_emas), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.miqdorvanarx), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        lvTovarlarSotish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row loads it into the form, and its id becomes the id of the next add.
                // The date label shows the row's date, but localDate is not changed, so the add
                // still uses localDate or now.
                TovarOlish tovarOlish = (TovarOlish) parent.getAdapter().getItem(position);
                tovarSotishId = tovarOlish.getId();
                tvSanaKursatishSotishOLish.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
                // Spinners are matched by display name through getIndex. A name that is not found
                // selects the first item.
                spinnerHamkorSotish.setSelection(getIndex(spinnerHamkorSotish, tovarOlish.getHamkorTovarOlish().getHamkorNomi()));
                spinnerOmborSotish.setSelection(getIndex(spinnerOmborSotish, tovarOlish.getOmborTovarOlish().getOmborNomi()));
                spinnerTovarSotish.setSelection(getIndex(spinnerTovarSotish, tovarOlish.getTovarTovarOlish().getTovarNomi()));
                etMiqdoriSotish.setText(String.valueOf(tovarOlish.getMiqdorTovarOlish()));
                etNarxKiritishSotish.setText(String.valueOf(tovarOlish.getNarxTovarOlish()));
            }
        });
        lvTovarlarSotish.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long click asks for confirmation before deleting. Returning true consumes the
                // event, so the plain click handler does not also run.
                final TovarOlish tovarOlish = (TovarOlish) parent.getAdapter().getItem(position);
                uchurishSotish(tovarOlish, position);
                return true;
            }
        });

        // Runs last, after all adapters are set, so the name-based selections can find their
        // items.
        getExtraDataSotish();

    }
    @Override
    public void onBackPressed() {
        // Back never leaves this screen. The user has to use save, cancel or a navigation button.
        Toast.makeText(getApplicationContext(),R.string.chiqish_uchun,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, and the values are passed to Utils.getDate unchanged.
        // The list is reloaded for the new day, and stock is rechecked against it.
        localDate = Utils.getDate(year,month,dayOfMonth);
        tvSanaKursatishSotishOLish.setText(Utils.dateAllFormatted(localDate.getTime()));
        listdaSotishMalumotiniKursatish();
        qoldiqKursatNatija();

    }

    /**
     * Shows quantity times unit price for the fields being edited. Empty fields, or ones that are
     * not a number yet such as ".", count as 0. "0.##"
     * keeps at most two decimals, e.g. 3 × 2.5 shows "7.5" and 1 × 0.333 shows "0.33".
     */
    public void showJamiSotish() {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        double miqdor = Double.valueOf(!Utils.isNumber(etMiqdoriSotish.getText().toString()) ? "0" : etMiqdoriSotish.getText().toString());
        double narx = Double.valueOf(!Utils.isNumber(etNarxKiritishSotish.getText().toString()) ? "0" : etNarxKiritishSotish.getText().toString());
        // This line total is only shown and is never stored; saved rows get price and quantity
        // separately.
        double jami = miqdor * narx;
        tvJamiBarchasiSotish.setText(decimalFormat.format(jami));
    }

    /**
     * Returns true and shows a toast when the entered quantity exceeds the value qoldiqTovarSotish
     * gives for tovarIdSotish, selectOmborId and the date. Otherwise it returns false. Example:
     * with a value of 10 and an entry of 12, the toast starts with "2.0" and the result is true.
     * Callers treat true as "block this step".
     */
    public boolean qoldiqKursatNatija() {
        new TovarOlish().setMiqdorTovarOlish(Double.valueOf(tvQoldiqKursat.getText().toString()));
        // The shown value and the comparison both use localDate, or the current time when it is
        // null.
        tvQoldiqKursat.setText(String.valueOf(dbHelper.qoldiqTovarSotish(tovarIdSotish, selectOmborId,localDate ==null? Utils.getCurrentDate().getTime():localDate.getTime())));
        double kiritilyaptiQoldiqni = Double.valueOf(!Utils.isNumber(etMiqdoriSotish.getText().toString()) ? "0" : etMiqdoriSotish.getText().toString());
        // An empty or non-numeric entry counts as 0 in this comparison.
        if (kiritilyaptiQoldiqni > dbHelper.qoldiqTovarSotish(tovarIdSotish, selectOmborId,localDate ==null? Utils.getCurrentDate().getTime():localDate.getTime())) {
            Toast.makeText(this, String.valueOf(Math.abs(kiritilyaptiQoldiqni - dbHelper.qoldiqTovarSotish(tovarIdSotish, selectOmborId,localDate ==null? Utils.getCurrentDate().getTime():localDate.getTime()))) + getString(R.string.yetarli_emas), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The date set here overrides any date set on the passed row. Clearing the fields afterwards
     * fires their watchers, which recheck stock and reset the line total to 0.
     */
    public void saqlashTovarSotish(TovarOlish tovarOlish) {
        Date currentDate = localDate ==null? Utils.getCurrentDate():localDate;
        tovarOlish.setDateTovarOlish(currentDate.getTime());
        dbHelper.addTOVAR_SOTIB_OLISH(tovarOlish);
        listdaSotishMalumotiniKursatish();
        Toast.makeText(this, getString(R.string.tovar_sotildi), Toast.LENGTH_SHORT).show();
        etNarxKiritishSotish.getText().clear();
        etMiqdoriSotish.getText().clear();
    }

    /**
     * Loads rows for the selected partner, the SOTISH type and the date, then builds a fresh
     * adapter each time. Save is enabled only when at least one row is loaded. Example: rows of 2
     * at 5 and 3 at 4.5 show "5  /  23.5". When the list is empty, the totals text is left as it
     * was.
     */
    public void listdaSotishMalumotiniKursatish() {
        Date currentDate = localDate ==null? Utils.getCurrentDate():localDate;
        this.tovarSotishList = dbHelper.tovarOlishes(selectHamkorIdSotish, AmallarType.SOTISH.ordinal(), currentDate.getTime());
        this.tovarSotishOynasiAdapter = new KirimOynasiAdapter(this,this.tovarSotishList);
        lvTovarlarSotish.setAdapter(tovarSotishOynasiAdapter);
        tovarSotishOynasiAdapter.notifyDataSetChanged();
        if (tovarSotishList.size() != 0) {
            double jamiMiqdor = 0.0;
            double jamiNarx = 0.0;
            for (int i = 0; i < tovarSotishList.size(); i++) {
                TovarOlish tovarOlish = tovarSotishList.get(i);
                jamiMiqdor += tovarOlish.getMiqdorTovarOlish();
                jamiNarx += tovarOlish.getNarxTovarOlish() * tovarOlish.getMiqdorTovarOlish();
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            totalSotish.setText(decimalFormat.format(jamiMiqdor) + "  /  " + decimalFormat.format(jamiNarx));
            tovarSotishOynasiAdapter.notifyDataSetChanged();
            btnSaqlashTovarSotish.setEnabled(true);
        } else {
            btnSaqlashTovarSotish.setEnabled(false);
        }
    }

    /**
     * A fresh row with korzina 1 is passed to cardPublish, with no ids or date set. The
     * "actionamal" extra must be present. "chiqim" leads to AmallarOynasi, and any other value
     * leads to MainActivity.
     */
    public void parserListDataSotish() {

        TovarOlish tovarOlish = new TovarOlish();
        tovarOlish.setKorzina(1);
        dbHelper.cardPublish(tovarOlish);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String hamkorAmal = bundle.getString("actionamal");
        if (hamkorAmal.equals("chiqim")) {
            startActivity(new Intent(getApplicationContext(), AmallarOynasi.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    private void getExtraDataSotish() {


        // Missing int or long keys read as 0, so an intent without "hamkorid" or "tovarid" sets
        // those ids back to 0.
        if (getIntent().getExtras()!=null) {
            selectHamkorIdSotish = getIntent().getExtras().getInt("hamkorid");

            tovarSotishId = getIntent().getExtras().getInt("tovarid");
            // The same "tovarid" extra serves both as the edited row id and as the goods id for
            // the stock check.
            tovarIdSotish=tovarSotishId;
            // Only a positive timestamp replaces localDate; 0 or a missing key keeps today.
            if (getIntent().getExtras().getLong("data")>0){
                localDate = new Date(getIntent().getExtras().getLong("data"));
                tvSanaKursatishSotishOLish.setText(Utils.dateAllFormatted(localDate.getTime()));
            }
            spinnerHamkorSotish.setSelection(getIndex(spinnerHamkorSotish, getIntent().getExtras().getString("hamkor")));
            spinnerOmborSotish.setSelection(getIndex(spinnerOmborSotish, getIntent().getExtras().getString("ombor")));
            spinnerTovarSotish.setSelection(getIndex(spinnerTovarSotish, getIntent().getExtras().getString("tovarnomi")));

            // A value of 0 or a missing key leaves the field empty. Otherwise the double's text is
            // shown, e.g. 12.5 shows "12.5". Setting the text fires the watchers.
            etNarxKiritishSotish.setText(String.valueOf(getIntent().getExtras().getDouble("narxi")==0?"":getIntent().getExtras().getDouble("narxi")));
            etMiqdoriSotish.setText(String.valueOf(getIntent().getExtras().getDouble("miqdori")==0?"":getIntent().getExtras().getDouble("miqdori")));
        }

    }
    /**
     * Returns the first position whose item text equals the string, ignoring case, for example
     * "Un" matching "UN". It returns 0 when nothing matches or the string is null, which silently
     * selects the first item.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }
    private void spinnerDataOmbor() {
        // Selecting a goods item stores its id and reruns the stock check for the new item.
        List<Tovar> tovarList = dbHelper.tovarlarList(0);
        ArrayAdapter<Tovar> dataAdapter = new ArrayAdapter<Tovar>(this, android.R.layout.simple_spinner_item, tovarList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTovarSotish.setAdapter(dataAdapter);
        spinnerTovarSotish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelTovarSotish = (Tovar) parent.getSelectedItem();
                tovarIdSotish = labelTovarSotish.getId();
                qoldiqKursatNatija();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void uchurishSotish(final TovarOlish tovarOlish, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.deleteContact)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed from the in-memory list and deleted in the database.
                        // The reload then replaces the list anyway, and the total and stock check
                        // are refreshed to match.
                        tovarSotishList.remove(position);
                        dbHelper.deleteCard(tovarOlish);
                        listdaSotishMalumotiniKursatish();
                        showJamiSotish();
                        qoldiqKursatNatija();
                        tovarSotishOynasiAdapter.notifyDataSetChanged();

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.aniqmi));
        alert.show();

    }

    /**
     * Re-enables sticky immersive full-screen mode whenever the window gains focus.
     *
     * @param hasFocus The new focus state of the window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive mode exists only from KitKat on, so older devices keep just the
        // fullscreen flag set in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide navigation bar
        }
    }

    /**
     * Deletes every goods-out row whose korzina is 0, meaning rows added but not published, on any
     * date and for any partner. If no list was ever loaded, nothing is deleted.
     */
    public void delKorzina() {

        if (tovarSotishList != null) {
            // The query passes 0 for the partner id and 0 for the date, and only rows with korzina
            // 0 are deleted one by one.
            for (TovarOlish item : dbHelper.tovarOlishes(0, AmallarType.SOTISH.ordinal(), 0)) {
                if (item.getKorzina() == 0) {
                    dbHelper.deleteCard(item);
                }
            }
        }

    }
}
