package com.garletia.jbbreader.enums;

/**
 * This enumeration is used to define type of dialog messages.
 */
public enum DialogType {

    /**
     * These are the kinds of dialog message.
     */
    SUCCESS,
    ERROR,
    WARNING

}
