/*
 * Lists PDF names with their creation dates and, depending on the mode string passed in, turns a
 * tap on a row into either an action menu or a request to open the PDF in a viewer app. getView
 * binds each row and sends taps on the name, date and icon to fillListViewEditForm. For "Edit"
 * that calls openNewDialog, whose menu opens the editor, renames, shows file details or deletes.
 * Rename and delete keep the database tables, the two backing lists and the file in the app's
 * folder on external storage in step. The fields pdf_name, update_name, c and db are shared by
 * getView, the tap handlers and the dialog callbacks, so their values depend on which of these ran
 * last.
 */
package com.CalvoNia.baseadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.CalvoNia.imagetopdfconvertor.Edit_form;
import com.CalvoNia.imagetopdfconvertor.ImageToPdfConvertor;
import com.CalvoNia.imagetopdfconvertor.MultipleDelete;
import com.CalvoNia.imagetopdfconvertor.R;
import com.CalvoNia.imagetopdfconvertor.edit_pdf;

import java.io.File;
import java.util.ArrayList;

public class BaseAdapterPDFList extends BaseAdapter{
	
	Activity mContext;
	/**
	 * Parallel lists: index i of adapterName and adapterDate describe the same row, and getCount
	 * uses only adapterName's size. They are the caller's own lists, and rename and delete clear
	 * and refill them in place.
	 */
	ArrayList<String> adapterName;
    ArrayList<String> adapterDate;
    DataBaseClass db;
    Cursor c;
    /**
     * Mode fixed at construction. It is compared case-insensitively with "Edit" and "Print", and
     * any other value makes a tap do nothing after setting pdf_name.
     */
    String button_click;
    /**
     * Overwritten by every getView call and every tap, so it holds the name of the row bound or
     * tapped most recently.
     */
    String pdf_name;
    String pdf_date;
    /**
     * Filled by the rename dialog from the database row matching pdf_name; update_name is the old
     * name that the UPDATE statements replace.
     */
    String update_name;
    String update_date;
	/**
	 * The hosting screen; getView casts it to Activity to get a layout inflater, so it must be an
	 * Activity.
	 */
	Context context;

	/**
	 * Both constructors keep the same state and differ only in the screen type they accept; the
	 * database helper is created later, in openNewDialog.
	 */
	public BaseAdapterPDFList(Edit_form edit_form, ArrayList<String> adapterName,
			ArrayList<String> adapterDate, String strName) {
		
		this.adapterName = adapterName;
	    this.adapterDate = adapterDate;
	    this.button_click = strName;
	    context = edit_form;
	}
	
	public BaseAdapterPDFList(MultipleDelete multipleDelete,
			ArrayList<String> adapterName, ArrayList<String> adapterDate,
			String strName) {
			
			this.adapterName = adapterName;
		    this.adapterDate = adapterDate;
		    this.button_click = strName;
		    context = multipleDelete;
		}

	public int getCount() {
		return adapterName.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's name or date.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the three child views of a row so a recycled row skips the findViewById lookups.
     */
    public class Holder
    {
        TextView txtname;
        TextView txtdate;
        ImageView iv;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
        // A null convertView means no row is available for reuse, so one is inflated and its
        // Holder stored as the tag; otherwise the Holder is read back from the tag.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.pdflist, null);
            holder = new Holder();
            holder.txtname = (TextView) convertView.findViewById(R.id.txtpdfname);
            holder.txtdate = (TextView) convertView.findViewById(R.id.txtcreationdate);
            holder.iv = (ImageView) convertView.findViewById(R.id.imageViewPDFSymbol);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        holder.txtname.setText(adapterName.get(position));
        holder.txtname.setSelected(true);
        holder.txtdate.setText(adapterDate.get(position));
        pdf_name = adapterName.get(position);
        
        // All three views call the same handler with the position captured at bind time. The
        // listeners are replaced whenever a recycled row is rebound, so a reused view acts on the
        // row it now shows.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				fillListViewEditForm(position);
				
			}
		});
        holder.txtdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				fillListViewEditForm(position);
				
			}
		});
        holder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				fillListViewEditForm(position);
				
			}
		});
        return convertView;
    }
		
    @SuppressWarnings("deprecation")
	public void fillListViewEditForm(final int position)
	{
    	pdf_name = adapterName.get(position);
    	
    	// The two checks are separate, but "Edit" and "Print" differ, so at most one branch runs
    	// per tap.
    	if(button_click.equalsIgnoreCase("Edit"))
    	{
    		pdf_name = adapterName.get(position);
    		pdf_date = adapterDate.get(position);
    		openNewDialog(pdf_name,pdf_date);
    	}
		if(button_click.equalsIgnoreCase("Print"))
		{
			// The chain of ifs amounts to "any of the four packages is installed": once one is
			// found, later checks are skipped. With only the third installed, the first two leave
			// the flag false and the third sets it.
			boolean atleast_one=false;
        	
			boolean installedadobe = appInstalledOrNot("com.adobe.reader");
        	boolean installedofficesuite = appInstalledOrNot("com.mobisystems.office");
        	boolean installedcloudprint = appInstalledOrNot("com.pauloslf.cloudprint");
        	boolean installedprintshare = appInstalledOrNot("com.dynamixsoftware.printershare");
        	
        	if(installedadobe)
        	{
        		atleast_one = true;
        		
        	}
        	if(!atleast_one)
        	{
        		if(installedofficesuite)
        		{
        			atleast_one = true;
        		}
        	}
        	if(!atleast_one)
        	{
        		if(installedcloudprint)
        		{
        			atleast_one = true;
        		}
        	}
        	if(!atleast_one)
        	{
        		if(installedprintshare)
        		{
        			atleast_one = true;
        		}
        	}
        	if(atleast_one)
        	{
        		// The file is looked up directly inside the "Image To PDF Converter" folder at the
        		// root of external storage, named exactly as the list entry, which includes
        		// ".pdf".
        		String filenameWithPath = Environment.getExternalStorageDirectory()+"/Image To PDF Converter/"+adapterName.get(position);

        		File targetFile= new File(filenameWithPath);
        		Uri targetUri = Uri.fromFile(targetFile);
        		Intent intent= new Intent(Intent.ACTION_VIEW);
        		intent.setDataAndType(targetUri,"application/pdf");
        		context.startActivity(intent);
        		
        	}
    		else
    		   {
    		    // No PDF viewer found: send the user to the store page of one
    		    Intent intent = new Intent(Intent.ACTION_VIEW);
    		    intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
    		    ((Activity) context).startActivityForResult(intent,01);
    		   }
    		
		}
	
	}
    
    @SuppressWarnings("deprecation")
	public void  openNewDialog(final String pdfName, final String pdfDate)
    {
        // A new helper is made each time the menu opens. The callbacks below run on later taps,
        // after this method has returned, and reach the database through this field.
        db=new DataBaseClass(context);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The chosen index maps to entries of R.array.menuItems: 0 opens the editor, 1 renames, 2
        // shows details and 3 deletes; any other index does nothing.
        alert.setItems(R.array.menuItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				if(which==0)
            	{
            		Intent intent= new Intent(context, edit_pdf.class);
            		// This reads the field set by the tap, not the pdfName parameter, though both
            		// carry the tapped name here.
            		intent.putExtra("file_name", pdf_name);
            		context.startActivity(intent);
            	}
				if(which==1)
                {
					
				    // Not cancelable, so the back key does not close it. Only the close image, the
				    // cancel button or a successful OK dismisses it.
				    final Dialog alert = new Dialog(context,R.style.NewDialog);
					alert.setContentView(R.layout.customrenamedailog);
					alert.setCancelable(false);
					
					final EditText userInput = (EditText)alert.findViewById(R.id.txtpdfname);
					Button ok=(Button)alert.findViewById(R.id.btncreatepdf);
					Button cancel=(Button)alert.findViewById(R.id.btncanceldialog);
					ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
					
					imgcancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alert.dismiss();
						}
					});
					
					// Scans every row for a name equal to pdf_name, ignoring case, and the last
					// match sets update_name and update_date. The cursor is closed only when it
					// had rows.
					c=db.getAllPDFList();
					if(c.moveToFirst())
					{
						do
						{
							String name=c.getString(c.getColumnIndex("pdfname"));
							  if(pdf_name.equalsIgnoreCase(name))
							  {
								  
							     update_name=c.getString(c.getColumnIndex("pdfname"));
							     update_date=c.getString(c.getColumnIndex("pdfdate"));
							  }
						
						}while(c.moveToNext());
						c.close();
						
						// Show the current name without its ".pdf" extension
						int un1=update_name.length()-4;
						// For "report.pdf", length 10 minus 4 gives 6, and substring(0, 6) yields
						// "report".
						String n=update_name.substring(0,un1);
						userInput.setText(n);
					}
					ok.setOnClickListener(new View.OnClickListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
						// Empty input shows an error on the field and keeps the dialog open.
						if(userInput.getText().toString().equals(""))
						{
					           userInput.setError(Html.fromHtml("<font color='red'>Enter PDF file name</font>"));
					    }
						else {	
							// The typed base name gets ".pdf" appended, so "notes" becomes
							// "notes.pdf".
							String grpname=userInput.getText().toString()+".pdf";
							boolean flag = false;
							c=db.getAllPDFList();
							
							// Keeping the current name, ignoring case, skips the duplicate scan
							// and counts as no clash. Otherwise the flag is set if any row of the
							// whole table has the name, with no filter by email.
							if(update_name.equalsIgnoreCase(grpname))
							{
								flag = false;
							}
							else if(c.moveToFirst())
							{
							do
							{
								
								String chk=c.getString(c.getColumnIndex("pdfname"));
								if(grpname.equalsIgnoreCase(chk))
								{
									flag = true;
								}
							}while(c.moveToNext());
							}
							c.close();
							if(flag==false)
							{
							
								// PDF_Image rows refer to a PDF by name, so both tables are
								// updated with the same pair to keep the image rows linked to the
								// renamed PDF.
								db.getWritableDatabase().execSQL("UPDATE pdflist SET pdfname=? WHERE pdfname=?", new Object[]{grpname, update_name});
							    db.getWritableDatabase().execSQL("UPDATE PDF_Image SET pdf_name=? WHERE pdf_name=?", new Object[]{grpname, update_name});
  							
								// removeAll of a list with itself empties it. Both lists are then
								// refilled from one cursor pass, taking only rows whose pdfemail
								// matches ImageToPdfConvertor.femail, ignoring case, so they stay
								// the same length and index-aligned.
								adapterDate.removeAll(adapterDate);
							    adapterName.removeAll(adapterName);
							    
							    c=db.getAllPDFList();
							    if(c.moveToFirst())
							    {
							    	do
							    	{
							    		if(c.getString(c.getColumnIndex("pdfemail")).equalsIgnoreCase(ImageToPdfConvertor.femail))
							    		{
							    		adapterName.add(c.getString(c.getColumnIndex("pdfname")));
							    		adapterDate.add(c.getString(c.getColumnIndex("pdfdate")));
							    		}
							    	}while(c.moveToNext());
							    	
							    }
							    c.close();
							    	
							    String rename = grpname;
							 	    // The database is updated before the file is renamed. If the
							 	    // file is missing, the rows keep the new name and a toast is
							 	    // shown; the list is told of the refill either way.
							 	    File myDir=new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
						  			// The old file is found under pdf_name and the new path is
						  			// built from the typed name with the extension.
						  			File pdffilepath=new File(myDir,pdf_name);
							    	File pdffilepath1=new File(myDir, rename);
							    	if(pdffilepath.exists())
							    	{
							    		pdffilepath.renameTo(pdffilepath1);
							    		notifyDataSetChanged();
							    	}
								    else
								    {
								        Toast.makeText(context,"File Not Exists", Toast.LENGTH_LONG).show();	
								        notifyDataSetChanged();
								    }
							    	
							    // After the dialog closes, Edit_form is started again in "Edit"
							    // mode to show the renamed entry.
							    alert.dismiss();
							    
							    Intent intent =new Intent(context, Edit_form.class);
     			    			intent.putExtra("button_click","Edit");
     			    	 		context.startActivity(intent);
							}
							else
							{
								// On a name clash the dialog stays open with the typed text, so
								// the user can pick another name.
								Toast.makeText(context, "PDF File Name Already Exists", Toast.LENGTH_LONG).show();
							}
							
						}
							
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alert.cancel(); 
						}
					});
					alert.show();
                }
				if(which==2)
				{
					
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					// The first 10 characters of pdfDate are shown as the date and the rest as the
					// time. A 16-character value gives 10 and 6.
					String d=pdfDate.substring(0, 10);
					String t=pdfDate.substring(10);
					
					alert.setTitle("Informantion");
					alert.setIcon(R.drawable.info);
					
					File myDir=new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
					// mkdirs creates the folder if it is absent. File.length returns 0 for a
					// missing file, so the dialog then reports 0 KB.
					myDir.mkdirs();
					String pathAndFileName = myDir+"/"+pdf_name;

					File file = new File(pathAndFileName);
					long length = file.length();
					// Integer division truncates: 2500 bytes gives 2 KB, and anything under 1024
					// bytes shows as 0 KB.
					length = length/1024;
					int file_size = Integer.parseInt(String.valueOf(length));
					
					alert.setMessage("Name : "+pdf_name+"\nCreated Date : "+d+" \nCreated Time :"+ t+"\nFile Format : PDF File"+ "\nFile Size : "+file_size+" KB"+"\nFile Location : "+pathAndFileName);
					alert.setNegativeButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
					
					alert.show();
				}
				if(which==3)
					{
					    // Counts every row of the table, across all users. A nonzero count shows
					    // the delete confirmation; zero opens ImageToPdfConvertor instead.
					    int cntr = 0;
						c=db.getAllPDFList();
						 
						if(c.moveToFirst())
					    {
					    	do
					    	{
					    		cntr++;
					    	}while(c.moveToNext());
					    	
					    }
					    c.close();
					    if(cntr>0){
				     	final Dialog alert = new Dialog(context,R.style.NewDialog);
						alert.setContentView(R.layout.customdeletedailog);
						alert.setCancelable(false);
						
						TextView tv=(TextView)alert.findViewById(R.id.textView2);
						Button ok=(Button)alert.findViewById(R.id.btncreatepdf);
						Button cancel=(Button)alert.findViewById(R.id.btncanceldialog);
						ImageView imgcancel=(ImageView)alert.findViewById(R.id.imageViewcancel);
						
						// Uses the pdfName parameter, the name of the tapped row, rather than the
						// shared field.
						tv.setText("Do you want to delete "+pdfName+" ??");
						
						imgcancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						});
						
						ok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									alert.dismiss();
									// Rows bound since the tap have overwritten pdf_name: delete the tapped PDF.
									pdf_name=pdfName;
									
								    // The rows are removed from both tables, the lists are
								    // refilled with this user's rows and the list is told, and
								    // then the file is deleted. Edit_form is reopened only when
								    // the file existed.
								    db.getWritableDatabase().execSQL("DELETE FROM pdflist WHERE pdfname=?", new Object[]{pdf_name});
								    db.getWritableDatabase().execSQL("DELETE FROM PDF_Image WHERE pdf_name=?", new Object[]{pdf_name});
								    
									adapterDate.removeAll(adapterDate);
								    adapterName.removeAll(adapterName);
								    c=db.getAllPDFList();
								    
								    if(c.moveToFirst())
								    {
								    	do
								    	{
								    		if(c.getString(c.getColumnIndex("pdfemail")).equalsIgnoreCase(ImageToPdfConvertor.femail))
								    		{
								    		adapterName.add(c.getString(c.getColumnIndex("pdfname")));
								    		adapterDate.add(c.getString(c.getColumnIndex("pdfdate")));
								    		}
								    	}while(c.moveToNext());
								    	
								    }
								    c.close();
								    notifyDataSetChanged();
								 
								    File myDir=new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
						  			File pdffilepath=new File(myDir,pdf_name);
								    if(pdffilepath.exists())
								    {
								    	pdffilepath.delete();
								    	Intent intent =new Intent(context, Edit_form.class);
		     			    			intent.putExtra("button_click","Edit");
		     			    	 		context.startActivity(intent);
								    }
						}
					});
						cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								alert.cancel(); 
								}
						});
						
						alert.show();
						// Runs right after the confirmation is shown, before the user answers, so
						// it redraws the list with its current contents.
						notifyDataSetChanged();
				   
				    }
				    else
				    {
						Intent intent= new Intent(context, ImageToPdfConvertor.class);
						context.startActivity(intent);
				    }
				}
			}
		}).show();
        // Runs as soon as the menu is shown, not after a choice; the item callbacks call
        // getWritableDatabase and getAllPDFList on this same helper afterwards.
        db.close();
    }

/**
 * Returns true when PackageManager can find the package and false when the lookup throws
 * NameNotFoundException. The log line runs before the lookup, so it always records false.
 */
public boolean appInstalledOrNot(String packageName) {
	PackageManager pm = context.getPackageManager();
	boolean app_installed = false;
	Log.i("App is ","TAG : "+app_installed);
	try 
	{
	    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    app_installed = true;
	}
	catch(PackageManager.NameNotFoundException e) 
	{
	    app_installed = false;
	}
	return app_installed ;
}
}
