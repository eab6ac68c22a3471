/*
 * Lists stock balances as numbered rows with product name, unit and remaining quantity. A row is
 * painted red when its quantity is 10 or less and black otherwise. Numbers come from the row
 * position, so they start at 1 and follow list order.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.utils.Utils;

public class OmborQoldirAdapter extends RecyclerView.Adapter<OmborQoldirAdapter.OmborQoldirAdapterHolder> {


    /**
     * Kept as given, not copied. Changes the caller makes appear only after the caller notifies
     * this adapter.
     */
    private List<TovarOlish> tovarlar;
    private Context context;


    public OmborQoldirAdapter(Context context, List<TovarOlish> tovarlar) {
        this.tovarlar = tovarlar;
        this.context = context;
    }

    @Override
    public OmborQoldirAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.omborqoldiq_adapter, parent, false);
        return new OmborQoldirAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final OmborQoldirAdapterHolder holder, int position) {
        TovarOlish tovarOlish = tovarlar.get(position);
        // The row number is position plus one, so the first row shows 1.
        holder.tvTr.setText(String.valueOf(position + 1));
        holder.tvQoldiq.setText(Utils.formatMoney(tovarOlish.getMiqdorTovarOlish()));
        holder.tvtovarnomi.setText(tovarOlish.getTovarTovarOlish().getTovarNomi());
        // The product and its unit must both be set, because they are dereferenced here without a
        // check.
        holder.tvUnit.setText(tovarOlish.getTovarTovarOlish().getUlchovBirligi().getUlchovBirligiNomi());
        // The limit is inclusive: a quantity of 10 is red and 11 is black. Zero and negative
        // quantities are also red.
        if (tovarOlish.getMiqdorTovarOlish() <= 10) {
            holder.tvTr.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.tvQoldiq.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.tvtovarnomi.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.tvUnit.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            // A recycled row may still be red from an earlier product.
            holder.tvTr.setTextColor(context.getResources().getColor(R.color.black_text));
            holder.tvQoldiq.setTextColor(context.getResources().getColor(R.color.black_text));
            holder.tvtovarnomi.setTextColor(context.getResources().getColor(R.color.black_text));
            holder.tvUnit.setTextColor(context.getResources().getColor(R.color.black_text));
        }

    }


    @Override
    public int getItemCount() {
        // Same result as size(); an empty list gives 0 rows.
        return tovarlar.size() > 0 ? tovarlar.size() : 0;
    }

    /**
     * Holds the four text views of one omborqoldiq_adapter row, looked up once when the row is
     * inflated.
     */
    public class OmborQoldirAdapterHolder extends RecyclerView.ViewHolder {
        public TextView tvTr, tvtovarnomi, tvUnit, tvQoldiq;

        public OmborQoldirAdapterHolder(View itemView) {
            super(itemView);
            tvTr = (TextView) itemView.findViewById(R.id.tvTr);
            tvtovarnomi = (TextView) itemView.findViewById(R.id.tvtovarnomi);
            tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
            tvQoldiq = (TextView) itemView.findViewById(R.id.tvQoldiq);
        }
    }


}
