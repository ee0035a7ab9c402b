/*
 * Exercises the screens that list saved PDFs, each reached by tapping a tile of a freshly built
 * home grid, and checks what they do to the pdflist and PDF_Image tables and to the files in the
 * app's folder. Tiles 1 and 3 open Edit_form and tiles 2 and 4 open MultipleDelete. Each test
 * first makes its PDFs through createPdf. Helpers find whichever of the two list ids the screen
 * uses, read its rows, tap a row's name to open its menu and tick boxes. Menu items are then
 * picked with choose, and results are compared with rows read straight from project.db.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 15 to 21: the saved PDFs, each screen started from its tile of the home grid. */
public class SavedPdfsTest extends PhoneSupport {

	/**
	 * Every call builds a new home grid, taps the tile and starts whatever it started, failing the
	 * test if nothing or a different screen was started.
	 */
	static <T extends Activity> T fromGrid(int tile, Class<T> screen) {
		tap((GridView) grid().findViewById(R.id.gridView1), tile);
		return startNext(screen);
	}

	/**
	 * One screen kind lays its list out as listpdfs and the other as listdeletepdfs; trying the
	 * second id when the first finds nothing lets every helper below serve both screens.
	 */
	static ListView list(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listpdfs);
		return list != null ? list : (ListView) screen.findViewById(R.id.listdeletepdfs);
	}

	/** The listed names, each with its date when the date is the stored one. */
	static List<String> listed(Activity screen) {
		ListView list = list(screen);
		List<String> names = new ArrayList<String>();
		// Rows are built through the adapter rather than read from laid-out children, so rows
		// below the fold count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.txtpdfname)).getText().toString();
			String date = ((TextView) row.findViewById(R.id.txtcreationdate)).getText().toString();
			// The shown date must equal the one stored pdfdate for that name, so a second row with
			// the same name or a reformatted date fails here.
			assertEquals(rows("SELECT pdfdate FROM pdflist WHERE pdfname=?", name), Arrays.asList(date));
			names.add(name);
		}
		return names;
	}

	/** A tap on the name of a row, which opens its menu. */
	static void tapRow(Activity screen, int position) {
		// getChildAt counts laid-out rows, so position is a row on screen, not an adapter
		// position.
		click(list(screen).getChildAt(position).findViewById(R.id.txtpdfname));
	}

	static void check(MultipleDelete screen, int position) {
		click(list(screen).getChildAt(position).findViewById(R.id.checkBoxselectpdf));
	}

	/** Whether each row's box shows checked. */
	static List<Boolean> boxes(MultipleDelete screen) {
		List<Boolean> checked = new ArrayList<Boolean>();
		// Only laid-out rows are read, in screen order.
		for (int i = 0; i < list(screen).getChildCount(); i++) {
			checked.add(((CheckBox) list(screen).getChildAt(i).findViewById(R.id.checkBoxselectpdf)).isChecked());
		}
		return checked;
	}

	@Test
	public void editListsSortsAndOpens() {
		createPdf("Alpha");
		createPdf("Beta");
		Edit_form form = fromGrid(1, Edit_form.class);
		assertEquals(Arrays.asList("Alpha.pdf", "Beta.pdf"), listed(form));
		// In the sorting list, item 1 puts Beta before Alpha and item 0 restores name order.
		shadowOf(form).clickMenuItem(R.id.sorting);
		choose(1);
		assertEquals(Arrays.asList("Beta.pdf", "Alpha.pdf"), listed(form));
		shadowOf(form).clickMenuItem(R.id.sorting);
		choose(0);
		assertEquals(Arrays.asList("Alpha.pdf", "Beta.pdf"), listed(form));

		// Row menu item 0 opens the page editor, whose pdf field holds the full name with ".pdf".
		tapRow(form, 1);
		choose(0);
		assertEquals("Beta.pdf", startNext(edit_pdf.class).pdf);
	}

	@Test
	public void renameMovesRowsPagesAndFile() {
		createPdf("Alpha");
		addPhoto(createPdf("Beta"), 50, 50, Color.RED);
		Edit_form form = fromGrid(1, Edit_form.class);
		// Row menu item 1 renames; the dialog opens on the name without its extension.
		tapRow(form, 1);
		choose(1);
		Dialog rename = dialog();
		EditText name = (EditText) rename.findViewById(R.id.txtpdfname);
		assertEquals("Beta", name.getText().toString());

		// An empty name is refused on the field; a name already in pdflist is refused by toast,
		// and the old file must still be there afterwards.
		type(rename, "");
		click(rename, R.id.btncreatepdf);
		assertEquals("Enter PDF file name", nameError(rename));
		type(rename, "Alpha");
		click(rename, R.id.btncreatepdf);
		assertEquals("PDF File Name Already Exists", toast());
		assertTrue(pdfFile("Beta.pdf").exists());

		// A good name has to change the pdflist row, every PDF_Image row of the PDF and the file
		// itself, then the list screen starts again.
		type(rename, "Gamma");
		click(rename, R.id.btncreatepdf);
		assertEquals(Arrays.asList("Alpha.pdf", "Gamma.pdf"), rows("SELECT pdfname FROM pdflist ORDER BY pdfname"));
		assertEquals(Arrays.asList("Gamma.pdf"), rows("SELECT pdf_name FROM PDF_Image"));
		assertTrue(pdfFile("Gamma.pdf").exists());
		assertFalse(pdfFile("Beta.pdf").exists());
		assertEquals(Arrays.asList("Alpha.pdf", "Gamma.pdf"), listed(startNext(Edit_form.class)));
	}

	@Test
	public void infoTellsNameDateTimeSizeAndPlace() throws Exception {
		createPdf("Alpha");
		// The file is grown to 5 * 1024 + 100 = 5220 bytes, which the info text must show as "5
		// KB".
		RandomAccessFile grow = new RandomAccessFile(pdfFile("Alpha.pdf"), "rw");
		grow.setLength(5 * 1024 + 100);
		grow.close();
		Edit_form form = fromGrid(1, Edit_form.class);
		tapRow(form, 0);
		choose(2);
		// The stored pdfdate is split at character 10: the first ten characters are shown as the
		// date with a trailing space, and the rest follow "Created Time :" with no space added.
		String date = rows("SELECT pdfdate FROM pdflist").get(0);
		assertEquals("Name : Alpha.pdf\nCreated Date : " + date.substring(0, 10) + " \nCreated Time :" + date.substring(10)
				+ "\nFile Format : PDF File\nFile Size : 5 KB\nFile Location : " + pdfFile("Alpha.pdf").getPath(),
				shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void deleteOneRemovesItsRowsAndFile() {
		addPhoto(createPdf("Alpha"), 50, 50, Color.RED);
		createPdf("Beta");
		Edit_form form = fromGrid(1, Edit_form.class);
		// Row menu item 3 asks to delete; btncreatepdf is the confirming button of that dialog.
		tapRow(form, 0);
		choose(3);
		Dialog ask = dialog();
		assertEquals("Do you want to delete Alpha.pdf ??", ((TextView) ask.findViewById(R.id.textView2)).getText().toString());
		click(ask, R.id.btncreatepdf);
		// Deleting removes the pdflist row and also the PDF's page row in PDF_Image, not only the
		// file.
		assertEquals(Arrays.asList("Beta.pdf"), rows("SELECT pdfname FROM pdflist"));
		assertEquals(0, rows("SELECT pdf_name FROM PDF_Image").size());
		assertFalse(pdfFile("Alpha.pdf").exists());
		assertEquals(Arrays.asList("Beta.pdf"), listed(startNext(Edit_form.class)));
	}

	/** The names that the list shows on screen. */
	static List<String> shown(Activity screen) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(screen).getChildCount(); i++) {
			names.add(((TextView) list(screen).getChildAt(i).findViewById(R.id.txtpdfname)).getText().toString());
		}
		return names;
	}

	@Test
	public void deleteOfAPdfWhoseFileIsGoneShowsThisUsersRest() {
		createPdf("Alpha");
		createPdf("Beta");
		createPdf("Gamma");
		// A row under another email is written straight into the database; it must never be listed
		// here and must survive both deletes below.
		new DataBaseClass(RuntimeEnvironment.getApplication()).insertPDFList("Theirs.pdf", "1-1-2026  1:0:0 PM", "other@mail.example");
		// With two of the three files gone, all three names are still listed, so the list comes
		// from the database and not from the folder.
		assertTrue(pdfFile("Alpha.pdf").delete() && pdfFile("Beta.pdf").delete());
		Edit_form form = fromGrid(1, Edit_form.class);
		assertEquals(Arrays.asList("Alpha.pdf", "Beta.pdf", "Gamma.pdf"), shown(form));

		tapRow(form, 0);
		choose(3);
		click(dialog(), R.id.btncreatepdf);
		// The same screen must refresh its list in place after the delete, without being started
		// again.
		assertEquals(Arrays.asList("Beta.pdf", "Gamma.pdf"), shown(form));

		// The second delete opens the menu through the list's item click instead of the name text,
		// so that route must lead to the same menu.
		list(form).performItemClick(list(form).getChildAt(0), 0, 0);
		choose(3);
		click(dialog(), R.id.btncreatepdf);
		assertEquals(Arrays.asList("Gamma.pdf"), shown(form));
		assertEquals(Arrays.asList("Gamma.pdf", "Theirs.pdf"), rows("SELECT pdfname FROM pdflist ORDER BY pdfname"));
	}

	@Test
	public void synchronizeOpensInAViewerOrItsStorePage() {
		createPdf("Alpha");
		Edit_form form = fromGrid(3, Edit_form.class);
		assertEquals("Synchronize PDF", ((TextView) form.findViewById(R.id.textVieweditform)).getText().toString());
		// With no PDF viewer installed, a tap sends the user to a store page for one.
		tapRow(form, 0);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.adobe.reader"), store.getData());

		// Once a viewer package is installed, the same tap opens the file by a file Uri typed
		// application/pdf.
		PackageInfo viewer = new PackageInfo();
		viewer.packageName = "com.mobisystems.office";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(viewer);
		tapRow(form, 0);
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(pdfFile("Alpha.pdf")), open.getData());
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void sendMailsTheCheckedPdfs() throws Exception {
		createPdf("Alpha");
		createPdf("Beta");
		// The app's statics are cleared as in a new process, so the screen must still find the
		// PDFs after a restart.
		newProcess();
		MultipleDelete send = fromGrid(2, MultipleDelete.class);
		assertEquals("Send PDF", ((TextView) send.findViewById(R.id.textViewdeleteform)).getText().toString());
		click(send.findViewById(R.id.buttonmailfiles));
		// Sending with no box checked is refused by toast.
		assertEquals("Please Select Atleast One PDF", toast());
		shadowOf(send).clickMenuItem(R.id.sorting);
		choose(1);
		assertEquals(Arrays.asList("Beta.pdf", "Alpha.pdf"), listed(send));
		check(send, 0);
		check(send, 1);
		click(send.findViewById(R.id.buttonmailfiles));
		ShadowActivity.IntentForResult chooser = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// The attached Uris follow the sorted order on screen, not the creation order.
		assertEquals(Arrays.asList(Uri.fromFile(pdfFile("Beta.pdf")), Uri.fromFile(pdfFile("Alpha.pdf"))),
				mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		// A finished send leads back to the home grid; clearing the queue of started screens lets
		// the last assert see that nothing more starts.
		shadowOf(send).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		startNext(MainActivitygrid.class);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		for (String name : new String[] { "Alpha.pdf", "Beta.pdf" }) {
			// Each file grows to 12 MiB plus 1 KiB, about 24 MiB together, which the screen must
			// refuse to mail.
			RandomAccessFile grow = new RandomAccessFile(pdfFile(name), "rw");
			grow.setLength(12L * 1024 * 1024 + 1024);
			grow.close();
		}
		click(send.findViewById(R.id.buttonmailfiles));
		assertEquals("Exceed Maximum Size of Mail", toast());
		assertNull(nextStarted());
	}

	@Test
	public void recycleBinDeletesTheCheckedPdfs() {
		createPdf("Alpha");
		createPdf("Beta");
		createPdf("Gamma");
		newProcess();
		MultipleDelete bin = fromGrid(4, MultipleDelete.class);
		assertEquals("Delete PDF", ((TextView) bin.findViewById(R.id.textViewdeleteform)).getText().toString());
		// A tap on a row's name or on its date toggles its box; row 1 tapped twice ends unchecked,
		// leaving rows 0 and 2 selected.
		tapRow(bin, 0);
		click(list(bin).getChildAt(2).findViewById(R.id.txtcreationdate));
		tapRow(bin, 1);
		tapRow(bin, 1);
		assertEquals(Arrays.asList(true, false, true), boxes(bin));
		click(bin.findViewById(R.id.buttondeletefiles));
		assertEquals("Do you want to delete the selected PDFs ??",
				((TextView) dialog().findViewById(R.id.textView2)).getText().toString());
		click(dialog(), R.id.btncreatepdf);
		// Only the checked PDFs go, with their rows and files; the unchecked one stays.
		assertEquals(Arrays.asList("Beta.pdf"), rows("SELECT pdfname FROM pdflist"));
		assertFalse(pdfFile("Alpha.pdf").exists());
		assertFalse(pdfFile("Gamma.pdf").exists());

		// After a delete that leaves PDFs, the screen starts itself again with the rest.
		bin = startNext(MultipleDelete.class);
		assertEquals(Arrays.asList("Beta.pdf"), listed(bin));
		check(bin, 0);
		click(bin.findViewById(R.id.buttondeletefiles));
		click(dialog(), R.id.btncreatepdf);
		assertFalse(pdfFile("Beta.pdf").exists());
		// Deleting the last PDF leads back to the home grid instead.
		startNext(MainActivitygrid.class);
	}
}
