/*
 * Runs the whole app once in Robolectric, with its requests answered from stubs/sample by
 * StubServer. It sets up the splash screen, runs the DownloadDataService the splash recorded and
 * polls the download status until it settles. It then ends the video to reach InlandCasinos, waits
 * for the casino grid's adapter, and prints and draws what the main screen shows.
 */
package com.pe.android.isccasinos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pe.android.isccasinos.activity.SplashScreenActivity;
import com.pe.android.isccasinos.stub.StubServer;
import com.pe.android.isccasinos.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command (not part of the tests): launches the app from SplashScreenActivity
 * with Robolectric as the host, prints what the main screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Storage must be mounted, since the splash screen stops with an alert without an SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// start() points the http proxy and twitter4j URLs at the local server, so the app's
		// network calls are served from the folder.
		StubServer.start(new File("stubs/sample"));
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Robolectric records the started service without running it, so create() runs it from the
		// recorded intent.
		Robolectric.buildService(DownloadDataService.class, shadowOf(app).getNextStartedService()).create();
		int status = CommonUtil.getDataDownloadStatus(app);
		// Any status other than 1002, 1003 or 999 counts as still downloading; the loop polls
		// every 100 ms, calling idle() each time.
		while (status != 1002 && status != 1003 && status != 999) {
			Thread.sleep(100);
			AppTest.idle();
			status = CommonUtil.getDataDownloadStatus(app);
		}
		AppTest.idle();
		// Ending the video is what sends the splash on to InlandCasinos, and the recorded intent
		// is then built by hand.
		shadowOf((VideoView) splash.findViewById(R.id.VideoView)).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(app).getNextStartedActivity();
		InlandCasinos main = Robolectric.buildActivity(InlandCasinos.class, next).setup().get();
		AppTest.idle();
		GridView grid = (GridView) main.findViewById(R.id.casino_gridview);
		// The adapter is set after setup, so this waits until it appears.
		while (grid.getAdapter() == null) {
			Thread.sleep(100);
			AppTest.idle();
		}

		System.out.println("Title: " + ((TextView) main.findViewById(R.id.title)).getText());
		ViewGroup bar = (ViewGroup) AppTest.fragment(main, R.id.frameTab).getView().findViewById(R.id.tablinearlayout);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add(AppTest.name(bar.getChildAt(i)));
		}
		System.out.println("Tabs: " + names);
		System.out.println("Casinos: " + MainScreenTest.titles(grid));

		View screen = main.getWindow().getDecorView();
		// Draws the decor view into a bitmap the size of the window; the NATIVE graphics mode on
		// the class makes this produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so Android ignores the quality of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
