/*
 * Static helpers for the UI layer: they hide the soft keyboard, convert dp to pixels using the
 * display density, and format "yyyy-MM-dd HH:mm:ss" timestamp strings either as a relative time
 * span or as a short month-day-year label. No state is kept apart from one shared parser.
 */
package com.raltavik.bowdabra.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Utils {

    /**
     * Parses using the device's default locale and time zone; parseDate reuses this single
     * instance.
     */
    private static final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Hide soft keyboard
     *
     * @param editText, Edit text
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hide soft keyboard
     *
     * @param activity, current activity to hide keyboard
     */
    public static void hideKeyboard(Activity activity) {
        // The keyboard is dismissed through the focused view's window token; when nothing has
        // focus, the method does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Convert dp to px
     *
     * @param dp      number of dp
     * @param context current context
     * @return px
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the display density; for example, 10 dp on a screen with density 2.0 gives 20
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @SuppressWarnings("WeakerAccess")
    public static CharSequence parseDate(@Nullable String date) {
        try {
            // The date is compared against the current time at minute granularity, giving text
            // such as "5 minutes ago". Null or unparseable input lands in the catch below, and the
            // method then returns an empty string.
            return DateUtils.getRelativeTimeSpanString(inputFormat.parse(date).getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String parseEventMonth(String month) {
        String formattedDate = month;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy",
                Locale.getDefault());

        try {
            // On a ParseException the input string is returned unchanged rather than an empty one.
            Date date = inputFormat.parse(month);
            formattedDate =  outputFormat.format(date);
        }catch (ParseException e){
            Log.e(TAG, e.getMessage(), e);
        }

        return formattedDate;
    }

    private static final String TAG = "Utils";
}
