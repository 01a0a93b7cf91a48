/*
 * Shows one saved article that arrives as the "article" intent extra. Its HTML content is loaded
 * into a WebView, and its domain and title go into two text views. The article is then marked read
 * through the inherited article service, and the ads are loaded. The screen tag is set to
 * ARTICLE_VIEWER just before the base class builds the options menu, and that tag is what makes
 * the base show the open-original and delete actions here. A successful toolbar add sends the user
 * to the list screen with a success flag.
 */
package com.garletia.jbbreader.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.enums.Screen;
import com.garletia.jbbreader.models.ArticleModel;

/**
 * Article viewer.
 * It accepts the article passed in the intent and shows its content.
 */
public class ArticleViewer extends BaseActivity {

	private WebView articleView;
	private ArticleModel article;
	private String originalUrl;
	private TextView domainTextView;
	private TextView articleTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		ProgressDialog progressDialog = getProgressDialog(R.string.getting_article_content);
		progressDialog.show();

		// Main puts the ArticleModel under the "article" key when a row is tapped or its View
		// context action is chosen.
		article = (ArticleModel) getIntent().getSerializableExtra("article");
		// Set to be used for original article url.
		originalUrl = article.getUrl();

		articleView = findViewById(R.id.articleView);
		articleView.loadDataWithBaseURL(null, article.getContent(), "text/html", "UTF-8", null);
		// A colour with zero alpha is fully transparent, so the layout background shows behind the
		// rendered HTML.
		articleView.setBackgroundColor(Color.TRANSPARENT);

		domainTextView = findViewById(R.id.domainTextView);
		domainTextView.setText(article.getDomain());

		articleTitleView = findViewById(R.id.articleTitleView);
		articleTitleView.setText(article.getTitle());

		markArticleAsRead();
		// Every step above runs synchronously on the UI thread, so the dialog is dismissed within
		// the same onCreate call that showed it.
		progressDialog.dismiss();
		loadTheAds();
	}

	/**
	 * Mark the article as read on the database.
	 */
	private void markArticleAsRead() {
		// The key is the article's getSqId value, the same id the delete confirmation passes to
		// articleService.delete.
		articleService.markAsRead(article.getSqId());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// We are using different sets of menu items depending on screen.
		// Indicate the current screen.
		setScreen(Screen.ARTICLE_VIEWER);
		// setScreen has to run before super, because the base menu code reads the screen tag while
		// it decides which items to show.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.actionHome:
				Intent intent = new Intent(context, Main.class);
				startActivity(intent);
				break;
			case R.id.actionDelete:
				// For the delete operation we need to ask user for confirmation.
				AlertDialog dialog = getDeleteConfirmDialog(article.getSqId());
				dialog.show();
				break;
			case R.id.actionGoOriginal:
				// Open the original content in the browser
				if (originalUrl != null) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(originalUrl));
					startActivity(browserIntent);
				}
				break;
			default:
				break;
		}
		// True is returned for every id, including unknown ones, so the base class handler is
		// never reached from this screen.
		return true;
	}

	@Override
	protected void onArticleAdded(ArticleModel articleModel) {
		// The new article added from the viewer.
		// So go to the article list screen.
		Intent intent = new Intent(context, Main.class);
		// Main.loadData reads this flag and shows the new-article success dialog over the full
		// list.
		intent.putExtra("success", true);
		startActivity(intent);
	}
}
