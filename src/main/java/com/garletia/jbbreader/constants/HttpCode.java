package com.garletia.jbbreader.constants;

/**
 * Used to handle different status code of http request
 */
public interface HttpCode {

    /**
     * This status is accepted like OK on both requests in addArticle.
     */
    public static final int ACCEPTED = 202;

    public static final int OK = 200;

    /**
     * A conflict on save is treated as success, because the server still returns the location of
     * the existing article.
     */
    public static final int CONFLICT = 409;

}
