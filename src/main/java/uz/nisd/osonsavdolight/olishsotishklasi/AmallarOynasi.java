/*
 * Shows partner balances for one chosen day as an expandable list. Group rows come from
 * dbHelper.getAllDebtsAndCreadit and each group's children come from getAllDebtsAndCreaditDetails.
 * setAmallarOynasiList is the one rebuild path: the arrow buttons, the date picker and both column
 * headers change shared state (localDate, dayOffset, isClick) and then call it, and it replaces
 * the adapter each time. The search box filters the current adapter and keeps the lowercased text
 * in qidiruv, so each later rebuild hands it to the new adapter. Ads are shown or hidden from a
 * SystemHelper check, and immersive fullscreen is set again whenever the window regains focus.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.AmallarOynasiAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.helptutorial.HelpAmallarOynasi;
import uz.nisd.osonsavdolight.utils.SystemHelper;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * Acts as its own date-picker callback, so the dialog opened from the calendar menu item reports
 * back through onDateSet.
 */
public class AmallarOynasi extends BaseActionBar implements DatePickerDialog.OnDateSetListener {

    DbHelper dbHelper;
    private ExpandableListView expList;
    private List<TovarOlish> headerList;
    private Map<TovarOlish,List<TovarOlish>> childList;
    /**
     * Day whose data is shown; null means today, through Utils.getCurrentDate, until an arrow or
     * the date picker sets it.
     */
    private Date localDate;
    private AmallarOynasiAdapter amallarOynasiAdapter;
    private SearchView searchView;
    private TextView hqTarSanaQH, tvhqBalansQH, tvhqTarRaqamQH, tvhqHamkorQH;
    ImageView imgPervious, imgNext;
    /**
     * Days relative to the moment an arrow is tapped; each arrow adds or subtracts one and the
     * date is rebuilt from now plus this offset, so two taps on previous give today minus two
     * days. The date picker leaves it unchanged.
     */
    int dayOffset = 0;
    Calendar localCalendar = Calendar.getInstance();
    String dateTxtView = "";
    /**
     * Sort toggle shared by both column headers: 0 sorts by balance high to low, 1 keeps the name
     * order; each header tap flips it.
     */
    int isClick = 0;
    /**
     * Set by the header taps as {direction for partner, direction for balance};
     * setAmallarOynasiList queries with its own local array instead of this one.
     */
    String[] filter = {"", ""};
    /**
     * Last search text, lowercased; null until the search view reports text, and passed to each
     * new adapter.
     */
    String qidiruv;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and status bar are
        // removed here first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.amallar_oynasi);
        dbHelper = new DbHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.amallar_oynasi);

        TableLayout tableLayout = findViewById(R.id.tableHaqQarzQH);
        hqTarSanaQH = findViewById(R.id.hqTarSanaQH);
        tvhqTarRaqamQH = findViewById(R.id.tvhqTarRaqamQH);
        tvhqHamkorQH = findViewById(R.id.tvhqHamkorQH);
        tvhqBalansQH = findViewById(R.id.tvhqBalansQH);
        imgPervious = findViewById(R.id.imgPervious);
        imgNext = findViewById(R.id.imgnext);
        expList = findViewById(R.id.exp_list);

        // localDate is still null here, so the first list is today's; initListener then wires the
        // arrows and writes today's date into the label.
        setAmallarOynasiList();
        initListener();


        /// ADS
        if (!isNetworkAvailable()){
            showAlertDialog();
            if (SystemHelper.getInstance(AmallarOynasi.this).isCheckAdsAndNetwork()){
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
            if (SystemHelper.getInstance(AmallarOynasi.this).isCheckAdsAndNetwork()){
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


        tvhqHamkorQH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the partner header flips isClick and records a direction in filter; the
                // rebuild then keeps name order when isClick becomes 1, or sorts by balance
                // descending when it returns to 0.
                if (isClick != 0){
                    filter[0] = "desc";
                    filter[1] = "";
                    isClick = 0;
                }else{
                    isClick = 1;
                    filter[1] = "";
                    filter[0] = "asc";
                }
                setAmallarOynasiList();
            }
        });

        tvhqBalansQH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares isClick with the partner header, so a tap here right after a tap there
                // sets isClick back to 0 and restores the balance order.
                if (isClick != 0){
                    filter[1] = "desc";
                    filter[0] = "";
                    isClick = 0;
                }else{
                    isClick = 1;
                    filter[0] = "";
                    filter[1] = "asc";
                }
                setAmallarOynasiList();
            }
        });

    }

    private void setAmallarOynasiList(){
        // Chosen day in milliseconds, or the current date when none has been chosen yet.
        long date = localDate != null ? localDate.getTime() : Utils.getCurrentDate().getTime();
        int index = 0;
        // This local array shadows the filter field, so the query always receives {"asc", ""}
        // whatever the header taps stored.
        String[] filter = {"asc", ""};
        headerList = dbHelper.getAllDebtsAndCreadit(date, filter);
        /**Child data initializing with below code */
        childList = new HashMap<TovarOlish, List<TovarOlish>>();

        // Names first, then a balance sort; Collections.sort is stable, so partners with equal
        // balances keep name order. Example: A -3, B 5, C 5 becomes B 5, C 5, A -3.
        Collections.sort(headerList, new Comparator<TovarOlish>() {
            @Override
            public int compare(TovarOlish o1, TovarOlish o2) {
                return  o1.getHamkorTovarOlish().getHamkorNomi().compareTo(o2.getHamkorTovarOlish().getHamkorNomi());
            }
        });

        Collections.sort(headerList, new Comparator<TovarOlish>() {
            @Override
            public int compare(TovarOlish o1, TovarOlish o2) {
                Double x1 = o1.getBalance();
                Double x2 = o2.getBalance();
                // With isClick 1 every pair compares equal, so this second sort leaves the name
                // order from the first sort as it is.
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

        // Each header gets its detail rows for the same day and its own partner id; index advances
        // with the loop, so headerList.get(index) is the current header.
        for (TovarOlish header : headerList){
            List<TovarOlish> temp = dbHelper.getAllDebtsAndCreaditDetails(localDate != null ? localDate.getTime() : Utils.getCurrentDate().getTime(), header.getHamkorTovarOlish().getId());
            childList.put(headerList.get(index), temp);
            index++;
        }

        // Then data bound with with adapter
        amallarOynasiAdapter = new AmallarOynasiAdapter(this, headerList, childList,qidiruv);
        expList.setAdapter(amallarOynasiAdapter);
    }

    private void initListener(){
        // Both listeners return false, leaving the list's default group expand/collapse and child
        // handling in effect.
        expList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id){
                return false;
            }
        });
        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
                return false;
            }});


        imgPervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recomputed from the current moment, not from the date on screen: after a date is
                // picked in the dialog, the arrows jump back to today plus dayOffset.
                dayOffset--;
                localCalendar.setTime(new Date());
                localCalendar.add(Calendar.DATE, dayOffset);
                localDate = localCalendar.getTime();
                dateTxtView = Utils.dateFormatted(localCalendar.getTime());
                setAmallarOynasiList();
                hqTarSanaQH.setText(dateTxtView);
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayOffset++;
                localCalendar.setTime(new Date());
                localCalendar.add(Calendar.DATE, dayOffset);
                localDate = localCalendar.getTime();
                dateTxtView = Utils.dateFormatted(localCalendar.getTime());
                setAmallarOynasiList();
                hqTarSanaQH.setText(dateTxtView);
            }
        });

        // Initial label shows today; the arrows later overwrite it with dateFormatted and the
        // picker with dateAllFormatted.
        hqTarSanaQH.setText(Utils.dateFormatted(Utils.getCurrentDate()));

    }



    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen rather than returning to the
        // previous one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picked day is kept as localDate for the rebuild and in selectDate for the label;
        // dayOffset stays as it was.
        localDate = Utils.getDate(year, month, dayOfMonth);
        selectDate = localDate.getTime();

        setAmallarOynasiList();
        hqTarSanaQH.setText(Utils.dateAllFormatted(selectDate));
    }

    long selectDate;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        if (id == R.id.amal_menu_calendar) {
            // The dialog always starts on today, not on the day currently shown.
            final Calendar mcurrentDate=Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth=mcurrentDate.get(Calendar.MONTH);
            int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker=new DatePickerDialog(this, this,mYear, mMonth, mDay);
            mDatePicker.show();
        }

        if (id == R.id.menuHelpAmallar){

            // Opening help also finishes this screen.
            startActivity(new Intent(AmallarOynasi.this, HelpAmallarOynasi.class));
            finish();

        }

        Log.d("MENU", "Cliced MenuItem is " +item.getTitle() + " " +item.getItemId());

        // Calendar and help taps do not return early, so they also reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.amallar_toolbar, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_ombor);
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
                        // The lowercased text is stored for later rebuilds, while the adapter
                        // filter gets the text as typed. Returning false keeps the SearchView's
                        // default handling.
                        qidiruv = query.toLowerCase(Locale.getDefault());
                        amallarOynasiAdapter.getFilter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Runs on every change, so the list narrows while the user types.
                        qidiruv = newText.toLowerCase(Locale.getDefault());
                        amallarOynasiAdapter.getFilter(newText);
                        return false;
                    }
                };

        searchView.setOnQueryTextListener(queryTextListener);

        return true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky mode needs API 19; the flags are set again on every focus gain, for
        // example after the date picker closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
