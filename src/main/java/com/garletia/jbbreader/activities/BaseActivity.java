/*
 * Shared base for the app's screens. It builds the action bar menu, and which items are visible
 * depends on a screen tag that a subclass sets just before calling super.onCreateOptionsMenu. It
 * wires the expandable add and search action views so that only one of them occupies the bar at a
 * time. The add view runs ReadArticleTask to fetch an article through articleService off the UI
 * thread, then calls the subclass's onArticleAdded hook on success. Search restarts Main with a
 * "searchTitle" extra, and the menu logic reads that extra back to decide home visibility. Dialog
 * builders, delete confirmation and ad loading are also provided here.
 */
package com.garletia.jbbreader.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garletia.jbbreader.R;
import com.garletia.jbbreader.enums.DialogType;
import com.garletia.jbbreader.enums.Screen;
import com.garletia.jbbreader.models.ArticleModel;
import com.garletia.jbbreader.service.ArticleService;
import com.garletia.jbbreader.service.ArticleServiceImpl;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;

import org.apache.commons.lang3.StringUtils;

/**
 * Base activity class for each screen.
 * The common behaviours of all screen are implemented here.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Inside the anonymous listeners below, `this` is the listener, so intents and dialogs are
	 * built from this field, which is the activity itself.
	 */
	protected final Context context = BaseActivity.this;
	// EditText for the url.
	private EditText urlEditText;
	// EditText for the search content.
	private EditText titleSearchEditText;
	// Button to add the url.
	private Button addButton;
	// Button to search the title.
	private Button searchButton;
	/**
	 * Created in a field initializer from the activity instance, before onCreate runs. Each
	 * subclass and the inner task share this one service object.
	 */
	protected ArticleService articleService = new ArticleServiceImpl(this);
	// Ad View
	private AdView adView;
	// Menu add item.
	protected MenuItem addMenuItem;
	// Menu search item.
	protected MenuItem searchMenuItem;
	// Menu home item.
	protected MenuItem homeMenuItem;
	// Menu original item.
	protected MenuItem originalMenuItem;
	// Menu delete item.
	protected MenuItem deleteMenuItem;
	/**
	 * Null until a subclass calls setScreen. While it is null, every ARTICLE_VIEWER comparison is
	 * false, so the viewer-only items stay hidden.
	 */
	private Screen screen;

	/**
	 * Called on the UI thread from ReadArticleTask.onPostExecute, and only when the service
	 * returned an article. The viewer reacts by navigating to Main, while Main updates its list in
	 * place.
	 */
	abstract protected void onArticleAdded(ArticleModel articleModel);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		// Let's initialize the menu items.
		homeMenuItem = menu.findItem(R.id.actionHome);
		// Home is hidden only on the list screen when no search title is present. For example,
		// with searchTitle "java", isNotBlank is true, the negation is false, and home stays
		// visible so the user can return to the full list.
		if (screen == Screen.ARTICLE_LIST && !StringUtils.isNotBlank(getIntent().getStringExtra("searchTitle"))) {
			// There is no home action for the article list page just view.
			// But in case of search there is a home action to get back to list.
			homeMenuItem.setVisible(false);
		} else {
			// The other pages should have the Home action.
			// So that to go the article list.
			homeMenuItem.setIcon(
					new IconDrawable(this, Iconify.IconValue.fa_list)
			                .colorRes(R.color.app_theme_color)
			                .actionBarSize());
			homeMenuItem.setVisible(true);
		}
		addMenuItem = menu.findItem(R.id.actionAdd);
		addMenuItem.setIcon(
				new IconDrawable(this, Iconify.IconValue.fa_plus_circle)
						.colorRes(R.color.app_theme_color)
						.actionBarSize());

		searchMenuItem = menu.findItem(R.id.actionSearch);
		searchMenuItem.setIcon(
				new IconDrawable(this, Iconify.IconValue.fa_search)
						.colorRes(R.color.app_theme_color)
						.actionBarSize());

		originalMenuItem = menu.findItem(R.id.actionGoOriginal);
		// The open-original and delete items act on a single article, so they appear only on the
		// viewer screen.
		if (screen == Screen.ARTICLE_VIEWER) {
			originalMenuItem.setIcon(
					new IconDrawable(this, Iconify.IconValue.fa_share)
							.colorRes(R.color.app_theme_color)
							.actionBarSize());
			originalMenuItem.setVisible(true);
		} else {
			originalMenuItem.setVisible(false);
		}

		deleteMenuItem = menu.findItem(R.id.actionDelete);
		if (screen == Screen.ARTICLE_VIEWER) {
			deleteMenuItem.setIcon(
					new IconDrawable(this, Iconify.IconValue.fa_trash_o)
							.colorRes(R.color.app_theme_color)
							.actionBarSize());
			deleteMenuItem.setVisible(true);
		} else {
			deleteMenuItem.setVisible(false);
		}
		// This must run after all the findItem calls above, because the expand listeners reference
		// addMenuItem, searchMenuItem, homeMenuItem and originalMenuItem.
		setMenuActionListeners(menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void setMenuActionListeners(Menu menu) {
		// Action view for the menu item
		View addView = menu.findItem(R.id.actionAdd).getActionView();
		// Add button click event.
		addButton = addView.findViewById(R.id.addButton);
		// URL text box for adding text.
		urlEditText = addView.findViewById(R.id.urlEditText);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String articleUrl = urlEditText.getText().toString();
				// Whitespace-only input such as "   " trims to length 0 and gets the error instead
				// of a task. The task receives the trimmed URL.
				if (articleUrl != null && articleUrl.trim().length() > 0) {
					// Read the article and insert it to the database off the UI thread.
					ReadArticleTask task = new ReadArticleTask();
					// Each click creates a new task, because an AsyncTask instance can execute
					// only once. The task disables the button while it runs.
					task.execute(articleUrl.trim());
				} else {
					// Show an error for the empty url.
					urlEditText.setError(getResources().getString(R.string.empty_url_error));
				}
			}
		});

		// The search view for the menu item.
		View searchView = menu.findItem(R.id.actionSearch).getActionView();
		// Search button.
		searchButton = searchView.findViewById(R.id.searchButton);
		// Text box for the search title.
		titleSearchEditText = searchView.findViewById(R.id.titleSearchEditText);
		// Search title event.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String searchTxt = titleSearchEditText.getText().toString();
				// The search text is trimmed before both the emptiness test and the intent extra,
				// so Main filters by the trimmed title.
				if (searchTxt.trim().length() > 0) {
					Intent intent = new Intent(context, Main.class);
					intent.putExtra("searchTitle", searchTxt.trim());
					startActivity(intent);
				} else {
					// Enter the search content in order to trigger.
					titleSearchEditText.setError("Enter search content");
				}
			}
		});

		// Add action listener.
		addMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Expanding the add view hides search; the collapse handler restores it, so the
				// two action views never show together.
				searchMenuItem.setVisible(false);

				if (screen == Screen.ARTICLE_VIEWER) {
					// In the article viewer we need to hide the original and home actions.
					// We just need the add action to be shown.
					originalMenuItem.setVisible(false);
					homeMenuItem.setVisible(false);
				}
				// Hide the home menu when we search the content from list.
				if (StringUtils.isNotBlank(getIntent().getStringExtra("searchTitle"))) {
					// On a search-results list, home is shown at menu creation, so it must also be
					// hidden while the add view is open.
					homeMenuItem.setVisible(false);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Reverses the expand handler. On the plain list screen with no search, home is
				// not touched here, so it stays hidden as it was at menu creation.
				searchMenuItem.setVisible(true);

				// We can use the original or home actions when the add action collapsed on ArticleViewer screen.
				if (screen == Screen.ARTICLE_VIEWER) {
					originalMenuItem.setVisible(true);
					homeMenuItem.setVisible(true);
				}

				// We can use the home action in searching list from article list.
				if (StringUtils.isNotBlank(getIntent().getStringExtra("searchTitle"))) {
					homeMenuItem.setVisible(true);
				}
				return true;
			}
		});

		// Search action listener
		searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Mirrors the add listener: expanding search hides add, and each screen-specific
				// rule matches the add expand handler.
				addMenuItem.setVisible(false);

				// The original and home button are used in the article viewer page only.
				if (screen == Screen.ARTICLE_VIEWER) {
					// In the article viewer we need to hide the original and home actions.
					// We just need the search action to be shown.
					originalMenuItem.setVisible(false);
					homeMenuItem.setVisible(false);
				}

				// Hide the home menu when we search the content from list.
				if (StringUtils.isNotBlank(getIntent().getStringExtra("searchTitle"))) {
					homeMenuItem.setVisible(false);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Restores add and then reapplies the same visibility rules as the add collapse
				// handler.
				addMenuItem.setVisible(true);

				// We can use the original or home actions when the search action collapsed on ArticleViewer screen.
				if (screen == Screen.ARTICLE_VIEWER) {
					originalMenuItem.setVisible(true);
					homeMenuItem.setVisible(true);
				}

				// We can use the home action in searching list from article list.
				if (StringUtils.isNotBlank(getIntent().getStringExtra("searchTitle"))) {
					homeMenuItem.setVisible(true);
				}
				return true;
			}
		});
	}

	/**
	 * Common menu actions.
	 *
	 * @param item menu item
	 *
	 * @return the result of the default handling
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only delegates. Both subclasses override this method and return true for their own ids
		// without calling it.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Build an info dialog with Ok button.
	 *
	 * @param message     message
	 * @param dialogType dialog type
	 *
	 * @return AlertDialog.Builder
	 */
	protected AlertDialog.Builder getInfoDialogBuilder(String message, DialogType dialogType) {
		AlertDialog.Builder builder = getDialogBuilder(dialogType);
		builder.setMessage(message);
		return builder;
	}

	/**
	 * Build an info dialog with Ok button.
	 *
	 * @param res         message string resource
	 * @param dialogType dialog type
	 *
	 * @return AlertDialog.Builder
	 */
	protected AlertDialog.Builder getInfoDialogBuilder(int res, DialogType dialogType) {
		AlertDialog.Builder builder = getDialogBuilder(dialogType);
		builder.setMessage(res);
		return builder;
	}

	/**
	 * The icon depends on the type: SUCCESS uses the theme-coloured smile, ERROR a red frown,
	 * WARNING a yellow neutral face, and any other type the app icon. The single OK button only
	 * dismisses the dialog.
	 */
	protected AlertDialog.Builder getDialogBuilder(DialogType dialogType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		switch (dialogType) {
			case SUCCESS:
				builder.setIcon(
						new IconDrawable(this, Iconify.IconValue.fa_smile_o)
								.colorRes(R.color.app_theme_color)
								.actionBarSize());
				break;
			case ERROR:
				builder.setIcon(
						new IconDrawable(this, Iconify.IconValue.fa_frown_o)
								.colorRes(R.color.red)
								.actionBarSize());
				break;
			case WARNING:
				builder.setIcon(
						new IconDrawable(this, Iconify.IconValue.fa_meh_o)
								.colorRes(R.color.yellow)
								.actionBarSize());
				break;
			default:
				builder.setIcon(R.drawable.icon);
		}
		builder.setCancelable(true)
				.setTitle(R.string.app_name);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		return builder;
	}

	/**
	 * Build a progress dialog with given message.
	 *
	 * @param res message string resource
	 *
	 * @return ProgressDialog
	 */
	protected ProgressDialog getProgressDialog(int res) {
		// Build the basic dialog.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(getResources().getString(res));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		// Back cannot close this dialog, so every caller has to call dismiss itself once its work
		// is done.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Set the current screen.
	 *
	 * @param screen current screen
	 *
	 * @see Screen
	 */
	protected void setScreen(Screen screen) {
		// The value is read by onCreateOptionsMenu and by the expand and collapse listeners, so it
		// has to be set before super.onCreateOptionsMenu runs.
		this.screen = screen;
	}

	/**
	 * Delete confirm dialog.
	 *
	 * @param articleId article id to be deleted.
	 *
	 * @return AlertDialog
	 */
	protected AlertDialog getDeleteConfirmDialog(final Long articleId) {
		// articleId is final so that the Yes listener below can capture it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(
				new IconDrawable(this, Iconify.IconValue.fa_trash_o)
						.colorRes(R.color.app_theme_color)
						.actionBarSize());
		builder.setCancelable(true)
				.setMessage(R.string.delete_confirm)
				.setTitle(R.string.app_name);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The delete runs synchronously on the UI thread inside the click handler.
				boolean isSuccess = articleService.delete(articleId);
				// The action is finished so dismiss it.
				dialogInterface.dismiss();

				// On success, Main is restarted with a "message" extra, and Main shows that extra
				// as a SUCCESS dialog. On failure, the user stays on the current screen and sees
				// an error dialog.
				if (isSuccess) {
					// If deletion success navigate the list, but show the success dialog in main.
					Intent intent = new Intent(context, Main.class);
					// Pass the success info to the main using the intent.
					intent.putExtra("message", getResources().getString(R.string.delete_success));
					startActivity(intent);
				} else {
					// Show the failure dialog for the delete.
					AlertDialog alertDialog = getInfoDialogBuilder(R.string.general_error_msg, DialogType.ERROR).create();
					alertDialog.show();
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Load the ads into it.
	 */
	protected void loadTheAds() {
		// The subclass must have called setContentView with a layout that contains R.id.adView
		// before this method runs.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView = findViewById(R.id.adView);

		// The listener makes the ad view visible only once an ad has actually loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});

		if (adView != null) {
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Task to read and insert the article from url.
	 */
	private class ReadArticleTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
		 * UI thread after doInBackground finishes.
		 */
		private ArticleModel articleModel;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before the background work, so the spinner and
			// the disabled inputs block duplicate adds.
			progressDialog = getProgressDialog(R.string.getting_article_content);
			progressDialog.show();
			// Disable the url text box and the Add button while adding.
			urlEditText.setEnabled(false);
			addButton.setEnabled(false);
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			// Get the article.
			articleModel = articleService.get(strings[0]);
			return articleModel != null;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// The inputs are re-enabled on both success and failure. On failure, the URL text is
			// kept so the user can correct it.
			progressDialog.dismiss();
			// After the add operation completed make the button and text box enabled.
			urlEditText.setEnabled(true);
			addButton.setEnabled(true);

			if (isSuccess) {
				// Clear the text inputted.
				urlEditText.setText("");
				// Trigger the callback.
				// To perform some action while adding the article successfully.
				onArticleAdded(articleModel);
			} else {
				// Show the failure dialog for the add.
				AlertDialog alertDialog = getInfoDialogBuilder(R.string.add_error_msg, DialogType.ERROR).create();
				alertDialog.show();
			}
		}
	}
}
