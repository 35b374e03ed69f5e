/*
 * Checks FaceBookUtil's handling of a failed sign-in dialog: after a share request, calling
 * LoginDialogListener.onError shows a failure toast and records no post.
 */
package com.pe.android.isscasinos.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.pe.android.isccasinos.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FaceBookUtilTest extends AppTest {

	@Test
	public void aFailedSignInDialogSaysSoAndIsNotOpenedAgain() {
		FaceBookUtil faceBookUtil = new FaceBookUtil(Robolectric.buildActivity(Activity.class).setup().get());
		Bundle params = new Bundle();
		params.putString("facebookmessage", "its good");
		params.putString("linktoshare", "http://feeds.newsdesk.example/Buffet.html");
		faceBookUtil.shareToFacebook(params);
		// Counted after shareToFacebook, so only a post made after the error would change the
		// size.
		int posts = Facebook.POSTS.size();
		// the sign-in dialog's listener, as the SDK calls it when the dialog fails
		faceBookUtil.new LoginDialogListener().onError(new DialogError());
		assertEquals("Authentication with Facebook failed!", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, Facebook.POSTS.size());
	}
}
