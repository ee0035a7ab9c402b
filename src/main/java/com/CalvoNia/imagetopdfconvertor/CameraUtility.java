/*
 * Lets the user take a photo with the system camera app and scale it to the size and JPEG quality
 * stored in the database. The photo is saved under Pictures/IMAGES/<pdf name> and added as the
 * next image of that PDF. onCreate runs IntializeCameraUtility first, because it reads the PDF
 * name and sets up the buttons, database and folder the other methods use. onActivityResult saves
 * the photo and sets filename. addtopdfCamreaUtility refuses to run until filename is set, then
 * records the image and opens edit_pdf. Back also opens edit_pdf for the same PDF.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CameraUtility extends Activity {
	final Context context = this;
	/**
	 * onActivityResult matches this request code to recognise the camera's reply.
	 */
	private static final int CAMERA_PIC_REQUEST = 0;
	ImageView imgTakenPhoto;
	Button btnTakePhoto, btnpdf, btnaddtopdf;

	DataBaseClass db;
	String picturePath = "Dummy";
	File sdDir;
	PdfWriter writer;
	Document document;
	String pdfName = null;
	String filePath = "Dummy";
	String pathAndFileName = null;
	/**
	 * An empty value means no photo is ready to add.
	 */
	String filename = "";

	File pictureFileDir;
	Bitmap bitmap;
	Bitmap resizedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerautility);
		IntializeCameraUtility();

		btnaddtopdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addtopdfCamreaUtility();
			}
		});

		btnTakePhoto.setOnClickListener(new btnTakePhotoClicker());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves filename as it was, so an earlier saved photo can still be
		// added.
		if (requestCode == CAMERA_PIC_REQUEST) {
			if (resultCode != Activity.RESULT_CANCELED) {
				if (requestCode == Activity.RESULT_OK
						|| requestCode == CAMERA_PIC_REQUEST) {

					// With no output location given, the camera app returns a small preview bitmap
					// in the "data" extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					imgTakenPhoto.setImageBitmap(bitmap);

					resizedBitmap = bitmap;

					int wid = resizedBitmap.getWidth();
					int hgt = resizedBitmap.getHeight();
					// These defaults apply when the quality table has no row: 525 by 770 pixels at
					// quality 100.
					int actualHeight = 770;
					int actualWidth = 525;
					int quality_value = 100;

					Cursor cImageQuality = db.getImage_Quality();

					if (cImageQuality.moveToFirst()) {

						actualHeight = cImageQuality.getInt(cImageQuality
								.getColumnIndex("iq_height"));
						actualWidth = cImageQuality.getInt(cImageQuality
								.getColumnIndex("iq_width"));
						quality_value = cImageQuality.getInt(cImageQuality
								.getColumnIndex("iq_quality"));
					}
					cImageQuality.close();

					int newWidth = actualWidth;
					int newHeight = actualHeight;

					// Both branches scale to newWidth by newHeight unless the photo already has
					// exactly that size. Width and height scale separately, so the aspect ratio is
					// not kept. For example, a 160x120 preview with the defaults gets factors
					// 525/160 = 3.28 and 770/120 = 6.42, and becomes about 525x770.
					if (wid >= newWidth && hgt >= newHeight) {
						if (wid <= newWidth && hgt <= newHeight) {
							resizedBitmap = bitmap;
						} else {
							float scaleWidth = ((float) newWidth) / wid;
							float scaleHeight = ((float) newHeight) / hgt;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							resizedBitmap = Bitmap.createBitmap(bitmap, 0,
									0, wid, hgt, matrix, true);
						}
					} else {
						float scaleWidth = ((float) newWidth) / wid;
						float scaleHeight = ((float) newHeight) / hgt;

						Matrix matrix = new Matrix();
						matrix.postScale(scaleWidth, scaleHeight);
						resizedBitmap = Bitmap.createBitmap(bitmap, 0,
								0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
					}
					// The timestamp gives each capture its own name in the form
					// IMG_yyyyMMdd_HHmmss.jpg.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(new Date());
					String fname = "IMG_" + timeStamp + ".jpg";
					// A non-empty filename is what addtopdfCamreaUtility checks for. It is set
					// before the write is tried, and cleared again when the write fails.
					filename = (pictureFileDir.getPath() + File.separator + fname);
					File pictureFile = new File(filename);
					try {
						FileOutputStream fos = new FileOutputStream(pictureFile);
						// quality_value is the JPEG quality from 0 to 100, taken from the database
						// or the default of 100.
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG,
								quality_value, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.getStackTrace();
						filename = "";
						Toast.makeText(getApplicationContext(),
								"Can't save image.", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	public void IntializeCameraUtility() {
		// The activity must be started with an "fname" extra. Its value names both the image
		// subfolder and the PDF's rows in the database.
		pdfName = getIntent().getExtras().getString("fname").toString();

		btnTakePhoto = (Button) findViewById(R.id.btnclick);
		imgTakenPhoto = (ImageView) findViewById(R.id.imageView1);

		btnpdf = (Button) findViewById(R.id.btnaddtopdfsave);
		btnaddtopdf = (Button) findViewById(R.id.btnaddtopdfsave);
		btnaddtopdf.setEnabled(true);
		db = new DataBaseClass(context);

		sdDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String imagesDir = "IMAGES/" + pdfName;
		pictureFileDir = new File(sdDir, imagesDir);
		bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);

		// If the folder cannot be created, the user is told but the screen stays open. A later
		// save into the folder then fails and clears filename.
		if (!pictureFileDir.exists()) {
			boolean isDirectoryCreated = pictureFileDir.mkdirs();
			if (!isDirectoryCreated)
				Toast.makeText(getApplicationContext(),
						"Can't create directory to save image.", Toast.LENGTH_LONG)
						.show();

		}

	}

	class btnTakePhotoClicker implements Button.OnClickListener {
		public void onClick(View v) {
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// No output location is given, so the result arrives as the thumbnail extra that
			// onActivityResult reads.
			startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
		}

	}

	@SuppressWarnings("deprecation")
	public void addtopdfCamreaUtility() {
		// filename stays empty until a photo has been saved.
		if (filename.equalsIgnoreCase("")) {
			Toast.makeText(getApplicationContext(), "Take a Photo First",
					Toast.LENGTH_LONG).show();

		} else {

				document = new Document();
				try {

					int date, month, year, hrs, min, sec;
					String ampm = "AM";
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);

					Date d = new Date();
					hrs = d.getHours();
					min = d.getMinutes();
					sec = d.getSeconds();

					date = d.getDate();
					month = d.getMonth();
					month++;

					// 12-hour conversion: 13 becomes "1 PM", noon "12 PM", midnight "12 AM".
					// Fields are not zero-padded, so 9:05:07 prints "9:5:7". getMonth is 0-based,
					// hence the increment above.
					if (hrs >= 12) {
						if (hrs > 12) {
							hrs = hrs - 12;
						}
						ampm = "PM";
					} else if (hrs == 0) {
						hrs = 12;
					}
					// The date is written as day-month-year, then two spaces, then the 12-hour
					// time with AM or PM.
					String full_date = date + "-" + month + "-" + year + "  "
							+ hrs + ":" + min + ":" + sec + " " + ampm;

					// The new image goes after the highest existing pi_index of this PDF, so
					// images keep the order they were added in. sqlEscapeString quotes the name
					// for the SQL text.
					int maxNumber = db
							.getMaxRecord("SELECT MAX(pi_index) FROM PDF_Image WHERE pdf_name = "
									+ DatabaseUtils.sqlEscapeString(pdfName));
					db.insertPDF_Image(pdfName, filename, full_date,
							maxNumber + 1);

					// This static flag tells edit_pdf that the PDF has changed.
					edit_pdf.saved = false;

					// Disabling the button stops the same photo from being inserted twice from
					// this screen.
					btnaddtopdf.setEnabled(false);

					Intent intent = new Intent(getApplicationContext(),
							edit_pdf.class);
					intent.putExtra("file_name", pdfName);
					startActivity(intent);
				} catch (Exception e) {
					// Any failure in the insert or the navigation ends here, and the user gets no
					// message.
					e.getStackTrace();
				}
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back opens edit_pdf for this PDF instead of
		// finishing this activity.
		Intent intent = new Intent(getApplicationContext(), edit_pdf.class);
		intent.putExtra("file_name", pdfName);
		startActivity(intent);

	}

}
