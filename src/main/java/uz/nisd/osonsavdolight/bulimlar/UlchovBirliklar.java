/*
 * Lists the units of measure on the shared list screen. The add button opens UlchovBirligiKiritish
 * with ulchovid 0, and the toolbar search filters this adapter.
 */
package uz.nisd.osonsavdolight.bulimlar;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.adapter.UlchovBirligiAdapter;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.kiritish.UlchovBirligiKiritish;

/**
 * Lists the units; the add button opens UlchovBirligiKiritish for a new record.
 */
public class UlchovBirliklar extends BulimOynasi {

    private UlchovBirligiAdapter ulchovBirligiAdapter;

    public UlchovBirliklar() {
        super(R.string.ulchov_birliklari, UlchovBirligiKiritish.class, "ulchovid");
    }

    @Override
    protected RecyclerView.Adapter<?> yangiAdapter(DbHelper dbHelper) {
        // The full list from ulchovBirligist goes to the adapter. The adapter is kept in a field
        // because qidirish filters that same instance.
        List<UlchovBirligi> ulchovBirligiList = dbHelper.ulchovBirligist();
        ulchovBirligiAdapter = new UlchovBirligiAdapter(this, ulchovBirligiList, "");
        return ulchovBirligiAdapter;
    }

    @Override
    protected void qidirish(String matn) {
        ulchovBirligiAdapter.getFilter(matn);
    }
}
