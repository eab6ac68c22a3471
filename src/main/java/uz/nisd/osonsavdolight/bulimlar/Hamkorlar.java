package uz.nisd.osonsavdolight.bulimlar;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.HamkorlarAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.kiritish.HamkorKiritish;

/**
 * Lists the partners; the add button opens HamkorKiritish for a new record.
 */
public class Hamkorlar extends BulimOynasi {

    private HamkorlarAdapter hamkorlarAdapter;

    public Hamkorlar() {
        super(R.string.hamkorlar, HamkorKiritish.class, "hamkorid");
    }

    @Override
    protected RecyclerView.Adapter<?> yangiAdapter(DbHelper dbHelper) {
        List<Hamkor> hamkorList = dbHelper.hamkorlarList();
        // Index 0 is the "select" placeholder of the pick lists, not a row of the table.
        hamkorList.remove(0);
        hamkorlarAdapter = new HamkorlarAdapter(this, hamkorList, "");
        return hamkorlarAdapter;
    }

    @Override
    protected void qidirish(String matn) {
        hamkorlarAdapter.getFilter(matn);
    }
}
