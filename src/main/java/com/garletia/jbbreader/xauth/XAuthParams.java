package com.garletia.jbbreader.xauth;

/**
 * The account credentials sent as xAuth parameters to get an access token.
 */
public class XAuthParams {

    /**
     * The uid of the account
     */
    private final String username;
    /**
     * The password of the account
     */
    private final String password;

    /**
     * @param username the uid of the account
     * @param password the password of the account
     */
    public XAuthParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
