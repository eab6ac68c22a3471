/*
 * Signs in with a typed phone number through FirebaseAuth. On success, mHelper stores the number
 * the callback returns and its login flag is set false, then MainActivity starts and this screen
 * finishes. Back also goes to MainActivity, but stores nothing.
 */
package uz.nisd.osonsavdolight.hat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import uz.nisd.osonsavdolight.BaseActionBar;
import uz.nisd.osonsavdolight.MainActivity;
import uz.nisd.osonsavdolight.R;

/**
 * Phone sign-in for the cloud copy: the signed-in number names the copy's path in the cloud.
 */
public class PhoneAuthActivity extends BaseActionBar {

    private EditText phoneNumber;
    private AppCompatButton btnKirish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_auth);

        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        btnKirish = (AppCompatButton) findViewById(R.id.btnKirish);

        btnKirish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNumber.getText().toString();
                // Only emptiness is checked here; any other text goes to sign-in as typed, with a
                // toast for the empty case.
                if (phone.isEmpty()) {
                    Toast.makeText(PhoneAuthActivity.this, R.string.bulut_telefon_kiriting, Toast.LENGTH_SHORT).show();
                } else {
                    FirebaseAuth.getInstance().signInWithPhoneNumber(phone, new FirebaseAuth.OnSignInListener() {
                        @Override
                        public void onSuccess(String number) {
                            // Stores the number the callback hands back, not the text in the
                            // field.
                            mHelper.setPhoneEx(number);
                            mHelper.setLoginIn(false);
                            startActivity(new Intent(PhoneAuthActivity.this, MainActivity.class));
                            // Finishing keeps the sign-in form off the back stack below
                            // MainActivity.
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way a successful sign-in does, but stores no number.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
