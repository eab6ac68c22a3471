/*
 * Adapts a list of TovarOlish records to a list view. Each row shows the date, the Tovar name, the
 * quantity, the unit price, the Ombor name and a total of price times quantity, all formatted
 * through Utils.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

public class SectionListDataAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so later changes to the caller's list show up in getCount
     * and getView.
     */
    private List<TovarOlish> itemsList;
    private TextView tvDate, tvTovar, tvMiqdori, tvTovarNarxi, tvJami, tvOmbor, tvSection;

    private Context mContext;

    public SectionListDataAdapter(Context context, List<TovarOlish> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TovarOlish tovarOlish = itemsList.get(position);

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Each call inflates a new row and ignores convertView. The TextView fields are then
        // reassigned to point at this row's views.
        View itemView = mInflater.inflate(R.layout.list_single_card, null);

        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvTovar = (TextView) itemView.findViewById(R.id.tvTovar);
        tvMiqdori = (TextView) itemView.findViewById(R.id.tvMiqdori);
        tvTovarNarxi = (TextView) itemView.findViewById(R.id.tvTovarNarxi);
        tvJami = (TextView) itemView.findViewById(R.id.tvJami);
        tvOmbor = (TextView) itemView.findViewById(R.id.tvOmbor);


        tvDate.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
        tvTovar.setText(tovarOlish.getTovarTovarOlish().getTovarNomi());
        tvMiqdori.setText(String.valueOf(tovarOlish.getMiqdorTovarOlish()));
        tvTovarNarxi.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()));
        tvOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());
        // The total is price times quantity, computed before formatting; for example, a price of
        // 2500 and a quantity of 4 give 10000.
        tvJami.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish() * tovarOlish.getMiqdorTovarOlish()));

        return itemView;
    }


}
