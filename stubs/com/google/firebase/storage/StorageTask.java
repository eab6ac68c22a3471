// Replacement for Firebase Storage's task: the work is done when the task is made; listeners are
// called on the main thread, as Firebase calls them.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

public class StorageTask<TResult> {

    public interface OnSuccessListener<TResult> {
        void onSuccess(TResult result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private TResult result;
    private Exception exception;

    void succeed(TResult result) {
        this.result = result;
    }

    void fail(Exception exception) {
        this.exception = exception;
    }

    public StorageTask<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public StorageTask<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
