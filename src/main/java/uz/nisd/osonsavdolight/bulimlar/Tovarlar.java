package uz.nisd.osonsavdolight.bulimlar;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.TovarlarAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.kiritish.TovarKiritish;

/**
 * Lists the products; the add button opens TovarKiritish for a new record.
 */
public class Tovarlar extends BulimOynasi {

    private TovarlarAdapter tovarlarAdapter;

    public Tovarlar() {
        super(R.string.tovarlar, TovarKiritish.class, "tovarid");
    }

    @Override
    protected RecyclerView.Adapter<?> yangiAdapter(DbHelper dbHelper) {
        List<Tovar> tovarList = dbHelper.tovarlarList(0);
        // Index 0 is the "select" placeholder of the pick lists, not a row of the table.
        tovarList.remove(0);
        tovarlarAdapter = new TovarlarAdapter(this, tovarList, "");
        return tovarlarAdapter;
    }

    @Override
    protected void qidirish(String matn) {
        tovarlarAdapter.getFilter(matn);
    }
}
