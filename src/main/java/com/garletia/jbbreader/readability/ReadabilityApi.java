package com.garletia.jbbreader.readability;

import android.content.Context;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.xauth.XAuth10aServiceImpl;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.OAuthConfig;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * The ReadabilityApi class extends of the DefaultApi10a (for Xauth oAuth protocol).
 * An instance of this object is used to create an OAuth service to be able to call the
 * readability server to save a new article.
 */
public class ReadabilityApi extends DefaultApi10a {

    /**
     * The url used to get the request token.
     */
    private String requestTokenUrl;
    /**
     * The url used to get the access token.
     */
    private String accessTokenUrl;
    /**
     * The url used as authorization url
     */
    private String authorizationUrl;
    /**
     * The API key
     */
    private String apiKey;
    /**
     * The API secret
     */
    private String apiSecret;
    /**
     * The uid of the account used to get the access token
     */
    private String uid;
    /**
     * The password used with the uid for the access token
     */
    private String pwd;
    /**
     * The unique ReadabilityApi instance
     */
    private static ReadabilityApi instance;

    /**
     * This constructor is private. An instance of this class can be obtained using
     * the get method.
     *
     * @param requestTokenUrl     {@link #requestTokenUrl}
     * @param accessTokenUrl      {@link #accessTokenUrl}
     * @param authorizationUrl    {@link #authorizationUrl}
     * @param apiKey              {@link #apiKey}
     * @param apiSecret           {@link #apiSecret}
     * @param uid                 {@link #uid}
     * @param pwd                 {@link #pwd}
     */
    private ReadabilityApi(String requestTokenUrl, String accessTokenUrl,
                           String authorizationUrl, String apiKey, String apiSecret,
                           String uid, String pwd) {
        this.requestTokenUrl = requestTokenUrl;
        this.accessTokenUrl = accessTokenUrl;
        this.authorizationUrl = authorizationUrl;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.uid = uid;
        this.pwd = pwd;
    }

    /**
     * Return the unique instance of this class
     *
     * @param context the context
     * @return the ReadabilityApi
     */
    public static ReadabilityApi get(Context context) {
        // The first context given sets the values for the life of the process. Later calls ignore
        // their context. This lazy init is not synchronized.
        if (instance == null) {
            instance = new ReadabilityApi(
                    context.getResources().getString(R.string.request_token_url),
                    context.getResources().getString(R.string.access_token_url),
                    context.getResources().getString(R.string.authorization_url),
                    context.getResources().getString(R.string.api_key),
                    context.getResources().getString(R.string.api_secret),
                    context.getResources().getString(R.string.api_uid),
                    context.getResources().getString(R.string.api_pwd)
            );
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestTokenEndpoint() {
        return requestTokenUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAccessTokenEndpoint() {
        return accessTokenUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthorizationUrl(Token requestToken) {
        // The same configured URL is returned whatever request token is passed.
        return authorizationUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OAuthService createService(OAuthConfig config) {
        // The service is the xAuth implementation, so tokens are obtained with the stored uid and
        // password and no user step is needed.
        return new XAuth10aServiceImpl(this, config, false);
    }

    /**
     * Return the app api key
     *
     * @return the api key
     */
    public String getApiKey() {
        // The API key is passed to the service builder together with the secret to sign every
        // request.
        return apiKey;
    }

    /**
     * Return the app api secret
     *
     * @return the app secret
     */
    public String getApiSecret() {
        return apiSecret;
    }

    /**
     * Return the uid of the user
     *
     * @return the uid of the user
     */
    public String getUid() {
        // The uid and the password are sent as xAuth parameters when the access token is
        // requested.
        return uid;
    }

    /**
     * Return the password of the user
     *
     * @return the password of the user
     */
    public String getPwd() {
        return pwd;
    }

}
