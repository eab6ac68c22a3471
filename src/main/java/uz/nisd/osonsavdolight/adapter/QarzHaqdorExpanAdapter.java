/*
 * Lists each partner's balance as numbered ListView rows. A row is green for a positive balance,
 * red for a negative one and black for zero. Rows can be narrowed by partner name. tovarOlishList
 * is the caller's list. getFilter clears it and refills it from arraylistTovarOlish, a copy of its
 * entries taken in the constructor, so the caller sees each search's result and records added
 * later are not searched.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

public class QarzHaqdorExpanAdapter extends BaseAdapter {
    Context context;
    private List<TovarOlish> tovarOlishList;
    private List<TovarOlish> itemsFilteredAmallar;
    DbHelper dbHelper;
    String mSearchTextTovarOlish;
    ArrayList<TovarOlish> arraylistTovarOlish;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView call. After a layout pass they point at the views of whichever
     * row was bound last, not at any particular row.
     */
    public TextView tvhqTarRaqamKursat, tvhqHamkorKursatQH, tvhqBalansKursat;

    public QarzHaqdorExpanAdapter(Context context, List<TovarOlish> tovarOlishList) {
        this.context = context;
        this.tovarOlishList = tovarOlishList;
        this.arraylistTovarOlish=new ArrayList<TovarOlish>();
        // Fixed snapshot for getFilter. It is required because the filter empties tovarOlishList
        // before searching.
        this.arraylistTovarOlish.addAll(tovarOlishList);
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return tovarOlishList.size();
    }

    @Override
    public Object getItem(int i) {
        return tovarOlishList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TovarOlish tovarOlish = tovarOlishList.get(i);
        View vi=convertView;
        // A new row is inflated only when there is no recycled view to reuse.
        if(vi==null)
            vi=inflater.inflate(R.layout.qarzhaqi_adapter, null);
        tvhqTarRaqamKursat = (TextView) vi.findViewById(R.id.tvhqTarRaqamKursat);
        tvhqHamkorKursatQH = (TextView) vi.findViewById(R.id.tvhqHamkorKursatQH);
        tvhqBalansKursat = (TextView) vi.findViewById(R.id.tvhqBalansKursat);

        // Rows are numbered from position, so the first row shows 1.
        tvhqTarRaqamKursat.setText(String.valueOf(i + 1));
        tvhqBalansKursat.setText(Utils.formatMoney(tovarOlish.getBalance()));
        tvhqHamkorKursatQH.setText(tovarOlish.getHamkorTovarOlish().getHamkorNomi());
        // Together, the two checks pick one colour for each of the three cases, and each case
        // repaints all three texts, so a recycled row loses its earlier colour. For example, 12
        // turns green and the second check finds nothing to do; -5 turns red; 0 turns black
        // through the else branch.
        if(tovarOlish.getBalance()>0){
            tvhqTarRaqamKursat.setTextColor(context.getResources().getColor(R.color.color_green));
            tvhqHamkorKursatQH.setTextColor(context.getResources().getColor(R.color.color_green));
            tvhqBalansKursat.setTextColor(context.getResources().getColor(R.color.color_green));
        }
        if(tovarOlish.getBalance()<0) {
            tvhqTarRaqamKursat.setTextColor(context.getResources().getColor(R.color.color_red));
            tvhqHamkorKursatQH.setTextColor(context.getResources().getColor(R.color.color_red));
            tvhqBalansKursat.setTextColor(context.getResources().getColor(R.color.color_red));
        }
        else if (tovarOlish.getBalance()==0){
            tvhqTarRaqamKursat.setTextColor(context.getResources().getColor(R.color.black_text));
            tvhqHamkorKursatQH.setTextColor(context.getResources().getColor(R.color.black_text));
            tvhqBalansKursat.setTextColor(context.getResources().getColor(R.color.black_text));
        }
        return vi;
    }
        /**
         * Matches only on the partner name, lower-cased in the default locale. For example,
         * "Market" becomes "market" and keeps every record whose partner name contains it.
         * notifyDataSetChanged makes the list view redraw.
         */
        public void getFilter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            mSearchTextTovarOlish = charText;
            tovarOlishList.clear();
            if (charText.length() == -1) {
                tovarOlishList.addAll(arraylistTovarOlish);
            } else {
                for (TovarOlish tovarOlish : arraylistTovarOlish) {
                    if (tovarOlish.getHamkorTovarOlish().getHamkorNomi().toLowerCase(Locale.getDefault()).contains(charText)) {
                        tovarOlishList.add(tovarOlish);
                    }
                }
            }
            notifyDataSetChanged();
        }
}
