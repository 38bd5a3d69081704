/*
 * Callback reporting a start, an error text, or a result carrying a success flag and user name.
 */
package com.selvalin.ui.dialog;

public interface ResultCallback {
    
    public void onError(String errorText);
    
    public void onResult(boolean success,String userName);

    public void onStart();
}
