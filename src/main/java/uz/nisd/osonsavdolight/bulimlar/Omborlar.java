package uz.nisd.osonsavdolight.bulimlar;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.OmborlarAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.kiritish.OmborKiritish;

/**
 * Lists the warehouses; the add button opens OmborKiritish for a new record.
 */
public class Omborlar extends BulimOynasi {

    private OmborlarAdapter omborlarAdapter;

    public Omborlar() {
        super(R.string.omborlar, OmborKiritish.class, "omborid");
    }

    @Override
    protected RecyclerView.Adapter<?> yangiAdapter(DbHelper dbHelper) {
        List<Ombor> omborList = dbHelper.omborlarListi();
        // Index 0 is the "select" placeholder of the pick lists, not a row of the table.
        omborList.remove(0);
        omborlarAdapter = new OmborlarAdapter(this, omborList, "");
        return omborlarAdapter;
    }

    @Override
    protected void qidirish(String matn) {
        omborlarAdapter.getFilter(matn);
    }
}
