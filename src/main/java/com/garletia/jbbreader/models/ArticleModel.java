package com.garletia.jbbreader.models;

import java.io.Serializable;

/**
 * The article DTO, passed between the screens, the services and the data access layer.
 */
public class ArticleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The technical id of the article
     */
    private String id;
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
     * The article excerpt
     */
    private String excerpt;
    /**
     * The id of the article row in the database
     */
    private Long sqId;
    /**
     * The article status
     */
    private Boolean isNew;

    /**
     * Empty constructor
     */
    public ArticleModel() {
    }

    /**
     * Constructor that creates a new instance of an article DTO using the given parameters
     *
     * @param id           the technical id
     * @param articleId    the article id
     * @param url          the article URL
     * @param image        the article image URL
     * @param title        the article title
     * @param content      the article content
     * @param domain       the article domain
     * @param creationDate the article creation date
     * @param excerpt      the article excerpt
     * @param sqId         the id of the article row in the database
     * @param isNew        the article status
     */
    public ArticleModel(String id, String articleId, String url, String image, String title,
                        String content, String domain, Long creationDate, String excerpt,
                        Long sqId, Boolean isNew) {
        this.id = id;
        this.articleId = articleId;
        this.url = url;
        this.image = image;
        this.title = title;
        this.content = content;
        this.domain = domain;
        this.creationDate = creationDate;
        this.excerpt = excerpt;
        this.sqId = sqId;
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public Long getSqId() {
        return sqId;
    }

    public Boolean getIsNew() {
        return isNew;
    }

}
