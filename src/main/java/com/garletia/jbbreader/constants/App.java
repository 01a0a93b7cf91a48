package com.garletia.jbbreader.constants;

/**
 * Constants used to call Readability API services.
 */
public class App {

    public static final String LOG_TAG = "JBB-READER";
    public static final String BASE_URL = System.getProperty("readability.url", "https://www.readability.com");
    /**
     * This resolves to the bookmarks endpoint under BASE_URL. Article locations returned by the
     * server are also appended to BASE_URL.
     */
    public static final String BOOKMARK_URL = BASE_URL.concat("/api/rest/v1/bookmarks");

}
