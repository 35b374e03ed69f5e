/*
 * Sends a tweet through twitter4j, signing the user in first when no token is saved. onCreate sets
 * the consumer keys, then either shows the tweet form at once or fetches a request token and opens
 * the authorization page for a result. onActivityResult trades the callback's verifier for an
 * access token, saves it and shows the form. Every network call runs in a TwitterTask, whose done
 * runs on the UI thread and only on success. The requestToken field is what links the two sign-in
 * steps.
 */
package com.pe.android.isccasinos.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.activity.WebViewDialogActivity;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Posts the "tweet" extra to Twitter. Without saved credentials the user signs in first through
 * WebViewDialogActivity; the access token is kept in shared preferences.
 */
public class OAuth extends BaseActivity {
	/**
	 * The preference file that SettingsActivity also reads and clears, through restoreCredentials
	 * and removeCredentials.
	 */
	private static final String PREFERENCES = "twitter-credentials";
	private static final int AUTHORIZE = 1;

	Twitter twitter;
	RequestToken requestToken;
	String tweet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tweet = getIntent().getStringExtra("tweet");
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(Constants.TWITTER_CONSUMER_KEY, Constants.TWITTER_CONSUMER_SECRET);
		AccessToken accessToken = restoreCredentials(this);
		// No saved token means signing in through the web page before the form can appear.
		if (accessToken == null) {
			new TwitterTask() {
				Object call(String arg) throws TwitterException {
					return twitter.getOAuthRequestToken(Constants.TWITTER_CALLBACK_URL);
				}

				void done(Object result) {
					// Kept in the field because onActivityResult needs the same request token to
					// get the access token.
					requestToken = (RequestToken) result;
					Intent intent = new Intent(OAuth.this, WebViewDialogActivity.class);
					intent.putExtra("authUrl", requestToken.getAuthorizationURL());
					startActivityForResult(intent, AUTHORIZE);
				}
			}.execute();
		} else {
			showTweetScreen(accessToken);
		}
	}

	/**
	 * WebViewDialogActivity answers RESULT_FIRST_USER with the callback url, which carries the
	 * verifier.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out, ends the screen without tweeting.
		if (resultCode != RESULT_FIRST_USER) {
			finish();
			return;
		}
		new TwitterTask() {
			Object call(String verifier) throws TwitterException {
				return twitter.getOAuthAccessToken(requestToken, verifier);
			}

			void done(Object result) {
				AccessToken accessToken = (AccessToken) result;
				// commit writes synchronously, so the next restoreCredentials call already sees
				// the token.
				getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
						.putString("access_token", accessToken.getToken())
						.putString("access_token_secret", accessToken.getTokenSecret()).commit();
				showTweetScreen(accessToken);
			}
		}.execute(data.getData().getQueryParameter("oauth_verifier"));
	}

	void showTweetScreen(AccessToken accessToken) {
		twitter.setOAuthAccessToken(accessToken);
		setContentView(R.layout.custom_tweet);
		final EditText tweetText = (EditText) findViewById(R.id.tweetText);
		tweetText.setText(tweet);
		findViewById(R.id.tweetButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TwitterTask() {
					Object call(String status) throws TwitterException {
						return twitter.updateStatus(status);
					}

					void done(Object result) {
						// Closing after posting returns the user to the screen that started this
						// one.
						showToast("Tweet posted!");
						finish();
					}
				}.execute(tweetText.getText().toString());
			}
		});
	}

	/**
	 * The saved access token, or null when the user has not signed in.
	 */
	public static AccessToken restoreCredentials(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String token = preferences.getString("access_token", null);
		// Only the token decides. A stored token without a secret still yields an AccessToken,
		// with a null secret.
		return token == null ? null
				: new AccessToken(token, preferences.getString("access_token_secret", null));
	}

	public static boolean removeCredentials(Context context) {
		// Clears the whole twitter preference file and returns whether the write succeeded.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One call to Twitter off the UI thread; a failure ends in a message and closes the screen.
	 */
	abstract class TwitterTask extends AsyncTask<String, Void, Object> {
		abstract Object call(String arg) throws TwitterException;

		abstract void done(Object result);

		@Override
		protected Object doInBackground(String... args) {
			try {
				// Tasks started without an argument, like the request-token one, get null.
				return call(args.length > 0 ? args[0] : null);
			} catch (TwitterException e) {
				CommonUtil.logError("Twitter", e.getMessage());
				// The exception is returned, not thrown, so onPostExecute can tell a failure from
				// a result on the UI thread.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof TwitterException) {
				showToast("Twitter failed: " + ((TwitterException) result).getMessage());
				finish();
			} else {
				done(result);
			}
		}
	}
}
