/*
 * Shows a single-choice list of languages from the listlanguage array resource and pre-checks the
 * item whose index is stored under SystemHelper's language preference. The confirm button passes
 * true and the checked position, as a string, to the listener, then starts MainActivity and
 * finishes the hosting activity. Any other clicked view passes false and an empty message.
 * onCreateDialog creates systemHelper, which onCreateView then reads. With no listener set, clicks
 * do nothing.
 */
package uz.nisd.osonsavdolight.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;

public class LanguageDialog extends DialogFragment implements View.OnClickListener{

    public SystemHelper systemHelper;

    public interface OnConfirmListener {
        public void onConfirm(boolean isSubscribe, String message);
    }

    private OnConfirmListener mListener;
    private String mMessage;
    private String[] listlang;


    private Button btnDone;
    private ListView listView;

    /**
     * The listener lives only in a field, so it is lost when the fragment is recreated and must be
     * set again.
     */
    public static LanguageDialog newInstance(OnConfirmListener listener, String message) {
        LanguageDialog confirmDialog = new LanguageDialog();
        confirmDialog.mListener = listener;
        confirmDialog.mMessage = message;
        return confirmDialog;
    }

    /** The host hands the listener on again when the dialog is rebuilt after rotation. */
    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            if (view.getId() == R.id.confirm) {
                // getCheckedItemPosition gives the zero-based index, so the third language is sent
                // as "2"; with nothing checked it would be ListView.INVALID_POSITION, sent as
                // "-1".
                mListener.onConfirm(true, String.valueOf(listView.getCheckedItemPosition()));
                // The listener runs before the activity switch, so it sees the choice while the
                // old activity is still alive.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                dismiss();
            } else {
                mListener.onConfirm(false, "");
                dismiss();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature can only be requested before the dialog's content is set, and the
        // dialog from super has none yet.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        systemHelper = SystemHelper.getInstance(getActivity());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.langtype, container);
        getDialog().setTitle(R.string.lang);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.langlist);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listlang = getResources().getStringArray(R.array.listlanguage);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.listlanguage, android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        // the stored language type is the index of the checked list item
        int lang;
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        lang = systemHelper.getLanguageType().equals("0") ? 0 : Integer.parseInt(systemHelper.getLanguageType());
        listView.setItemChecked(lang, true);

        btnDone = (Button) view.findViewById(R.id.confirm);
        btnDone.setOnClickListener(this);
        return view;
    }
}
