/*
 * Shows one web image chosen on another screen, downloads it in the background, and on Add To PDF
 * scales it to stored size limits, writes it as a PNG under Pictures/IMAGES/<pdfName> and records
 * it in the database as the next page of the named PDF. The PDF name and the calling page come
 * from the launching intent, while the image address is read from a static field of
 * ListViewImageAdapter. DonloadingImageTask must finish before Add To PDF can work, because only
 * its onPostExecute sets db, pictureFileDir and bitmap1. saveDonloadImageTask then writes the
 * record off the main thread and opens edit_pdf. The other button returns to ImageFromWeb to pick
 * again, but only while a network is up.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.ListViewImageAdapter;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation")
public class downloadImage extends Activity {
	// ----------Fields-------------
	ImageView img;
	/**
	 * bitmap holds the raw download result, bitmap1 the image read back from the ImageView that
	 * both save branches scale from, and resizedBitmap the version actually written; bitmap1 stays
	 * null until the download task has finished.
	 */
	Bitmap bitmap, bitmap1, resizedBitmap;
	/**
	 * imgurl doubles as the add guard: it is emptied when no image is available, and
	 * addtopdfDownLoadImage refuses to run on an empty value; pathAndfilename is the PDF path in
	 * the app folder and picturePath the PNG the new record points to.
	 */
	String imgurl = "Dummy", filePath = "Dummy", pathAndfilename, picturePath = "Dummy", pdfName,fromPage="Dummy";

	Button btnsave, btnaddtopdf;
	/**
	 * Created only in the download task's onPostExecute, so nothing before that point can use it.
	 */
	DataBaseClass db;

	// ---------------pdf--------------
	Document document;
	PdfWriter writer;
	/**
	 * pictureFileDir is Pictures/IMAGES/<pdfName>, set together with db after the download;
	 * pdffilepath is tested for existence only in the rename branch.
	 */
	File pdffilepath, pictureFileDir, sdDir;
	Context context = this;
	boolean connected = false;
	String filename;

	// ---------------oncreate-------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefromwebaddtopdf);
		intializeDownloadImage();
		// btnsave goes back to choose another image, while btnaddtopdf saves the shown one as a
		// page.
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savepdfDownLoadImage();
			}
		});
		btnaddtopdf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addtopdfDownLoadImage();

			}
		});
	}

	public void intializeDownloadImage() {

		btnsave = (Button) findViewById(R.id.btnclick);
		btnaddtopdf = (Button) findViewById(R.id.btnaddtopdfsave);
		btnaddtopdf.setEnabled(true);
		img = (ImageView) findViewById(R.id.img);
		// The launching intent must carry both the fname and page extras, as each is dereferenced
		// directly.
		pdfName = getIntent().getExtras().getString("fname").toString();
		fromPage=getIntent().getExtras().getString("page").toString();
		// A page opened from Add Pages ("Dummy") starts with no image picked.
		imgurl = fromPage.equalsIgnoreCase("download") ? ListViewImageAdapter.strurl : "";
		filename = ListViewImageAdapter.strfilename;
		// The download starts only for the download page and only when the address is not the
		// Dummy value; otherwise db, pictureFileDir and bitmap1 stay unset.
		if (!imgurl.equalsIgnoreCase("Dummy") && fromPage.equalsIgnoreCase("download")) {
			new DonloadingImageTask().execute();
		}

	}

	// ---------------------- Download Image ----------------------------------

	public void savepdfDownLoadImage() {
		// The PDF name is passed on so that ImageFromWeb keeps working on the same document.
		connected=checkInternetConnection();
		if(connected)
		{
		Intent in=new Intent(getApplicationContext(),ImageFromWeb.class);
		in.putExtra("fname", pdfName);
		startActivity(in);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
		}
		
	}

	public void addtopdfDownLoadImage() {
		// Empty means there is no image, either because the page was not opened for a download or
		// because the download failed.
		if (!imgurl.equalsIgnoreCase("")) {
			
			// For an address ending in /a/photo.jpg, last points at the slash before photo and dot
			// at the one before jpg, so picname is /photo with its slash and the candidate file is
			// /photo.png inside pictureFileDir.
			int last = imgurl.lastIndexOf("/");
			int dot = imgurl.lastIndexOf(".");
			// A last segment with no dot is taken whole; a dot before the last slash is the host's.
			String picname = imgurl.substring(last, dot > last ? dot : imgurl.length());
			String fileFormat = picname + ".png";
			final String filename = pictureFileDir.getPath() + File.separator
					+ fileFormat;
			final File pictureFile = new File(filename);
			// Set before it is known whether this name will be used; the rename branch overwrites
			// it with the name the user types.
			edit_pdf.new_image = filename;
			// A PNG with that name already in this PDF's folder is a clash, so the user is asked
			// for a new name instead of the file being overwritten.
			if (pictureFile.exists()) {

				final Dialog alert = new Dialog(context,
						R.style.NewDialog);

				alert.setContentView(R.layout.saveimgcustomdailog);
				alert.setCancelable(false);
				final EditText userInput = (EditText) alert
						.findViewById(R.id.txtpdfname);
				final Button ok = (Button) alert
						.findViewById(R.id.btncreatepdf);
				final Button cancel = (Button) alert
						.findViewById(R.id.btncanceldialog);
				userInput.setHint("Enter Image Name");
				ImageView imgcancel = (ImageView) alert
						.findViewById(R.id.imageViewcancel);
				imgcancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!userInput.getText().toString().trim()
								.equalsIgnoreCase("")) {

							boolean invalidName = false;
							String data = userInput.getText().toString()
									.trim();
							// The first character must be a letter and every later one a letter or
							// digit, so Photo2 passes while 2Photo or my-pic stop with an error on
							// the field; invalidName can end true only through a break.
							for (int i = 0; i < data.length(); ++i) {
								if (i == 0
										&& !Character.isLetter(data.charAt(i))) {
									invalidName = true;
									userInput
											.setError(Html
													.fromHtml("<font color='red'>First character must be an alphabet</font>"));
									break;
								} else if (!Character.isLetterOrDigit(data
										.charAt(i))) {
									userInput
											.setError(Html
													.fromHtml("<font color='red'>Only Letters and Numbers are allowed</font>"));
									invalidName = true;
									break;
								}
								invalidName = false;
							}
							// An invalid name leaves the dialog open with the error shown.
							if (invalidName) {

							} else {
								String fileFormat = userInput.getText()
										.toString().trim()
										+ ".png";
								final String filename = pictureFileDir
										.getPath() + File.separator + fileFormat;
								final File pictureFile = new File(filename);
								edit_pdf.new_image = filename;
								// The typed name can clash as well; then nothing is written and
								// the dialog stays for another try.
								if (pictureFile.exists()) {
									Toast.makeText(getApplicationContext(),
											"Image name is already exists",
											Toast.LENGTH_LONG).show();
								} else {

									try {
										int oldWidth = bitmap1.getWidth();
										int oldHeight = bitmap1.getHeight();
										// Limits come from the first row of the image-quality
										// table, falling back to 525 wide, 770 high and quality
										// 100 when the table is empty.
										Cursor c = db.getImage_Quality();
										int newHeight = 770;
										int newWidth = 525;
										int newQuality = 100;
										if (c.moveToFirst()) {
											newHeight = c
													.getInt(c
															.getColumnIndex("iq_height"));
											newWidth = c.getInt(c
													.getColumnIndex("iq_width"));
											newQuality = c
													.getInt(c
															.getColumnIndex("iq_quality"));
										}
										c.close();
										// An image within both limits is kept as it is; otherwise
										// each axis is scaled on its own, so 1050x770 against
										// 525x770 gives factors 0.5 and 1.0 and a 525x770 result
										// with its width squeezed.
										if (oldWidth <= newWidth
												&& oldHeight <= newHeight) {
											resizedBitmap = bitmap1;
										} else {
											float scaleWidth = ((float) newWidth)
													/ oldWidth;
											float scaleHeight = ((float) newHeight)
													/ oldHeight;
											Matrix matrix = new Matrix();
											matrix.postScale(scaleWidth,scaleHeight);

											resizedBitmap = Bitmap
													.createBitmap(bitmap1, 0, 0,
															oldWidth, oldHeight,
															matrix, true);

										}
										// The PNG is written before the PDF check so the record
										// can point at it; an IO failure is only logged and the
										// dialog stays open.
										FileOutputStream fos = new FileOutputStream(
												pictureFile);
										resizedBitmap.compress(
												Bitmap.CompressFormat.PNG,
												newQuality, fos);
										fos.flush();
										fos.close();

										picturePath = filename;
										File myDir = new File(
												Environment
														.getExternalStorageDirectory()
														+ "/Image To PDF Converter");

										myDir.mkdirs();
										pathAndfilename = (myDir + "/" + pdfName);
										pdffilepath = new File(pathAndfilename);
										// A record is added only when the PDF named pdfName already
										// exists in the app folder; otherwise the image just
										// written is removed again and the dialog stays open.
										if (pdffilepath.exists()) {
											// The task keeps running after the dialog closes,
											// writing the record and then opening edit_pdf.
											new saveDonloadImageTask()
													.execute();
											alert.dismiss();
										} else {
											pictureFile.delete();
											Toast.makeText(
													getApplicationContext(),
													"File does not exists.",
													Toast.LENGTH_LONG).show();
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							userInput
									.setError(Html
											.fromHtml("<font color='red'>Enter Image Name</font>"));
						}
					}

				});
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.cancel();
					}
				});
				alert.show();

			} else {
				
				// No clash, so the image is scaled by the same limits and rules as in the rename
				// branch and saved under the name taken from the address.
				int oldWidth = bitmap1.getWidth();
				int oldHeight = bitmap1.getHeight();
				Cursor c = db.getImage_Quality();
				int newHeight = 770;
				int newWidth = 525;
				int newQuality = 100;
				if (c.moveToFirst()) {
					newHeight = c.getInt(c.getColumnIndex("iq_height"));
					newWidth = c.getInt(c.getColumnIndex("iq_width"));
					newQuality = c.getInt(c.getColumnIndex("iq_quality"));
				}
				c.close();
				if (oldWidth <= newWidth && oldHeight <= newHeight) {
					
					resizedBitmap = bitmap1;
				} else {
					float scaleWidth = ((float) newWidth) / oldWidth;
					float scaleHeight = ((float) newHeight) / oldHeight;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);

					resizedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, oldWidth,
							oldHeight, matrix, true);
					
				}

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(pictureFile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// Nothing is written and no page is added.
					Toast.makeText(getApplicationContext(), "Can't save image.",
							Toast.LENGTH_LONG).show();
					return;
				}
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, newQuality,
						fos);
				// Flush and close failures are only logged; the record is still added below.
				try {
					fos.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				picturePath = filename;
				File myDir = new File(
						Environment.getExternalStorageDirectory()
								+ "/Image To PDF Converter");

				myDir.mkdirs();
				pathAndfilename = myDir + "/" + pdfName;
				pdffilepath = new File(pathAndfilename);
				new saveDonloadImageTask().execute();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Select an Image First",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Downloads imgurl in the background behind a progress dialog, then on the main thread shows
	 * the image and sets up the folders, database and bitmap1 that Add To PDF needs.
	 */
	public class DonloadingImageTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(downloadImage.this,
					"Downloading Image",
					"It will take a time \nPlease Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			bitmap = DownloadImage(imgurl);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			img.setImageBitmap(bitmap);
			document = new Document();
			File myDir = new File(Environment.getExternalStorageDirectory()
					+ "/Image To PDF Converter");
			myDir.mkdirs();
			pathAndfilename = (myDir + "/" + pdfName);
			db = new DataBaseClass(context);
			sdDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Each PDF keeps its images in its own folder, Pictures/IMAGES/<pdfName>.
			String imagesFolderName = "IMAGES/" + pdfName;
			pictureFileDir = new File(sdDir, imagesFolderName);
			if (!pictureFileDir.exists()) {
				// When mkdirs fails the user is warned but the task carries on, so a later write
				// there reaches the FileNotFoundException handling in addtopdfDownLoadImage.
				boolean isDirectoryCreated = pictureFileDir.mkdirs();
				if (!isDirectoryCreated) {
					Toast.makeText(downloadImage.this,
							"Can't create directory to save image.",
							Toast.LENGTH_LONG).show();
				}
			}
			// The image to be saved is taken from what the ImageView now holds, and is checked for
			// null just below.
			BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
			bitmap1 = drawable.getBitmap();
			img.setImageBitmap(bitmap1);
			// A failed download leaves no image, so Add To PDF asks for one.
			if (bitmap1 == null) {
				imgurl = "";
				Toast.makeText(downloadImage.this, "Image could not be downloaded.",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Adds the saved PNG as the next page of pdfName in the database, off the main thread, then
	 * opens edit_pdf for that PDF.
	 */
	public class saveDonloadImageTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(downloadImage.this, "Saving File",
					"Please Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The timestamp is day-month-year, two spaces, then hour:minute:second and AM or PM
			// with no zero padding, so 13:05:09 reads 1:5:9 PM; getMonth counts from zero, hence
			// the increment.
			String ampm = "AM";
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			Date date = new Date();
			int hour = date.getHours();
			int min = date.getMinutes();
			int sec = date.getSeconds();
			int day = date.getDate();
			int mon = date.getMonth();
			mon++;
			// Converts to a 12-hour clock: 13:05 becomes 1 PM, noon 12 PM and midnight 12 AM.
			if (hour >= 12) {
				if (hour > 12) {
					hour = hour - 12;
				}
				ampm = "PM";
			} else if (hour == 0) {
				hour = 12;
			}
			String full_date = day + "-" + mon + "-" + year + "  " + hour + ":"
					+ min + ":" + sec + " " + ampm;
			// The new page goes after the highest pi_index stored for this PDF, so pages at 1, 2
			// and 5 give index 6; sqlEscapeString quotes the name so a name with an apostrophe
			// still forms valid SQL.
			int index = db
					.getMaxRecord("SELECT MAX(pi_index) FROM PDF_Image WHERE pdf_name = "
							+ DatabaseUtils.sqlEscapeString(pdfName));
			index += 1;
			db.insertPDF_Image(pdfName, picturePath, full_date, index);
			edit_pdf.saved = false;
			DrawingActivity.here = true;

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Navigation happens only while the progress dialog is still showing, and the Add
			// button is disabled so this screen cannot add another record.
			if (dialog.isShowing()) {
				dialog.dismiss();
				btnaddtopdf.setEnabled(false);
				Intent in = new Intent(getApplicationContext(),
						edit_pdf.class);
				in.putExtra("file_name", pdfName);
				startActivity(in);
			}
		}
	}

	/**
	 * Returns the response body only for HTTP 200, following redirects; any other status yields
	 * null rather than an error, while non-HTTP addresses and failures during connecting raise
	 * IOException, the latter as a plain Error connecting message.
	 */
	private InputStream OpenHttpConnection(String urlString) throws IOException {
		InputStream in = null;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");
		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}

		} catch (Exception ex) {
			throw new IOException("Error connecting");
		}
		return in;
	}

	/**
	 * Returns null on every failure: an IOException is logged and swallowed, and a non-200
	 * response leaves no stream to read.
	 */
	private Bitmap DownloadImage(String URL) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in);
			// no stream is returned for non-200 responses
			if (in != null) {
				in.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The device counts as online only when an active network exists and reports itself both
	 * available and connected; getActiveNetworkInfo is queried again for each test.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			return true;
		} else {
			System.out.println("Internet Connection Not Present");
			return false;
		}
	}

	/**
	 * Back opens edit_pdf for the same PDF instead of closing this screen; super is not called, so
	 * this activity stays on the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent nIntent = new Intent(getApplicationContext(),
				edit_pdf.class);
		nIntent.putExtra("file_name", pdfName);
		startActivity(nIntent);
	}
}
