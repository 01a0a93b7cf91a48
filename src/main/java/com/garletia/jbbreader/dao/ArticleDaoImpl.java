/*
 * Stores and reads articles through the SugarOrm Article entity, converting each ArticleModel to
 * an entity on the way in and back to a model on the way out. Methods that write to the table
 * catch any exception, log its message and signal failure by returning null or false instead of
 * throwing. Every method that returns a list orders it newest first by CREATION_DATE.
 */
package com.garletia.jbbreader.dao;

import android.util.Log;

import com.garletia.jbbreader.entity.Article;
import com.garletia.jbbreader.models.ArticleModel;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.garletia.jbbreader.constants.App.LOG_TAG;

/**
 * Implementation of ArticleDao using SugarOrm ORM library.
 */
public class ArticleDaoImpl implements ArticleDao {

    /**
     * {@inheritDoc}
     */
    @Override
    public ArticleModel add(ArticleModel articleModel) {
        // The conversion also builds the accent-free ascii_title from the title; it runs outside
        // the try, so an exception here reaches the caller.
        Article article = Article.fromModel(articleModel);
        try {
            // The creation date and the new flag from the model are overwritten, so the list order
            // follows the time of saving.
            article.setCreationDate(Calendar.getInstance().getTimeInMillis());
            article.setIsNew(true);
            article.save();
        } catch (Exception e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            return null;
        }
        return article.toModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArticleModel get(long id) {
        Article article = Article.findById(Article.class, id);
        // If no row has this id, findById returns null and so does this method.
        return article == null ? null : article.toModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ArticleModel> list() {
        List<Article> articles = Select.from(Article.class).orderBy("CREATION_DATE DESC").list();
        List<ArticleModel> models = new ArrayList<>();
        for (Article article : articles) {
            models.add(article.toModel());
        }
        return models;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArticleModel findByUrl(String url) {
        // Matching is exact, and several rows may share a URL, so the newest one is returned; no
        // match gives null.
        List<Article> articles = Select.from(Article.class).where("url = ?", new String[]{url})
                .orderBy("CREATION_DATE DESC").list();
        return articles.isEmpty() ? null : articles.get(0).toModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ArticleModel> findByTitle(String searchTitle) {
        // The search is split on runs of spaces, so no empty word (whose "%%" would match every
        // row) comes from two spaces in a row.
        String[] titles = searchTitle.split(" +");
        List<Condition> conditions = new ArrayList<>();
        for (String title : titles) {
            // Each word is matched against both columns and all conditions are ORed, so "cafe"
            // also finds a title "café" through ascii_title; "cafe paris" builds four conditions.
            conditions.add(Condition.prop("title").like("%" + title + "%"));
            conditions.add(Condition.prop("ascii_title").like("%" + title + "%"));
        }
        // Sized to the list so toArray fills this array and returns it.
        Condition[] conditionArray = new Condition[conditions.size()];
        List<Article> articles = Select.from(Article.class).whereOr(conditions.toArray(conditionArray))
                .orderBy("CREATION_DATE DESC").list();
        List<ArticleModel> models = new ArrayList<>();
        for (Article article : articles) {
            models.add(article.toModel());
        }
        return models;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean delete(long articleId) {
        try {
            // With no matching row, findById gives null and the delete call throws, which is
            // caught below and reported as false.
            Article article = Article.findById(Article.class, articleId);
            article.delete();
        } catch (Exception e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean markAsRead(long articleId) {
        try {
            Article article = Article.findById(Article.class, articleId);
            // Only an article that is still new is saved, so marking a read article again returns
            // true without writing.
            if (article.getIsNew()) {
                article.setIsNew(false);
                article.save();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

}
