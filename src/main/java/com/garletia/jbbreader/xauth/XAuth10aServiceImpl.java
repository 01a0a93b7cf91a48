package com.garletia.jbbreader.xauth;

import com.garletia.jbbreader.constants.App;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.OAuthConfig;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuth10aServiceImpl;

/**
 * OAuth 1.0a service that gets its access token by xAuth: the account's uid and password are sent
 * with the consumer key in one signed request, with no request token and no user step.
 */
public class XAuth10aServiceImpl extends OAuth10aServiceImpl {

    private final DefaultApi10a api;
    /**
     * When true the xAuth parameters go in the query string, otherwise in the request body
     */
    private final boolean xauthParamsInQuery;
    private XAuthParams xauthParams;

    /**
     * @param api                the provider
     * @param config             the OAuth configuration
     * @param xauthParamsInQuery true to send the xAuth parameters in the query string
     */
    public XAuth10aServiceImpl(DefaultApi10a api, OAuthConfig config, boolean xauthParamsInQuery) {
        super(api, config);
        this.api = api;
        this.xauthParamsInQuery = xauthParamsInQuery;
    }

    void setXAuthParams(XAuthParams xauthParams) {
        this.xauthParams = xauthParams;
    }

    /**
     * Get the access token by xAuth. The given request token and verifier are left empty.
     */
    @Override
    public Token getAccessToken(Token requestToken, Verifier verifier) {
        OAuthRequest request = new OAuthRequest(api.getAccessTokenVerb(),
                App.BASE_URL.concat(api.getAccessTokenEndpoint()));
        addXAuthParameter(request, "x_auth_username", xauthParams.getUsername());
        addXAuthParameter(request, "x_auth_password", xauthParams.getPassword());
        addXAuthParameter(request, "x_auth_mode", "client_auth");
        signRequest(requestToken, request);
        return api.getAccessTokenExtractor().extract(request.send().getBody());
    }

    private void addXAuthParameter(OAuthRequest request, String name, String value) {
        if (xauthParamsInQuery) {
            request.addQuerystringParameter(name, value);
        } else {
            request.addBodyParameter(name, value);
        }
    }

}
