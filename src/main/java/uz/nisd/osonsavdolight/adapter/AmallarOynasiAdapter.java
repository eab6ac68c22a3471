/*
 * Expandable list adapter in which each group is a TovarOlish summary for one getHamkorTovarOlish
 * entry, and its children are the records stored under that group object in listChildData. Group
 * rows show the position, the name and a balance colored by its sign; tapping the name opens
 * AmallarDetails with a hamkorid extra. Child rows are filled according to the getAmallar code.
 * getFilter rebuilds the visible groups from a copy of the full list taken in the constructor,
 * matching names as case-insensitive substrings.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.olishsotishklasi.AmallarDetails;
import uz.nisd.osonsavdolight.utils.Utils;

public class AmallarOynasiAdapter extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Keyed by the group objects themselves, so lookups depend on TovarOlish equality and hashing
     * matching the keys the caller put in.
     */
    Map<TovarOlish, List<TovarOlish>> listChildData;
    /**
     * The visible groups. getFilter clears and refills this list, and because it is the caller's
     * own list, the caller sees those changes too.
     */
    private List<TovarOlish> listHeader;
    DbHelper dbHelper;

    String mSearchTextTovarOlish;

    /**
     * Reassigned on every getGroupView or getChildView call, so these fields point only at the
     * most recently bound row.
     */
    public TextView trnumber, aTovar, aMiqdor, aNarxi, aNatija, tvhqTRKursat, tvhqHamkorKursat, tvhqBKursat;
    /**
     * Snapshot of the full group list taken at construction. getFilter always filters from this
     * copy, so narrowing a search never loses groups for later searches.
     */
    ArrayList<TovarOlish> arraylist;

    // Constructor
    public AmallarOynasiAdapter(Context context, List<TovarOlish> listDataHeader,
                                Map<TovarOlish, List<TovarOlish>> listChildData, String mSearchTextTovarOlish) {
        this.context = context;
        this.listHeader = listDataHeader;
        this.dbHelper = new DbHelper(this.context);
        this.listChildData = listChildData;
        this.mSearchTextTovarOlish = mSearchTextTovarOlish;

        this.arraylist = new ArrayList<TovarOlish>();
        this.arraylist.addAll(listDataHeader);
        this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return this.listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPos) {
        // A group with no entry in the map counts as having zero children.
        return this.listChildData.get(this.listHeader.get(groupPos)) == null ? 0
                : this.listChildData.get(this.listHeader.get(groupPos)).size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return this.listHeader.get(groupPos);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // ExpandableListView asks only for child positions below getChildrenCount, so this is not
        // called for a group with no map entry.
        return this.listChildData.get(this.listHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPos) {
        // Ids are plain positions and hasStableIds is false, so ids shift when getFilter removes
        // groups.
        return groupPos;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View rowView, ViewGroup parent) {
        final TovarOlish item = (TovarOlish) getGroup(groupPos);
        // Row views are recycled and only a null view is inflated fresh, so every field below must
        // be set again on each bind.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.amallar_oynasi_adapter, parent, false);
        }
        ImageView accordionIndicator = (ImageView) rowView.findViewById(R.id.accordionIndicator);
        tvhqTRKursat = (TextView) rowView.findViewById(R.id.tvhqTRKursat);
        tvhqHamkorKursat = (TextView) rowView.findViewById(R.id.tvhqHamkorKursat);
        tvhqBKursat = (TextView) rowView.findViewById(R.id.tvhqBKursat);


        // A new listener is set on each bind and captures this group's item, so a reused row opens
        // the entry it currently shows.
        tvhqHamkorKursat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AmallarOynasiAdapter.this.context, AmallarDetails.class);
                intent.putExtra("hamkorid", item.getHamkorTovarOlish().getId());
                AmallarOynasiAdapter.this.context.startActivity(intent);

            }
        });

        // The arrow appears only for groups that have children; it points up while the group is
        // expanded and down while it is collapsed.
        if (getChildrenCount(groupPos) > 0) {
            accordionIndicator.setVisibility(View.VISIBLE);
            if (isExpanded) {
                accordionIndicator.setImageResource(R.drawable.drawable_arrow_up);
            } else {
                accordionIndicator.setImageResource(R.drawable.drawable_arrow_down);
            }
        } else {
            accordionIndicator.setVisibility(View.GONE);
        }

        tvhqTRKursat.setText(String.valueOf(groupPos+1));
        tvhqHamkorKursat.setText(item.getHamkorTovarOlish().getHamkorNomi());
        tvhqBKursat.setText(Utils.formatMoney(item.getBalance()));

        // The sign of the balance sets the color of all three columns: positive is green, negative
        // is red and zero is black_text.
        if(item.getBalance()>0){
            tvhqTRKursat.setTextColor(context.getResources().getColor(R.color.color_green));
            tvhqHamkorKursat.setTextColor(context.getResources().getColor(R.color.color_green));
            tvhqBKursat.setTextColor(context.getResources().getColor(R.color.color_green));
        } else if (item.getBalance()<0){
            tvhqTRKursat.setTextColor(context.getResources().getColor(R.color.color_red));
            tvhqHamkorKursat.setTextColor(context.getResources().getColor(R.color.color_red));
            tvhqBKursat.setTextColor(context.getResources().getColor(R.color.color_red));
        } else if (item.getBalance()==0){
            tvhqTRKursat.setTextColor(context.getResources().getColor(R.color.black_text));
            tvhqHamkorKursat.setTextColor(context.getResources().getColor(R.color.black_text));
            tvhqBKursat.setTextColor(context.getResources().getColor(R.color.black_text));
        }

        return rowView;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean arg2, View rowView, ViewGroup parent) {

        final TovarOlish item = (TovarOlish) getChild(groupPos, childPos);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.amallar_oynasi_adapter_child, parent, false);
        }

        this.trnumber = (TextView) rowView.findViewById(R.id.trnumber);
        this.aTovar = (TextView) rowView.findViewById(R.id.aTovar);
        this.aMiqdor = (TextView) rowView.findViewById(R.id.aMiqdor);
        this.aNarxi = (TextView) rowView.findViewById(R.id.aNarxi);
        this.aNatija = (TextView) rowView.findViewById(R.id.aNatija);

        trnumber.setText(String.valueOf(childPos + 1));

        // Codes 2 and 3 are money rows. The price is shown and the name and total are blanked.
        // Code 2 is green and code 3 is red.
        if(item.getAmallar()==2){
                aTovar.setText(" ");
                // A quantity of exactly 1 shows as blank; any other quantity is printed with
                // String.valueOf rather than through formatMoney.
                aMiqdor.setText(String.valueOf(item.getMiqdorTovarOlish()==1?"":item.getMiqdorTovarOlish()));
                aNarxi.setText(Utils.formatMoney(item.getNarxTovarOlish()));
                aNatija.setText(" ");

                aTovar.setTextColor(context.getResources().getColor(R.color.color_green));
                aMiqdor.setTextColor(context.getResources().getColor(R.color.color_green));
                aNarxi.setTextColor(context.getResources().getColor(R.color.color_green));
                aNatija.setTextColor(context.getResources().getColor(R.color.color_green));

        } else if (item.getAmallar()==3){

                aTovar.setText(" ");
                aMiqdor.setText(String.valueOf(item.getMiqdorTovarOlish()==1?"":item.getMiqdorTovarOlish()));
                aNarxi.setText(Utils.formatMoney(item.getNarxTovarOlish()));
                aNatija.setText(" ");

                aTovar.setTextColor(context.getResources().getColor(R.color.color_red));
                aMiqdor.setTextColor(context.getResources().getColor(R.color.color_red));
                aNarxi.setTextColor(context.getResources().getColor(R.color.color_red));
                aNatija.setTextColor(context.getResources().getColor(R.color.color_red));


        } else {
            // Codes 0 and 1, and any other code besides 2 and 3, show the name, the quantity with
            // its unit, the price and price times quantity; for example, 4 at 2500 gives 10000.
            aTovar.setText(item.getTovarTovarOlish().getTovarNomi());
            aMiqdor.setText(Utils.formatMoney(item.getMiqdorTovarOlish())+ " "+ item.getTovarTovarOlish().getUlchovBirligi().getUlchovBirligiNomi());
            aNarxi.setText(Utils.formatMoney(item.getNarxTovarOlish()));
            aNatija.setText(Utils.formatMoney(item.getMiqdorTovarOlish()*item.getNarxTovarOlish()));
        }

        // Colors for codes 0 and 1 are set after the text. A code outside 0 to 3 sets no color, so
        // the recycled row keeps its previous colors.
        if(item.getAmallar()==0){
            aTovar.setTextColor(context.getResources().getColor(R.color.color_green));
            aMiqdor.setTextColor(context.getResources().getColor(R.color.color_tovar));
            aNarxi.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            aNatija.setTextColor(context.getResources().getColor(R.color.color_green));
        }
        if(item.getAmallar()==1){
            aTovar.setTextColor(context.getResources().getColor(R.color.color_red));
            aMiqdor.setTextColor(context.getResources().getColor(R.color.color_tovar));
            aNarxi.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            aNatija.setTextColor(context.getResources().getColor(R.color.color_red));
        }

        return rowView;
    }

    public void getFilter(String charText){
        // Both the query and each name are lower-cased with the default locale, so the match
        // ignores case; for example, the query "ab" keeps a group named "CABLE".
        charText = charText.toLowerCase(Locale.getDefault());
        mSearchTextTovarOlish=charText;
        // Clears the caller's list in place before refilling it from arraylist.
        listHeader.clear();
        if (charText.length()==-1){
            listHeader.addAll(arraylist);
        } else {
            for (TovarOlish header : arraylist){
                if(header.getHamkorTovarOlish().getHamkorNomi().toLowerCase(Locale.getDefault()).contains(charText)){
                    listHeader.add(header);
                }
            }
        }
        // Makes the list rebuild its groups from the refilled listHeader.
        notifyDataSetChanged();
    }
}
