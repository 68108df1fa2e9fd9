package com.raltavik.bowdabra.cmspages;

import android.content.Context;
import android.content.Intent;

/**
 * The FAQ page: shown as HobbyToBizActivity shows its page, from the "faq" page of faqData.
 */
public class FaqActivity extends HobbyToBizActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    @Override
    protected String page() {
        return "faq";
    }
}
