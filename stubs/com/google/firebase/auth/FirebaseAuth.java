// Stand-in for Firebase Auth (a sign-in service, not served here): holds no user and calls no server;
// a phone number signs in when it is not empty.
package com.google.firebase.auth;

public class FirebaseAuth {

    public interface OnSignInListener {
        void onSuccess(String phoneNumber);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void useAppLanguage() {
    }

    public void signInWithPhoneNumber(String phoneNumber, OnSignInListener listener) {
        if (!phoneNumber.isEmpty()) {
            listener.onSuccess(phoneNumber);
        }
    }
}
