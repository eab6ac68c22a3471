/*
 * Shows partners (name, address, phone) as RecyclerView rows. Tapping any of the three texts opens
 * HamkorKiritish with the partner's fields. Tapping the delete icon removes the partner after a
 * confirmation dialog, unless DbHelper reports that purchase records are linked to it. The rows
 * are drawn from hamkorList, which is the list object the caller passed in. arraylist holds a copy
 * of its entries taken at construction. getFilter clears hamkorList and refills it from that copy,
 * so the caller's list changes with every search, and entries added to it after construction never
 * return through the filter.
 */
package uz.nisd.osonsavdolight.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.bulimlar.Hamkorlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.kiritish.HamkorKiritish;

public class HamkorlarAdapter extends RecyclerView.Adapter<HamkorlarAdapter.HamkorlarHolder> {

    Context context;
    private List<Hamkor> hamkorList;
    private List<Hamkor> itemsFiltered;
    DbHelper dbHelper;
    String mSearchText;
    /**
     * Snapshot of hamkorList's entries at construction. getFilter searches this copy rather than
     * the displayed list, because the displayed list is emptied before the search starts.
     */
    ArrayList<Hamkor> arraylist;

    public HamkorlarAdapter(Context context, List<Hamkor> hamkorList, String mSearchText) {
        this.context = context;
        this.hamkorList = hamkorList;
        this.itemsFiltered = hamkorList;
        // One DbHelper per adapter. Only the delete button uses it, for the link check and for the
        // delete itself.
        dbHelper = new DbHelper(this.context);
        this.mSearchText = mSearchText;
        this.arraylist = new ArrayList<Hamkor>();
        this.arraylist.addAll(hamkorList);
    }

    @Override
    public HamkorlarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hamkorlar_adapter, parent, false);
        return new HamkorlarHolder(view);
    }

    @Override
    public void onBindViewHolder(HamkorlarHolder holder, int position) {
        // Final so the listeners below can capture it. Each bind installs new listeners, so a
        // recycled holder never keeps the handlers of the partner it showed before.
        final Hamkor hamkor = hamkorList.get(position);
        holder.hamkorNameAdap.setText(hamkor.getHamkorNomi());
        holder.hamkorNameAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three text listeners send the same four extras. A renamed key or an added
                // field must be changed in each of them, or taps on different texts will open the
                // screen with different data.
                Intent intent = new Intent(context, HamkorKiritish.class);
                intent.putExtra("hamkorid", hamkor.getId());
                intent.putExtra("hamkornomi", hamkor.getHamkorNomi());
                intent.putExtra("hamkormanzil", hamkor.getHamkorManzili());
                intent.putExtra("hamkortelraqami", hamkor.getHamkorTelRaqami());
                context.startActivity(intent);
            }
        });
        holder.hamkorManziliAdap.setText(hamkor.getHamkorManzili());
        holder.hamkorManziliAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HamkorKiritish.class);
                intent.putExtra("hamkorid", hamkor.getId());
                intent.putExtra("hamkornomi", hamkor.getHamkorNomi());
                intent.putExtra("hamkormanzil", hamkor.getHamkorManzili());
                intent.putExtra("hamkortelraqami", hamkor.getHamkorTelRaqami());
                context.startActivity(intent);
            }
        });
        holder.hamkorTelRaqamAdap.setText(hamkor.getHamkorTelRaqami());
        holder.hamkorTelRaqamAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HamkorKiritish.class);
                intent.putExtra("hamkorid", hamkor.getId());
                intent.putExtra("hamkornomi", hamkor.getHamkorNomi());
                intent.putExtra("hamkormanzil", hamkor.getHamkorManzili());
                intent.putExtra("hamkortelraqami", hamkor.getHamkorTelRaqami());
                context.startActivity(intent);
            }
        });
        holder.hamkorImgAdapDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a probe record with an empty Tovar, an empty Ombor and only this partner
                // set, then passes it to isExistsTovarolish. When that returns true, the delete is
                // refused with a long toast and no dialog appears.
                TovarOlish tovarOlishdb = new TovarOlish();
                tovarOlishdb.setTovarTovarOlish(new Tovar());
                tovarOlishdb.setOmborTovarOlish(new Ombor());
                tovarOlishdb.setHamkorTovarOlish(hamkor);
                if (dbHelper.isExistsTovarolish(tovarOlishdb)) {
                    Toast.makeText(context, context.getString(R.string.uchirib_bulmaydi), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(context);
                    adb.setMessage(R.string.deleteContact)
                            .setPositiveButton(R.string.yes, new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // After the delete, the Hamkorlar screen is started to
                                            // show the list. This adapter's hamkorList and
                                            // arraylist are left as they are, so the deleted
                                            // partner is still in both.
                                            dbHelper.deleteBittaHamkor(hamkor);
                                            Toast.makeText(context, R.string.muvaffaqiyatli_uchirildi, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, Hamkorlar.class);
                                            context.startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.no, new
                            DialogInterface.OnClickListener() {
                                // The negative button only lets the dialog close; nothing is
                                // deleted.
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                    AlertDialog alert = adb.create();
                    alert.setTitle(context.getString(R.string.aniqmi));
                    alert.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the row count follows each getFilter call.
        return hamkorList.size();
    }

    /**
     * Holds the three texts and the delete icon of one hamkorlar_adapter row, looked up once when
     * the row is inflated.
     */
    public class HamkorlarHolder extends RecyclerView.ViewHolder {
        public TextView hamkorNameAdap, hamkorManziliAdap, hamkorTelRaqamAdap;
        public ImageView hamkorImgAdapDel;

        public HamkorlarHolder(View itemView) {
            super(itemView);
            hamkorNameAdap = (TextView) itemView.findViewById(R.id.hamkorNameAdap);
            hamkorManziliAdap = (TextView) itemView.findViewById(R.id.hamkorManziliAdap);
            hamkorTelRaqamAdap = (TextView) itemView.findViewById(R.id.hamkorTelRaqamAdap);
            hamkorImgAdapDel = (ImageView) itemView.findViewById(R.id.hamkorImgAdapDel);

        }
    }

    /**
     * Lower-cases the query in the default locale. A partner is kept when its lower-cased name,
     * address or phone contains the query; for example, "Tosh" becomes "tosh" and matches an
     * address "Toshkent". notifyDataSetChanged then rebinds every row, because any position may
     * have shifted.
     */
    public void getFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mSearchText = charText;
        hamkorList.clear();
        if (charText.length() == -1) {
            hamkorList.addAll(arraylist);
        } else {
            for (Hamkor hamkor : arraylist) {
                if (hamkor.getHamkorNomi().toLowerCase(Locale.getDefault()).contains(charText)
                        || hamkor.getHamkorManzili().toLowerCase(Locale.getDefault()).contains(charText)
                        || hamkor.getHamkorTelRaqami().toLowerCase(Locale.getDefault()).contains(charText)) {
                    hamkorList.add(hamkor);
                }
            }
        }
        notifyDataSetChanged();
    }

}
