/*
 * Feeds a ListView with purchase records, one row per TovarOlish showing date, partner, warehouse,
 * product, price, and quantity with its unit. getView reuses the recycled row when one is given
 * and looks up its six text views again on every call.
 */
package uz.nisd.osonsavdolight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

public class KirimOynasiAdapter extends BaseAdapter {
    Context context;
    /**
     * Formats the year, a dot, the abbreviated month name in the device locale, then the day. One
     * instance is shared by all rows of this adapter.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy. MMM dd", Locale.getDefault());
    Activity activity;
    List<TovarOlish> tovarlars;
    LayoutInflater inflater;
    DbHelper dbHelper;

    public KirimOynasiAdapter(Activity activity, List<TovarOlish> tovarlars) {
        this.activity = activity;
        this.tovarlars = tovarlars;
        inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = new DbHelper(activity.getApplicationContext());
    }
    @Override
    public int getCount() {
        return tovarlars.size();
    }

    @Override
    public Object getItem(int i) {
        return tovarlars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids move whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi=convertView;
        if(vi==null)
            vi=inflater.inflate(R.layout.kirim_oynasi_adapter, null);
        // Each record must carry its partner, warehouse, product and the product's unit, because
        // the lines below dereference every one of them without a check.
        TovarOlish tovarOlish = tovarlars.get(i);

        TextView tovarOlishOynasiAdapDate=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapDate);
        TextView tovarOlishOynasiAdapHamkor=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapHamkor);
        TextView tovarOlishOynasiAdapOmbor=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapOmbor);
        TextView tovarOlishOynasiAdapTovar=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapTovar);
        TextView tovarOlishOynasiAdapNarxi=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapNarxi);
        TextView tovarOlishOynasiAdapMiqdori=(TextView)vi.findViewById(R.id.tovarOlishOynasiAdapMiqdori);

        tovarOlishOynasiAdapDate.setText(format.format(tovarOlish.getDateTovarOlish()));
        tovarOlishOynasiAdapHamkor.setText(tovarOlish.getHamkorTovarOlish().getHamkorNomi());
        tovarOlishOynasiAdapOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());
        tovarOlishOynasiAdapTovar.setText(tovarOlish.getTovarTovarOlish().getTovarNomi());
        tovarOlishOynasiAdapNarxi.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()));
        // Shows the formatted amount, one space, then the unit name taken from the product.
        tovarOlishOynasiAdapMiqdori.setText(Utils.formatMoney(tovarOlish.getMiqdorTovarOlish())+" "+tovarOlish.getTovarTovarOlish().getUlchovBirligi().getUlchovBirligiNomi());
        return vi;
    }

}
