/* Stand-in for Firebase Remote Config and its Task, which no registry here serves: only what the app calls. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
