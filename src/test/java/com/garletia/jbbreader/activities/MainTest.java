/*
 * Covers Main, the article list screen: the empty start, newest-first order with unread titles in
 * the theme colour, title search and its results screen, tapping a row into the viewer, the row
 * context menu, and which action items are visible. save writes articles straight to the database
 * and returns the stored copy. Each screen is built with Robolectric, and the intents it starts
 * are read from its shadow and used to build the next screen. save and assertVisible are reused by
 * the other activity tests.
 */
package com.garletia.jbbreader.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.StandIns;
import com.garletia.jbbreader.dao.ArticleDaoImpl;
import com.garletia.jbbreader.models.ArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsPlaceholderAdAndListMenu() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With no articles the placeholder and the ad are visible, the list is INVISIBLE, and only
        // add and search are in the menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noArticleView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.articleListView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertVisible(StandIns.menu(main), true, true, false, false, false);
    }

    @Test
    public void startListsArticlesNewestFirstWithUnreadInThemeColour() {
        // First is older and marked read, Second is newer and unread, so row 0 is Second in the
        // theme colour and row 1 is First in black.
        ArticleModel first = save("First", "http://a.example/1");
        save("Second", "http://b.example/2");
        new ArticleDaoImpl().markAsRead(first.getSqId());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.articleListView).getVisibility());
        assertRow(main, 0, "Second", "b.example", main.getColor(R.color.app_theme_color));
        assertRow(main, 1, "First", "a.example", main.getColor(android.R.color.black));
    }

    @Test
    public void searchListsTitlesWithAnyWordAccentFreeAndHomeReturns() {
        save("Café crème", "http://a.example/cafe");
        save("Java news", "http://b.example/java");
        save("Gardening", "http://c.example/garden");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The typed text " cafe  java " reaches the intent as "cafe  java": the ends are trimmed
        // and the double space inside is kept.
        StandIns.type(main, R.id.actionSearch, R.id.titleSearchEditText, R.id.searchButton, " cafe  java ");
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("cafe  java", search.getStringExtra("searchTitle"));

        // cafe matches Café crème without its accent, java matches Java news regardless of case,
        // and Gardening matches neither. That leaves 2 rows, newest first, both unread.
        Main results = Robolectric.buildActivity(Main.class, search).setup().get();
        assertEquals(2, results.<ListView>findViewById(R.id.articleListView).getAdapter().getCount());
        assertRow(results, 0, "Java news", "b.example", results.getColor(R.color.app_theme_color));
        assertRow(results, 1, "Café crème", "a.example", results.getColor(R.color.app_theme_color));
        Menu menu = StandIns.menu(results);
        // On results home is visible, and original and delete stay hidden.
        assertVisible(menu, true, true, true, false, false);
        menu.performIdentifierAction(R.id.actionHome, 0);
        Intent home = shadowOf(results).getNextStartedActivity();
        assertEquals(Main.class.getName(), home.getComponent().getClassName());
        // Home starts Main without searchTitle, which lists every article again.
        assertNull(home.getStringExtra("searchTitle"));
    }

    @Test
    public void blankSearchGetsFieldErrorAndNoMatchSaysNotFound() {
        save("Gardening", "http://c.example/garden");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Spaces alone set an error on the search field and start no intent.
        View searchView = StandIns.type(main, R.id.actionSearch, R.id.titleSearchEditText, R.id.searchButton, "  ");
        assertEquals("Enter search content", searchView.<EditText>findViewById(R.id.titleSearchEditText).getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A search with no match shows the placeholder with its not-found text instead of the
        // list.
        Main results = Robolectric.buildActivity(Main.class,
                new Intent().putExtra("searchTitle", "cooking")).setup().get();
        assertEquals(View.VISIBLE, results.findViewById(R.id.noArticleView).getVisibility());
        assertEquals("Article not found.", results.<TextView>findViewById(R.id.noArticleTextView).getText().toString());
    }

    @Test
    public void tappingRowOpensViewerWhichMarksArticleRead() {
        // The accented title with % and # checks that the viewer shows the title as stored and
        // hands the content to the WebView unchanged.
        ArticleModel article = save("Café 100% #1", "http://a.example/1");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView list = main.findViewById(R.id.articleListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleViewer.class.getName(), view.getComponent().getClassName());

        ArticleViewer viewer = Robolectric.buildActivity(ArticleViewer.class, view).setup().get();
        assertEquals("Café 100% #1", viewer.<TextView>findViewById(R.id.articleTitleView).getText().toString());
        assertEquals("a.example", viewer.<TextView>findViewById(R.id.domainTextView).getText().toString());
        assertEquals(article.getContent(), shadowOf(viewer.<WebView>findViewById(R.id.articleView)).getLastLoadDataWithBaseURL().data);
        // Opening the viewer clears isNew, so a new Main draws the row in black.
        assertFalse(new ArticleDaoImpl().get(article.getSqId()).getIsNew());
        Main after = Robolectric.buildActivity(Main.class).setup().get();
        assertRow(after, 0, "Café 100% #1", "a.example", after.getColor(android.R.color.black));
    }

    @Test
    public void contextMenuViewsOpensOriginalAndDeletes() {
        ArticleModel article = save("First", "http://a.example/1");
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // Items are chosen by position, 0 view, 1 original and 2 delete, and each call opens the
        // context menu on the first row again.
        chooseContextItem(main, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleViewer.class.getName(), view.getComponent().getClassName());
        assertEquals(article.getSqId(), ((ArticleModel) view.getSerializableExtra("article")).getSqId());

        chooseContextItem(main, 1);
        Intent original = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, original.getAction());
        assertEquals("http://a.example/1", original.getDataString());

        chooseContextItem(main, 2);
        // Delete from the context menu also asks first. Yes removes the row and restarts Main with
        // delete_success in its message extra.
        ArticleViewerTest.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new ArticleDaoImpl().list().isEmpty());
        assertEquals(main.getString(R.string.delete_success),
                shadowOf(main).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void expandingAddOrSearchHidesTheOtherUntilCollapsed() {
        // Started from a search, so home is visible. Expanding add hides search and home,
        // expanding search hides add and home, and collapsing restores both.
        Main main = Robolectric.buildActivity(Main.class,
                new Intent().putExtra("searchTitle", "java")).setup().get();
        Menu menu = StandIns.menu(main);
        menu.findItem(R.id.actionAdd).expandActionView();
        assertVisible(menu, true, false, false, false, false);
        menu.findItem(R.id.actionAdd).collapseActionView();
        assertVisible(menu, true, true, true, false, false);
        menu.findItem(R.id.actionSearch).expandActionView();
        assertVisible(menu, false, true, false, false, false);
        menu.findItem(R.id.actionSearch).collapseActionView();
        assertVisible(menu, true, true, true, false, false);
    }

    static ArticleModel save(String title, String url) {
        ArticleModel model = new ArticleModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setDomain(url.split("/")[2]);
        model.setContent("<p>" + title + "</p>");
        // The copy returned by the DAO is the one carrying sqId, which the tests use to mark,
        // fetch or delete the row.
        ArticleModel saved = new ArticleDaoImpl().add(model);
        try {
            // creation dates are in milliseconds and order the list
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so callers need not declare
            // InterruptedException.
            throw new IllegalStateException(e);
        }
        return saved;
    }

    /**
     * The arguments are in the order add, search, home, original, delete, so expected states read
     * as one row of flags.
     */
    static void assertVisible(Menu menu, boolean add, boolean search, boolean home, boolean original, boolean delete) {
        assertEquals(add, menu.findItem(R.id.actionAdd).isVisible());
        assertEquals(search, menu.findItem(R.id.actionSearch).isVisible());
        assertEquals(home, menu.findItem(R.id.actionHome).isVisible());
        assertEquals(original, menu.findItem(R.id.actionGoOriginal).isVisible());
        assertEquals(delete, menu.findItem(R.id.actionDelete).isVisible());
    }

    private static void chooseContextItem(Main main, int index) {
        ListView list = main.findViewById(R.id.articleListView);
        // The context menu for the first row is read back as the latest alert dialog's list, and
        // the item at the given position is clicked.
        list.showContextMenuForChild(list.getChildAt(0));
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        shadowOf(getMainLooper()).idle();
    }

    private static void assertRow(Main main, int position, String title, String domain, int colour) {
        ListView list = main.findViewById(R.id.articleListView);
        // A null convertView builds a new row, so the colour checked is the one the adapter sets
        // for that position.
        View row = list.getAdapter().getView(position, null, list);
        TextView titleView = row.findViewById(R.id.titleTextView);
        assertEquals(title, titleView.getText().toString());
        assertEquals(colour, titleView.getCurrentTextColor());
        assertEquals(domain, ((TextView) row.findViewById(R.id.domainTextView)).getText().toString());
    }
}
