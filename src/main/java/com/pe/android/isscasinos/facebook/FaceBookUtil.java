/*
 * Shares a message and a link to a Facebook wall, logging in first when the stored credentials are
 * missing or expired. shareToFacebook creates a client, restores the token and expiry from a
 * private preferences file, reads the message and link from the extras, then either posts straight
 * away or starts authorization. After a successful login, LoginDialogListener saves the new
 * credentials and posts the pending message. Results reach the user only as short toasts.
 */
package com.pe.android.isscasinos.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

public class FaceBookUtil {

	/**
	 * Pending post content is kept in fields so the asynchronous login callback can post it after
	 * authorization.
	 */
	private String messageToPost;
	private String linkToPost;
	/**
	 * Created anew on each shareToFacebook call; loginAndPostToWall and postToWall rely on
	 * shareToFacebook having set it first.
	 */
	private Facebook facebook;

	private Activity activity;

	public FaceBookUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Writes to the same preferences file that restoreCredentials reads; returns whether the
	 * commit succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = activity.getApplicationContext()
				.getSharedPreferences("facebook-credentials",
						Context.MODE_PRIVATE).edit();
		editor.putString("access_token", facebook.getAccessToken());
		editor.putLong("expires_in", facebook.getAccessExpires());
		return editor.commit();
	}

	public static boolean restoreCredentials(Activity activity,
			Facebook facebook) {
		SharedPreferences sharedPreferences = activity
				.getApplicationContext().getSharedPreferences(
						"facebook-credentials", Context.MODE_PRIVATE);
		// Missing entries give a null token and a zero expiry, and the session check below then
		// decides whether these are usable.
		facebook.setAccessToken(sharedPreferences.getString("access_token",
				null));
		facebook.setAccessExpires(sharedPreferences.getLong("expires_in", 0));
		return facebook.isSessionValid();
	}

	public static boolean removeCredentials(Activity activity) {
		SharedPreferences.Editor editor = activity.getApplicationContext()
				.getSharedPreferences("facebook-credentials",
						Context.MODE_PRIVATE).edit();
		// The keys are overwritten with null and zero rather than removed, so a later restore
		// yields an invalid session.
		editor.putString("access_token", null);
		editor.putLong("expires_in", 0);
		return editor.commit();
	}

	public void shareToFacebook(Bundle extras) {

		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		restoreCredentials(activity, facebook);

		// posting
		messageToPost = extras.getString("facebookmessage");
		linkToPost = extras.getString("linktoshare");

		// A missing link becomes an empty string so the post parameters always carry a string.
		if (linkToPost == null) {
			linkToPost = "";
		}

		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(messageToPost, linkToPost);
		}
	}

	public void doNotShare(View v) {

	}

	public void loginAndPostToWall() {
		facebook.authorize(activity, Constants.FACEBOOK_PERMISSIONS,
				new LoginDialogListener());
	}

	public void postToWall(String message, String linkToPost) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		parameters.putString("link", linkToPost);
		CommonUtil.logDebug("Facebook", " MYTEST postToWall parameters:"
				+ parameters);
		// The outcome of the stream.publish dialog arrives later in WallPostDialogListener, not as
		// a return value.
		facebook.dialog(activity, "stream.publish", parameters,
				new WallPostDialogListener());

	}

	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			// If the extras held no message, a login only saves credentials and posts nothing.
			if (messageToPost != null) {
				postToWall(messageToPost, linkToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
		}

		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	}

	class WallPostDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			// A completed dialog without a post_id counts as cancelled; a successful post shows no
			// toast.
			if (postId == null) {
				showToast("Wall post cancelled!");
			}
		}

		public void onFacebookError(FacebookError e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
		}

		public void onError(DialogError e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
		}

		public void onCancel() {
			showToast("Wall post cancelled!");
		}
	}

	private void showToast(String message) {
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

}
