// Stand-in for the Facebook SDK's Facebook class (a sign-in service that can't be had here): it
// keeps the token it is given, signs in at once and records the wall posts it is asked for.
package com.pe.android.isscasinos.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	/** The parameters of every "stream.publish" dialog, in order. */
	public static final List<Bundle> POSTS = new ArrayList<Bundle>();

	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/**
	 * The appId is ignored; the Facebook SDK's constructor throws IllegalArgumentException for a
	 * null one.
	 */
	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	/** True for a token whose expiry time (ms) has not passed. */
	public boolean isSessionValid() {
		// An expiry of 0 counts as expired here; the SDK treats 0 as never expiring.
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	/** Signs in for an hour and calls back onComplete. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = "standin-token-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		listener.onComplete(new Bundle());
	}

	/** Records a "stream.publish" post and calls back onComplete with its post_id. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Bundle values = new Bundle();
		if ("stream.publish".equals(action)) {
			POSTS.add(parameters);
			values.putString("post_id", "post-" + POSTS.size());
		}
		listener.onComplete(values);
	}
}
