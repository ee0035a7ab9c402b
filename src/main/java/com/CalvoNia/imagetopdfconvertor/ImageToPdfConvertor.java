/*
 * Main menu screen of an app that builds PDF files from a name the user types, and launches other
 * screens to edit, mail, print or delete them. On start, initialize creates four SQLite tables if
 * they are absent. It then enables the edit, mail, print and delete buttons only when the pdflist
 * table has a row. Creating a file runs a name dialog, then a background task that writes a titled
 * PDF under external storage, records it in pdflist and opens edit_pdf with the file name. The
 * task reads the pdffilename and pdffilepath fields that the dialog sets just before starting it.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

public class ImageToPdfConvertor extends Activity {
	
	/**
	 * Opened in initialize; createPdfFileTask closes it right after inserting the new list row.
	 */
	private DataBaseClass db;
	
	Button ivnew,ivedit,ivmail,ivprint,ivdelete,ivexit;
	File pdffilepath;
	/**
	 * pdffilename and pdffilepath are written by the dialog's OK handler and read later by
	 * createPdfFileTask, so they must be set before the task runs.
	 */
	String pdffilename=null,emailaddress=null,strFile=null,address=null,subject=null,emailtext=null;
	/**
	 * Static, so other classes can read it; initialize sets it to a fixed address, and each new
	 * pdflist row stores it as the owner.
	 */
	public static String femail;
	private Context context = this;
	/**
	 * Set in doInBackground and checked in onPostExecute; null there means the output file could
	 * not be opened.
	 */
	PdfWriter writer;
	Paragraph p;
	Calendar cal; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_to_pdf_convertor);
		initialize();
		
		ivnew.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				createNewFile();
			}
			
		});

		ivedit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				editFile();
			}
			
		});
		
		ivmail.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				mailFile();
			}
			
		});
		
		ivprint.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				printFile();
			}
			
		});

		ivdelete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				deleteFile();
			}
			
		});
		
		ivexit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				exitFile();
			}
			
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_image_to_pdf_convertor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_settings is handled, by opening image_settings; every item still falls through
		// to the superclass result.
		switch (item.getItemId()) {
			
			case R.id.menu_settings:
				Intent intent = new Intent(getApplicationContext(),image_settings.class);
				startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void initialize()
	{
		// Cleared each time this screen initializes; editFile and printFile pass their mode to
		// Edit_form as an intent extra instead.
		Edit_form.button_click="";
		femail="user@mail.example";
		
		ivnew=(Button)findViewById(R.id.imgcreatenew);
		ivedit=(Button)findViewById(R.id.imgedit);
		ivmail=(Button)findViewById(R.id.imgmail);
		ivprint=(Button)findViewById(R.id.imgprint);
		ivdelete=(Button)findViewById(R.id.imgdeletefile);
		ivexit=(Button)findViewById(R.id.imgexit);
		
		db = new DataBaseClass(this.context);
		// Every statement uses IF NOT EXISTS, so running them on each onCreate leaves existing
		// tables and rows untouched.
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS logInInfo(email TEXT PRIMARY KEY,password TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS pdflist(pdf_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdfname TEXT,pdfdate TEXT,pdfemail TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS PDF_Image(pi_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdf_name TEXT,pi_image TEXT,pi_date TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS Image_Quality(iq_ID INTEGER PRIMARY KEY AUTOINCREMENT,iq_height INTEGER,iq_width INTEGER,iq_quality INTEGER);");
		
		Cursor c = db.getAllPDFList();
	 
		// moveToFirst is false for an empty result, which leaves the four list-dependent buttons
		// disabled and shows a toast.
		if(c.moveToFirst())
		{
			ivedit.setEnabled(true);
			ivmail.setEnabled(true);
			ivprint.setEnabled(true);
			ivdelete.setEnabled(true);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"No PDFs are present.",Toast.LENGTH_LONG).show();
			
			ivedit.setEnabled(false);
			ivmail.setEnabled(false);
			ivprint.setEnabled(false);
			ivdelete.setEnabled(false);
		}
		c.close();
	}

	public void createNewFile()
	{	
		// Not cancelable, so the back key does not close it; only the cancel button or the cancel
		// image do.
		final Dialog alert = new Dialog(context,R.style.NewDialog);
		alert.setContentView(R.layout.pdfname);
		alert.setCancelable(false);
		
		final EditText userInput = (EditText)alert.findViewById(R.id.txtpdfname);
		Button ok=(Button)alert.findViewById(R.id.btncreatepdf);
		Button cancel=(Button)alert.findViewById(R.id.btncanceldialog);
		userInput.setHint("Enter PDF File Name");
		
		ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
		imgcancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
			}
			
		});
		
		ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Trimming first means input made only of spaces counts as empty.
				if(userInput.getText().toString().trim().equalsIgnoreCase(""))
				{
					userInput.setError(Html.fromHtml("<font color='red'>Enter PDF file name</font>"));
				}
				else
				{
					try
					{
						// For example, the input " report1 " becomes "report1.pdf".
						pdffilename= userInput.getText().toString().trim()+".pdf";
						
						File myDir=new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
						pdffilepath=new File(myDir,pdffilename);
						
						// The folder is created before the existence check so the file path always
						// points into an existing directory.
						myDir.mkdirs();
						
						// If the name is taken, a toast is shown and the dialog stays open for
						// another try.
						if(pdffilepath.exists()==false)
						{
							// 0 = valid, 1 = invalid character, 2 = does not start with a letter
							int flag=0;
							String data=userInput.getText().toString().trim();
							
							// The trimmed name is both checked here and stored; a name of only
							// spaces is refused by the empty check above.
							for (int ij = 0; ij < data.length(); ij++)
							{
								 // Tracing the checks: "2report" stops at index 0 with flag 2,
								 // "a-b" stops at '-' with flag 1, and "report1" ends with flag 0.
								 if(ij==0 && Character.isLetter(data.charAt(ij))==false)
									{
										flag=2;
										userInput.setError("First character must be a letter");
										break;
									}
									
								 else if(Character.isLetterOrDigit(data.charAt(ij))==false)
								 {
									 flag=1;
									break;
								}
								 else
								 {
									 flag=0;
								 }
						    }
							
							// Only flag 0 closes the dialog; flag 2 already set its own error
							// inside the loop, so just flag 1 needs one here.
							if(flag==0)
							{
								alert.dismiss();
								// Starts only after pdffilename and pdffilepath hold the checked
								// name.
								new createPdfFileTask().execute();
							}
							else if(flag==1)
							{
								userInput.setError("Invalid File Name");
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(),"File already exists",Toast.LENGTH_LONG).show();
						}					
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		});				
		
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.cancel();
			}
		});
		
		alert.show();
	}
	
	public class createPdfFileTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog;
		 @Override
		 protected void onPreExecute() 
		 {
		     super.onPreExecute();
		     dialog = ProgressDialog.show(ImageToPdfConvertor.this, "Creating File", "Please Wait...");
		 }
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			String am_or_pm= "AM";
	    	// The year comes from Calendar, while the other fields come from Date getters.
	    	Calendar cal = Calendar.getInstance(); 
	    	int ye=cal.get(Calendar.YEAR);
	    	
	    	Date d=new Date();
        	int hour=d.getHours();
        	int min=d.getMinutes();
        	int sec=d.getSeconds();
        	int day=d.getDate();
        	int mon=d.getMonth();
        	// Date.getMonth is zero-based, so January 0 becomes 1.
        	mon++;
        	
        	// Converts to a 12-hour clock: hour 0 becomes 12 AM, 12 stays 12 PM, and 15 becomes 3
        	// PM.
        	if(hour>=12)
        	{
        		if(hour>12)
        		{
        			hour=hour-12;
        		}
        		am_or_pm = "PM";
        	}
        	else if(hour==0)
        	{
        		hour=12;
        	}
        	
        	// Format is day-month-year, two spaces, then hour:minute:second and AM or PM, with no
        	// zero padding.
        	String full_date=day+"-"+mon+"-"+ye+"  "+hour+":"+min+":"+sec+" "+ am_or_pm;
        	
			Document document = new Document();
	        
	        String line="";
	        // Builds a dash rule five longer than the file name; "report1.pdf" (11 characters)
	        // gives 16 dashes.
	        for(int i=0;i<pdffilename.length()+5;i++)
	        {
	        	line=line+"-";
	        }
	        
	        writer=null;
	        try 
	        {
	        	// Opened in append mode; the dialog has already refused names whose file exists.
	        	writer = PdfWriter.getInstance(document, new FileOutputStream(pdffilepath, true));
			} 
	        catch (FileNotFoundException e) 
	        {
				e.printStackTrace();
			} 
	        catch (DocumentException e)
	        {
				e.printStackTrace();
			}
	        // A file that can't be opened gets no list row, and onPostExecute says so.
	        if(writer==null)
	        {
	        	return null;
	        }
	        // The list row is written once the file is open, using the static femail as its owner.
	        db.insertPDFList(pdffilename,full_date,femail);
	        db.close();
	        
	        // The document must be opened before paragraphs are added, and each add failure is
	        // only printed so the remaining steps still run.
	        document.open();
	        // Title paragraph is the file name padded with one space on each side, followed by the
	        // dash rule.
	        p = new Paragraph(" "+pdffilename+" ");
	        try 
	        {
				document.add(p);
			} 
	        catch (DocumentException e) 
	        {
				e.printStackTrace();
			}
	        
	        p = new Paragraph(line);
	        try 
	        {
				document.add(p);
			} 
	        catch (DocumentException e) 
	        {
				e.printStackTrace();
			}
	        
	        // Closing the document finishes writing the PDF to the file.
	        document.close();
	        
	        return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before any result handling, so it closes on failure
			// too.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(writer==null)
			{
				Toast.makeText(getApplicationContext(),"Can't create PDF file.",Toast.LENGTH_LONG).show();
				return;
			}
			// At least one PDF now exists, so the list-dependent buttons are enabled.
			ivedit.setEnabled(true);
			ivmail.setEnabled(true);
			ivprint.setEnabled(true);
			ivdelete.setEnabled(true);
			
			Intent intent = new Intent(getApplicationContext(),edit_pdf.class);
			// edit_pdf receives the new file's name under the "file_name" extra.
			intent.putExtra("file_name", pdffilename);
			startActivity(intent);
		}
	}

	public void editFile()
	{
		Intent intent = new Intent(getApplicationContext(),Edit_form.class);
		// Edit_form is shared by edit and print; the "button_click" extra tells it which one was
		// chosen.
		intent.putExtra("button_click", "Edit");
		startActivity(intent);
	}

	public void mailFile()
	{
		// MultipleDelete is shared by mail and delete and reads this static field, so it must be
		// set before the activity starts.
		MultipleDelete.multiple_click="Mail";
		Intent intent = new Intent(getApplicationContext(),MultipleDelete.class);
		startActivity(intent);
	}

	public void printFile()
	{
		Intent intent = new Intent(getApplicationContext(),Edit_form.class);
		intent.putExtra("button_click", "Print");
		startActivity(intent);
	}

	public void deleteFile()
	{
		MultipleDelete.multiple_click="Delete";
		Intent intent = new Intent(getApplicationContext(),MultipleDelete.class);
		startActivity(intent);
	}
	
	public void exitFile()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Quit")
		.setIcon(R.drawable.war);
		    
		builder.setMessage("Are you sure you want quit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{	
				// Sends the user to the home screen and then finishes this activity, the same as
				// onBackPressed does without asking.
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_MAIN);
			    intent.addCategory(Intent.CATEGORY_HOME);
			    startActivity(intent);
			    finish();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		}).show();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back press skips the quit dialog; it goes to the home screen and finishes this activity.
		Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    startActivity(intent);
	    finish();
	}
}
