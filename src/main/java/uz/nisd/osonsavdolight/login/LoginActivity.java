/*
 * Collects a new password typed twice, checks it, and hands it to a listener. The OK button routes
 * through validatePassword. On failure it opens an InfoDialogFragment naming the reason and keeps
 * this dialog open. On success it dismisses and calls onNewPassword. Cancel only dismisses. The
 * listener is not kept in arguments, so after a rebuild it stays null until the host calls
 * setOnChangePasswordListener again.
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
import android.widget.EditText;

import uz.nisd.osonsavdolight.R;

public class LoginActivity extends DialogFragment implements View.OnClickListener {
    private EditText                mPassword;
    private EditText                mConfirmPassword;
    private onChangePasswordListener listener;
    /**
     * Passwords shorter than this many characters are rejected, so "ab" fails and "abc" passes the
     * length check.
     */
    private static final int MIN_LENGTH_PASSWORD = 3;

    public LoginActivity() {
    }

    public interface onChangePasswordListener {
        void onNewPassword(String password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPassCancel:
                dismiss();
                break;
            case R.id.btnPassOk:
                String password = mPassword.getText().toString();
                // The first field is checked against the confirmation field. Validation itself
                // opens any error dialog, so this branch only handles the success path.
                if (validatePassword(password, mConfirmPassword.getText().toString())) {
                    // password is valid
                    dismiss();
                    // The listener is called after dismiss has been requested, so the host
                    // receives the password as this dialog closes.
                    setNewPassword(password);
                    dismiss();
                }
                break;
        }
    }
    public static LoginActivity newInstance(onChangePasswordListener listener) {
        LoginActivity login = new LoginActivity();
        login.listener = listener;
        return login;
    }

    /** The host hands the listener on again when the dialog is rebuilt after rotation. */
    public void setOnChangePasswordListener(onChangePasswordListener listener) {
        this.listener = listener;
    }

    private void showDialog(DialogFragment dialog) {
        // Adds the message dialog to the fragment manager this dialog belongs to, tagged with its
        // simple class name. commitAllowingStateLoss lets the commit go through even after the
        // host state has been saved.
        getFragmentManager().beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    private void setNewPassword(String password) {
        // With no listener attached, a valid password is accepted and the dialog closes, but the
        // value goes nowhere.
        if(listener != null) {
            listener.onNewPassword(password);
        }
    }

    /**
     * Checks are ordered, and the first failure decides the message. Examples: "ab"/"ab" fails on
     * length; "abc"/"abd" fails on mismatch; "abc"/"abc" passes.
     */
    private boolean validatePassword(String password, String confirm) {
        if (TextUtils.isEmpty(password) || password.length() < MIN_LENGTH_PASSWORD ) {
            showDialog(InfoDialogFragment.newInstance(R.string.message_min_length_password, null));
            return false;
        } else if (!password.equals(confirm)) {
            showDialog(InfoDialogFragment.newInstance(R.string.message_not_equals_passwords, null));
            return false;
        } else {
            if(TextUtils.isEmpty(confirm)) {
                showDialog(InfoDialogFragment.newInstance(R.string.message_empty_confirm_password, null));
                return false;
            }
            return true;
        }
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
                        .inflate(R.layout.password_dialog, null);
        mPassword =
                (EditText)mDialogView.findViewById(R.id.password);

        mConfirmPassword =
                (EditText) mDialogView.findViewById(R.id.confirm_password);

        mDialogView.findViewById(R.id.btnPassCancel).setOnClickListener(this);
        mDialogView.findViewById(R.id.btnPassOk).setOnClickListener(this);
        return mDialogView;
    }

}
