/*
 * Asks the user to confirm leaving, showing a message given as a string resource id. The OK button
 * reports true to the listener and then finishes the host activity. The cancel button reports
 * false and closes only the dialog. The message id survives a rebuild through the arguments. The
 * listener does not, so it is null until the host calls setOnExitListener again.
 */
package uz.nisd.osonsavdolight.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uz.nisd.osonsavdolight.R;

public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnExitListener              mListener;
    private int                         mMessage;

    public interface OnExitListener {
        void onConfirm(boolean isConfirm);
    }

    public ExitDialogFragment() {
    }

    public static ExitDialogFragment newInstance(
            final OnExitListener listener, int message) {
        ExitDialogFragment dialog =
                new ExitDialogFragment();
        dialog.mListener = listener;
        dialog.mMessage = message;
        // Kept in the arguments too, so a dialog rebuilt after rotation still shows it.
        Bundle args = new Bundle();
        args.putInt("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    /** The host hands the listener on again when the dialog is rebuilt after rotation. */
    public void setOnExitListener(OnExitListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener attached, both buttons do nothing at all: the dialog neither dismisses
        // nor finishes the activity.
        if(mListener != null) {
            if (v.getId() == R.id.ok) {
                mListener.onConfirm(true);
                // Finishes the whole host activity rather than just dismissing, which also removes
                // this dialog.
                getActivity().finish();
            } else {
                // Every view other than OK that is routed here is treated as cancel; only the ok
                // and cancel buttons are registered.
                mListener.onConfirm(false);
                dismiss();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.label_attention);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mDialogView =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.confirm_dialog, null);
        mDialogView.findViewById(R.id.ok).setOnClickListener(this);
        mDialogView.findViewById(R.id.cancel).setOnClickListener(this);
        TextView textView = (TextView)mDialogView.findViewById(R.id.caption_message);
        // Reads the id back from the arguments rather than trusting the field, which is unset
        // after the system rebuilds the fragment.
        mMessage = getArguments().getInt("message");
        textView.setText(mMessage);
        return mDialogView;
    }
}
