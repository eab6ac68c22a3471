/*
 * Lists one partner's recorded operations for a date range, grouped under a header row per
 * operation type, and shows the balance total below. onCreate wires the views and listeners, then
 * shows or hides a banner ad based on a stored setting. loadData queries DbHelper from defaultdate
 * to the picked end date, or to today when none is picked. It then builds the grouped list for the
 * adapter and colours the total. The date pickers only store their choices in localDate1 and
 * localDate2; nothing reloads until Search or Clear is tapped.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.AmallarDetailsAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.SectionDataModel;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

public class AmallarDetails extends BaseActionBar {
    private DbHelper dbHelper;
    private RecyclerView lvListDetails;
    private TextView tvJami;
    /**
     * Partner id from the launching intent. It filters both database queries in loadData.
     */
    private int selectHamkorId = 0;
    private String[] amallarString;
    private ImageButton imgSearch, clearBtn;
    private TextView edFrom, edTo;
    private Map<Integer, List<TovarOlish>> childList;
    private ArrayList<SectionDataModel> allSampleData;
    /**
     * Dates chosen in the From and To pickers. Null means no choice, and then today is used in
     * their place.
     */
    private Date localDate1, localDate2;
    /**
     * Start of the queried range, in the same millisecond units as Date.getTime. It keeps this
     * fixed initial value until Search replaces it with the From date.
     */
    private long defaultdate = 26157600000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amallarString = new String[]{getString(R.string.kirim), getString(R.string.chiqim),
                getString(R.string.pul_olish), getString(R.string.pul_berish)};
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.amallar_details);

        // Order matters: loadData needs dbHelper and the partner id from initVar, and the
        // RecyclerView and total view from initView.
        initVar();
        initView();
        loadData();
        initListiner();

        // Offline, only an alert is added. In both cases, the stored setting alone decides whether
        // the banner is visible, and an ad request is made even when it is hidden.
        if(!isNetworkAvailable()) {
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

    }

    private void initVar() {
        dbHelper = new DbHelper(this);
        // getExtras must be non-null, so this screen has to be started with extras. A missing
        // "hamkorid" key reads as 0.
        selectHamkorId = getIntent().getExtras().getInt("hamkorid");
        allSampleData = new ArrayList<SectionDataModel>();
    }

    private void initView() {
        lvListDetails = (RecyclerView) findViewById(R.id.lvListDetails);
        lvListDetails.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(AmallarDetails.this);
        lvListDetails.setLayoutManager(manager);
        tvJami = (TextView) findViewById(R.id.tvJami);
        imgSearch = (ImageButton) findViewById(R.id.imBtSearch);
        clearBtn = (ImageButton) findViewById(R.id.clearBtn);
        edFrom = (EditText) findViewById(R.id.edFrom);
        edTo = (EditText) findViewById(R.id.edTo);
    }

    private void initListiner() {
        // Picker callbacks only record the date and echo it, formatted, into the field. The query
        // range changes only on Search.
        fromdate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                localDate1 = Utils.getDate(year, month, day);
                edFrom.setText(Utils.dateFormatted(Utils.getDate(year, month, day)));
            }
        };
        todate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                localDate2 = Utils.getDate(year, month, day);
                edTo.setText(Utils.dateFormatted(Utils.getDate(year, month, day)));
            }
        };

        edFrom.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Each picker opens on today's date, not on a previously
                                          // chosen one.
                                          Calendar calendar = Calendar.getInstance();
                                          int year = calendar.get(Calendar.YEAR);
                                          int month = calendar.get(Calendar.MONTH);
                                          int day = calendar.get(Calendar.DAY_OF_MONTH);
                                          DatePickerDialog mDatePicker = new DatePickerDialog(AmallarDetails.this, fromdate, year, month, day);
                                          mDatePicker.show();
                                      }
                                  }
        );

        edTo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Calendar calendar = Calendar.getInstance();
                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH);
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                                        DatePickerDialog mDatePicker = new DatePickerDialog(AmallarDetails.this, todate, year, month, day);
                                        mDatePicker.show();
                                    }
                                }
        );


        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search turns the From date into the query start, or today when none was picked.
                // The end date is resolved inside loadData from localDate2.
                defaultdate = localDate1 != null ? localDate1.getTime() : Utils.getCurrentDate().getTime();
                loadData();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing restores the default start and drops both picked dates, so the next
                // Search without a new pick starts from today, as the emptied field implies.
                defaultdate = 26157600000L;
                localDate1 = null;
                localDate2 = null;
                loadData();
                edFrom.setText("");
                edTo.setText("");
            }
        });
    }

    /**
     * Rebuilds the list from scratch on every call. The end of the range is localDate2 when set,
     * otherwise today, and it is recomputed for each query.
     */
    private void loadData() {
        childList = new HashMap<Integer, List<TovarOlish>>();

        List<TovarOlish> childReqList = new ArrayList<TovarOlish>();
        List<TovarOlish> separateObjects = dbHelper.getAllDebtsAndCreaditDetails(defaultdate, localDate2 != null ? localDate2.getTime() : Utils.getCurrentDate().getTime(), selectHamkorId, 0);

        // Insert a header item before each new operation type
        String s = "";
        // Walks the records in query order and adds a header row whenever the operation value is
        // not contained in the previous one's text. Example: records with operations 0, 0, 1 give
        // header 0, record, record, header 1, record. This assumes the query returns records
        // grouped by operation.
        for (int i = 0; i < separateObjects.size(); i++) {
            String item = String.valueOf(separateObjects.get(i).getAmallar());
            TovarOlish result = separateObjects.get(i);
            if (!s.contains(item)) {
                s = item;
                childReqList.add(new TovarOlish(Integer.parseInt(item), true));
            }
            if (result.getAmallar() == Integer.parseInt(item)) {
                childReqList.add(result);
            }
        }

        final AmallarDetailsAdapter adapter = new AmallarDetailsAdapter(AmallarDetails.this, childReqList);
        lvListDetails.setAdapter(adapter);

        // Uses the balance of the first result of a separate summary query over the same partner
        // and range. A negative balance is shown in red; zero or positive is shown in green.
        if (dbHelper.getAllDebtsAndCreadit(defaultdate, localDate2 != null ? localDate2.getTime() : Utils.getCurrentDate().getTime(), selectHamkorId).get(0).getBalance() < 0) {

            tvJami.setText(Utils.formatMoney(dbHelper.getAllDebtsAndCreadit(defaultdate, localDate2 != null ? localDate2.getTime() : Utils.getCurrentDate().getTime(), selectHamkorId).get(0).getBalance()));
            tvJami.setTextColor(getResources().getColor(R.color.red));
        } else {

            tvJami.setText(Utils.formatMoney(dbHelper.getAllDebtsAndCreadit(defaultdate, localDate2 != null ? localDate2.getTime() : Utils.getCurrentDate().getTime(), selectHamkorId).get(0).getBalance()));
            tvJami.setTextColor(getResources().getColor(R.color.green));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies sticky immersive mode each time the window regains focus, on KitKat and
        // later, which keeps the bars hidden after dialogs or the pickers close.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            int uiOptions =   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }



    @Override
    public void onBackPressed() {
        // Back opens AmallarOynasi explicitly and finishes this screen, instead of returning to
        // whatever screen launched it.
        startActivity(new Intent(this, AmallarOynasi.class));
        finish();
    }

    private DatePickerDialog.OnDateSetListener fromdate;
    private DatePickerDialog.OnDateSetListener todate;
}
