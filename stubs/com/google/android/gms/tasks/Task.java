// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks API): a result or an error that comes
// later; success listeners run on the main thread once the result is set (at once if it already is).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnSuccessListener<? super TResult>> success = new ArrayList<>();

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        success.add(listener);
        if (complete) dispatch();
        return this;
    }

    /** Sets the result (for the stand-ins that make tasks). */
    public synchronized void setResult(TResult result) {
        this.result = result;
        complete = true;
        dispatch();
    }

    /** Sets the error (for the stand-ins that make tasks). */
    public synchronized void setException(Exception e) {
        this.exception = e;
        complete = true;
        dispatch();
    }

    private void dispatch() {
        final List<OnSuccessListener<? super TResult>> s = new ArrayList<>(success);
        success.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    for (OnSuccessListener<? super TResult> l : s) l.onSuccess(result);
                }
            }
        });
    }
}
