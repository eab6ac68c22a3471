/*
 * Lists partner balances for one day from dbHelper.getAllDebtsAndCreadit, with totals of the
 * positive and negative balances, and lets a row open a money screen for that partner.
 * setHaqQarzList is the one rebuild path: onCreate, the date picker and both column headers change
 * localDate, isClick or filter and then call it, and it replaces the adapter and recomputes both
 * totals. Row buttons read the tapped item from the list's adapter and pass its balance and
 * partner name to PulBerishOynasi or PulOlishOynasi, then finish this screen. Search filters the
 * current adapter only.
 */
package uz.nisd.osonsavdolight.olishsotishklasi;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.QarzHaqdorExpanAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.enumrable.AmallarType;
import uz.nisd.osonsavdolight.helptutorial.HelpHaqdorQarzdor;
import uz.nisd.osonsavdolight.pulamaliyoti.PulBerishOynasi;
import uz.nisd.osonsavdolight.pulamaliyoti.PulOlishOynasi;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * Serves as its own date-picker callback for the calendar menu item.
 */
public class HaqQarzOynasi extends BaseActionBar implements DatePickerDialog.OnDateSetListener {

    DbHelper dbHelper;
    /**
     * Handles taps on the pay_debt and pay_credit views inside rows through mActionClickListener.
     */
    ActionSlideExpandableListView haqQarzListView;
    private List<TovarOlish> haqQarzList;
    private QarzHaqdorExpanAdapter qarzHaqdorExpanAdapter;
    private SearchView searchView;
    private TextView tvhqUmumiyQarz, tvhqUmumiyHaq, tvhqHamkor, tvhqBalans, tvhqTarSana;
    /**
     * year, month and day are filled with today's values only when the calendar is opened, to seed
     * the dialog.
     */
    int year;
    String qidiruv;
    int month;
    int day;
    /**
     * null means today until the date picker sets a day.
     */
    Date localDate;

    /**
     * Sort toggle shared by both column headers: 0 sorts by balance high to low, 1 keeps name
     * order.
     */
    int isClick = 0;
    /**
     * Directions set by the header taps as {partner, balance}; passed unchanged to the query on
     * each rebuild.
     */
    String[] filter = {"", ""};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qarz_haq_oynasi);
        dbHelper = new DbHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.haq_qarz_oynasi);

        tvhqTarSana = findViewById(R.id.hqTarSana);
        tvhqUmumiyQarz = findViewById(R.id.tvhqUmumiyQarz);
        tvhqUmumiyHaq = findViewById(R.id.tvhqUmumiyHaq);
        tvhqHamkor = findViewById(R.id.tvhqHamkor);
        tvhqBalans = findViewById(R.id.tvhqBalans);

        tvhqTarSana.setText(Utils.dateFormatted(Utils.getCurrentDate()));

        haqQarzListView = findViewById(R.id.list);
        // Registered before the first adapter exists; the listener reads whichever adapter the
        // list holds at tap time.
        haqQarzListView.setItemActionListener(mActionClickListener, R.id.pay_debt, R.id.pay_credit);

        setHaqQarzList();

        /// ADS
        if (!isNetworkAvailable()){
            showAlertDialog();
            if (SystemHelper.getInstance(HaqQarzOynasi.this).isCheckAdsAndNetwork()){
                AdView adView = findViewById(R.id.adViewWord);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest =  new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {
                AdView adView = findViewById(R.id.adViewWord);
                AdRequest adRequest =  new AdRequest.Builder().build();
                adView.setVisibility(View.GONE);
                adView.loadAd(adRequest);
            }

        }else {
            if (SystemHelper.getInstance(HaqQarzOynasi.this).isCheckAdsAndNetwork()){
                AdView adView = findViewById(R.id.adViewWord);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest =  new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {
                AdView adView = findViewById(R.id.adViewWord);
                AdRequest adRequest =  new AdRequest.Builder().build();
                adView.setVisibility(View.GONE);
                adView.loadAd(adRequest);
            }

        }


        tvhqHamkor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips isClick and records a partner direction in filter; both change the next
                // rebuild, one through the query and one through the balance sort.
                if (isClick != 0){
                    filter[0] = "desc";
                    filter[1] = "";
                    isClick = 0;
                }else{
                    isClick = 1;
                    filter[1] = "";
                    filter[0] = "asc";
                }
                setHaqQarzList();
            }
        });

        tvhqBalans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares isClick with the partner header, so alternating taps on the two headers
                // keep flipping the same toggle.
                if (isClick != 0){
                    filter[1] = "desc";
                    filter[0] = "";
                    isClick = 0;
                }else{
                    isClick = 1;
                    filter[0] = "";
                    filter[1] = "asc";
                }
                setHaqQarzList();
            }
        });


    }


    private void setHaqQarzList(){
        // Chosen day in milliseconds, or the current date before any pick.
        long date = localDate != null ? localDate.getTime() : Utils.getCurrentDate().getTime();
        // Here the filter field goes straight to the query, so header taps affect what the
        // database returns as well as the sort below.
        haqQarzList = dbHelper.getAllDebtsAndCreadit(date, filter);
        // Stable sorts: names first, then balance high to low, so equal balances keep name order.
        // Example: A -3, B 5, C 5 becomes B 5, C 5, A -3.
        Collections.sort(haqQarzList, new Comparator<TovarOlish>() {
            @Override
            public int compare(TovarOlish o1, TovarOlish o2) {
                return  o1.getHamkorTovarOlish().getHamkorNomi().compareTo(o2.getHamkorTovarOlish().getHamkorNomi());
            }
        });

        Collections.sort(haqQarzList, new Comparator<TovarOlish>() {
            @Override
            public int compare(TovarOlish o1, TovarOlish o2) {
                Double x1 = o1.getBalance();
                Double x2 = o2.getBalance();
                // With isClick 1 every pair compares equal, so only the name order remains.
                if (isClick == 0){
                    if (x1 < x2) {
                        return 1;
                    }
                    if (x1 > x2) {
                        return -1;
                    }
                    return 0;
                }else{
                    return 0;
                }
            }
        });

        // Then data bound with with adapter
        qarzHaqdorExpanAdapter = new QarzHaqdorExpanAdapter(getApplicationContext(), haqQarzList);
        // Each rebuild installs a new adapter; qidiruv is not passed to it.
        haqQarzListView.setAdapter(qarzHaqdorExpanAdapter);

        double umumiyHaq = 0;
        double umumiyQarz = 0;

        // Negative balances add up in umumiyQarz, which stays negative, positive ones in
        // umumiyHaq, and zero goes to neither. Example: 100, -40, -10, 0 gives 100 and -50. Totals
        // cover the whole list, not a search result.
        for (int i = 0; i < haqQarzList.size(); i++){
            TovarOlish tovarOlish = haqQarzList.get(i);
            if (tovarOlish.getBalance() < 0.0){
                umumiyQarz = umumiyQarz + tovarOlish.getBalance();
            }
            if (tovarOlish.getBalance() > 0.0){
                umumiyHaq = umumiyHaq + tovarOlish.getBalance();
            }
        }

        tvhqUmumiyHaq.setText(Utils.formatMoney(umumiyHaq));
        tvhqUmumiyQarz.setText(Utils.formatMoney(umumiyQarz));
    }


    private ActionSlideExpandableListView.OnActionClickListener mActionClickListener = new ActionSlideExpandableListView.OnActionClickListener() {

        @Override
        public void onClick(View itemView, View clickedView, int position){
            // position is looked up in the list's current adapter and the item cast to TovarOlish.
            TovarOlish haqQarz = (TovarOlish) haqQarzListView.getAdapter().getItem(position);

            switch (clickedView.getId()) {
                case R.id.pay_debt:
                    // pay_debt opens PulBerishOynasi tagged "pulolish" with PULBERISH's ordinal;
                    // the balance goes as summa with its sign unchanged, and this screen finishes.
                    Intent intent2 = new Intent(HaqQarzOynasi.this, PulBerishOynasi.class);
                    intent2.putExtra("actionamal","pulolish");
                    intent2.putExtra("summa",haqQarz.getBalance());
                    intent2.putExtra("hamkor",haqQarz.getHamkorTovarOlish().getHamkorNomi());
                    intent2.putExtra("amallar", AmallarType.PULBERISH.ordinal());
                    startActivity(intent2);
                    finish();
                    break;

                case R.id.pay_credit:
                    // pay_credit mirrors it: PulOlishOynasi, tagged "pulberish", with PULOLISH's
                    // ordinal.
                    Intent intent3 = new Intent(HaqQarzOynasi.this, PulOlishOynasi.class);
                    intent3.putExtra("actionamal","pulberish");
                    intent3.putExtra("summa",haqQarz.getBalance());
                    intent3.putExtra("hamkor",haqQarz.getHamkorTovarOlish().getHamkorNomi());
                    intent3.putExtra("amallar", AmallarType.PULOLISH.ordinal());
                    startActivity(intent3);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picked day becomes localDate for the rebuild; the label switches to
        // dateAllFormatted, unlike the dateFormatted label set in onCreate.
        localDate = Utils.getDate(year, month, dayOfMonth);
        setHaqQarzList();
        tvhqTarSana.setText(Utils.dateAllFormatted(localDate.getTime()));
    }

    @Override
    public void onBackPressed() {
        // First Back collapses an open search field; only then does Back open MainActivity and
        // close this screen. searchView is assigned in onCreateOptionsMenu.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        if (id == R.id.menuCalendar) {
            // The dialog always starts on today, not on the day currently shown.
            final Calendar mcurrentDate=Calendar.getInstance();
             year = mcurrentDate.get(Calendar.YEAR);
            month = mcurrentDate.get(Calendar.MONTH);
            day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker=new DatePickerDialog(this, this,year, month, day);
            mDatePicker.show();
        }

        if (id == R.id.menuHelpHaq){
            // Opening help also finishes this screen.
            startActivity(new Intent(HaqQarzOynasi.this, HelpHaqdorQarzdor.class));
            finish();
        }

        Log.d("MENU", "Cliced MenuItem is " +item.getTitle() + " " +item.getItemId());

        // Calendar and help taps do not return early, so they also reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.haqqarztoolbar, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_haq);
        searchView =
                (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Set an OnQueryTextListener for the SearchView.

        searchView.setMaxWidth(Integer.MAX_VALUE);

        SearchView.OnQueryTextListener queryTextListener =
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // qidiruv is stored but the adapter filter receives the text as typed;
                        // returning false keeps the SearchView's default handling.
                        qidiruv = query.toLowerCase(Locale.getDefault());
                        qarzHaqdorExpanAdapter.getFilter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Runs on every change, so the list narrows while the user types.
                        qidiruv = newText.toLowerCase(Locale.getDefault());
                        qarzHaqdorExpanAdapter.getFilter(newText);
                        return false;
                    }
                };

        searchView.setOnQueryTextListener(queryTextListener);

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky mode needs API 19; the flags are set again on each focus gain, for
        // example after the date picker closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
