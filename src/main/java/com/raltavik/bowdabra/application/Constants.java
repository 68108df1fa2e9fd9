/*
 * Shared string constants: two REST base URLs, a timestamp pattern, and the preference keys that
 * AppPreferences reads and writes.
 */
package com.raltavik.bowdabra.application;

public final class Constants {
    public static final String BASE_URL = "https://www.craftshop.example/wp-json/mobiconnect/";
    public static final String BASE_URL_SECOND = "https://www.craftshop.example/blog/api/";
    /**
     * Date plus 24-hour time to the second; the splash screen uses its own day-only pattern
     * instead.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final class Pref {
        /**
         * Key for the day that the splash screen stores on the first launch and later parses back.
         */
        public static final String CURRENT_DTAE = "current_date";
        public static final String CUSTOMERID = "customer_id";
        public static final String CUSTOMER_EMAIL = "customer_email";
        public static final String CUSTOMER_FNAME = "fname";
        public static final String CUSTOMER_LNAME = "lname";
        public static final String CUSTOMER_NAME = "user_name";
        public static final String CUSTOMER_PASSWORD = "password";
        public static final String CUSTOMER_VIP_STATUS = "vip_status";
        public static final String FROM_VIP = "from_vip";
        public static final String HASHKEY = "hash_key";
        public static final String IS_LOGIN = "is_login";
        public static final String RATE_APP = "rate_app";
        public static final String RATE_DIALOGUE = "rate_dialogue";
    }
}
