package com.gallatia.gcm;

/**
 * Constants shared by the GCM code.
 */
public final class CommonUtilities {

    /**
     * Base URL of the GCM registration server.
     */
    public static final String SERVER_URL = "http://gcm.push-server.example/gcm";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "GCM-BLAZING-SLOTS";

}
