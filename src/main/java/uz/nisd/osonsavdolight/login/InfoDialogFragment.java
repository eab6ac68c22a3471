/*
 * Shows a one-button message dialog whose text is either a string resource id or a literal string.
 * Each factory puts its value under its own argument key. onCreateView reads both keys back and
 * chooses which one to display. Tapping OK calls the optional dismiss listener first and then
 * closes the dialog. The listener is held only in a field, so it is lost when the system rebuilds
 * the fragment.
 */
package uz.nisd.osonsavdolight.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import uz.nisd.osonsavdolight.R;

public class InfoDialogFragment extends  DialogFragment {
    private OnDismissListener mListener;
    private int               mIdMessage;
    private String            mMessage;

    public interface OnDismissListener {
        void onDismiss();
    }

    public InfoDialogFragment() {
    }

    /**
     * Resource-id variant: the arguments get only "idMessage", so the "message" key reads back as
     * null and the id is shown.
     */
    public static InfoDialogFragment newInstance(final int idMessage, OnDismissListener listener) {
        InfoDialogFragment dialog =
                new InfoDialogFragment();
        dialog.mIdMessage = idMessage;
        dialog.mListener = listener;
        // Kept in the arguments too, so a dialog rebuilt after rotation still shows it.
        Bundle args = new Bundle();
        args.putInt("idMessage", idMessage);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Literal-text variant: when the string is non-empty it takes precedence over the resource id
     * in onCreateView.
     */
    public static InfoDialogFragment newInstance(final String message, OnDismissListener listener) {
        InfoDialogFragment dialog =
                new InfoDialogFragment();
        dialog.mMessage = message;
        dialog.mListener = listener;
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mDialogView =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.info_dialog, null);
        TextView message = (TextView)mDialogView.findViewById(R.id.caption_message);
        mIdMessage = getArguments().getInt("idMessage");
        mMessage = getArguments().getString("message");
        // A null or empty string falls back to the resource id. This lets both factories share one
        // view setup.
        if(TextUtils.isEmpty(mMessage)) {
            message.setText(mIdMessage);
        } else {
            message.setText(mMessage);
        }
        mDialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; callers such as the password dialog pass null and rely
                // only on the dismissal.
                if(mListener != null) {
                    mListener.onDismiss();
                }
                dismiss();
            }
        });
        return mDialogView;
    }
}
