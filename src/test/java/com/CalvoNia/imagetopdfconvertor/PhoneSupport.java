package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.CalvoNia.baseadapter.ListViewImageAdapter;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone the app runs on: mounted storage, AsyncTasks run to their end on the test's thread,
 * and the screens started one after the other as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneSupport {

	@Before
	public void freshPhone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		newProcess();
		Robolectric.setupContentProvider(PickedImageProvider.class, "media");
	}

	/** The app starts again: statics keep their values between tests, a new process has none. */
	static void newProcess() {
		ImageToPdfConvertor.femail = null;
		ListViewImageAdapter.strurl = "";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the app started last, which must be of the given class. */
	static <T extends Activity> T startNext(Class<T> screen) {
		Intent intent = nextStarted();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static MainActivitygrid grid() {
		return start(MainActivitygrid.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	static void type(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.txtpdfname)).setText(text);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an item of the latest list dialog. */
	static void choose(int item) {
		shadowOf(alert()).clickOnItem(item);
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String errorOf(Activity activity, int id) {
		return String.valueOf(((EditText) activity.findViewById(id)).getError());
	}

	/** The error on the name field of a name dialog. */
	static String nameError(Dialog askName) {
		return String.valueOf(((EditText) askName.findViewById(R.id.txtpdfname)).getError());
	}

	/** Each bad name, confirmed in the dialog, puts its error on the name field. */
	static void assertNameErrors(Dialog askName, String... namesAndErrors) {
		for (int i = 0; i < namesAndErrors.length; i += 2) {
			type(askName, namesAndErrors[i]);
			click(askName, R.id.btncreatepdf);
			assertEquals(namesAndErrors[i + 1], nameError(askName));
		}
	}

	/** Create New from the home grid: names the PDF and returns the page editor that opens on it. */
	static edit_pdf createPdf(String name) {
		tap((GridView) grid().findViewById(R.id.gridView1), 0);
		Dialog askName = dialog();
		type(askName, name);
		click(askName, R.id.btncreatepdf);
		return startNext(edit_pdf.class);
	}

	/** Add Pages, then the given item of menuItems1. */
	static <T extends Activity> T addPages(edit_pdf editor, int item, Class<T> screen) {
		click(editor.findViewById(R.id.btnaddpages));
		choose(item);
		return startNext(screen);
	}

	/** Takes a photo (the camera app answers with the bitmap) and adds it as the next page. */
	static edit_pdf addPhoto(edit_pdf editor, int width, int height, int color) {
		CameraUtility camera = addPages(editor, 0, CameraUtility.class);
		click(camera.findViewById(R.id.btnclick));
		ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", bitmap(width, height, color)));
		click(camera.findViewById(R.id.btnaddtopdfsave));
		return startNext(edit_pdf.class);
	}

	/** The gallery app's answer: a content Uri whose MediaStore DATA column is the image file. */
	static Intent pickedImage(File image) {
		PickedImageProvider.path = image.getPath();
		return new Intent().setData(Uri.parse("content://media/external/images/media/7"));
	}

	static Bitmap bitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		return bitmap;
	}

	static File writePng(File file, int width, int height, int color) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static File pdfFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Image To PDF Converter/" + name);
	}

	static File imagesOf(String pdf) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMAGES/" + pdf);
	}

	/** The first column of every row of a query on project.db. */
	static List<String> rows(String sql, String... args) {
		Cursor c = new DataBaseClass(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		return values;
	}

	/** The page rows of edit_pdf's list, as their image names. */
	static List<String> pages(edit_pdf editor) {
		ListView list = (ListView) editor.findViewById(R.id.listpdfitems);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((android.widget.TextView) row.findViewById(R.id.textImageName)).getText().toString());
		}
		return names;
	}

	/** The gallery's content provider, answering the DATA column of a picked image. */
	public static class PickedImageProvider extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
