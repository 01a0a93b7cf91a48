/*
 * Builds the launcher activity Main under Robolectric after starting the local Readability server,
 * and optionally adds the URL given as the add property. It then prints the title, the visible
 * menu items, each list row's title and domain (or the empty-list text), and the message of any
 * showing dialog. Finally it renders the window to target/screen.png. The server is started first
 * so the readability.url property it sets exists before the activity is built.
 */
package com.garletia.jbbreader;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garletia.jbbreader.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the launcher activity Main, with the
 * Readability stand-in running on this machine. With -Dadd=URL the URL is added through the add
 * action view first. Prints what the screen shows and saves it as target/screen.png.
 * Run: mvn -q test -Dtest=Start [-Dadd=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.startReadability(RuntimeEnvironment.getApplication());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String url = System.getProperty("add");
        if (url != null) {
            // This runs the add's background task and its result on the main thread before
            // returning, so what is printed below already includes the new article.
            StandIns.type(main, R.id.actionAdd, R.id.urlEditText, R.id.addButton, url);
        }
        System.out.println("== " + main.getTitle());
        Menu menu = StandIns.menu(main);
        StringBuilder items = new StringBuilder("Menu:");
        // Hidden items are skipped, so the line shows only what a user would see in the action
        // bar.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(" [").append(menu.getItem(i).getTitle()).append("]");
            }
        }
        System.out.println(items);
        ListView list = main.findViewById(R.id.articleListView);
        // When the list is empty the screen shows noArticleTextView instead of the list, and that
        // text is printed in its place.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Passing a null convertView builds a new row for every position, so rows that
                // would be off screen are printed as well.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(R.id.titleTextView)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.domainTextView)).getText());
            }
        } else {
            System.out.println("  " + ((TextView) main.findViewById(R.id.noArticleTextView)).getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog can be one already dismissed, so only a dialog that is still showing
        // is reported, such as the result dialog after an add.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }
        View window = main.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class is what lets draw put real pixels into this
        // ARGB_8888 bitmap of the window's size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
