package com.garletia.jbbreader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.models.ArticleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ArticleListAdapter class is used to manage article list item display.
 * This class is child class of BaseAdapter
 */
public class ArticleListAdapter extends BaseAdapter {

    /**
     * The list of articles
     */
    private List<ArticleModel> articles = new ArrayList<>();
    /**
     * The context
     */
    private Context context;
    /**
     * The inflater used to get layout
     */
    private LayoutInflater inflater;

    /**
     * Initialize a list of articles and initialize Layout inflater instance
     *
     * @param context  the context
     * @param articles the article list
     */
    public ArticleListAdapter(Context context, List<ArticleModel> articles) {
        // The list is kept by reference, not copied, so addItem changes the caller's list as well
        // and the caller's later changes show up here.
        this.articles = articles;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return articles.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int i) {
        return articles.get(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when addItem inserts at the front.
        return i;
    }

    /**
     * Return the view that represent a single article with two TextView: one for the title and
     * one for the domain of the article.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // This replaces the inflater made in the constructor with one fetched from the
            // context's system service.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with a null parent, so layout params set on the root of
            // article_list_item are not applied.
            view = inflater.inflate(R.layout.article_list_item, null);
        }

        // A recycled view is looked up again on every call because no holder is kept; both ids
        // must exist in article_list_item.
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        TextView domainTextView = view.findViewById(R.id.domainTextView);

        ArticleModel article = articles.get(i);

        titleTextView.setText(article.getTitle());

        // New articles are drawn in the theme color and all others in black. Both branches set a
        // color, so a recycled view never keeps the previous row's color.
        if (article.getIsNew()) {
            titleTextView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
        } else {
            titleTextView.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        domainTextView.setText(article.getDomain());

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Add a new article
     *
     * @param article the article to add
     */
    public void addItem(ArticleModel article) {
        // The new article goes to index 0, so every existing position moves down by one. This
        // matches the newest-first order that the DAO queries use.
        articles.add(0, article);
    }

    /**
     * Check if an article already exists. The article will be considered as duplicate when its URL
     * already exists in the list.
     *
     * @param child the article to check
     * @return true is the article exist, false otherwise.
     */
    public boolean isExist(ArticleModel child) {
        for (ArticleModel article : articles) {
            // URLs are compared without regard to case. A null URL on an item in the list throws
            // here.
            if (article.getUrl().equalsIgnoreCase(child.getUrl())) {
                return true;
            }
        }
        return false;
    }

}
