/*
 * RecyclerView adapter for a flat list of TovarOlish records, some of which are flagged as section
 * headers. getItemViewType reads isSectionHeader to choose between a header row and a detail card.
 * onBindViewHolder fills the card according to the record's getAmallar code: codes 0 and 1 show
 * the getTovarTovarOlish name, the quantity with its unit, the price, the total and the
 * getOmborTovarOlish name, while codes 2 and 3 blank the first three of these and keep the date,
 * total and tvOmbor. Codes 0 and 2 are shown in green, and codes 1 and 3 in red.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

public class AmallarDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Header labels indexed directly by getAmallar, so a header record's code must be 0 to 3; any
     * other value throws ArrayIndexOutOfBoundsException when the header is bound.
     */
    private String[] amallarString;

    private List<TovarOlish> tovarOlishes;
    private List<TovarOlish> subtovarOlishes;

    private SectionListDataAdapter adapter;

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;

    /**
     * The list is stored by reference, so the caller's later changes to it appear here after a
     * notify call.
     */
    public AmallarDetailsAdapter(Context context, List<TovarOlish> tovarOlishes) {
        this.tovarOlishes = tovarOlishes;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        subtovarOlishes = new ArrayList<TovarOlish>();

        amallarString = new String[]{
                context.getString(R.string.kirim),
                context.getString(R.string.chiqim),
                context.getString(R.string.pul_olish),
                context.getString(R.string.pul_berish)
        };

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows use item_row; every other view type gets the list_single_card layout.
        if (viewType == SECTION_VIEW) {
            return new SectionHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skips binding entirely when no context is held, which leaves the recycled view's old
        // content in place.
        if (null == context) return;
        if (getItemViewType(position) == SECTION_VIEW) {
            SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;
            // The header label comes from the same record's getAmallar code, so a header record
            // also needs a valid code.
            TovarOlish tovarOlish = tovarOlishes.get(position);

            headerViewHolder.headerTitleTextview.setText(amallarString[tovarOlish.getAmallar()]);
        }
        else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            TovarOlish tovarOlish = tovarOlishes.get(position);

            // The four checks are independent ifs. A code outside 0 to 3 sets nothing, so a
            // recycled card keeps the previous row's text and colors.
            if(tovarOlish.getAmallar()==0){
                itemViewHolder.tvDate.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
                itemViewHolder.tvTovar.setText(tovarOlish.getTovarTovarOlish().getTovarNomi());
                itemViewHolder.tvMiqdori.setText(Utils.formatMoney(tovarOlish.getMiqdorTovarOlish()) + " "+ tovarOlish.getTovarTovarOlish().getUlchovBirligi().getUlchovBirligiNomi());
                itemViewHolder.tvTovarNarxi.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()));
                // The total is computed here as price times quantity; for example, price 2500 and
                // quantity 4 give 10000 before formatMoney.
                itemViewHolder.tvJami.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()*tovarOlish.getMiqdorTovarOlish()));
                itemViewHolder.tvOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());

                itemViewHolder.tvTovar.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvMiqdori.setTextColor(context.getResources().getColor(R.color.color_tovar));
                itemViewHolder.tvTovarNarxi.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                itemViewHolder.tvJami.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvOmbor.setTextColor(context.getResources().getColor(R.color.color_green));
            }
            // Code 1 fills the same columns as code 0; only the name, total and tvOmbor colors
            // change to red.
            if(tovarOlish.getAmallar()==1){
                itemViewHolder.tvDate.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
                itemViewHolder.tvTovar.setText(tovarOlish.getTovarTovarOlish().getTovarNomi());
                itemViewHolder.tvMiqdori.setText(Utils.formatMoney(tovarOlish.getMiqdorTovarOlish()) +" " + tovarOlish.getTovarTovarOlish().getUlchovBirligi().getUlchovBirligiNomi());
                itemViewHolder.tvTovarNarxi.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()));
                itemViewHolder.tvJami.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()*tovarOlish.getMiqdorTovarOlish()));
                itemViewHolder.tvOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());

                itemViewHolder.tvTovar.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvMiqdori.setTextColor(context.getResources().getColor(R.color.color_tovar));
                itemViewHolder.tvTovarNarxi.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                itemViewHolder.tvJami.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvOmbor.setTextColor(context.getResources().getColor(R.color.color_red));
            }

            // Code 2 blanks the name, quantity and price columns, but the total is still price
            // times quantity.
            if(tovarOlish.getAmallar()==2){
                itemViewHolder.tvDate.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
                itemViewHolder.tvTovar.setText("");
                itemViewHolder.tvMiqdori.setText("");
                itemViewHolder.tvTovarNarxi.setText("");
                itemViewHolder.tvJami.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()*tovarOlish.getMiqdorTovarOlish()));
                itemViewHolder.tvOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());

                itemViewHolder.tvTovar.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvMiqdori.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvTovarNarxi.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvJami.setTextColor(context.getResources().getColor(R.color.color_green));
                itemViewHolder.tvOmbor.setTextColor(context.getResources().getColor(R.color.color_green));
           }

            // Same layout as code 2, except that every column is red instead of green.
            if(tovarOlish.getAmallar()==3){
                itemViewHolder.tvDate.setText(Utils.dateAllFormatted(tovarOlish.getDateTovarOlish()));
                itemViewHolder.tvTovar.setText("");
                itemViewHolder.tvMiqdori.setText("");
                itemViewHolder.tvTovarNarxi.setText("");
                itemViewHolder.tvJami.setText(Utils.formatMoney(tovarOlish.getNarxTovarOlish()*tovarOlish.getMiqdorTovarOlish()));
                itemViewHolder.tvOmbor.setText(tovarOlish.getOmborTovarOlish().getOmborNomi());

                itemViewHolder.tvTovar.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvMiqdori.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvTovarNarxi.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvJami.setTextColor(context.getResources().getColor(R.color.color_red));
                itemViewHolder.tvOmbor.setTextColor(context.getResources().getColor(R.color.color_red));
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Positions index the same list that onBindViewHolder reads, so headers and cards are
        // mixed in one list in display order.
        if (tovarOlishes.get(position).isSectionHeader())
            return SECTION_VIEW;
        else
            return CONTENT_VIEW;
    }

    @Override
    public int getItemCount() {
        // One row per record, headers included.
        return tovarOlishes.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvTovar, tvMiqdori, tvTovarNarxi, tvJami, tvOmbor;
         /**
          * The context parameter is not stored; the six TextViews are looked up once for each
          * inflated card.
          */
         public ItemViewHolder(View v, Context context) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTovar = (TextView) v.findViewById(R.id.tvTovar);
            tvMiqdori = (TextView) v.findViewById(R.id.tvMiqdori);
            tvTovarNarxi = (TextView) v.findViewById(R.id.tvTovarNarxi);
            tvJami = (TextView) v.findViewById(R.id.tvJami);
            tvOmbor = (TextView) v.findViewById(R.id.tvOmbor);


        }
    }

    /**
     * Non-static inner class, so each header holder keeps a reference to its adapter.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitleTextview;
        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitleTextview = (TextView) itemView.findViewById(R.id.item_row_letter);
        }
    }
}
