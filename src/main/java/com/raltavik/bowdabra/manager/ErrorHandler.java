package com.raltavik.bowdabra.manager;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

/**
 * Tells the user why a server call failed: no connection, or any other error.
 */
public final class ErrorHandler {

    public static void handleError(Context context, Throwable t) {
        if (context == null) {
            return;
        }
        String message = t instanceof IOException ? "Please check your internet connection" : "Something went wrong";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
