/*
 * Lists the current user's saved PDFs and lets them act on one, with the behaviour depending on
 * the "button_click" intent extra. onCreate calls initializeEditForm, which reads all rows from
 * the database, keeps those whose pdfemail matches ImageToPdfConvertor.femail, and binds the
 * parallel name and date lists to a BaseAdapterPDFList. A tap goes to fillListViewEditForm: in
 * "Edit" mode openNewDialog offers edit, rename, info and delete, while in "Print" mode the file
 * is handed to an external PDF viewer. Rename and delete change the pdflist and PDF_Image tables
 * and the file in the "Image To PDF Converter" folder together, then restart this activity in
 * "Edit" mode. The static pdf_name, set on each tap, is shared state that every dialog action
 * reads.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalvoNia.baseadapter.BaseAdapterPDFList;
import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;

import java.io.File;
import java.util.ArrayList;

public class Edit_form extends Activity {
	private Context context = this;
	/**
	 * Name of the most recently tapped PDF, set in fillListViewEditForm; the rename, info, delete
	 * and edit actions all read this rather than their own parameters.
	 */
	static String pdf_name ;
	/**
	 * Mode from the launching intent, "Edit" or "Print"; it picks the title and the tap behaviour,
	 * and is passed to every adapter built here.
	 */
	static String button_click = null;
	static String atteched_file = null;
	static String finalpdf = null;
	static String pdf_date;
	/**
	 * Name and date of the row matched when the rename dialog opens; update_name is the key that
	 * the rename UPDATE statements replace.
	 */
	static String update_name;
	static String update_date;
	TextView tformname;
	int update_id = 0;
	ListView lv;
	/**
	 * Cursor field shared by the rename and delete handlers, which reassign it for each query and
	 * close it afterwards.
	 */
	Cursor c;
	private DataBaseClass db;
	/**
	 * Parallel lists: index i of adapterName and adapterDate describe the same row, so every
	 * refill clears both and appends to both together.
	 */
	ArrayList<String> adapterName;
	ArrayList<String> adapterDate; 
	int max_size = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_form);
		
		// Must run before the listener below is attached, because it assigns lv.
		initializeEditForm();
     	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {				
				fillListViewEditForm(position);
			}
		});
		// Closes the helper after the first fill; the sort, rename and delete handlers call db
		// query methods again later.
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_form, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the sorting item has an action here; every item still reaches the superclass
		// handler.
		switch (item.getItemId()) {
		case R.id.sorting:
		    openSortDialog();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	 public void openSortDialog() {
         // Sort choices come from R.array.SettingMenuItems: index 0 reloads the list in ascending
         // order and index 1 in descending order, both through the database's own ordered queries.
         AlertDialog.Builder alert = new AlertDialog.Builder(this);
         alert.setItems(R.array.SettingMenuItems, new DialogInterface.OnClickListener() {
        	 @Override
        	 public void onClick(DialogInterface dialog, int which) {
        	          //On Click of first item of the array Sorting menu is executed	
        			 if (which==0){			
     				// removeAll on the list itself empties it; both lists are cleared so the
     				// refill keeps their indices aligned.
     				adapterName.removeAll(adapterName);
     				adapterDate.removeAll(adapterDate);
     				Cursor c =db.getAllPDFListAsc();
     				while(c.moveToNext()) {
     					String mail =c.getString(c.getColumnIndex("pdfemail"));
     					 // Same email filter as the first fill, ignoring case, so sorting never
     					 // shows other users' rows.
     					 if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
     					 {
     					String name = c.getString(c.getColumnIndex("pdfname"));
     					adapterName.add(name);
     					String date = c.getString(c.getColumnIndex("pdfdate"));
						adapterDate.add(date);
     					 }
     					}
     				c.close();
 				     	// A new adapter is built over the refilled lists instead of notifying the
 				     	// old one.
 				     	lv.setAdapter(new BaseAdapterPDFList(Edit_form.this, adapterName, adapterDate,button_click));
 				         db.close();
 				   }
        	 //On Click of second item of the array Sorting menu is executed	 		 
        	 if (which==1){		 				 
			          try{
				    	adapterName.removeAll(adapterName);
 						adapterDate.removeAll(adapterDate);
 						Cursor c =db.getAllPDFListDesc();
 						while(c.moveToNext()) {
 							String mail =c.getString(c.getColumnIndex("pdfemail"));
 	    				    if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
 	    				    {
 	    				    String name = c.getString(c.getColumnIndex("pdfname"));
 	    					adapterName.add(name);
 	    					String date = c.getString(c.getColumnIndex("pdfdate"));
 							adapterDate.add(date);
 	    				    }
 	    				}
 						c.close();
						lv.setAdapter(new BaseAdapterPDFList(Edit_form.this, adapterName, adapterDate,button_click));
						db.close();				  	           
      	            	
		 		        }
				 
			  catch(Exception e){
			       e.printStackTrace();
		         }
	 		} 
      }            
	 }).show(); 
	}
	 
	//New Customized Dialog for selecting Menu items on click of single item in list...
	public void openNewDialog(final String pdfName,final String pdfDate) {
		// Actions come from R.array.menuItems by index: 0 opens the editor, 1 renames, 2 shows
		// file info and 3 deletes.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setItems(R.array.menuItems, new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which){
		 	                //On Click of first item of the array Menu Menu menu is executed	
		 	                if(which==0){
		 	                	//open the PDF editor activity for the selected file
		 	                	edit_pdf.saved=false;
		 	                	Intent intent = new Intent(getApplicationContext(),
		 							edit_pdf.class);
		 					  	intent.putExtra("file_name", pdf_name);
		 						startActivity(intent);     		       		          		
		 		               }
		                       //On Click of second item of the array Menu Menu menu is executed	
		 	                  if(which==1){
		 	                	//call to ReName PDF dialog	   	                	
		 	                		final Dialog alert = new Dialog(context, R.style.NewDialog);
		 	                		alert.setContentView(R.layout.customrenamedailog);
		 	                		alert.setCancelable(false);
		 	                		final EditText userInput = (EditText) alert.findViewById(R.id.txtpdfname);
		 	                		final Button ok = (Button) alert.findViewById(R.id.btncreatepdf);
		 	                		final Button cancel = (Button) alert.findViewById(R.id.btncanceldialog);
		 	                		final ImageView imgcancel = (ImageView) alert.findViewById(R.id.imageViewcancel);
		 	                		imgcancel.setOnClickListener(new View.OnClickListener() {
		 								public void onClick(View v) {
		 									alert.dismiss();
		 									
		 								}
		 							});                		
		 	                		// Scans every row, not only this user's, for the tapped name;
		 	                		// if several match, the last one's name and date are kept.
		 	                		c=db.getAllPDFList();
		 	                		if (c.moveToFirst()) {
		 	                			do {
		 	                				String name1 = c.getString(c.getColumnIndex("pdfname"));
		 	                				if (pdf_name.equalsIgnoreCase(name1)) {
		 	                					update_name = c.getString(c.getColumnIndex("pdfname"));
		 	                					update_date = c.getString(c.getColumnIndex("pdfdate"));
		 	                				}
		 	                			} while(c.moveToNext());
		 	                			c.close();
		 	                			// show the current name without the ".pdf" extension
		 	                			int un1 = update_name.length() - 4;
		 	                			String n = update_name.substring(0, un1);
		 	                			userInput.setText(n);
		 	                		}
		 	                
		 	                ok.setOnClickListener(new View.OnClickListener() {
		 	                	@Override
		 	                	public void onClick(View v) {
		 	                		// An empty name only shows an error and keeps the dialog open.
		 	                		if(userInput.getText().toString().equals(""))
		 	                		{
		 	                			userInput.setError(Html.fromHtml("<font color='red'>Enter PDF file name</font>"));                 			
		 	                		}else{       		
		 	                			// The extension is added back, so typing "notes" gives
		 	                			// "notes.pdf".
		 	                			String grpname = userInput.getText().toString()+".pdf";
		 	                			
		 	                			int flag = 0;		 	                			
		 									c=db.getAllPDFList();
		 									 // Keeping the same name, ignoring case, leaves flag
		 									 // at 0 and skips the duplicate check; otherwise any
		 									 // row in the table, from any user, with that name
		 									 // sets flag to 1 and blocks the rename.
		 									 if(update_name.equalsIgnoreCase(grpname))
		 									 {
		 									    flag=0;
		 								     }else{
		 								    	 if (c.moveToFirst()) {
		 														do {
		 															String chk = c.getString(c.getColumnIndex("pdfname"));
		 															if (grpname.equalsIgnoreCase(chk))
		 																flag = 1;
		 														} while(c.moveToNext());
		 					         			}
		 									 }  								                          			
		 									  c.close();
		 									  if(flag==0)
		 									  {
		 									                     			      
		 										// Both tables are updated by the old name with bound
		 										// arguments, so the stored images stay linked to the
		 										// renamed PDF.
		 										db.getWritableDatabase().execSQL("UPDATE pdflist SET pdfname=? WHERE pdfname=?", new Object[]{grpname, update_name});
		 										db.getWritableDatabase().execSQL("UPDATE PDF_Image SET pdf_name=? WHERE pdf_name=?", new Object[]{grpname, update_name});

		 					         // The lists are refilled from the updated table, keeping only
		 					         // this user's rows, and bound again.
		 					         adapterDate.removeAll(adapterDate);
		 							     adapterName.removeAll(adapterName);
		 							     c =db.getAllPDFList();		 							     	
		 								 if (c.moveToFirst()) {
		 									 do {
		 										 if(c.getString(c.getColumnIndex("pdfemail")).equalsIgnoreCase(ImageToPdfConvertor.femail)) {
		 										 String name = c.getString(c.getColumnIndex("pdfname"));
		 										 adapterName.add(name);
		 						    			 String date = c.getString(c.getColumnIndex("pdfdate"));
		 						    			 adapterDate.add(date);
		 										 }
		 							     		} while(c.moveToNext());
		 								 }         
		 								 c.close();
		 				               lv.setAdapter(new BaseAdapterPDFList(Edit_form.this, adapterName, adapterDate,button_click));
		 				                String rename = grpname;
				                        // The file on disk is renamed in the same folder that the
				                        // info and delete actions use.
				                        File myDir = new File(Environment.getExternalStorageDirectory()+ "/Image To PDF Converter");
		 				                File pdffilepath = new File(myDir, pdf_name);  
		 				                File pdffilepath1 = new File(myDir, rename);  
		 				                if (pdffilepath.exists()) {
		 				                	pdffilepath.renameTo(pdffilepath1);
		 				               }else{
		 				            	 // A missing file only shows a toast; the database rows
		 				            	 // have already been renamed.
		 				            	 Toast toast= Toast.makeText(getApplicationContext(),"File Not Exists", Toast.LENGTH_LONG);
		 				      	         toast.show();  
		 				         } 		
		 						alert.dismiss();
		 		        		// Restarting in "Edit" mode reloads the list from the database
		 		        		// after the dialog closes.
		 		        		Intent intent = new Intent(getApplicationContext(),Edit_form.class);
		 						intent.putExtra("button_click", "Edit");
		 						startActivity(intent);
		 									  }else{	
		 										// A taken name leaves the dialog open so the user
		 										// can type another.
		 										Toast.makeText(getApplicationContext(), "PDF File Name Already Exists", Toast.LENGTH_LONG).show(); 
		 									}				     		
		 				} 	                	   
		 	                }
		 	                });
		 	                cancel.setOnClickListener(new View.OnClickListener() {
		 	                	public void onClick(View v) {	
		 	                		// Cancelling leaves the database and the file unchanged.
		 	                		alert.cancel();                		
		 	                	}                	
		 	                });
		 			alert.show();
		 		                }
		  	                //On Click of Third item of the array Menu Menu menu is executed	
		 	                  if(which==2){                	
		 	                	  // Info dialog built from the stored date string and the file on
		 	                	  // disk.
		 	                	  AlertDialog.Builder alert1 = new AlertDialog.Builder(Edit_form.this);
		 		                  // Assumes pdfDate has at least 10 characters. The first 10 are
		 		                  // shown as the date, and everything after them, including any
		 		                  // separator, is shown as the time.
		 		                  String d = pdfDate.substring(0, 10);
		 		                  String t = pdfDate.substring(10);               		
		 		                  alert1.setTitle("Informantion");
		 		                  alert1.setIcon(R.drawable.info); 
		 		                
		 		                  File myDir = new File(Environment.getExternalStorageDirectory()+ "/Image To PDF Converter");
		 		                  // Creates the folder if it is absent so the path below can be
		 		                  // built.
		 		                  myDir.mkdirs();		 	                        
		 		                  String pathAndFileName = myDir + "/" + pdf_name;	
		 		                  File size = new File(pathAndFileName);
		 		                  // Whole kilobytes by integer division: 2560 bytes gives 2 KB,
		 		                  // and a missing file has length 0 and shows 0 KB.
		 		                  int file_size = Integer.parseInt(String.valueOf(size.length()/1024));
		 		                  alert1.setMessage("Name : "+pdf_name+"\nCreated Date : "+d+" "+"\nCreated Time :"+t+"\nFile Format : PDF File"+"\nFile Size : "+file_size+" KB"+"\nFile Location : "+pathAndFileName);
		 		                  alert1.setNegativeButton("OK", 
		 		               new DialogInterface.OnClickListener() {
		 		                     public void onClick(DialogInterface dialog, int which) {
		 		                     dialog.cancel();
		 		                        }
		 		                     });                
		 		                  alert1.show();			                	 
		 		                }
		 	                //On Click of fourth item of the array Menu Menu menu is executed	
		 		          if(which==3){	                	  
		 		        	           // Counts every row in the table, from all users, to decide
		 		        	           // whether there is anything to delete.
		 		        	           int cntr =0;
		 		        	           c=db.getAllPDFList();
		 	                           if(c.moveToFirst()){		
		 	                           do{
		 	                        	cntr++;  
		 	                           }while(c.moveToNext());  
		 	                        
		 	                           }
		 	                           c.close();
		 	                           // With at least one row a confirm dialog opens; with none
		 	                           // the user is sent to ImageToPdfConvertor instead.
		 	                           if(cntr>0){		
		 		                	 final Dialog alert = new Dialog(context, R.style.NewDialog);
		 		 	                alert.setContentView(R.layout.customdeletedailog);
		 		 	                alert.setCancelable(false);    
		 		 	                final TextView tv = (TextView) alert.findViewById(R.id.textView2);
		 		 	                final Button ok = (Button) alert.findViewById(R.id.btncreatepdf);    		 	               
		 		 	                final Button cancel = (Button) alert.findViewById(R.id.btncanceldialog);
		 		 	                final ImageView imgcancel = (ImageView) alert.findViewById(R.id.imageViewcancel);
		 		 	                // The prompt uses the pdfName parameter, while the delete
		 		 	                // statements use the static pdf_name.
		 		 	                tv.setText("Do you want to delete "+pdfName+" ??");
		 		 	               imgcancel.setOnClickListener(new View.OnClickListener() {
		 		 	            		public void onClick(View v) {
		 		 	            			alert.dismiss();	
		 		 	            		}
		 		 	            	});              	             
		 		 	                ok.setOnClickListener(new View.OnClickListener() {
		 		 	                	@Override
		 		 	                	public void onClick(View v) {
		 		 	                	// The dialog closes first, then the delete runs.
		 		 	                	alert.dismiss();									
										// Both tables are deleted by name, then the list is
										// refilled with this user's rows and set again. The
										// activity restarts only when the file existed on disk
										// and was deleted.
										db.getWritableDatabase().execSQL("DELETE FROM pdflist WHERE pdfname=?", new Object[]{pdf_name});
										db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf_name});
		 				                adapterDate.removeAll(adapterDate);
		 				    			adapterName.removeAll(adapterName);
		 				    			c =db.getAllPDFList();		 				    				
		 				    		  	if (c.moveToFirst()) {
												do {
													if(c.getString(c.getColumnIndex("pdfemail")).equalsIgnoreCase(ImageToPdfConvertor.femail)) {
													String name = c.getString(c.getColumnIndex("pdfname"));
													adapterName.add(name);
									    			String date = c.getString(c.getColumnIndex("pdfdate"));
									    			adapterDate.add(date);
													}
									    		} while(c.moveToNext());
		  				    			}
		  				    			c.close();
		  				    			lv.setAdapter(new BaseAdapterPDFList(Edit_form.this, adapterName, adapterDate,button_click));
										File myDir = new File(Environment.getExternalStorageDirectory()+ "/Image To PDF Converter");
	             		     			// The file is removed only if it exists, and the activity
	             		     			// restarts only in that case; otherwise the rebound list
	             		     			// is the only visible change.
	             		     			File pdffilepath = new File(myDir, pdf_name);  
										if (pdffilepath.exists()) {
											pdffilepath.delete();
									        Intent intent = new Intent(getApplicationContext(),Edit_form.class);
											intent.putExtra("button_click", "Edit");
											startActivity(intent);			  				               
		  				               } 					
		 		 	                	}
		 		 	                });
		 		 	                // Cancel and the close icon dismiss without touching the
		 		 	                // database.
		 		 	                cancel.setOnClickListener(new View.OnClickListener() {
		 		 	                	
		 		 	                	@Override
		 		 	                	public void onClick(View v) {	
		 		 	                		alert.cancel();                		
		 		 	                	}                	
		 		 	                });
		 		 	        	    alert.show();
		 	                // Rebinds the current lists right away while the confirm dialog is
		 	                // still showing.
		 	                lv.setAdapter(new BaseAdapterPDFList(Edit_form.this, adapterName, adapterDate,button_click));
									}else{	
				          	        Intent intent = new Intent(getApplicationContext(),ImageToPdfConvertor.class);
			  		            	startActivity(intent);
								}			
			          		}
		 		 	      
			                 }
			                
		});     
    	// The action list dialog itself; each action opens its own dialog or activity from here.
    	alert.show();	                  
  }   
	//Initializes the form and fills the list with the user's PDFs
    public void initializeEditForm() {
    	// Sets up the list view, the database helper and empty lists before any fill.
    	lv = (ListView) findViewById(R.id.listpdfs);
		db = new DataBaseClass(context);
		adapterName = new ArrayList<String>();
        adapterDate = new ArrayList<String>();
        // Set before the list is filled, because every fill below keeps only rows whose pdfemail
        // matches this value, ignoring case. An address already set stays; the built-in one is
        // only the default when none was set.
        if(ImageToPdfConvertor.femail==null)
            ImageToPdfConvertor.femail="user@mail.example";
		
    	tformname = (TextView) findViewById(R.id.textVieweditform);    	
    	// The launching intent must carry a "button_click" extra; this runs before the try, so a
    	// missing one is not caught below.
    	button_click =getIntent().getExtras().getString("button_click").toString(); 
    	 // Any value other than "Edit" or "Print", ignoring case, leaves the title as set in the
    	 // layout.
    	 if(button_click.equalsIgnoreCase("Edit")) {
    		 tformname.setText("Edit PDF");
    }else if (button_click.equalsIgnoreCase("Print")){
    	     tformname.setText("Synchronize PDF");
    }		  
			try {
				Cursor c=db.getAllPDFList();
			 // An empty table sends the user to ImageToPdfConvertor, but the empty adapter is
			 // still bound below.
			 if (c.moveToFirst()) {
				 do {
					 // Keeps only rows whose pdfemail matches femail, ignoring case.
					 String mail =c.getString(c.getColumnIndex("pdfemail"));
					 if(mail.equalsIgnoreCase(ImageToPdfConvertor.femail))
					 {
					 String name = c.getString(c.getColumnIndex("pdfname"));
					 adapterName.add(name);
					String date = c.getString(c.getColumnIndex("pdfdate"));
					adapterDate.add(date);
					 }
					} while(c.moveToNext());
				 c.close();
				} else {		
				        Intent intent = new Intent(getApplicationContext(),ImageToPdfConvertor.class);
						startActivity(intent);
				}
		    lv.setAdapter(new BaseAdapterPDFList(this, adapterName, adapterDate,button_click));
				     db.close();	 
			} catch (Exception e) {
				// Any failure while loading is shown as a toast with the exception message.
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}    

	//Handles a click on an individual item in the list
    public void fillListViewEditForm(int position)
    {
    	// Both statics take the tapped name before the mode is checked, so the dialogs and the
    	// viewer see the same file.
    	finalpdf = adapterName.get(position);
    	 pdf_name= adapterName.get(position);
    	if(button_click.equalsIgnoreCase("Edit")){
    		tformname.setText("Edit PDF");
    		pdf_name= adapterName.get(position);
    		pdf_date= adapterDate.get(position);
    		// The tapped row's name and date are passed to the dialog, which uses the date for the
    		// info action.
    		openNewDialog(pdf_name,pdf_date);
    	}
    	if(button_click.equalsIgnoreCase("Print")) {
    			  tformname.setText("Synchronize PDF");
				  boolean atleast_one=false;				  
				  // Checks four viewer or print app package names; the chain below sets
				  // atleast_one if any of them is installed.
				  boolean installedadobe= appInstalledOrNot("com.adobe.reader");        	
				  boolean installedofficesuite= appInstalledOrNot("com.mobisystems.office");
		          boolean installedcloudprint= appInstalledOrNot("com.pauloslf.cloudprint");
			      boolean installedprintshare= appInstalledOrNot("com.dynamixsoftware.printershare");			   
			    if(installedadobe==true){
			    atleast_one =true;
			    }
			    if(atleast_one==false){
			    	if(installedofficesuite==true){
			    		atleast_one =true;
			    	}
			    }
			    if(atleast_one==false){
			    	if(installedcloudprint==true){
			    		atleast_one =true;
			    	}
			    }
			    if(atleast_one==false){
			    	if(installedprintshare==true){
			    		atleast_one =true;
			    	}
			    }
			
			    if(atleast_one==true){
			    	 // Builds the path from the tapped name inside the app's folder on external
			    	 // storage.
			    	 String filenameWithPath = Environment.getExternalStorageDirectory()+"/Image To PDF Converter/"+adapterName.get(position);
					 File targetFile = new File(filenameWithPath);
				     // A file Uri typed as application/pdf, so any installed viewer that handles
				     // that type can open it.
				     Uri targetUri = Uri.fromFile(targetFile);
			        Intent intent = new Intent( Intent.ACTION_VIEW);
			        intent.setDataAndType(targetUri,"application/pdf");
			             context.startActivity(intent);
			    }else{
			    // With none of the four apps installed, a store page for a PDF reader opens,
			    // started with request code 1.
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
			          ((Activity) context).startActivityForResult(intent,1);
			    }
    	}
    }
    
    //Navigates to the main grid on click of back button
    @Override
	public void onBackPressed() { 
    // Back opens MainActivitygrid; super.onBackPressed is not called, so this activity is not
    // finished here.
    Intent intent = new Intent(getApplicationContext(),MainActivitygrid.class);
			startActivity(intent);
   }
   
  //Method to check the presence of Application
    public boolean appInstalledOrNot(String packageName){
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that catch is what yields false.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        // Logs the initial false value before the lookup, so the log line never shows the result.
        Log.i("App is ", "TAG : "+app_installed);
        try{
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
