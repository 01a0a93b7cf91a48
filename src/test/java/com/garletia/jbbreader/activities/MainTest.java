package com.garletia.jbbreader.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.dao.ArticleDaoImpl;
import com.garletia.jbbreader.models.ArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsPlaceholderOnEmptyDatabase() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noArticleView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.articleListView).getVisibility());
    }

    @Test
    public void startListsStoredArticlesNewestFirst() throws Exception {
        ArticleDaoImpl dao = new ArticleDaoImpl();
        dao.add(article("First", "http://a.example/1"));
        Thread.sleep(5);
        dao.add(article("Second", "http://b.example/2"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView list = main.findViewById(R.id.articleListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Second", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("b.example", ((TextView) row.findViewById(R.id.domainTextView)).getText().toString());
    }

    static ArticleModel article(String title, String url) {
        ArticleModel model = new ArticleModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setDomain(url.split("/")[2]);
        model.setContent("<p>" + title + "</p>");
        return model;
    }
}
