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

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;

/**
 * One list screen: its records in a RecyclerView with a toolbar search; the add button opens the
 * record's form for a new record.
 */
public abstract class BulimOynasi extends BaseActionBar {

    private final int sarlavha;
    private final Class<?> kiritish;
    private final String idKalit;

    protected BulimOynasi(int sarlavha, Class<?> kiritish, String idKalit) {
        this.sarlavha = sarlavha;
        this.kiritish = kiritish;
        this.idKalit = idKalit;
    }

    protected abstract RecyclerView.Adapter<?> yangiAdapter(DbHelper dbHelper);

    protected abstract void qidirish(String matn);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulimlar_oynasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(sarlavha);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvBulimlar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(yangiAdapter(new DbHelper(this)));

        Button btnQushish = (Button) findViewById(R.id.btnQushish);
        btnQushish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form reads its extras directly, so a new record is asked for with id 0.
                Intent intent = new Intent(BulimOynasi.this, kiritish);
                intent.putExtra(idKalit, 0);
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
                qidirish(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                qidirish(newText);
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
