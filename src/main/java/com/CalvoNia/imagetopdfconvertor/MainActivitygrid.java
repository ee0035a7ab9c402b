/*
 * Serves as the app's main menu: a six-cell grid whose taps create a new PDF, open other screens
 * on existing PDFs, or leave the app. initialize must run first, since it opens the database,
 * creates the four tables and sets the shared email value that later steps read. Every choice
 * except Exit first requires mounted external storage, and every choice except Create New also
 * requires at least one row in the PDF list. Creating a file goes from a name dialog through
 * createPdfFileTask, which shares the name, path and writer fields with the activity and hands the
 * new file name to the editor screen.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.BaseAdapterMainPage;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivitygrid extends Activity {
	private Context context=this;
	/**
	 * Opened in initialize; the grid click handler queries it, and createPdfFileTask closes it
	 * right after inserting its row.
	 */
	private DataBaseClass db ;
	Button ivnew,ivedit,ivmail,ivprint,ivdelete,ivexit;
	/**
	 * Set by the name dialog before createPdfFileTask starts; the task writes to this file.
	 */
	File pdffilepath;

	/**
	 * Static and assigned in initialize; copied to ImageToPdfConvertor and stored as the email
	 * column of each new PDF row.
	 */
	static String femail;
	ArrayList<Integer> img;
	ArrayList<String> imgname;
	String pdffilename=null,emailaddress=null,strFile=null,address=null,subject=null,emailtext=null;
	/**
	 * Reset to null by each createPdfFileTask run and left null when the file can't be opened,
	 * which is how onPostExecute tells failure from success.
	 */
	PdfWriter writer;
	Paragraph p;
	Calendar cal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activitygrid);
		initialize();

		GridView g= (GridView)findViewById(R.id.gridView1);

		img=new ArrayList<Integer>();
		imgname=new ArrayList<String>();

		img.add(R.drawable.new1);
		img.add(R.drawable.edit1);
		img.add(R.drawable.mail);
		img.add(R.drawable.synch);
		img.add(R.drawable.recyclebin1);
		img.add(R.drawable.delete1);


		imgname.add("Create New");
		imgname.add("Edit PDF");
		imgname.add("Send PDF");
		imgname.add("Synchronize");
		imgname.add("Recycle Bin");
		imgname.add("Exit");

		// Replaces the adapter that initialize set on the same grid, so these labels, not the
		// padded ones, are the ones shown.
		g.setAdapter(new BaseAdapterMainPage(this, img, imgname)); 

		g.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{

				// Exit is handled before the storage check, so the app can be left without an SD
				// card.
				if(position==5){
					exitFile();
				}
				else
				{
					if(SdcardExistence())
					{

						// Queried for every non-Exit tap, Create New included, and closed once the
						// choice has run; an empty list blocks only positions one to four.
						Cursor c =db.getAllPDFList();	
						if(position==0){
							createNewFile();
						}
						else if(c.moveToFirst())
						{
							if(position==1){
								editFile();
							}
							if(position==2){
								mailFile();
							}
							// Position three, labelled Synchronize, opens the editor form in Print
							// mode.
							if(position==3){
								printFile();
							}
							if(position==4){
								deleteFile();
							}


						}
						else
						{
							Toast.makeText(getApplicationContext(), "Create Atleast One PDF First.", Toast.LENGTH_LONG).show();
						}
						c.close();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please insert SDCard", Toast.LENGTH_LONG).show();
					}
				}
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
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent=new Intent(getApplicationContext(),image_settings.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Returns the superclass result even after opening settings.
		return super.onOptionsItemSelected(item);
	}

	public void initialize()
	{
		// Resets the editor form's static mode string to empty each time the menu is built.
		Edit_form.button_click="";
		femail="user@mail.example";
		ImageToPdfConvertor.femail=femail;
		ivnew=(Button)findViewById(R.id.imgcreatenew);
		ivedit=(Button)findViewById(R.id.imgedit);
		ivmail=(Button)findViewById(R.id.imgmail);
		ivprint=(Button)findViewById(R.id.imgprint);
		ivdelete=(Button)findViewById(R.id.imgdeletefile);
		ivexit=(Button)findViewById(R.id.imgexit);


		db = new DataBaseClass(context);
		// IF NOT EXISTS lets these statements run on every launch without dropping existing rows;
		// the tables hold login details, the PDF list, images per PDF and image quality settings.
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS logInInfo(email TEXT PRIMARY KEY,password TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS pdflist(pdf_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdfname TEXT,pdfdate TEXT,pdfemail TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS PDF_Image(pi_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdf_name TEXT,pi_image TEXT,pi_date TEXT);");
		db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS Image_Quality(iq_ID INTEGER PRIMARY KEY AUTOINCREMENT,iq_height INTEGER,iq_width INTEGER,iq_quality INTEGER);");
		GridView g= (GridView)findViewById(R.id.gridView1);

		img=new ArrayList<Integer>();
		imgname=new ArrayList<String>();

		img.add(R.drawable.new1);
		img.add(R.drawable.edit1);
		img.add(R.drawable.mail);
		img.add(R.drawable.synch);
		img.add(R.drawable.recyclebin1);
		img.add(R.drawable.delete1);

		imgname.add("  Create New");
		imgname.add("    Edit PDF");
		imgname.add("   Send Mail");
		imgname.add("  Syncronize");
		imgname.add(" Recycle Bin");
		imgname.add("        Exit");

		g.setAdapter(new BaseAdapterMainPage(this, img, imgname)); 
	}

	public void createNewFile()
	{
		final	Dialog alert=new Dialog(context,R.style.NewDialog);
		alert.setContentView(R.layout.pdfname);
		alert.setCancelable(false);
		final EditText userInput = (EditText) alert.findViewById(R.id.txtpdfname);
		Button ok=  (Button) alert.findViewById(R.id.btncreatepdf);
		Button cancel=  (Button) alert.findViewById(R.id.btncanceldialog);
		userInput.setHint("Enter PDF File Name");

		ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
		imgcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("resource")
			@Override
			public void onClick(View v) {

				//checking textvalue is blank or not and displaying message


				{
					// Whitespace-only names are rejected here, since the text is trimmed before
					// the comparison.
					if(userInput.getText().toString().trim().equalsIgnoreCase(""))
					{
						userInput.setError( Html.fromHtml("<font color='red'>Enter PDF file name</font>"));
					}
					else
					{
						try 
						{
							pdffilename=userInput.getText().toString().trim()+".pdf";
							// The existence check below uses the trimmed name plus .pdf, and
							// mkdirs does nothing when the folder already exists.
							File myDir = new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
							pdffilepath = new File(myDir, pdffilename);
							myDir.mkdirs();

							//checking file exists or not

							if(!pdffilepath.exists())
							{
								// Flag 0 means valid, 1 a non-alphanumeric character, 2 a bad
								// first character: abc1 gives 0, ab-c gives 1, and 1abc gives 2
								// with its error set inside the loop.
								int flag=0;
								String data=userInput.getText().toString().trim();
								for(int ij=0; ij < data.length(); ij++){
									if(ij == 0 && !Character.isLetter(data.charAt(ij))){
										flag = 2;
										userInput.setError(Html.fromHtml("<font color='red'>First character must be a letter</font>"));
										break;
									}

									if(!Character.isLetterOrDigit(data.charAt(ij))){
										flag = 1;	
										break;
									}
									flag = 0;
								}
								if(flag==0)
								{
									// The dialog closes only for a valid new name; every other
									// case keeps it open with an error or a toast.
									alert.dismiss();
									new createPdfFileTask().execute();
								}
								else if(flag==1){
									userInput.setError(Html.fromHtml("<font color='red'>Only Letters and Numbers are allowed</font>"));

								}
							}
							else
							{

								Toast.makeText(getApplicationContext(), "File already exists", Toast.LENGTH_LONG).show();

							}
						}
						catch (Exception e) {


							e.printStackTrace();
						}
					}
				}
			}
		});

		//cancel the alert box

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				alert.cancel();

			}
		});

		alert.show();

	}

	public void editFile()
	{

		// The editor reads the button_click extra to pick its mode, here Edit.
		Intent intent=new Intent(getApplicationContext(),Edit_form.class);
		intent.putExtra("button_click", "Edit");
		startActivity(intent);

	}

	public void mailFile()
	{

		// MultipleDelete reads its mode from this static field, so it has to be set before the
		// activity starts.
		MultipleDelete.multiple_click="Mail";
		Intent intent=new Intent(getApplicationContext(),MultipleDelete.class);
		startActivity(intent);
	}

	public void printFile()
	{
		Intent intent=new Intent(getApplicationContext(),Edit_form.class);
		intent.putExtra("button_click", "Print");
		startActivity(intent);


	}

	public void deleteFile()
	{

		MultipleDelete.multiple_click="Delete";
		Intent intent=new Intent(getApplicationContext(),MultipleDelete.class);
		startActivity(intent);

	}

	public void exitFile()
	{

		final	Dialog alert=new Dialog(context,R.style.NewDialog);
		alert.setContentView(R.layout.customexitdialog);
		alert.setCancelable(false);

		Button ok=  (Button) alert.findViewById(R.id.btncreatepdf);
		Button cancel=  (Button) alert.findViewById(R.id.btncanceldialog);
		ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
		imgcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends the user to the home screen and finishes this activity.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);   
				finish();



			}
		});

		//cancel the alert box

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				alert.cancel();

			}
		});

		alert.show();


	}

	@Override
	public void onBackPressed() 
	{
		// Back does what Exit's confirm button does, without asking first.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);   
		finish();
	}

	public boolean SdcardExistence()
	{
		// A read-only mount reports a different state, so it counts as no card.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));	
	}


	//Registers the new PDF in the database and writes its title and an underline into the file

	public class createPdfFileTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = ProgressDialog.show(MainActivitygrid.this, "Creating File", "Please Wait...");
		}
		protected Void doInBackground(Void... params) {
			String ampm="AM";
			Calendar cal = Calendar.getInstance();
			int ye = cal.get(Calendar.YEAR);
			Date d=new Date();
			int hour=d.getHours();
			int min=d.getMinutes();
			int sec=d.getSeconds();
			int day=d.getDate();
			// Date months start at zero, hence the increment; the year comes from Calendar
			// instead.
			int mon=d.getMonth();
			mon=mon+1;
			// 12-hour clock with no zero padding: 13:05:09 becomes "1:5:9 PM", noon "12 PM" and
			// midnight "12 AM".
			if(hour >= 12){
				if(hour > 12){
					hour=hour-12;
				}
				ampm="PM";
			}
			else if(hour == 0){
				hour=12;
			}
			// Day-month-year, two spaces, then the time, none of it zero-padded.
			String full_date=day+"-"+mon+"-"+ye+"  "+hour+":"+min+":"+sec+" "+ampm;

			Document document= new Document(); 

			String line="";
			// The rule is five dashes longer than the file name: abc.pdf has seven characters, so
			// the rule is twelve dashes.
			for(int i=0;i<pdffilename.length()+5;i++){
				line+="-";
			}
			writer=null;
			try{
				// Opened in append mode, and the name dialog only starts this task when the path
				// does not exist yet.
				writer = PdfWriter.getInstance(document,new FileOutputStream(pdffilepath, true));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			// A file that can't be opened gets no database row, and onPostExecute says so.
			if(writer==null){
				return null;
			}
			// The database row is written once the file is open, and the database is closed
			// right after.
			db.insertPDFList(pdffilename,full_date,femail);
			db.close();

			document.open();

			// The title is the file name including .pdf, with a space on each side.
			p=new Paragraph(" "+pdffilename+' ');

			try{			
				// A failed add is only logged; the document is still closed and the editor still
				// opens.
				document.add(p);        	
			}
			catch (DocumentException e) {
				e.printStackTrace();
			}
			p=new Paragraph(line);

			try{			
				document.add(p);        	
			}
			catch (DocumentException e) {
				e.printStackTrace();
			}
			document.close();

			return null;
		} 
		/**
		 * Opens the editor on the new file once the progress dialog is gone, or says that the
		 * file could not be created.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(writer==null){
				Toast.makeText(getApplicationContext(), "Can't create PDF file.", Toast.LENGTH_LONG).show();
				return;
			}

			// The extra carries the name with its .pdf suffix, not the full path.
			Intent intent=new Intent(getApplicationContext(),edit_pdf.class);
			intent.putExtra("file_name", pdffilename);
			startActivity(intent);

		}






	}
}
