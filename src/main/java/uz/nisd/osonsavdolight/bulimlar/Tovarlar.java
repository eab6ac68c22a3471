package uz.nisd.osonsavdolight.bulimlar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import java.util.List;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.TovarlarAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.kiritish.TovarKiritish;

/**
 * Lists the products with a toolbar search; the add button opens TovarKiritish for a new record.
 */
public class Tovarlar extends BaseActionBar {

    private TovarlarAdapter tovarlarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulimlar_oynasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.tovarlar);

        List<Tovar> tovarList = new DbHelper(this).tovarlarList(0);
        // Index 0 is the "select" placeholder of the pick lists, not a row of the table.
        tovarList.remove(0);
        tovarlarAdapter = new TovarlarAdapter(this, tovarList, "");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvBulimlar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tovarlarAdapter);

        Button btnQushish = (Button) findViewById(R.id.btnQushish);
        btnQushish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form reads its extras directly, so a new record is asked for with id 0.
                Intent intent = new Intent(Tovarlar.this, TovarKiritish.class);
                intent.putExtra("tovarid", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bulimlar_toolbar, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_bulim).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                tovarlarAdapter.getFilter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                tovarlarAdapter.getFilter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this list. A new task drops the list
        // screens that the forms and the adapter's delete started on top of each other.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
