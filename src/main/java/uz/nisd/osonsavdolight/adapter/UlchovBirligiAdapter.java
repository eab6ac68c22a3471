/*
 * Binds UlchovBirligi records to RecyclerView rows and supports editing, deletion and search.
 * Tapping a row's name opens UlchovBirligiKiritish with the unit's id and name. The delete icon
 * asks DbHelper whether any Tovar uses the unit. Only if none does, it confirms, deletes and
 * starts UlchovBirliklar again. getFilter refills ulchovBirligiList from the arraylist snapshot
 * taken at construction, and onBindViewHolder and getItemCount then read that list.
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
import uz.nisd.osonsavdolight.bulimlar.UlchovBirliklar;
import uz.nisd.osonsavdolight.db.DbHelper;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;
import uz.nisd.osonsavdolight.kiritish.UlchovBirligiKiritish;

public class UlchovBirligiAdapter extends RecyclerView.Adapter<UlchovBirligiAdapter.UlchovBirligiAdapterHolder> {
    Context context;
    private List<UlchovBirligi> ulchovBirligiList, itemsFilteredUlchovBirligi;
    DbHelper dbHelper;
    String mSearchText;
    /**
     * Snapshot of the constructor's list. getFilter searches it after clearing ulchovBirligiList,
     * so no unit is lost between searches.
     */
    ArrayList<UlchovBirligi> arraylist;

    public UlchovBirligiAdapter(Context context, List<UlchovBirligi> ulchovBirligiList, String mSearchText) {
        this.context = context;
        this.ulchovBirligiList = ulchovBirligiList;
        this.itemsFilteredUlchovBirligi = ulchovBirligiList;
        // A single DbHelper, used by every row's delete handler.
        dbHelper = new DbHelper(context);
        this.mSearchText = mSearchText;
        arraylist = new ArrayList<UlchovBirligi>();
        arraylist.addAll(ulchovBirligiList);

    }

    @Override
    public UlchovBirligiAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so the row gets RecyclerView layout params
        // and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ulchov_birligi_adapter, parent, false);
        return new UlchovBirligiAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(UlchovBirligiAdapterHolder holder, int position) {

        // Declared final so the click listeners can capture it. Every bind replaces the holder's
        // listeners with ones tied to this unit.
        final UlchovBirligi ulchovBirligi = ulchovBirligiList.get(position);

        holder.ulchobBirligiNameAdap.setText(ulchovBirligi.getUlchovBirligiNomi());
        holder.ulchobBirligiNameAdap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UlchovBirligiKiritish.class);
                // The keys "ulchovid" and "ulbirnomi" are the same ones the delete path passes
                // when it restarts UlchovBirliklar.
                intent.putExtra("ulchovid", ulchovBirligi.getId());
                intent.putExtra("ulbirnomi", ulchovBirligi.getUlchovBirligiNomi());
                context.startActivity(intent);
            }
        });

        holder.ulchobBirligiImgAdapDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A unit still used by any Tovar is not deleted; the same toast as in the Tovar
                // list is shown instead.
                boolean existsTovar = dbHelper.isExistTovarByUnit(ulchovBirligi);

                if (existsTovar) {

                    Toast.makeText(context, context.getString(R.string.uchirib_bulmaydi), Toast.LENGTH_LONG).show();

                } else {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage(R.string.deleteContact).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Runs only once the user confirms the dialog.
                            dbHelper.deleteBittaUlchovBirligi(ulchovBirligi);

                            Toast.makeText(context, R.string.muvaffaqiyatli_uchirildi, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, UlchovBirliklar.class);
                            // Restarts the unit list so it is shown without the deleted unit,
                            // passing id 0 under the same keys the edit click uses.
                            intent.putExtra("ulchovid", 0);
                            intent.putExtra("ulbirnomi", "");
                            context.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    // The title is set on the created dialog rather than the builder, just before
                    // it is shown.
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setTitle(context.getString(R.string.aniqmi));
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so rows shrink to the matches after a search.
        return ulchovBirligiList.size();
    }

    /**
     * Looks up the name text and delete icon once per inflated row for reuse across binds.
     */
    public class UlchovBirligiAdapterHolder extends RecyclerView.ViewHolder {

        public TextView ulchobBirligiNameAdap;
        public ImageView ulchobBirligiImgAdapDel;

        public UlchovBirligiAdapterHolder(View viewItem) {
            super(viewItem);

            ulchobBirligiNameAdap = (TextView) viewItem.findViewById(R.id.ulchobBirligiNameAdap);
            ulchobBirligiImgAdapDel = (ImageView) viewItem.findViewById(R.id.ulchobBirligiImgAdapDel);

        }
    }

    // Filter Class
    public void getFilter(String charText) {
        // Lowercasing with the default locale makes the search case-insensitive; for example, "KG"
        // matches a unit named "kg".
        charText = charText.toLowerCase(Locale.getDefault());
        mSearchText = charText;
        // This clears the list passed to the constructor itself, so the caller's list reflects the
        // filter too.
        ulchovBirligiList.clear();
        if (charText.length() == -1) {
            ulchovBirligiList.addAll(arraylist);
        } else {
            for (UlchovBirligi ulchovBirligi : arraylist) {
                // Only the name is searched. An empty query matches every unit, since any string
                // contains "".
                if (ulchovBirligi.getUlchovBirligiNomi().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ulchovBirligiList.add(ulchovBirligi);
                }
            }
        }
        // Rebinds every visible row from the refilled list.
        notifyDataSetChanged();
    }
}
