package com.google.android.gms.tasks;

/** Stand-in for Play services' OnFailureListener: told the exception of a Task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
