/*
 * Robolectric tests of the drawing screen, reached from a new PDF named Report1 through addPages
 * with 2. Helpers drive the screen as a user would. Strokes are touch events sent to the canvas
 * view, each followed by a drawn frame; colours are picked from ColorPickerDialog swatches; saving
 * types a name into a dialog. The saved JPEG is then read back and its pixels compared within a
 * tolerance, and the PDF_Image table and the editor's page list are checked.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Job 9: a drawing becomes the next page. */
public class DrawingTest extends PhoneSupport {

	static DrawingActivity openDrawing() {
		// Each test starts from a fresh PDF named Report1, so saved drawings land in its image
		// folder, where drawingFile looks.
		return addPages(createPdf("Report1"), 2, DrawingActivity.class);
	}

	static View canvas(DrawingActivity drawing) {
		return ((FrameLayout) drawing.findViewById(R.id.frameLayout)).getChildAt(0);
	}

	/** A finger stroke across the canvas, from a fifth to four fifths of its width, at height y. */
	static void stroke(DrawingActivity drawing, float y) {
		View canvas = canvas(drawing);
		float from = canvas.getWidth() / 5f;
		float to = canvas.getWidth() * 4 / 5f;
		touch(canvas, MotionEvent.ACTION_DOWN, from, y);
		// For a 500-pixel-wide canvas the stroke runs from x=100 to x=400, with ten moves of 30
		// pixels each between the down and up events.
		for (int step = 1; step <= 10; step++) {
			touch(canvas, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y);
		}
		touch(canvas, MotionEvent.ACTION_UP, to, y);
	}

	/** One touch event, then the frame that it asks for, drawn as the screen would. */
	static void touch(View canvas, int action, float x, float y) {
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Drawing into a throwaway bitmap after each event runs the view's drawing as the screen
		// would; only the saved file is checked, not this bitmap.
		canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Picks a colour in the ColorPickerDialog that the button opens; its first swatch is the given start. */
	static void pickColor(DrawingActivity drawing, int button, int startColor, int color) {
		click(drawing.findViewById(button));
		Dialog picker = dialog();
		assertTrue(picker instanceof ColorPickerDialog);
		// The swatch row is the first child of the dialog's content root, and each swatch is
		// identified by the colour of its ColorDrawable background.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(startColor, ((ColorDrawable) swatches.getChildAt(0).getBackground()).getColor());
		for (int i = 0; i < swatches.getChildCount(); i++) {
			if (((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor() == color) {
				click(swatches.getChildAt(i));
				assertFalse(picker.isShowing());
				return;
			}
		}
		fail("no swatch of that colour");
	}

	/** Save, then the name; returns the dialog. */
	static Dialog save(DrawingActivity drawing, String name) {
		click(drawing.findViewById(R.id.btn_save));
		Dialog askName = dialog();
		type(askName, name);
		click(askName, R.id.btncreatepdf);
		return askName;
	}

	static File drawingFile(String name) {
		return new File(imagesOf("Report1.pdf"), name + ".jpg");
	}

	static boolean near(int pixel, int color) {
		// Each channel may differ by up to 39, which absorbs JPEG compression: a saved pixel of
		// (250, 10, 30) still counts as red.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	/** How many pixels of the column in the middle, around y, are of the colour. */
	static int thickness(Bitmap image, int y, int color) {
		int count = 0;
		// Scans 41 rows, from y-20 to y+20, in the middle column, so any line thicker than that
		// reads as 41.
		for (int row = y - 20; row <= y + 20; row++) {
			count += near(image.getPixel(image.getWidth() / 2, row), color) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void strokeInThePickedColoursIsSavedAsTheNextPage() {
		DrawingActivity drawing = openDrawing();
		// The pen colour starts at red and becomes blue; the background picker then starts at blue
		// and becomes green.
		pickColor(drawing, R.id.btn_color, Color.RED, Color.BLUE);
		pickColor(drawing, R.id.btn_theme, Color.BLUE, Color.GREEN);
		int y = canvas(drawing).getHeight() / 2;
		stroke(drawing, y);

		save(drawing, "sketch1");
		Bitmap saved = BitmapFactory.decodeFile(drawingFile("sketch1").getPath());
		assertEquals(canvas(drawing).getWidth(), saved.getWidth());
		assertTrue(near(saved.getPixel(saved.getWidth() / 2, y), Color.BLUE));
		assertTrue(near(saved.getPixel(5, 5), Color.GREEN));
		// The drawing is stored as page index 1 and is the editor's only page.
		assertEquals(Arrays.asList("1"), rows("SELECT pi_index FROM PDF_Image WHERE pi_image=?", drawingFile("sketch1").getPath()));
		assertEquals(Arrays.asList("sketch1"), pages(startNext(edit_pdf.class)));
	}

	@Test
	public void badOrTakenNamesKeepTheDialogWithTheirErrors() {
		DrawingActivity drawing = openDrawing();
		click(drawing.findViewById(R.id.btn_save));
		Dialog askName = dialog();
		// Each pair is an entered name and the error it must raise: empty, starting with a digit,
		// and containing a space.
		assertNameErrors(askName, "", "Enter Picture Name", "1sketch", "First character must be an alphabet",
				"my sketch", "Only Letters and Numbers are allowed");
		assertTrue(askName.isShowing());
		assertEquals(0, imagesOf("Report1.pdf").list().length);
		assertNull(nextStarted());

		type(askName, "sketch1");
		click(askName, R.id.btncreatepdf);
		assertFalse(askName.isShowing());
		startNext(edit_pdf.class);
		long written = drawingFile("sketch1").lastModified();
		// Saving again under the same name keeps the dialog open, reports the clash, and leaves
		// the first file as it was, as its unchanged modified time shows.
		assertTrue(save(drawing, "sketch1").isShowing());
		assertEquals("Image name already exists", toast());
		assertNull(nextStarted());
		assertEquals(written, drawingFile("sketch1").lastModified());
		assertEquals(1, rows("SELECT pi_image FROM PDF_Image").size());
	}

	@Test
	public void widthEraserClearAndBackgroundImage() throws Exception {
		DrawingActivity drawing = openDrawing();
		int height = canvas(drawing).getHeight();
		click(drawing.findViewById(R.id.btn_characterstroke));
		choose(0);
		stroke(drawing, height / 5);
		click(drawing.findViewById(R.id.btn_characterstroke));
		choose(4);
		stroke(drawing, height * 2 / 5);
		stroke(drawing, height * 3 / 5);
		// The eraser stroke retraces the second thick line, which must leave no red in the scanned
		// column.
		click(drawing.findViewById(R.id.btn_eraser));
		stroke(drawing, height * 3 / 5);
		click(drawing.findViewById(R.id.btn_sketchpen));

		save(drawing, "tools");
		Bitmap tools = BitmapFactory.decodeFile(drawingFile("tools").getPath());
		int thin = thickness(tools, height / 5, Color.RED);
		int thick = thickness(tools, height * 2 / 5, Color.RED);
		assertTrue(thin + " " + thick, thin >= 3 && thin <= 8 && thick >= 22);
		assertEquals(0, thickness(tools, height * 3 / 5, Color.RED));

		click(drawing.findViewById(R.id.btn_clean));
		File picked = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/paper.png"), 100, 100, Color.YELLOW);
		File notAnImage = new File(Environment.getExternalStorageDirectory(), "DCIM/notes.txt");
		Files.write(notAnImage.toPath(), "notes".getBytes());
		// A pick without a path is let go, as an empty one is; a file that isn't an image is said.
		click(drawing.findViewById(R.id.btn_insert_image));
		Intent noPath = pickedImage(picked);
		PickedImageProvider.path = null;
		shadowOf(drawing).receiveResult(shadowOf(drawing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, noPath);
		click(drawing.findViewById(R.id.btn_insert_image));
		shadowOf(drawing).receiveResult(shadowOf(drawing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedImage(notAnImage));
		assertEquals("Can't open this image.", toast());
		click(drawing.findViewById(R.id.btn_insert_image));
		shadowOf(drawing).receiveResult(shadowOf(drawing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedImage(picked));
		stroke(drawing, height / 5);

		save(drawing, "cleared");
		Bitmap cleared = BitmapFactory.decodeFile(drawingFile("cleared").getPath());
		assertTrue(thickness(cleared, height / 5, Color.RED) >= 22);
		// The spot of the earlier thick line at two fifths now shows the yellow picked image, so
		// the clear removed it; the corner is yellow too.
		assertTrue(near(cleared.getPixel(cleared.getWidth() / 2, height * 2 / 5), Color.YELLOW));
		assertTrue(near(cleared.getPixel(5, 5), Color.YELLOW));
	}
}
