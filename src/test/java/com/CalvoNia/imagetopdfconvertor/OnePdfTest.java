/*
 * Robolectric tests of creating a PDF, adding pages from the camera and the gallery, previewing,
 * swapping and deleting pages, and saving the PDF as one page per image or on fixed-size pages.
 * Each test drives the screens through the shared helpers and then checks the results in three
 * places: the pdflist and PDF_Image tables, the files in the PDF and image folders, and the saved
 * PDF read back with iText, down to the sizes of the images drawn on each page. Write failures are
 * forced by replacing a folder with a plain file of the same name.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 5 to 8 and 11 to 14: create a PDF, add and arrange its pages, save it. */
public class OnePdfTest extends PhoneSupport {

	@Test
	public void createWritesTitleAndUnderlineAndOpensTheEditor() throws Exception {
		edit_pdf editor = createPdf("Report1");
		assertEquals("Report1.pdf", editor.pdf);
		assertEquals(Arrays.asList("Report1.pdf"), rows("SELECT pdfname FROM pdflist"));
		PdfReader reader = new PdfReader(pdfFile("Report1.pdf").getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		// The first page's text holds the file name and an underline of exactly 16 dashes: 16 must
		// be found and 17 must not.
		assertTrue(text, text.contains("Report1.pdf"));
		assertTrue(text, text.contains("----------------"));
		assertFalse(text, text.contains("-----------------"));
	}

	@Test
	public void createRefusesBadAndTakenNames() {
		createPdf("Report1");
		// Tapping the first cell of the home grid opens the name dialog for a new PDF.
		tap((GridView) grid().findViewById(R.id.gridView1), 0);
		Dialog askName = dialog();
		// Pairs of a refused name and its error; the dialog stays open through all of them.
		assertNameErrors(askName, "", "Enter PDF file name", "2report", "First character must be a letter",
				"my file", "Only Letters and Numbers are allowed");
		assertTrue(askName.isShowing());
		type(askName, "Report1");
		click(askName, R.id.btncreatepdf);
		assertEquals("File already exists", toast());
		assertNull(nextStarted());
		// The taken name adds no second pdflist row.
		assertEquals(1, rows("SELECT pdfname FROM pdflist").size());
	}

	@Test
	public void createSaysSoWhenTheFileCantBeWritten() throws Exception {
		File folder = pdfFile("Report1.pdf").getParentFile();
		folder.getParentFile().mkdirs();
		// The parent is created first so that a plain file can take the PDF folder's place, which
		// makes writing the PDF fail.
		assertTrue(folder.createNewFile());
		tap((GridView) grid().findViewById(R.id.gridView1), 0);
		type(dialog(), "Report1");
		click(dialog(), R.id.btncreatepdf);
		assertEquals("Can't create PDF file.", toast());
		assertNull(nextStarted());

		// The same failure is checked from the home screen's create-new button, and neither
		// attempt leaves a pdflist row.
		ImageToPdfConvertor home = start(ImageToPdfConvertor.class, new Intent());
		click(home.findViewById(R.id.imgcreatenew));
		type(dialog(), "Report1");
		click(dialog(), R.id.btncreatepdf);
		assertEquals("Can't create PDF file.", toast());
		assertNull(nextStarted());
		assertEquals(0, rows("SELECT pdfname FROM pdflist").size());
	}

	@Test
	public void cameraPhotoIsResizedToTheSettingsAndAdded() throws Exception {
		image_settings settings = SettingsAndSecondHomeTest.openSettings();
		SettingsAndSecondHomeTest.fill(settings, "600", "400", "80");
		click(settings.findViewById(R.id.buttonSetImageQuality));

		edit_pdf editor = createPdf("Report1");
		CameraUtility camera = addPages(editor, 0, CameraUtility.class);
		// Adding before any photo is taken is refused with a toast.
		click(camera.findViewById(R.id.btnaddtopdfsave));
		assertEquals("Take a Photo First", toast());

		// The image folder is a file: the photo can't be written, so it is not added.
		assertTrue(imagesOf("Report1.pdf").delete() && imagesOf("Report1.pdf").createNewFile());
		camera = addPages(editor, 0, CameraUtility.class);
		click(camera.findViewById(R.id.btnclick));
		// The camera result hands back a 160 by 120 red bitmap in the "data" extra.
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", bitmap(160, 120, Color.RED)));
		assertEquals("Can't save image.", toast());
		// The failed save leaves nothing to add and writes no PDF_Image row.
		click(camera.findViewById(R.id.btnaddtopdfsave));
		assertEquals("Take a Photo First", toast());
		assertEquals(0, rows("SELECT pi_image FROM PDF_Image").size());
		// Deleting the blocking file lets the next add write into a real folder again.
		assertTrue(imagesOf("Report1.pdf").delete());

		editor = addPhoto(editor, 160, 120, Color.RED);
		String[] files = imagesOf("Report1.pdf").list();
		assertEquals(1, files.length);
		assertTrue(files[0].endsWith(".jpg"));
		BitmapFactory.Options size = bounds(new File(imagesOf("Report1.pdf"), files[0]));
		// The 160 by 120 photo is stored 400 wide and 600 high, a size set by the values saved in
		// settings, not by the photo.
		assertEquals(400, size.outWidth);
		assertEquals(600, size.outHeight);
		// The photo becomes page index 1, and the editor lists it by its file name without .jpg.
		assertEquals(Arrays.asList("1"), rows("SELECT pi_index FROM PDF_Image WHERE pdf_name='Report1.pdf'"));
		assertEquals(Arrays.asList(files[0].replace(".jpg", "")), pages(editor));
	}

	static BitmapFactory.Options bounds(File image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds fills in only the width and height, without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getPath(), options);
		return options;
	}

	/** Picks the image in the gallery and adds it as the next page. */
	static edit_pdf addFromGallery(edit_pdf editor, File image) {
		OpenGallary gallery = addPages(editor, 1, OpenGallary.class);
		click(gallery.findViewById(R.id.btnclick));
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		// The gallery button must start an ACTION_PICK request; its result is then fed back with
		// the chosen file.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, pickedImage(image));
		click(gallery.findViewById(R.id.btnaddtopdfsave));
		// Adding ends in a new editor screen, which the caller uses in place of the old one.
		return startNext(edit_pdf.class);
	}

	@Test
	public void galleryImageIsScaledAndAdded() throws Exception {
		File picked = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/holiday.png"), 1000, 800, Color.BLUE);
		edit_pdf editor = createPdf("Report1");

		OpenGallary gallery = addPages(editor, 1, OpenGallary.class);
		click(gallery.findViewById(R.id.btnaddtopdfsave));
		// Adding without a pick is refused, and a cancelled pick is reported.
		assertEquals("Select an Image First", toast());
		click(gallery.findViewById(R.id.btnclick));
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("Operation is cancelled.", toast());

		Intent noPath = pickedImage(picked);
		PickedImageProvider.path = null;
		click(gallery.findViewById(R.id.btnclick));
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, noPath);
		assertEquals("Can't open this image.", toast());

		// The image folder is a file: the copy can't be written, so nothing is added.
		assertTrue(imagesOf("Report1.pdf").delete());
		assertTrue(imagesOf("Report1.pdf").createNewFile());
		click(gallery.findViewById(R.id.btnclick));
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedImage(picked));
		assertEquals("Can't save image.", toast());
		click(gallery.findViewById(R.id.btnaddtopdfsave));
		assertEquals("Select an Image First", toast());
		assertTrue(imagesOf("Report1.pdf").delete());

		editor = addFromGallery(editor, picked);
		BitmapFactory.Options size = bounds(new File(imagesOf("Report1.pdf"), "holiday.png"));
		// A 1000 by 800 picture is stored at 525 by 770, the same size the 1000 by 1000 and 600 by
		// 900 pictures get in the save test, while smaller pictures keep their own size.
		assertEquals(525, size.outWidth);
		assertEquals(770, size.outHeight);
		assertEquals(Arrays.asList("holiday"), pages(editor));
	}

	static ListView list(edit_pdf editor) {
		return (ListView) editor.findViewById(R.id.listpdfitems);
	}

	/** A tap on the name of a page row, which opens its menu (or swaps, in replace mode). */
	static void tapPage(edit_pdf editor, int position) {
		click(list(editor).getChildAt(position).findViewById(R.id.textImageName));
	}

	static edit_pdf threePages() throws Exception {
		edit_pdf editor = createPdf("Report1");
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		String[] names = { "red", "green", "blue" };
		for (int i = 0; i < 3; i++) {
			// The pages are red, green and blue, 100, 110 and 120 wide and 200 high, so a page
			// that is shown can be told by its width.
			File image = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/" + names[i] + ".png"),
					100 + i * 10, 200, colors[i]);
			editor = addFromGallery(editor, image);
		}
		assertEquals(Arrays.asList("red", "green", "blue"), pages(editor));
		return editor;
	}

	@Test
	public void pagesPreviewOneAndAll() throws Exception {
		edit_pdf editor = threePages();
		tapPage(editor, 1);
		// Menu choice 0 previews the tapped page, here the second, green one, 110 wide.
		choose(0);
		preview_image preview = startNext(preview_image.class);
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imagePreviewImage)).getDrawable()).getBitmap();
		assertEquals(110, shown.getWidth());
		assertEquals(Color.GREEN, nearest(shown.getPixel(50, 100)));
		preview.onBackPressed();
		assertTrue(preview.isFinishing());
		// Back closes the preview, and the editor opens again on the same PDF.
		assertEquals("Report1.pdf", startNext(edit_pdf.class).pdf);

		tapPage(editor, 0);
		// Choice 1 shows every page in a grid whose cells are 120 density-independent pixels tall;
		// tapping the third cell shows the 120-wide blue page in a dialog.
		choose(1);
		gallary_image_list all = startNext(gallary_image_list.class);
		GridView grid = (GridView) all.findViewById(R.id.gridViewGallery);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(grid.getChildAt(0).getHeight(), (int) (120 * all.getResources().getDisplayMetrics().density));
		click(grid.getChildAt(2).findViewById(R.id.imageViewGalleryImages));
		ImageView big = (ImageView) dialog().findViewById(R.id.imagePreviewImage);
		assertEquals(120, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
		all.onBackPressed();
		assertTrue(all.isFinishing());
		assertEquals("Report1.pdf", startNext(edit_pdf.class).pdf);
	}

	/** The pure colour a JPEG pixel stands for. */
	static int nearest(int pixel) {
		// Each channel above 128 becomes 255 and the rest 0: (240, 20, 10) gives pure red.
		return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
	}

	@Test
	public void replaceSwapsTwoPagesAndDeleteRemovesOneOrAll() throws Exception {
		edit_pdf editor = threePages();
		tapPage(editor, 0);
		// Choice 2 on the first page starts replace mode, and tapping the third page swaps the
		// two, so the order by pi_index becomes blue, green, red.
		choose(2);
		tapPage(editor, 2);
		List<String> order = new ArrayList<String>();
		for (String path : rows("SELECT pi_image FROM PDF_Image WHERE pdf_name='Report1.pdf' ORDER BY pi_index")) {
			order.add(new File(path).getName());
		}
		assertEquals(Arrays.asList("blue.png", "green.png", "red.png"), order);
		editor = startNext(edit_pdf.class);
		assertEquals(Arrays.asList("blue", "green", "red"), pages(editor));

		tapPage(editor, 1);
		choose(3);
		// Choice 3 asks for confirmation; after the positive button the file green.png must be
		// gone and the editor must list two pages.
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(imagesOf("Report1.pdf"), "green.png").exists());
		editor = startNext(edit_pdf.class);
		assertEquals(Arrays.asList("blue", "red"), pages(editor));

		// The deleteAllImages menu item empties PDF_Image, and the editor that follows has no
		// rows.
		shadowOf(editor).clickMenuItem(R.id.deleteAllImages);
		assertEquals(0, rows("SELECT pi_image FROM PDF_Image").size());
		assertEquals(0, list(startNext(edit_pdf.class)).getAdapter().getCount());
	}

	/** Save PDF, then the given choice of the require_images dialog; returns the saved file. */
	static PdfReader save(edit_pdf editor, int choice) throws Exception {
		click(editor.findViewById(R.id.btncontinue));
		// The choice is a view id inside the dialog, radiosingle or radiomultiple; a successful
		// save then moves on to Edit_form.
		click(dialog(), choice);
		assertNotNull(startNext(Edit_form.class));
		return new PdfReader(pdfFile("Report1.pdf").getPath());
	}

	/** The width and height of the images drawn on a page. */
	static List<String> imagesOn(PdfReader reader, int page) {
		PdfDictionary xobjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		List<String> sizes = new ArrayList<String>();
		for (PdfName key : xobjects.getKeys()) {
			// Each XObject on the page is read as an image stream, and its Width and Height
			// entries give a string such as 525x770.
			PdfDictionary image = xobjects.getAsStream(key);
			sizes.add(image.getAsNumber(PdfName.WIDTH) + "x" + image.getAsNumber(PdfName.HEIGHT));
		}
		return sizes;
	}

	static File galleryImage(String name, int width, int height) throws Exception {
		return writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".png"), width, height, Color.RED);
	}

	@Test
	public void saveWritesSingleOrMultiplePagesInOrderAndAClosedChoiceKeepsTheFile() throws Exception {
		edit_pdf editor = createPdf("Report1");
		editor = addFromGallery(editor, galleryImage("big1", 1000, 1000));
		editor = addFromGallery(editor, galleryImage("small1", 200, 150));
		editor = addFromGallery(editor, galleryImage("big2", 600, 900));
		editor = addFromGallery(editor, galleryImage("small2", 180, 240));
		// Image sizes in page order: the two large pictures become 525x770, and the two small ones
		// keep their size.
		List<String> inOrder = Arrays.asList("525x770", "200x150", "525x770", "180x240");

		PdfReader single = save(editor, R.id.radiosingle);
		assertEquals(4, single.getNumberOfPages());
		Rectangle second = single.getPageSize(2);
		// Single mode writes one page per image, sized to that image, as the 200 by 150 second
		// page shows.
		assertEquals(200, (int) second.getWidth());
		assertEquals(150, (int) second.getHeight());
		for (int page = 1; page <= 4; page++) {
			assertEquals(Arrays.asList(inOrder.get(page - 1)), imagesOn(single, page));
		}

		editor = start(edit_pdf.class, new Intent().putExtra("file_name", "Report1.pdf"));
		byte[] saved = Files.readAllBytes(pdfFile("Report1.pdf").toPath());
		click(editor.findViewById(R.id.btncontinue));
		Dialog choice = dialog();
		// Closing the choice dialog with its cancel image leaves the saved file byte for byte as
		// it was.
		click(choice, R.id.imageViewcancel);
		assertFalse(choice.isShowing());
		assertArrayEquals(saved, Files.readAllBytes(pdfFile("Report1.pdf").toPath()));

		PdfReader multiple = save(editor, R.id.radiomultiple);
		List<String> images = new ArrayList<String>();
		for (int page = 1; page <= multiple.getNumberOfPages(); page++) {
			// Multiple mode uses 595 by 842 pages, and across all of them the images keep the same
			// order.
			assertEquals(595, (int) multiple.getPageSize(page).getWidth());
			assertEquals(842, (int) multiple.getPageSize(page).getHeight());
			images.addAll(imagesOn(multiple, page));
		}
		assertEquals(inOrder, images);
	}

	@Test
	public void saveLeavesOutAPageWhoseImageIsGoneAndSaysWhenItCantWrite() throws Exception {
		edit_pdf editor = createPdf("Report1");
		editor = addFromGallery(editor, galleryImage("first", 200, 150));
		editor = addFromGallery(editor, galleryImage("gone", 180, 240));
		editor = addFromGallery(editor, galleryImage("last", 160, 120));
		// An added image deleted from disk makes the save leave out that page in both modes rather
		// than fail.
		assertTrue(new File(imagesOf("Report1.pdf"), "gone.png").delete());

		PdfReader single = save(editor, R.id.radiosingle);
		assertEquals(2, single.getNumberOfPages());
		assertEquals(Arrays.asList("200x150"), imagesOn(single, 1));
		assertEquals(Arrays.asList("160x120"), imagesOn(single, 2));

		editor = start(edit_pdf.class, new Intent().putExtra("file_name", "Report1.pdf"));
		PdfReader multiple = save(editor, R.id.radiomultiple);
		List<String> images = new ArrayList<String>();
		for (int page = 1; page <= multiple.getNumberOfPages(); page++) {
			images.addAll(imagesOn(multiple, page));
		}
		assertEquals(Arrays.asList("200x150", "160x120"), images);

		// The PDF folder is a file: nothing can be written, and the editor says so.
		File folder = pdfFile("Report1.pdf").getParentFile();
		// Replacing the PDF folder with a file makes the save fail with a toast, and no next
		// screen starts.
		assertTrue(pdfFile("Report1.pdf").delete() && folder.delete() && folder.createNewFile());
		editor = start(edit_pdf.class, new Intent().putExtra("file_name", "Report1.pdf"));
		// Clearing the starts recorded so far makes nextStarted see only a start caused by this
		// save.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(editor.findViewById(R.id.btncontinue));
		click(dialog(), R.id.radiosingle);
		assertEquals("Can't save PDF file.", toast());
		assertNull(nextStarted());
	}

	@Test
	public void saveWithoutImagesSaysSoWhileAnotherPdfHasPages() {
		// A page in another PDF checks that the "No Images" refusal looks only at this PDF's
		// pages.
		addPhoto(createPdf("Other"), 50, 50, Color.RED);
		edit_pdf editor = createPdf("Report1");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Clearing earlier toasts makes the refusal the only toast left to read.
		ShadowToast.reset();
		click(editor.findViewById(R.id.btncontinue));
		assertEquals("No Images", toast());
		assertNull(nextStarted());
	}
}
