/*
 * Shows warehouses (name and note) as RecyclerView rows. Tapping either text opens OmborKiritish
 * with the warehouse's id, name and note. Tapping the delete icon removes the warehouse after
 * confirmation, unless DbHelper reports linked purchase records. omborList is the caller's own
 * list object and is what the rows display. arraylist is a copy of its entries made in the
 * constructor. getFilter empties omborList and refills it from that copy, so searching changes the
 * caller's list, and warehouses added after construction are not found.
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
import uz.nisd.osonsavdolight.bulimlar.Omborlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.kiritish.OmborKiritish;

public class OmborlarAdapter extends RecyclerView.Adapter<OmborlarAdapter.OmborHolder> {

    Context context;
    private List<Ombor> omborList;
    private List<Ombor> itemsFiltered;
    DbHelper dbHelper;
    String mSearchText;
    /**
     * Snapshot that getFilter searches. It is needed because omborList is cleared before each
     * search.
     */
    ArrayList<Ombor> arraylist;

    public OmborlarAdapter(Context context, List<Ombor> omborList, String mSearchText) {
        this.context = context;
        this.omborList = omborList;
        this.itemsFiltered = omborList;
        // Used only by the delete button, for the link check and the delete.
        dbHelper = new DbHelper(this.context);
        this.mSearchText = mSearchText;
        this.arraylist = new ArrayList<Ombor>();
        this.arraylist.addAll(omborList);
    }

    @Override
    public OmborHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.omborlar_adapter,parent,false);
        return new OmborHolder(view);
    }

    @Override
    public void onBindViewHolder(OmborHolder holder, int position) {
        // Final so the listeners can capture it. Listeners are replaced on every bind, so a
        // recycled holder acts on the warehouse it currently shows.
        final Ombor ombor=omborList.get(position);
        holder.omborNameAdap.setText(ombor.getOmborNomi());
        holder.omborNameAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both text listeners send the same three extras under the same keys. Any change
                // to a key must be made in both.
                Intent intent = new Intent(context, OmborKiritish.class);
                intent.putExtra("omborid",ombor.getId());
                intent.putExtra("ombornomi",ombor.getOmborNomi());
                intent.putExtra("ombornizoh",ombor.getOmborIzoh());
                context.startActivity(intent);
            }
        });
        holder.omborIzozAdap.setText(ombor.getOmborIzoh());
        holder.omborIzozAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OmborKiritish.class);
                intent.putExtra("omborid",ombor.getId());
                intent.putExtra("ombornomi",ombor.getOmborNomi());
                intent.putExtra("ombornizoh",ombor.getOmborIzoh());
                context.startActivity(intent);
            }

        });
        holder.omborImgAdapDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The probe record has an empty Hamkor and an empty Tovar and only this warehouse
                // set, and it is passed to isExistsTovarolish. A true result blocks the delete
                // with a long toast, and no dialog is shown.
                TovarOlish tovarOlishdb = new TovarOlish();
                tovarOlishdb.setHamkorTovarOlish(new Hamkor());
                tovarOlishdb.setTovarTovarOlish(new Tovar());
                tovarOlishdb.setOmborTovarOlish(ombor);
                if (dbHelper.isExistsTovarolish(tovarOlishdb)) {
                    Toast.makeText(context, context.getString(R.string.uchirib_bulmaydi), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(context);
                    adb.setMessage(R.string.deleteContact)
                            .setPositiveButton(R.string.yes, new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Omborlar is started after the delete to show the
                                            // list. omborList and arraylist in this adapter are
                                            // not updated here, so the removed warehouse remains
                                            // in both.
                                            dbHelper.deleteBittaOmbor(ombor);
                                            Toast.makeText(context, R.string.muvaffaqiyatli_uchirildi, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, Omborlar.class);
                                            context.startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.no, new
                            DialogInterface.OnClickListener() {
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
        // Size of the displayed list, which getFilter may have reduced.
        return omborList.size();
    }
    /**
     * Holds the name, note and delete views of one omborlar_adapter row, found once per inflated
     * row.
     */
    public class OmborHolder extends RecyclerView.ViewHolder {
        public TextView omborNameAdap,  omborIzozAdap;
        public ImageView omborImgAdapDel;
        public OmborHolder(View itemView) {
            super(itemView);
            omborNameAdap=(TextView)itemView.findViewById(R.id.omborNameAdap);
            omborIzozAdap=(TextView)itemView.findViewById(R.id.omborIzozAdap);
            omborImgAdapDel=(ImageView)itemView.findViewById(R.id.omborImgAdapDel);

        }
    }
    /**
     * Lower-cases the query in the default locale and keeps a warehouse when its lower-cased name
     * or note contains the query. For example, "Asosiy" becomes "asosiy" and matches a name
     * "Asosiy ombor". notifyDataSetChanged then redraws every row, because positions may all have
     * moved.
     */
    public void getFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mSearchText = charText;
        omborList.clear();
        if (charText.length() == -1) {
            omborList.addAll(arraylist);
        } else {
            for (Ombor ombor : arraylist) {
                if (ombor.getOmborNomi().toLowerCase(Locale.getDefault()).contains(charText)
                        || ombor.getOmborIzoh().toLowerCase(Locale.getDefault()).contains(charText)) {
                    omborList.add(ombor);
                }
            }
        }
        notifyDataSetChanged();
    }

}
