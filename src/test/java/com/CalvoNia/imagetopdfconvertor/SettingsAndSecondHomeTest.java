/*
 * Checks the image-size settings screen, opened from the home grid's options menu, and the second
 * home screen ImageToPdfConvertor. Settings are checked both in the fields and straight in the
 * Image_Quality table, each row joined as "height width quality". The second-home tests check
 * which buttons are enabled with and without a PDF, which screen each button starts, and that exit
 * and back both leave for the device's home screen.
 */
package com.CalvoNia.imagetopdfconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 3 and 4: the image settings and the second home screen. */
public class SettingsAndSecondHomeTest extends PhoneSupport {

	/**
	 * Every call builds a new home grid and opens settings through its options menu.
	 */
	static image_settings openSettings() {
		shadowOf(grid()).clickMenuItem(R.id.menu_settings);
		return startNext(image_settings.class);
	}

	static void fill(image_settings settings, String height, String width, String quality) {
		((EditText) settings.findViewById(R.id.editTextHeight)).setText(height);
		((EditText) settings.findViewById(R.id.editTextWidth)).setText(width);
		((EditText) settings.findViewById(R.id.editTextQuality)).setText(quality);
	}

	static String fields(image_settings settings) {
		return ((EditText) settings.findViewById(R.id.editTextHeight)).getText() + " "
				+ ((EditText) settings.findViewById(R.id.editTextWidth)).getText() + " "
				+ ((EditText) settings.findViewById(R.id.editTextQuality)).getText();
	}

	static String stored() {
		// Each stored row becomes one "height width quality" string, and the list prints as
		// "[...]", so a second row would show up as a second entry.
		return rows("SELECT iq_height || ' ' || iq_width || ' ' || iq_quality FROM Image_Quality").toString();
	}

	@Test
	public void settingsAreSavedAndShownAgain() {
		image_settings settings = openSettings();
		// With nothing saved yet the fields show 770 high, 525 wide and quality 100.
		assertEquals("770 525 100", fields(settings));

		fill(settings, "600", "400", "80");
		click(settings.findViewById(R.id.buttonSetImageQuality));
		assertEquals("[600 400 80]", stored());
		// Saving moves on to ImageToPdfConvertor; a settings screen opened afterwards must read
		// the saved values back.
		startNext(ImageToPdfConvertor.class);

		assertEquals("600 400 80", fields(openSettings()));
	}

	@Test
	public void limitsRefuseAndRestoreDefaultOnlyFills() {
		image_settings settings = openSettings();
		// 801, 99 and 9 each sit one step past a bound (height at most 800, width at least 100,
		// quality at least 10), so each puts its error on that field alone.
		fill(settings, "801", "400", "80");
		click(settings.findViewById(R.id.buttonSetImageQuality));
		assertEquals("Maximum Height is 800", errorOf(settings, R.id.editTextHeight));

		fill(settings, "600", "99", "80");
		click(settings.findViewById(R.id.buttonSetImageQuality));
		assertEquals("Miminum Width is 100", errorOf(settings, R.id.editTextWidth));

		fill(settings, "600", "400", "9");
		click(settings.findViewById(R.id.buttonSetImageQuality));
		assertEquals("Minimum Quality is 10", errorOf(settings, R.id.editTextQuality));

		// An empty width is refused as not a number, ahead of any range check.
		fill(settings, "600", "", "80");
		click(settings.findViewById(R.id.buttonSetImageQuality));
		assertEquals("Enter a Number", errorOf(settings, R.id.editTextWidth));

		// Restore default refills the fields and rewrites the stored row, but starts no screen,
		// unlike saving.
		click(settings.findViewById(R.id.btnrestoredefault));
		assertEquals("770 525 100", fields(settings));
		assertEquals("[770 525 100]", stored());
		assertNull(nextStarted());
	}

	static boolean[] enabled(ImageToPdfConvertor home) {
		// The order of ids fixes the order of the expected arrays below: create, edit, mail,
		// print, delete, exit.
		int[] ids = { R.id.imgcreatenew, R.id.imgedit, R.id.imgmail, R.id.imgprint, R.id.imgdeletefile, R.id.imgexit };
		boolean[] states = new boolean[ids.length];
		for (int i = 0; i < ids.length; i++) {
			states[i] = ((Button) home.findViewById(ids[i])).isEnabled();
		}
		return states;
	}

	@Test
	public void secondHomeEnablesItsButtonsOnlyWithAPdf() {
		// With no PDF the screen says so by toast and enables only create and exit.
		ImageToPdfConvertor home = start(ImageToPdfConvertor.class, new Intent());
		assertEquals("No PDFs are present.", toast());
		assertTrue(Arrays.equals(new boolean[] { true, false, false, false, false, true }, enabled(home)));

		click(home.findViewById(R.id.imgcreatenew));
		type(dialog(), "Report1");
		click(dialog(), R.id.btncreatepdf);
		// The new row must carry the email that this screen records PDFs under, and the file must
		// already hold content.
		assertEquals(Arrays.asList("Report1.pdf"), rows("SELECT pdfname FROM pdflist WHERE pdfemail='user@mail.example'"));
		assertTrue(pdfFile("Report1.pdf").length() > 0);
		assertEquals("Report1.pdf", startNext(edit_pdf.class).pdf);

		// Starting again after a PDF exists enables all six buttons.
		home = start(ImageToPdfConvertor.class, new Intent());
		assertTrue(Arrays.equals(new boolean[] { true, true, true, true, true, true }, enabled(home)));

		// Edit and print both open Edit_form, and mail and delete both open MultipleDelete; each
		// is told apart only by the title it shows.
		click(home.findViewById(R.id.imgedit));
		assertEquals("Edit PDF", title(startNext(Edit_form.class), R.id.textVieweditform));
		click(home.findViewById(R.id.imgprint));
		assertEquals("Synchronize PDF", title(startNext(Edit_form.class), R.id.textVieweditform));
		click(home.findViewById(R.id.imgmail));
		assertEquals("Send PDF", title(startNext(MultipleDelete.class), R.id.textViewdeleteform));
		click(home.findViewById(R.id.imgdeletefile));
		assertEquals("Delete PDF", title(startNext(MultipleDelete.class), R.id.textViewdeleteform));
	}

	static String title(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void secondHomeExitAsksAndBackGoesHome() {
		ImageToPdfConvertor home = start(ImageToPdfConvertor.class, new Intent());
		// Exit asks in an AlertDialog; its positive button has to finish the screen and start the
		// device's home.
		click(home.findViewById(R.id.imgexit));
		assertNotNull(alert());
		assertEquals("Are you sure you want quit?", shadowOf(alert()).getMessage().toString());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		StartAndHomeTest.assertGoneHome(home);

		home = start(ImageToPdfConvertor.class, new Intent());
		// Back skips the question and goes home directly.
		home.onBackPressed();
		StartAndHomeTest.assertGoneHome(home);
	}
}
