/*
 * Lists either all saved articles or only those whose title matches a "searchTitle" extra, in a
 * ListView backed by ArticleListAdapter. When nothing is found, a placeholder view is swapped in.
 * Main is also the landing screen that other code restarts with extras, and once the list is built
 * the "success" and "message" extras become dialogs. Tapping a row, or choosing the View context
 * item, opens ArticleViewer with the article in the intent; the context menu can also open the
 * original URL or confirm a delete. A toolbar add appends in place on the plain list, while during
 * a search Main restarts unfiltered.
 */
package com.garletia.jbbreader.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletia.jbbreader.R;
import com.garletia.jbbreader.adapters.ArticleListAdapter;
import com.garletia.jbbreader.enums.DialogType;
import com.garletia.jbbreader.enums.Screen;
import com.garletia.jbbreader.models.ArticleModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Class which represent the main page with the article list.
 *
 * Adding an article is operated on non UI thread.
 * So the completion is reported to the screen to update the status of operation
 * on UI which is done via the event handler (onArticleAdded)
 *
 */
public class Main extends BaseActivity {

	// A List to hold the list of articles
	private ListView articleListView;
	/**
	 * Kept as a field so that onArticleAdded and onContextItemSelected work on the same adapter
	 * the list displays.
	 */
	private ArticleListAdapter articleListAdapter;
	// View for showing the no article info.
	private View noArticleView;
	// For the context menu item.
	private MenuItem contextViewItem, contextOriginalItem, contextDeleteItem;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get the List view from the layout.
		articleListView = findViewById(R.id.articleListView);
		// View for information when there is no article found.
		noArticleView = findViewById(R.id.noArticleView);
		// Build the list with content.
		loadData();
		// Set list view for context menu.
		registerForContextMenu(articleListView);
		// Load the ads.
		loadTheAds();
	}

	/**
	 * The adapter is taken from the AdapterView, which is the same instance that loadData
	 * attached.
	 */
	private void setEventListeners() {
		// On-click event on each item.
		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Get the adaptor
				ArticleListAdapter adapter = (ArticleListAdapter) adapterView.getAdapter();
				ArticleModel article = (ArticleModel) adapter.getItem(i);

				Intent intent = new Intent(context, ArticleViewer.class);
				intent.putExtra("article", article);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// We are using different sets of menu items depending on screen.
		// Indicate the current screen.
		setScreen(Screen.ARTICLE_LIST);
		// The screen tag must be set before super builds the menu; ARTICLE_LIST hides home unless
		// a search title is present.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Load the data into the list.
	 */
	private void loadData() {
		// The list is loaded synchronously on the UI thread, so this dialog is shown and dismissed
		// within the same call.
		ProgressDialog progressDialog = getProgressDialog(R.string.getting_articles);
		progressDialog.show();
		// To get the title to be searched.
		String searchTitle = getIntent().getStringExtra("searchTitle");
		// A blank or whitespace-only title counts as no search, and the full list is loaded.
		if (StringUtils.isNotBlank(searchTitle)) {
			articleListAdapter = new ArticleListAdapter(context, articleService.findByTitle(searchTitle));
		} else {
			articleListAdapter = new ArticleListAdapter(context, articleService.list());
		}
		// Attach an adapter object to the list.
		articleListView.setAdapter(articleListAdapter);
		//number of articles loaded.
		if (articleListAdapter.getCount() == 0) {
			articleListView.setVisibility(View.INVISIBLE);
			if (StringUtils.isNotBlank(searchTitle)) {
				TextView noArticleTextView = noArticleView.findViewById(R.id.noArticleTextView);
				noArticleTextView.setText("Article not found.");
			}
			noArticleView.setVisibility(View.VISIBLE);
		}

		// Set for event listeners
		setEventListeners();
		progressDialog.dismiss();

		// ArticleViewer.onArticleAdded sets this flag after a toolbar add on the viewer screen.
		if (getIntent().getBooleanExtra("success", false)) {
			// Show the dialog
			AlertDialog alertDialog = getInfoDialogBuilder(R.string.new_article_success, DialogType.SUCCESS).create();
			alertDialog.show();
		}

		// If message is pass in the intent.
		// To show the message as dialog.
		String message = getIntent().getStringExtra("message");
		// The delete confirmation and the search branch of onArticleAdded both set this extra.
		if (StringUtils.isNotBlank(message)) {
			// Show the dialog
			AlertDialog messageDialog = getInfoDialogBuilder(message, DialogType.SUCCESS).create();
			messageDialog.show();
		}
	}

	/**
	 * Adding the article is performed in another thread (Asynchronous).
	 * So it has a callback to publish the status.
	 *
	 * When a article is added it must update the list with the new article.
	 *
	 * @param articleModel article added
	 */
	@Override
	protected void onArticleAdded(ArticleModel articleModel) {
		// Check search condition
		String searchTitle = getIntent().getStringExtra("searchTitle");
		if (StringUtils.isBlank(searchTitle)) {
			// isExist keeps an article from appearing twice if the same one is fetched again.
			if (!articleListAdapter.isExist(articleModel)) {
				// Add the to the list.
				articleListAdapter.addItem(articleModel);
				// Let the adaptor know about the change in the underlying data set so that the UI is updated.
				articleListAdapter.notifyDataSetChanged();
			}
			// After a first article is added to an empty list, the count goes from 0 to 1. The
			// list then replaces the placeholder that loadData showed.
			if (articleListAdapter.getCount() > 0) {
				articleListView.setVisibility(View.VISIBLE);
				noArticleView.setVisibility(View.INVISIBLE);
			} else {
				articleListView.setVisibility(View.INVISIBLE);
				noArticleView.setVisibility(View.VISIBLE);
			}
			// Show it in alert.
			AlertDialog alertDialog = getInfoDialogBuilder(R.string.new_article_success, DialogType.SUCCESS).create();
			alertDialog.show();
		} else {
			// While searching, return to the full article list.
			Intent intent = new Intent(context, Main.class);
			// Pass the success info to the main using the intent.
			intent.putExtra("message", getResources().getString(R.string.new_article_success));
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.actionHome:
				Intent intent = new Intent(context, Main.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		// True is returned for every id, so base handling is never reached from this screen.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The context menu is only inflated for the article list, since that is the only view
		// registered for it.
		if (v.getId() == R.id.articleListView) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.context, menu);
			menu.setHeaderTitle("Action");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean isProcessed = true;
		// info.position is the index of the long-pressed row, and that index is used to look up
		// the article in the same adapter.
		AdapterView.AdapterContextMenuInfo info =
				(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ArticleModel article = (ArticleModel) articleListAdapter.getItem(info.position);
		switch (item.getItemId()) {
			case R.id.contextActionView:
				Intent intent = new Intent(context, ArticleViewer.class);
				intent.putExtra("article", article);
				startActivity(intent);
				break;
			case R.id.contextActionGoOriginal:
				// Open the original content in the browser
				if (article.getUrl() != null) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(article.getUrl()));
					startActivity(browserIntent);
				}
				break;
			case R.id.contextActionDelete:
				// For the delete operation we need to ask user for confirmation.
				AlertDialog dialog = getDeleteConfirmDialog(article.getSqId());
				dialog.show();
				break;
			default:
				// Ids this screen does not recognise fall back to the platform's default handling,
				// and that result is returned.
				isProcessed = super.onContextItemSelected(item);
		}
		return isProcessed;
	}
}
