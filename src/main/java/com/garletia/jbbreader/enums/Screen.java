package com.garletia.jbbreader.enums;

/**
 * This enumeration contains the name of the different screen
 */
public enum Screen {

    /**
     * These are the screens, one per constant.
     */
    ARTICLE_LIST,
    ARTICLE_VIEWER

}
