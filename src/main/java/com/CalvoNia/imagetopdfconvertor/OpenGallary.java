/*
 * Lets the user pick one image from the gallery, shrinks it to the stored size limits, saves it as
 * a JPEG under Pictures/IMAGES/<pdf name>, and then records it as the next page of a PDF. The
 * starting intent must carry the "fname" extra, which onCreate reads as the PDF name before
 * preparing the folders. The gallery button starts the picker, and onActivityResult resizes and
 * writes the image and sets filename. The add button works only once filename is set; it then
 * inserts a PDF_Image row, sets static fields on edit_pdf and opens that screen. Back also returns
 * to edit_pdf for the same PDF.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class OpenGallary extends Activity {

	final Context context = this;
	Button btnopengallary;
	Button btnaddtopdf;
	Button btnpdf;
	String picturePath ="Dummy";
	String filePath ="Dummy";
	ImageView imgTakenPhoto;
	Bitmap resizedBitmap;
	Bitmap bitmap;
	PdfWriter writer;
	File sdDir;
	File pictureFileDir;
	//DB
	DataBaseClass db;
	private static final int ACTIVITY_SELECT_IMAGE = 1234;
	String pdfName;
	String pathAndfilename;
	
	/**
	 * Path of the last saved copy. Empty means no image has been picked and saved yet, which the
	 * add button checks.
	 */
	String filename="";
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opengallary);
		btnopengallary = (Button) findViewById(R.id.btnclick);
		imgTakenPhoto = (ImageView) findViewById(R.id.imageView1);
		btnpdf = (Button) findViewById(R.id.btnaddtopdfsave);
		btnaddtopdf = (Button) findViewById(R.id.btnaddtopdfsave);
		btnaddtopdf.setEnabled(true);
		
		pdfName = getIntent().getExtras().getString("fname").toString();
		
		File myDir = new File(Environment.getExternalStorageDirectory()+ "/Image To PDF Converter");
        myDir.mkdirs();
        pathAndfilename = myDir + "/" + pdfName;
        
		db = new DataBaseClass(context);
		sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		
		String imagesDir = "IMAGES/" + pdfName;
		pictureFileDir = new File(sdDir, imagesDir);
		
		bitmap = Bitmap.createBitmap(800,
				800, Bitmap.Config.ARGB_8888);
		// If the folder is missing and can't be made, only a toast is shown. The screen still
		// opens, and a later save fails when FileOutputStream is created.
		if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
			Toast.makeText(this, "Can't create directory to save image.",
					Toast.LENGTH_LONG).show();
		}
		
		btnaddtopdf.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				if(filename.equalsIgnoreCase(""))
				{
					Toast.makeText(getApplicationContext(),"Select an Image First", Toast.LENGTH_LONG).show();
				}
				else
				{
					 try 
					 {
						 edit_pdf.new_image = filename;
                         // Builds an unpadded 12-hour timestamp. Hour 14 becomes "2 ... PM", hour
                         // 12 becomes "12 ... PM", hour 0 becomes "12 ... AM", and 5 minutes prints
                         // as "5".
                         String ampm = "AM";
                         Calendar c = Calendar.getInstance();
                         int ye = c.get(Calendar.YEAR);
                         Date d = new Date();
                         int hour = d.getHours();
                         int min = d.getMinutes();
                         int sec = d.getSeconds();
                         int day = d.getDate();
                         // getMonth() counts from 0, so January gives 0 and the increment makes it
                         // 1.
                         int mon = d.getMonth();
                         mon++;
                         if(hour>=12)
                         {
                        	 if(hour>12)
                        	 {
                        		 hour=hour-12;
                        	 }
                        	 ampm = "PM";
                         }
                         else if(hour==0)
                         {
                        	 hour=12;
                         }
                         // The format is day-month-year, two spaces, then hour:minute:second and
                         // AM or PM.
                         final String  full_date = day+"-"+mon+"-"+ye+"  "+hour+":"+min+":"+sec+" "+ampm;
                         // The new page index is one above the highest pi_index stored for this
                         // PDF. Single quotes in the name are doubled so the name stays inside the
                         // SQL string literal, e.g. it's becomes it''s.
                         int index = db.getMaxRecord("SELECT MAX(pi_index) FROM PDF_Image WHERE pdf_name = '" + pdfName.replace("'", "''") + "'");
     					 index++;
                         db.insertPDF_Image(pdfName, filename, full_date,index);
                         // After this the button stays disabled for the rest of this screen's
                         // life, and a new pick doesn't enable it again.
                         edit_pdf.saved = false;
						 btnaddtopdf.setEnabled(false);
                         Intent intent = new Intent(getApplicationContext(),edit_pdf.class);	
                         intent.putExtra("file_name",pdfName);
                         startActivity(intent);
       			    } 
                         catch (Exception e) 
       			    {
                             e.printStackTrace();
                         }
				}
	
			}
		});
		
		btnopengallary.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ACTION_PICK on the external images URI, whose result comes back to
				// onActivityResult under ACTIVITY_SELECT_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ACTIVITY_SELECT_IMAGE) 
		{
		if (resultCode == RESULT_OK) 
		{
			Uri selectedImage = data.getData();
			
			// The MediaStore DATA column gives the file path on storage, which decodeFile needs.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			Bitmap yourSelectedImage = BitmapFactory.decodeFile(picturePath);
			// A pick with no file path, or a file that can't be decoded, leaves the last image.
			if (yourSelectedImage == null)
			{
				Toast.makeText(getApplicationContext(), "Can't open this image.", Toast.LENGTH_LONG).show();
				return;
			}
			imgTakenPhoto.setImageBitmap(yourSelectedImage);
			
			
			// Decoded a second time to get the original width and height for scaling.
			Bitmap BitmapOrg = BitmapFactory.decodeFile(picturePath);
			
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			
			int newWidth = 525;
			int newHeight = 770;
			int newquality = 100;
			
			// Values from the first row of the image-quality table replace the defaults of 525 by
			// 770 at quality 100. With no row, the defaults stay.
			Cursor c = db.getImage_Quality();
			if (c.moveToFirst())
			{
				newHeight = c.getInt(c.getColumnIndex("iq_height"));
				newWidth = c.getInt(c.getColumnIndex("iq_width"));
				newquality = c.getInt(c.getColumnIndex("iq_quality"));		
			}
			c.close();
          
	        // Scale only when the image is larger than the configured size
	        if(width > newWidth || height > newHeight)
	        {
	        	// Each side is scaled to its own target, so the aspect ratio is not kept. A
	        	// 1050x1540 image scales by 0.5 both ways to 525x770, but a 1000x500 image scales
	        	// by 0.525 and 1.54 to 525x770, stretching the height.
	        	float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
	        }
	      	else
			{
	      		// An image within the limits is decoded again at its own size.
	      		resizedBitmap = BitmapFactory.decodeFile(picturePath);
			}
	        
	        File pictureFile = null;
	        
	        // The saved copy keeps the picked file's last path segment, e.g. /sdcard/DCIM/a.jpg
	        // becomes pictureFileDir/a.jpg. Picking another file with the same name overwrites
	        // that copy.
	        int slash = picturePath.lastIndexOf("/");
	        slash++;
	        String picname = picturePath.substring(slash);
	      	
	        filename = pictureFileDir.getPath() + File.separator + picname;
	        
            pictureFile = new File(filename);
           
        		FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(pictureFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Nothing is written, so Add To PDF still asks for an image.
					filename = "";
					Toast.makeText(getApplicationContext(), "Can't save image.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The JPEG quality comes from the stored setting, and failures to flush or close
				// are only printed.
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG,newquality, fos);
				
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		else
		{
			// A cancelled pick leaves filename and the shown image as they were.
			Toast.makeText(getApplicationContext(), "Operation is cancelled.",Toast.LENGTH_LONG).show();
		}
		}
		
	}
	/**
	 * Doesn't call super, so this activity stays open beneath the edit_pdf screen it starts.
	 */
	public void onBackPressed() {
	    Intent intent = new Intent(getApplicationContext(),edit_pdf.class);
	    intent.putExtra("file_name",pdfName);
	    startActivity(intent);
	}
}
