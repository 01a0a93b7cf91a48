package com.garletia.jbbreader.service;

import com.garletia.jbbreader.models.ArticleModel;

import java.util.List;

/**
 * The services the screens call on articles.
 */
public interface ArticleService {

    /**
     * Fetch an article from Readability and save it, unless an article with the same URL is
     * already saved
     *
     * @param url the article URL
     * @return the saved article, or null on failure
     */
    ArticleModel get(String url);

    /**
     * Get all articles, newest first
     *
     * @return article list
     */
    List<ArticleModel> list();

    /**
     * Get articles whose title contains any of the given words
     *
     * @param title the words to search
     * @return article list
     */
    List<ArticleModel> findByTitle(String title);

    /**
     * Delete an article
     *
     * @param id the article row id
     * @return true if the article is deleted, false otherwise
     */
    boolean delete(Long id);

    /**
     * Mark an article as read
     *
     * @param id the article row id
     * @return true if the article is updated, false otherwise
     */
    boolean markAsRead(Long id);

}
