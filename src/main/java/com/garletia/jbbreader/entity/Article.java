package com.garletia.jbbreader.entity;

import com.garletia.jbbreader.models.ArticleModel;
import com.orm.SugarRecord;

import org.apache.commons.lang3.StringUtils;

/**
 * The Article entity that match the DB table
 */
public class Article extends SugarRecord<Article> {

    /**
     * The technical id of the article
     */
    private String technicalId;
    /**
     * The readability article id
     */
    private String articleId;
    /**
     * The article URL
     */
    private String url;
    /**
     * The article lead image URL
     */
    private String image;
    /**
     * The article title
     */
    private String title;
    /**
     * The article content
     */
    private String content;
    /**
     * The article domain
     */
    private String domain;
    /**
     * The article creation date
     */
    private Long creationDate;
    /**
     * The article title ascii equivalent (no accents)
     */
    private String asciiTitle;
    /**
     * The article status
     */
    private Boolean isNew = false;

    /**
     * Empty constructor
     */
    public Article() {
    }

    /**
     * Constructor that creates a new instance of an article using the given parameters
     *
     * @param technicalId the technical id
     * @param articleId   the article id
     * @param url         the article URL
     * @param image       the article image URL
     * @param title       the article title
     * @param content     the article content
     * @param domain      the article domain
     * @param creationDate    the article creation date
     * @param isNew       the article status
     */
    public Article(String technicalId, String articleId,
                   String url, String image, String title, String content, String domain,
                   Long creationDate, Boolean isNew) {
        this.technicalId = technicalId;
        this.articleId = articleId;
        this.url = url;
        this.image = image;
        this.title = title;
        this.content = content;
        this.domain = domain;
        this.creationDate = creationDate;
        // The ASCII title is derived here and in setTitle so the two always stay in step for
        // search. For example, "Café" is stored as "Cafe". A null title gives a null asciiTitle.
        this.asciiTitle = StringUtils.stripAccents(this.title);
        this.isNew = isNew;
    }

    /**
     * Return the technical id of the article
     *
     * @return the technical id
     */
    public String getTechnicalId() {
        return technicalId;
    }

    /**
     * Set the technical id of the article
     *
     * @param technicalId the technical id
     */
    public void setTechnicalId(String technicalId) {
        this.technicalId = technicalId;
    }

    /**
     * Return the id of an article (used by readability service)
     *
     * @return the article id
     */
    public String getArticleId() {
        return articleId;
    }

    /**
     * Set the id of an article (used by readability service)
     *
     * @param articleId the article id
     */
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Return the URL of an article
     *
     * @return the article url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set the URL of an article
     *
     * @param url the article URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Return the image URL of an article
     *
     * @return the article image URL
     */
    public String getImage() {
        return image;
    }

    /**
     * Set the image URL of an article
     *
     * @param image the image URL
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Return the title of an article. Article title is used as its display name in the article list
     *
     * @return the article title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title of an article. Article title is used as its display name in the article list
     *
     * @param title the article title
     */
    public void setTitle(String title) {
        this.title = title;
        // Create ASCII title, without accents based on title
        // this will be used as condition when search articles containing specific word in its title
        this.asciiTitle = StringUtils.stripAccents(this.title);
    }

    /**
     * Return the content of an article
     *
     * @return the article content
     */
    public String getContent() {
        return content;
    }

    /**
     * Set the content of an article
     *
     * @param content the article content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Return the domain of an article
     *
     * @return the article domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Set the domain of an article
     *
     * @param domain the article domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Return the creation date of an article
     *
     * @return the creation date
     */
    public Long getCreationDate() {
        return creationDate;
    }

    /**
     * Set the creation date of an article
     *
     * @param creationDate the creation date
     */
    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Return the ASCII title of an article
     *
     * @return the article ASCII title
     */
    public String getAsciiTitle() {
        return asciiTitle;
    }

    /**
     * Set the ASCII title of an article
     *
     * @param asciiTitle the article ASCII title
     */
    public void setAsciiTitle(String asciiTitle) {
        // Setting this directly can put it out of step with title until setTitle is called again.
        this.asciiTitle = asciiTitle;
    }

    /**
     * Return true if the article status is new, otherwise return false
     *
     * @return the article status
     */
    public Boolean getIsNew() {
        return isNew;
    }

    /**
     * Set the status for the article
     *
     * @param isNew the article status
     */
    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Convenient method to return an Article entity from its DTO
     *
     * @param model the article DTO
     * @return an Article entity
     */
    public static Article fromModel(ArticleModel model) {
        // The model's id is stored as technicalId, not as the record id.
        return new Article(model.getId(), model.getArticleId(), model.getUrl(),
                model.getImage(), model.getTitle(), model.getContent(), model.getDomain(),
                model.getCreationDate(), model.getIsNew());
    }

    /**
     * Convenient method to return a DTO of an Article
     *
     * @return an ArticleModel instance
     */
    public ArticleModel toModel() {
        // The empty string and the record id fill the model's remaining slots. The record id is
        // null until the entity is saved.
        return new ArticleModel(technicalId, articleId, url, image, title, content, domain,
                creationDate, "", this.getId(), isNew);
    }

}
