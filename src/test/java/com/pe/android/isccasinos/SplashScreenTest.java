/*
 * Tests SplashScreenActivity's start-up choices, using CommonUtil's download status to tell them
 * apart. A first run leaves the image and video files under Constants.DATAFOLDER, starts
 * DownloadDataService and plays the video. A later run starts the service only while online. With
 * no network on the first run, or with no SD card, the screen shows an alert, and pressing OK
 * closes it.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.VideoView;

import com.pe.android.isccasinos.activity.SplashScreenActivity;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class SplashScreenTest extends AppTest {

	@Test
	public void firstRunStartsTheSyncPlaysTheVideoAndSkipOpensTheMainScreen() {
		SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertTrue(new File(Constants.DATAFOLDER + "Images/sanmanuel.png").exists());
		// A first run leaves status 1000; the later-run test expects 1002 instead.
		assertEquals(1000, CommonUtil.getDataDownloadStatus(app));
		assertEquals(DownloadDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		VideoView video = (VideoView) activity.findViewById(R.id.VideoView);
		assertEquals(Constants.DATAFOLDER + "pecommp4h263.mp4", shadowOf(video).getVideoPath());
		// The video file must have content, not just exist at the path given to the VideoView.
		assertTrue(new File(Constants.DATAFOLDER + "pecommp4h263.mp4").length() > 0);

		activity.findViewById(R.id.skipText).performClick();
		assertEquals(InlandCasinos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// back from the main screen leaves the app, not this screen
		assertTrue(activity.isFinishing());
		// The end of the video also starts InlandCasinos, so the skip click and the video end each
		// start the main screen once.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(InlandCasinos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunsRefreshOnlyWithNetwork() throws Exception {
		// A stored entry makes the next start count as a later run.
		entry(menu("Pala", "Dining"), "Buffet", "<p>Open daily</p>", "2012-11-01");
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		assertEquals(1002, CommonUtil.getDataDownloadStatus(app));
		assertEquals(DownloadDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		networkOff();
		// Setting 999 beforehand shows that the offline start leaves the status untouched.
		CommonUtil.setDataDownloadStatus(app, 999);
		SplashScreenActivity offline = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(999, CommonUtil.getDataDownloadStatus(app));
		// The video is still played while offline.
		assertEquals(Constants.DATAFOLDER + "pecommp4h263.mp4",
				shadowOf((VideoView) offline.findViewById(R.id.VideoView)).getVideoPath());
	}

	@Test
	public void firstRunWithoutNetworkAlertsAndOkCloses() {
		networkOff();
		SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		press(alert(R.string.noNetworkFirstRun), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noSdCardAlertsAndOkCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		press(alert(R.string.noSdCardAlert), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
