/*
 * Checks the app's entry: that the manifest declares exactly one launcher activity, the home grid
 * with its six labelled tiles, that tiles 1 to 4 refuse to open without a PDF or without mounted
 * storage, and that the Exit tile and back leave for the device's home screen. assertGoneHome is
 * also used by the second-home tests.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Jobs 1 and 2: the start, the home grid and its exit. */
public class StartAndHomeTest extends PhoneSupport {

	/**
	 * Starts the app as the home screen does: the manifest's launcher activity. Its first screen
	 * is written to target/start-screen.png.
	 */
	@Test
	public void launcherOpensHomeGridWithSixTiles() throws Exception {
		// The launcher is resolved through the package manager, not by naming the class, so the
		// manifest itself is checked.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		assertEquals(1, found.size());
		String name = found.get(0).activityInfo.name;
		assertEquals(MainActivitygrid.class.getName(), name);
		Activity home = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		idle();

		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		String[] labels = { "Create New", "Edit PDF", "Send PDF", "Synchronize", "Recycle Bin", "Exit" };
		// getChildCount counts laid-out tiles, so all six must fit in the first layout.
		assertEquals(labels.length, grid.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			View tile = grid.getChildAt(i);
			assertEquals(labels[i], ((TextView) tile.findViewById(R.id.textView1)).getText().toString());
		}

		// The decor view is drawn at its laid-out size; the file goes to a path relative to the
		// working directory and only has to be non-empty.
		View screen = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(png.length() > 0);
	}

	@Test
	public void tilesNeedAPdfAndMountedStorage() {
		GridView grid = (GridView) grid().findViewById(R.id.gridView1);
		for (int tile = 1; tile <= 4; tile++) {
			// Storage is mounted again at the start of every round because the previous round
			// removed it.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			tap(grid, tile);
			assertEquals("Create Atleast One PDF First.", toast());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			tap(grid, tile);
			assertEquals("Please insert SDCard", toast());
		}
		// No tap, with or without storage, may start a screen.
		assertEquals(null, nextStarted());
	}

	@Test
	public void exitAsksThenGoesHome() {
		MainActivitygrid home = grid();
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// Storage is removed so that Exit is shown to work without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		tap(grid, 5);
		Dialog ask = dialog();
		click(ask, R.id.btncanceldialog);
		// Cancel must close the dialog and keep both the screen and the queue of started screens
		// untouched.
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());
		assertEquals(null, nextStarted());

		tap(grid, 5);
		click(dialog(), R.id.btncreatepdf);
		assertGoneHome(home);
	}

	@Test
	public void backGoesHome() {
		MainActivitygrid home = grid();
		home.onBackPressed();
		assertGoneHome(home);
	}

	static void assertGoneHome(Activity screen) {
		// The next started intent must be MAIN with the HOME category and the screen must be
		// finishing; if nothing was started, started is null and the test fails on it.
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
	}
}
