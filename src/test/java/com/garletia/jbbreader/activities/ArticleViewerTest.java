/*
 * Covers ArticleViewer's action bar: opening the original page, going home, deleting after a
 * confirmation, a delete that fails, and how expanding add or search hides other items. Articles
 * are stored with MainTest.save and passed in as the article extra. answer and latestMessage are
 * reused by the other screen tests to press a dialog button and read the last dialog's text.
 */
package com.garletia.jbbreader.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;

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
import static com.garletia.jbbreader.activities.MainTest.assertVisible;
import static com.garletia.jbbreader.activities.MainTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewerTest {

    private final ArticleDaoImpl dao = new ArticleDaoImpl();

    private static ArticleViewer open(ArticleModel article) {
        // setup runs the activity through its creation steps, so the options menu exists when the
        // tests read it.
        return Robolectric.buildActivity(ArticleViewer.class,
                new Intent().putExtra("article", article)).setup().get();
    }

    @Test
    public void menuOpensOriginalAndGoesHome() {
        ArticleViewer viewer = open(save("First", "http://a.example/1"));
        Menu menu = StandIns.menu(viewer);
        // In the viewer all five items are visible, while Main's plain list hides home, original
        // and delete.
        assertVisible(menu, true, true, true, true, true);
        menu.performIdentifierAction(R.id.actionGoOriginal, 0);
        Intent original = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, original.getAction());
        assertEquals("http://a.example/1", original.getDataString());
        // Each getNextStartedActivity call removes the intent it returns, so this call yields the
        // Main intent rather than the earlier ACTION_VIEW one.
        menu.performIdentifierAction(R.id.actionHome, 0);
        assertEquals(Main.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksFirstThenDeletesAndMainSaysSo() {
        ArticleModel article = save("First", "http://a.example/1");
        ArticleViewer viewer = open(article);
        StandIns.menu(viewer).performIdentifierAction(R.id.actionDelete, 0);
        // Answering no leaves the row in place and starts nothing. Answering yes below removes it
        // and starts Main, whose intent carries the message that Main then shows in a dialog.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, dao.list().size());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        StandIns.menu(viewer).performIdentifierAction(R.id.actionDelete, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, dao.list().size());
        Intent main = shadowOf(viewer).getNextStartedActivity();
        Robolectric.buildActivity(Main.class, main).setup();
        assertEquals(viewer.getString(R.string.delete_success), latestMessage());
    }

    @Test
    public void failedDeleteShowsError() {
        ArticleModel article = save("First", "http://a.example/1");
        ArticleViewer viewer = open(article);
        // Removing the row behind the viewer's back makes its own delete fail, so it shows the
        // general error and stays open.
        dao.delete(article.getSqId());
        StandIns.menu(viewer).performIdentifierAction(R.id.actionDelete, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(viewer.getString(R.string.general_error_msg), latestMessage());
    }

    @Test
    public void expandingAddOrSearchHidesTheOtherHomeAndOriginal() {
        Menu menu = StandIns.menu(open(save("First", "http://a.example/1")));
        menu.findItem(R.id.actionAdd).expandActionView();
        // Expanding add hides search, home and original but keeps delete. Expanding search hides
        // add, home and original. Collapsing brings all five back.
        assertVisible(menu, true, false, false, false, true);
        menu.findItem(R.id.actionAdd).collapseActionView();
        assertVisible(menu, true, true, true, true, true);
        menu.findItem(R.id.actionSearch).expandActionView();
        assertVisible(menu, false, true, false, false, true);
        menu.findItem(R.id.actionSearch).collapseActionView();
        assertVisible(menu, true, true, true, true, true);
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The click posts its work to the main looper, and idling runs it, so callers can assert
        // on the result right away.
        shadowOf(getMainLooper()).idle();
    }

    static String latestMessage() {
        // Reads the message of the most recent alert dialog, whether or not it is still showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
