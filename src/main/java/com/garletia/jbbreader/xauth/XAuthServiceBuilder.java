package com.garletia.jbbreader.xauth;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.model.SignatureType;
import org.scribe.oauth.OAuthService;

import java.io.OutputStream;

/**
 * A scribe ServiceBuilder that also takes the xAuth parameters and hands them to the
 * XAuth10aServiceImpl that the provider creates.
 */
public class XAuthServiceBuilder extends ServiceBuilder {

    private XAuthParams xauthParams;

    @Override
    public XAuthServiceBuilder provider(Api api) {
        super.provider(api);
        return this;
    }

    @Override
    public XAuthServiceBuilder apiKey(String apiKey) {
        super.apiKey(apiKey);
        return this;
    }

    @Override
    public XAuthServiceBuilder apiSecret(String apiSecret) {
        super.apiSecret(apiSecret);
        return this;
    }

    @Override
    public XAuthServiceBuilder signatureType(SignatureType type) {
        super.signatureType(type);
        return this;
    }

    @Override
    public XAuthServiceBuilder debugStream(OutputStream stream) {
        super.debugStream(stream);
        return this;
    }

    @Override
    public XAuthServiceBuilder debug() {
        super.debug();
        return this;
    }

    /**
     * Set the account credentials used to get the access token
     *
     * @param xauthParams the xAuth parameters
     * @return this builder
     */
    public XAuthServiceBuilder xauthParams(XAuthParams xauthParams) {
        this.xauthParams = xauthParams;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OAuthService build() {
        XAuth10aServiceImpl service = (XAuth10aServiceImpl) super.build();
        service.setXAuthParams(xauthParams);
        return service;
    }

}
