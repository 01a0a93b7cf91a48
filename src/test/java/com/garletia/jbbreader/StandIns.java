package com.garletia.jbbreader;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;
import readability.ReadabilityServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the Readability stand-in on this machine for the app, and works the action bar as a user.
 */
public final class StandIns {

    private static ReadabilityServer server;

    /**
     * Start the Readability stand-in once, with the app's account, and point App.BASE_URL at it.
     */
    public static synchronized void startReadability(Context context) throws IOException {
        if (server == null) {
            server = new ReadabilityServer(0, context.getString(R.string.api_uid), context.getString(R.string.api_pwd));
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            System.setProperty("readability.url", "http://localhost:" + server.getListeningPort());
        }
    }

    /**
     * The action bar's menu of a started activity.
     */
    public static Menu menu(Activity activity) {
        return shadowOf(activity).getOptionsMenu();
    }

    /**
     * Expand the item's action view, type the text and click its button. An add runs its
     * background task and its result on the main thread before this returns.
     */
    public static View type(Activity activity, int itemId, int editTextId, int buttonId, String text) {
        MenuItem item = menu(activity).findItem(itemId);
        item.expandActionView();
        View actionView = item.getActionView();
        ((EditText) actionView.findViewById(editTextId)).setText(text);
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        actionView.findViewById(buttonId).performClick();
        executor.runAll();
        shadowOf(getMainLooper()).idle();
        return actionView;
    }
}
