/*
 * Turns a URL into a stored article. get asks the Readability service to parse the page, then
 * looks up the parsed article's URL through the DAO and returns the row already there, or adds a
 * new one. The other methods pass straight to the DAO. Both collaborators are created per
 * instance, and the context is used only for the Readability call.
 */
package com.garletia.jbbreader.service;

import android.content.Context;

import com.garletia.jbbreader.dao.ArticleDao;
import com.garletia.jbbreader.dao.ArticleDaoImpl;
import com.garletia.jbbreader.models.ArticleModel;
import com.garletia.jbbreader.readability.ReadabilityService;
import com.garletia.jbbreader.readability.ReadabilityServiceImpl;

import java.util.List;

/**
 * Implementation of ArticleService: articles come from the Readability server and are kept in
 * the database through ArticleDao.
 */
public class ArticleServiceImpl implements ArticleService {

    private final Context context;
    private final ReadabilityService readabilityService = new ReadabilityServiceImpl();
    private final ArticleDao articleDao = new ArticleDaoImpl();

    /**
     * @param context the context used to reach the Readability settings
     */
    public ArticleServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArticleModel get(String url) {
        // A null from Readability ends the call before any database access, so callers get null
        // and nothing is stored.
        ArticleModel article = readabilityService.addArticle(context, url);
        if (article == null) {
            return null;
        }
        // The duplicate check uses the URL Readability returned, not the argument, so the stored
        // row and the parsed article are matched on the same value.
        ArticleModel saved = articleDao.findByUrl(article.getUrl());
        return saved != null ? saved : articleDao.add(article);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ArticleModel> list() {
        return articleDao.list();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ArticleModel> findByTitle(String title) {
        return articleDao.findByTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean delete(Long id) {
        return articleDao.delete(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean markAsRead(Long id) {
        return articleDao.markAsRead(id);
    }

}
