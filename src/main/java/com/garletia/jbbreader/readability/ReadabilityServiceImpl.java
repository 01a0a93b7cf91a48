package com.garletia.jbbreader.readability;

import android.content.Context;
import android.util.Log;

import com.garletia.jbbreader.constants.App;
import com.garletia.jbbreader.constants.HttpCode;
import com.garletia.jbbreader.models.ArticleModel;
import com.garletia.jbbreader.xauth.XAuthParams;
import com.garletia.jbbreader.xauth.XAuthServiceBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.SignatureType;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * This class is the implementation of ReadabilityService. It provides different
 * methods for interacting with the Readability server
 */
public class ReadabilityServiceImpl implements ReadabilityService {

    /**
     * {@inheritDoc}
     */
    @Override
    public ArticleModel addArticle(Context context, String articleUrl) {
        ArticleModel article = null;
        try {
            // Send an HTTP request through Readability API to save a new article.
            OAuthRequest articleRequest = new OAuthRequest(Verb.POST, App.BOOKMARK_URL);
            articleRequest.addBodyParameter("url", articleUrl);
            Response response = executeRequest(context, articleRequest);

            // Any other status, for example 401, leaves the result null without an exception.
            if (response.getCode() == HttpCode.ACCEPTED || response.getCode() == HttpCode.OK
                    || response.getCode() == HttpCode.CONFLICT) {
                // If this header is missing, concat throws. The exception is caught and the method
                // returns null.
                String articleLocation = response.getHeader("X-Article-Location");
                OAuthRequest addArticleRequest =
                        new OAuthRequest(Verb.GET, App.BASE_URL.concat(articleLocation));
                // Fetch the saved article from the location returned by the first request
                response = executeRequest(context, addArticleRequest);

                // The second request must return 200 or 202 before its body is parsed.
                if (response.getCode() == HttpCode.OK || response.getCode() == HttpCode.ACCEPTED) {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    article = fromJSONObject(jsonObject);
                }
            }
        } catch (Exception e) {
            // Network, signing and JSON errors all end up here and give a null article.
            Log.e(App.LOG_TAG, String.valueOf(e.getMessage()));
            article = null;
        }

        return article;
    }

    /**
     * Execute the request through the scribe lib
     *
     * @param context the Context
     * @param request The request we wish to send to the server
     * @return the HTTP response
     */
    private Response executeRequest(Context context, OAuthRequest request) {
        // We build an instance of the service provider
        ReadabilityApi readabilityApi = ReadabilityApi.get(context);
        // We build an instance of the xauth service using the needed parameters
        OAuthService service = new XAuthServiceBuilder()
                .provider(readabilityApi)
                .apiKey(readabilityApi.getApiKey())
                .apiSecret(readabilityApi.getApiSecret())
                .signatureType(SignatureType.QueryString)
                .debug()
                .debugStream(System.err)
                .xauthParams(new XAuthParams(readabilityApi.getUid(), readabilityApi.getPwd()))
                .build();
        // Based on the xauth specs, request and verifier can be left empty
        // along with additional params for retrieving the accesstoken
        Token accessToken = service.getAccessToken(new Token("", ""), new Verifier(""));
        // Each call builds a new service and fetches a new access token before signing, so one
        // addArticle call makes four HTTP requests.
        service.signRequest(accessToken, request);
        return request.send();
    }

    /**
     * Create an ArticleModel from an JSON object
     *
     * @param jsonObject the JSON object to manage
     * @return an article
     * @throws JSONException if a required field is missing
     */
    private ArticleModel fromJSONObject(JSONObject jsonObject) throws JSONException {
        ArticleModel article = new ArticleModel();
        // getString throws JSONException if a field is missing, so the whole article is rejected.
        article.setArticleId(jsonObject.getString("id"));
        article.setContent(jsonObject.getString("content"));
        // valueOf is used here because the value may be JSON null, which is stored as the string
        // "null".
        article.setImage(String.valueOf(jsonObject.get("lead_image_url")));
        article.setTitle(jsonObject.getString("title"));
        article.setUrl(jsonObject.getString("url"));
        article.setDomain(jsonObject.getString("domain"));
        return article;
    }

}
