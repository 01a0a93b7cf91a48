package com.garletia.jbbreader.dao;

import com.garletia.jbbreader.models.ArticleModel;

import java.util.List;

/**
 * The interface that describe the data access on articles.
 */
public interface ArticleDao {

    /**
     * Save an article
     *
     * @param article the article to save
     * @return the saved article
     */
    ArticleModel add(ArticleModel article);

    /**
     * Get an article by its id
     *
     * @param id the article id
     * @return the article, or null if there is none
     */
    ArticleModel get(long id);

    /**
     * Get all articles
     *
     * @return article list
     */
    List<ArticleModel> list();

    /**
     * Get article by its URL
     *
     * @param url the article url
     * @return the article
     */
    ArticleModel findByUrl(String url);

    /**
     * Get articles that match the given title
     *
     * @param title article title to search
     * @return the list of article
     */
    List<ArticleModel> findByTitle(String title);

    /**
     * Delete an article by its id
     *
     * @param id article id
     * @return true if the article is deleted, false otherwise
     */
    boolean delete(long id);

    /**
     * Mark an article as read
     *
     * @param id the article id
     * @return true if the article is updated, false otherwise
     */
    boolean markAsRead(long id);

}
