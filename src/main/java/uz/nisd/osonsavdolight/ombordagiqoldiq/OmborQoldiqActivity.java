/*
 * Shows the stock left in warehouses. A spinner filled from omborlarListi drives a RecyclerView.
 * On each selection the view gets a new OmborQoldirAdapter, built from getAllOmborOper with
 * today's midnight, ascending order and the chosen warehouse id. The one DbHelper made in onCreate
 * serves both the spinner and every reload, and Back opens MainActivity and finishes.
 */
package uz.nisd.osonsavdolight.ombordagiqoldiq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.OmborQoldirAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.utils.Utils;

/**
 * Stock left per product up to today, for the chosen warehouse. The spinner's placeholder row
 * (id 0) shows every warehouse.
 */
public class OmborQoldiqActivity extends BaseActionBar {

    /**
     * Package-private and set in onCreate before the listener exists, so every selection finds it
     * ready.
     */
    DbHelper dbHelper;
    private Spinner spinnerOmborQoldiq;
    private RecyclerView rvOmborQoldiq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ombor_qoldiq);
        dbHelper = new DbHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.qoldiq);

        spinnerOmborQoldiq = (Spinner) findViewById(R.id.spinnerOmborQoldiq);
        rvOmborQoldiq = (RecyclerView) findViewById(R.id.rvOmborQoldiq);
        // The layout manager is set once; each selection replaces only the adapter.
        rvOmborQoldiq.setLayoutManager(new LinearLayoutManager(this));

        ArrayAdapter<Ombor> dataAdapterOmbor = new ArrayAdapter<Ombor>(this,
                android.R.layout.simple_spinner_item, dbHelper.omborlarListi());
        dataAdapterOmbor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOmborQoldiq.setAdapter(dataAdapterOmbor);
        // Also fires for the initial selection, which fills the list first.
        spinnerOmborQoldiq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the warehouse from the spinner's selected item, so the id passed on
                // matches the row the user sees.
                int omborId = ((Ombor) parent.getSelectedItem()).getId();
                // Each selection gets a fresh adapter and a fresh query, so nothing from the
                // previous warehouse's list carries over.
                rvOmborQoldiq.setAdapter(new OmborQoldirAdapter(OmborQoldiqActivity.this,
                        dbHelper.getAllOmborOper(Utils.getCurrentDate().getTime(), "asc", omborId)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity directly instead of returning to whatever lies below in the
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
