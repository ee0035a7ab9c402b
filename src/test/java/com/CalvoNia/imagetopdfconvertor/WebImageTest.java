/*
 * Checks adding a web image as a page: Add Pages item 3 opens a page whose button starts
 * ImageFromWeb, and its search goes to a local HTTP server run by ImageSearchStub over a temp
 * folder of generated PNGs. ImageFromWeb.searchUrl is pointed at that server before each test, and
 * the server is stopped after it. Tests wait for the thumbnails, follow a result into
 * downloadImage, save it, and check the resized file in the PDF's image folder and the editor's
 * page list. Other tests stop the server or the network to see each failure reported by toast.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.ImageSearchStub;

/** Job 10: a web image becomes the next page, through the search service's stand-in. */
public class WebImageTest extends PhoneSupport {

	/**
	 * Each test gets its own server; its port is read back from its address.
	 */
	HttpServer service;

	@Before
	public void startSearchService() throws Exception {
		// Two names hold "cat", one holds "dog", and "lion" has no extension; cat2 alone is large,
		// 1000 by 900.
		File folder = Files.createTempDirectory("images").toFile();
		writePng(new File(folder, "cat1.png"), 300, 200, Color.GRAY);
		writePng(new File(folder, "cat2.png"), 1000, 900, Color.MAGENTA);
		writePng(new File(folder, "dog1.png"), 300, 200, Color.DKGRAY);
		writePng(new File(folder, "lion"), 300, 200, Color.YELLOW);
		service = ImageSearchStub.start(folder, 0);
		ImageFromWeb.searchUrl = "http://localhost:" + service.getAddress().getPort() + "/search";
	}

	@After
	public void stopSearchService() {
		service.stop(0);
	}

	static ImageFromWeb search(downloadImage page, String words) {
		click(page.findViewById(R.id.btnclick));
		ImageFromWeb search = startNext(ImageFromWeb.class);
		((EditText) search.findViewById(R.id.txtViewSearch1)).setText(words);
		click(search.findViewById(R.id.btnSearch1));
		return search;
	}

	static View row(ImageFromWeb search, int position) {
		return ((ListView) search.findViewById(R.id.lWEBImages)).getChildAt(position);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits, as the user does, until every listed row shows its thumbnail. */
	static void awaitThumbnails(ListView list) throws InterruptedException {
		// Up to 500 rounds of idling and 10 ms sleeps, about five seconds; a timeout returns
		// silently and leaves the later asserts to fail.
		for (int wait = 0; wait < 500; wait++) {
			idle();
			boolean all = true;
			for (int i = 0; i < list.getChildCount(); i++) {
				all &= ((ImageView) list.getChildAt(i).findViewById(R.id.imageView01)).getDrawable() != null;
			}
			if (all) {
				return;
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void searchedImageIsDownloadedAndAddedAsTheNextPage() throws Exception {
		downloadImage page = addPages(createPdf("Report1"), 3, downloadImage.class);
		ImageFromWeb search = search(page, "cat");
		ListView list = (ListView) search.findViewById(R.id.lWEBImages);
		// "cat" must match both cat files and neither the dog nor the lion.
		assertEquals(2, list.getAdapter().getCount());
		awaitThumbnails(list);
		// A row shows the name without its extension in one field and, with it, after "Name : " in
		// another.
		assertEquals("cat1", text(row(search, 0), R.id.textView1));
		assertEquals("Name : cat2.png", text(row(search, 1), R.id.textViewheight));
		ImageView thumb = (ImageView) row(search, 1).findViewById(R.id.imageView01);
		// The thumbnail is 100 pixels wide although its source is 1000 wide.
		assertEquals(100, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		click(thumb);
		downloadImage download = startNext(downloadImage.class);
		ImageView shown = (ImageView) download.findViewById(R.id.img);
		assertEquals(1000, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		click(download.findViewById(R.id.btnaddtopdfsave));
		// The saved file is scaled to the default settings, 525 by 770, whatever the source's 1000
		// by 900.
		BitmapFactory.Options size = OnePdfTest.bounds(new File(imagesOf("Report1.pdf"), "cat2.png"));
		assertEquals(525, size.outWidth);
		assertEquals(770, size.outHeight);
		assertEquals(Arrays.asList("cat2"), pages(startNext(edit_pdf.class)));

		click(row(search, 1).findViewById(R.id.imageView01));
		download = startNext(downloadImage.class);
		click(download.findViewById(R.id.btnaddtopdfsave));
		// Saving the same image a second time asks for a name, since cat2 is already a page.
		Dialog askName = dialog();
		// Names are refused when empty, when they start with a digit, and when they hold anything
		// but letters and digits, in that order.
		assertNameErrors(askName, "", "Enter Image Name", "2cat", "First character must be an alphabet",
				"cat two", "Only Letters and Numbers are allowed");
		type(askName, "cat2");
		click(askName, R.id.btncreatepdf);
		// An existing image name is refused by toast and nothing starts.
		assertEquals("Image name is already exists", toast());
		assertNull(nextStarted());

		type(askName, "kitten");
		click(askName, R.id.btncreatepdf);
		assertTrue(new File(imagesOf("Report1.pdf"), "kitten.png").exists());
		edit_pdf editor = startNext(edit_pdf.class);
		assertEquals(Arrays.asList("cat2", "kitten"), pages(editor));

		// Saving without picking an image is refused by toast.
		click(addPages(editor, 3, downloadImage.class).findViewById(R.id.btnaddtopdfsave));
		assertEquals("Select an Image First", toast());
	}

	@Test
	public void imageNamedWithoutADotIsAddedAndFailedSavesAndDownloadsAreSaid() throws Exception {
		ImageFromWeb.searchUrl = "http://127.0.0.1:" + service.getAddress().getPort() + "/search";
		downloadImage page = addPages(createPdf("Report1"), 3, downloadImage.class);
		ImageFromWeb search = search(page, "lion");
		View thumb = row(search, 0).findViewById(R.id.imageView01);
		click(thumb);
		click(startNext(downloadImage.class).findViewById(R.id.btnaddtopdfsave));
		// A name without a dot is saved with ".png" added, and the page takes the bare name.
		assertTrue(new File(imagesOf("Report1.pdf"), "lion.png").exists());
		assertEquals(Arrays.asList("lion"), pages(startNext(edit_pdf.class)));

		// The image folder is a file: the image can't be written, so no page is added.
		File images = imagesOf("Report1.pdf");
		// The image must be deleted before its folder can be, and the folder is then replaced by a
		// plain file of the same name.
		assertTrue(new File(images, "lion.png").delete() && images.delete() && images.createNewFile());
		click(thumb);
		click(startNext(downloadImage.class).findViewById(R.id.btnaddtopdfsave));
		assertEquals("Can't save image.", toast());
		assertNull(nextStarted());
		// The failed save must add no page row; only the first image is there.
		assertEquals(1, rows("SELECT pi_image FROM PDF_Image").size());

		// With the server down, opening a result reports the failed download, and saving
		// afterwards finds no image.
		service.stop(0);
		click(thumb);
		downloadImage download = startNext(downloadImage.class);
		assertEquals("Image could not be downloaded.", toast());
		click(download.findViewById(R.id.btnaddtopdfsave));
		assertEquals("Select an Image First", toast());
	}

	@Test
	public void emptySearchNoConnectionAndNoImageAreRefused() {
		downloadImage page = addPages(createPdf("Report1"), 3, downloadImage.class);
		click(page.findViewById(R.id.btnaddtopdfsave));
		assertEquals("Select an Image First", toast());

		// Words made only of a space count as empty and put an error on the search field.
		ImageFromWeb search = search(page, " ");
		assertEquals("Enter words to search", errorOf(search, R.id.txtViewSearch1));

		service.stop(0);
		((EditText) search.findViewById(R.id.txtViewSearch1)).setText("cat");
		click(search.findViewById(R.id.btnSearch1));
		// A search that reaches no server is reported by toast.
		assertEquals("Image search failed.", toast());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, the page refuses to open the search by toast and starts no
		// screen.
		shadowOf(network).setActiveNetworkInfo(null);
		click(page.findViewById(R.id.btnclick));
		assertEquals("Internet Connection is not available.", toast());
		assertNull(nextStarted());
	}
}
