/*
 * Adds articles through the add action view from start to finish. Before each test, the local
 * Readability server is running along with a JDK HttpServer that serves a small HTML page named
 * after the request path. Each test types a URL with StandIns.type, then checks the dialog, the
 * URL field, the list and the rows read back through ArticleDaoImpl. save and latestMessage are
 * shared with the sibling tests. The cases are a plain add, blank input, a 404 page, a duplicate
 * URL, an add from the viewer and an add from search results.
 */
package com.garletia.jbbreader.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.StandIns;
import com.garletia.jbbreader.dao.ArticleDaoImpl;
import com.garletia.jbbreader.models.ArticleModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.garletia.jbbreader.activities.ArticleViewerTest.latestMessage;
import static com.garletia.jbbreader.activities.MainTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adds through the add action view, with the Readability stand-in fetching pages that this test
 * serves on localhost (a page whose name starts with "missing" answers 404).
 */
@RunWith(RobolectricTestRunner.class)
public class AddArticleTest {

    /**
     * Static and created only when null, so one page server is started once and reused by every
     * test in the run.
     */
    private static HttpServer pages;
    /**
     * Reads the database directly, so the tests check what was stored without going through the
     * screens.
     */
    private final ArticleDaoImpl dao = new ArticleDaoImpl();

    @Before
    public void startServers() throws IOException {
        StandIns.startReadability(RuntimeEnvironment.getApplication());
        if (pages == null) {
            // Port 0 lets the system choose a free port, which page() reads back from the server's
            // address.
            pages = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            pages.createContext("/", exchange -> {
                // The page name is the path without its leading slash: /Fresh gives Fresh, which
                // becomes both the title and the text About Fresh that the assertions look for.
                String name = exchange.getRequestURI().getPath().substring(1);
                byte[] body = ("<html><head><title>" + name + "</title></head><body><p>About " + name
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                // A name starting with missing gets status 404 with the same body, which drives
                // the error-dialog case.
                exchange.sendResponseHeaders(name.startsWith("missing") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            pages.start();
        }
    }

    private static String page(String name) {
        return "http://localhost:" + pages.getAddress().getPort() + "/" + name;
    }

    private static View add(BaseActivity activity, String url) {
        return StandIns.type(activity, R.id.actionAdd, R.id.urlEditText, R.id.addButton, url);
    }

    @Test
    public void addOnPlainListPutsArticleOnTopWithSuccessDialog() {
        // save waits after storing, so Older's creation date is earlier and the new article must
        // come first at index 0.
        save("Older", "http://a.example/older");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View addView = add(main, page("Fresh"));
        assertEquals(main.getString(R.string.new_article_success), latestMessage());
        // The URL field is emptied after a successful add.
        assertEquals("", ((EditText) addView.findViewById(R.id.urlEditText)).getText().toString());
        ListView list = main.findViewById(R.id.articleListView);
        assertEquals(2, list.getAdapter().getCount());
        ArticleModel top = (ArticleModel) list.getAdapter().getItem(0);
        assertEquals("Fresh", top.getTitle());
        assertEquals("localhost", top.getDomain());
        ArticleModel stored = dao.findByUrl(page("Fresh"));
        // A matching sqId shows that the top row is the row that was stored, not a separate copy.
        assertEquals(top.getSqId(), stored.getSqId());
        assertTrue(stored.getContent().contains("About Fresh"));
    }

    @Test
    public void blankUrlGetsFieldErrorAndRunsNoTask() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Spaces alone are rejected before any task runs: the field shows an error, the latest
        // dialog is not showing, and nothing is stored.
        EditText url = add(main, "   ").findViewById(R.id.urlEditText);
        assertEquals(main.getString(R.string.empty_url_error), url.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dao.list().isEmpty());
    }

    @Test
    public void unreadablePageGetsErrorDialogAndKeepsUrl() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // For a 404 page the error dialog shows, the URL stays in the field and the field stays
        // enabled, so the user can correct it and retry.
        EditText url = add(main, page("missing-page")).findViewById(R.id.urlEditText);
        assertEquals(main.getString(R.string.add_error_msg), latestMessage());
        assertEquals(page("missing-page"), url.getText().toString());
        assertTrue(url.isEnabled());
        assertTrue(dao.list().isEmpty());
    }

    @Test
    public void sameArticleAddedTwiceIsListedOnce() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        add(main, page("Twice"));
        // The second add finds the first row by its URL, as ArticleService.get does, so both the
        // list and the table hold one article.
        add(main, page("Twice"));
        assertEquals(1, ((ListView) main.findViewById(R.id.articleListView)).getAdapter().getCount());
        assertEquals(1, dao.list().size());
    }

    @Test
    public void addFromViewerOpensMainWithSuccessDialog() {
        ArticleViewer viewer = Robolectric.buildActivity(ArticleViewer.class,
                new Intent().putExtra("article", save("Older", "http://a.example/older"))).setup().get();
        add(viewer, page("FromViewer"));
        // From the viewer, a successful add starts Main with the success extra set to true, and
        // the Main built from that intent shows the success dialog.
        Intent main = shadowOf(viewer).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("success", false));
        Robolectric.buildActivity(Main.class, main).setup();
        assertEquals(viewer.getString(R.string.new_article_success), latestMessage());
    }

    @Test
    public void addDuringSearchRestartsMainUnfilteredWithMessage() {
        Main results = Robolectric.buildActivity(Main.class,
                new Intent().putExtra("searchTitle", "java")).setup().get();
        // An add made on search results starts an unfiltered Main, with no searchTitle and with
        // the success text in the message extra.
        add(results, page("DuringSearch"));
        Intent main = shadowOf(results).getNextStartedActivity();
        assertNull(main.getStringExtra("searchTitle"));
        assertEquals(results.getString(R.string.new_article_success), main.getStringExtra("message"));
        assertEquals(1, dao.list().size());
    }
}
