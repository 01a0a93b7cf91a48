package com.garletia.jbbreader.readability;

import android.content.Context;

import com.garletia.jbbreader.models.ArticleModel;

/**
 * This interface describe services called by jBBreader to communicate with Readability server.
 */
public interface ReadabilityService {

    /**
     * Add a new article to Readability server
     *
     * @param context the context
     * @param url     the URL of the article
     * @return an ArticleModel instance containing article information
     */
    ArticleModel addArticle(Context context, String url);

}
