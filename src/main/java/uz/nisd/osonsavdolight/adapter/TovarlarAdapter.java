/*
 * Binds Tovar records to RecyclerView rows and supports search and deletion in place. Tapping the
 * name, artikl or unit text opens TovarKiritish, passing the record's id, name, artikl and unit
 * name as extras. The delete icon first asks DbHelper whether any TovarOlish refers to the record.
 * Only when none does, it shows a confirmation dialog, deletes through DbHelper and starts
 * Tovarlar again. getFilter rebuilds tovarList from the arraylist snapshot taken in the
 * constructor, and both getItemCount and onBindViewHolder read that same list.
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
import uz.nisd.osonsavdolight.bulimlar.Tovarlar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.kiritish.TovarKiritish;

public class TovarlarAdapter extends RecyclerView.Adapter<TovarlarAdapter.TovarlarHolder> {
    Context context;
    /**
     * tovarList is the caller's own list, not a copy, and getFilter rewrites it in place;
     * itemsFiltered starts as the same reference.
     */
    private List<Tovar> tovarList, itemsFiltered;
    DbHelper dbHelper;
    String mSearchText;
    /**
     * Snapshot of the constructor's records. getFilter searches this snapshot, so clearing
     * tovarList does not lose any record.
     */
    ArrayList<Tovar> arraylist;
    int item =0;

    public TovarlarAdapter(Context context, List<Tovar> tovarList, String mSearchText) {
        this.context = context;
        this.tovarList = tovarList;
        this.itemsFiltered = tovarList;
        // One DbHelper per adapter, shared by the delete handlers of every row.
        dbHelper = new DbHelper(context);
        this.mSearchText = mSearchText;
        arraylist = new ArrayList<Tovar>();
        arraylist.addAll(tovarList);

    }

    @Override
    public TovarlarAdapter.TovarlarHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tovarlar_adapter, parent, false);
        return new TovarlarHolder(view);
    }

    @Override
    public void onBindViewHolder(TovarlarHolder holder, int position) {

        // Declared final so the listeners below can capture this record. Each bind installs new
        // listeners on the recycled holder, replacing those of the previous record.
        final Tovar tovar = tovarList.get(position);

        holder.tovarNameAdap.setText(tovar.getTovarNomi());
        holder.tovarNameAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The artikl and unit handlers put the same four extras, so TovarKiritish gets
                // identical keys whichever field is tapped.
                Intent intent = new Intent(context, TovarKiritish.class);
                intent.putExtra("tovarid", tovar.getId());
                intent.putExtra("tovarnomi", tovar.getTovarNomi());
                intent.putExtra("tovarartikl", tovar.getTovarArtikl());
                intent.putExtra("tovarulchovbirligi", tovar.getUlchovBirligi().getUlchovBirligiNomi());
                context.startActivity(intent);
            }
        });

        holder.tovarArtiklAdap.setText(tovar.getTovarArtikl());
        holder.tovarArtiklAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TovarKiritish.class);
                intent.putExtra("tovarid", tovar.getId());
                intent.putExtra("tovarnomi", tovar.getTovarNomi());
                intent.putExtra("tovarartikl", tovar.getTovarArtikl());
                intent.putExtra("tovarulchovbirligi", tovar.getUlchovBirligi().getUlchovBirligiNomi());
                context.startActivity(intent);
            }
        });


        holder.tovarUlchovBirligiAdap.setText(tovar.getUlchovBirligi().getUlchovBirligiNomi());
        holder.tovarUlchovBirligiAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TovarKiritish.class);
                intent.putExtra("tovarid", tovar.getId());
                intent.putExtra("tovarnomi", tovar.getTovarNomi());
                intent.putExtra("tovarartikl", tovar.getTovarArtikl());
                intent.putExtra("tovarulchovbirligi", tovar.getUlchovBirligi().getUlchovBirligiNomi());
                context.startActivity(intent);
            }
        });


        holder.tovarImgAdapDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TovarOlish wrapping this Tovar exists only to pass it to the existence
                // check. A true result means the record is referenced and is kept.
                boolean existsTovarolish = dbHelper.isExistsTovarolish(new TovarOlish(tovar));

                if (existsTovarolish) {

                    Toast.makeText(context, context.getString(R.string.uchirib_bulmaydi), Toast.LENGTH_LONG).show();

                } else {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage(R.string.deleteContact).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Runs only after the user confirms with the positive button.
                            dbHelper.deleteBittaTovar(tovar);

                            Toast.makeText(context, R.string.muvaffaqiyatli_uchirildi, Toast.LENGTH_SHORT).show();

                            // Starting Tovarlar again shows the list without the deleted row; this
                            // adapter's own lists are not changed here.
                            Intent intent = new Intent(context, Tovarlar.class);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        // Does nothing, so the dialog just closes and the record stays.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setTitle(context.getString(R.string.aniqmi));

                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after getFilter only the matching records are shown.
        return tovarList.size();
    }


    /**
     * Looks up the four row views once per inflated row, so each bind sets text and listeners
     * without searching the view tree.
     */
    public class TovarlarHolder extends RecyclerView.ViewHolder {

        public TextView tovarNameAdap;
        public TextView tovarArtiklAdap;
        public TextView tovarUlchovBirligiAdap;
        public ImageView tovarImgAdapDel;

        public TovarlarHolder(View viewItem) {
            super(viewItem);

            tovarNameAdap = (TextView) viewItem.findViewById(R.id.tovarNameAdap);
            tovarArtiklAdap = (TextView) viewItem.findViewById(R.id.tovarArtiklAdap);
            tovarUlchovBirligiAdap = (TextView) viewItem.findViewById(R.id.tovarUlchovBirligiAdap);
            tovarImgAdapDel = (ImageView) viewItem.findViewById(R.id.tovarImgAdapDel);
        }
    }

    // Filter Class
    public void getFilter(String charText) {
        // The query and both fields are lowercased with the default locale, which makes matching
        // case-insensitive. For example, "SUT" becomes "sut" and matches a name "Sut 1L".
        charText = charText.toLowerCase(Locale.getDefault());
        mSearchText = charText;

        // Clears the caller's list in place, so anything else holding that list sees the filtered
        // contents too.
        tovarList.clear();
        if (charText.length() == -1) {
            tovarList.addAll(arraylist);
        } else {
            // An empty query keeps every snapshot record, because contains("") is true for any
            // string.
            for (Tovar tovar : arraylist) {


                // A record matches when its name or its artikl contains the query.
                if (tovar.getTovarNomi().toLowerCase(Locale.getDefault()).contains(charText) || tovar.getTovarArtikl().toLowerCase(Locale.getDefault()).contains(charText)) {

                    tovarList.add(tovar);
                }

            }
        }
        // Makes the RecyclerView rebind all rows from the rebuilt list.
        notifyDataSetChanged();
    }
}
