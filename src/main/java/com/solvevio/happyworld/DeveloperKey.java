package com.solvevio.happyworld;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

    /**
     * Replace this with a valid API key which is enabled for the YouTube Data API v3 service.
     */
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

    /**
     * Ad unit id given to every AdView that DiscoverFragment creates.
     */
    public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

}
