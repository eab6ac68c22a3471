/*
 * Shows a non-cancelable password prompt and keeps the user on it until the stored password is
 * typed. newInstance stores the expected password both in a field and in the arguments.
 * onCreateView reads it back from the arguments, inflates the layout and wires the OK button to
 * onClick. onClick compares the input and either shakes the view and counts down the remaining
 * attempts, or hides the keyboard and dismisses. After ten wrong entries in a row it closes the
 * host activity.
 */
package uz.nisd.osonsavdolight.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import uz.nisd.osonsavdolight.R;

public class EnterPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    private View                mDialogView;
    private EditText            mPassword;
    private String             mCurrentPassword;

    public interface OnDismissListener {
        void onDismiss();
    }

    public EnterPasswordDialogFragment() {
    }

    /**
     * Marks the dialog non-cancelable, so Back and outside touches cannot skip the check; only a
     * correct password dismisses it.
     */
    public static EnterPasswordDialogFragment newInstance(
            final String password) {
        EnterPasswordDialogFragment dialog =
                new EnterPasswordDialogFragment();
        dialog.mCurrentPassword = password;
        // Kept in the arguments too, so a dialog rebuilt after rotation still has the password.
        Bundle args = new Bundle();
        args.putString("password", password);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    private void visibleKeyboard(boolean visible) {
        if (visible) {
            // Asks for the keyboard through the dialog's own window, because the input field lives
            // there and not in the activity.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            // Hides the keyboard through the host activity's window, which is the one that stays
            // after the dialog closes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ok) {
            // mCurrentPassword comes from newInstance, or from the arguments after a rebuild. The
            // comparison is exact and case-sensitive.
            if (!mCurrentPassword.equals(mPassword.getText().toString())) {
                // Example: starting from 10, the tenth wrong entry in a row brings the counter to
                // 0. That shows the alert toast, finishes the host activity and resets the counter
                // to 10.
                counter--;
                if (counter == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.alert_show), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    counter = 10;
                }
                // Plays the shake animation on every wrong entry, including the one that finishes
                // the activity.
                getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            } else {
                visibleKeyboard(false);
                dismiss();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Attempts left before the host activity is closed. It lives only in this instance and is not
     * kept in the arguments, so a rebuilt dialog starts again from 10.
     */
    int counter = 10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentPassword = getArguments().getString("password");
        mDialogView =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.enter_password_dialog, null);

        mPassword =
                (EditText) mDialogView.findViewById(R.id.password);

        // Opens the soft keyboard whenever the password field gains focus. It never hides it;
        // hiding happens only after a correct entry.
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    visibleKeyboard(true);
                }
            }
        });

        mDialogView.findViewById(R.id.ok).setOnClickListener(this);

        return mDialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }
}
