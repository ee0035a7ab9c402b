/*
 * Keeps the app's data in one SQLite file with four tables: login accounts, saved PDFs per email,
 * the images of each PDF with a page index, and image size and quality settings. Each query method
 * returns a Cursor for the caller to walk. The getId-style helpers then read columns by position
 * from that cursor's current row. Writes build ContentValues; updates and deletes find rows by PDF
 * name together with email or image path.
 */
package com.CalvoNia.imagetopdfconvertor.DataBaseHalper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DataBaseClass extends SQLiteOpenHelper
{
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that already have the file.
     */
    private static final int SCHEMA_VERSION=1;
    private static final String DATABASE_NAME = "project.db";

    public DataBaseClass(Context context)
    {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // email is the primary key, so each email is stored once; SQLiteDatabase.insert returns -1
        // for a repeat rather than throwing.
        db.execSQL("CREATE TABLE IF NOT EXISTS logInInfo(email TEXT PRIMARY KEY,password TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS pdflist(pdf_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdfname TEXT,pdfdate TEXT,pdfemail TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS PDF_Image(pi_ID INTEGER PRIMARY KEY AUTOINCREMENT,pdf_name TEXT,pi_image TEXT,pi_date TEXT,pi_index INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Image_Quality(iq_ID INTEGER PRIMARY KEY AUTOINCREMENT,iq_height INTEGER,iq_width INTEGER,iq_quality INTEGER);");
	}

    /**
     * Reruns the IF NOT EXISTS statements, so it only adds tables that are missing and leaves
     * existing tables and their rows unchanged.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
	}

    /**
     * Each query returns an open Cursor positioned before the first row; the caller moves through
     * it and closes it.
     */
    public Cursor getAllLoginInfo()
    {
        return(getReadableDatabase().rawQuery("SELECT email,password FROM logInInfo ORDER BY email",null));
	}
    public Cursor getAllPDFList()
    {
        return(getReadableDatabase().rawQuery("SELECT pdfname,pdfdate,pdfemail FROM pdflist",null));
	}
    public Cursor getAllPDFListAsc()
    {
        return(getReadableDatabase().rawQuery("SELECT pdfname,pdfdate,pdfemail FROM pdflist ORDER BY pdfname",null));
	}
    public Cursor getAllPDFListDesc()
    {
        return(getReadableDatabase().rawQuery("SELECT pdfname,pdfdate,pdfemail FROM pdflist ORDER BY pdfname DESC",null));
	}
    public Cursor getAllPDF_Image()
    {
        // Rows from the three-argument insertPDF_Image have a NULL pi_index, and SQLite sorts NULL
        // before any number in ascending order.
        return(getReadableDatabase().rawQuery("SELECT pdf_name,pi_image,pi_date,pi_index FROM PDF_Image ORDER BY pi_index",null));
    }
    public Cursor getImage_Quality()
    {
        return(getReadableDatabase().rawQuery("SELECT iq_height,iq_width,iq_quality FROM Image_Quality",null));
    }
    public void insertLogin(String email,String password)
    {
        ContentValues cv=new ContentValues();
		cv.put("email", email);
        // Only a salted PBKDF2 hash is kept, as "salt:hash" in Base64, never the password itself.
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 10000 iterations and a 256-bit key give 32 hash bytes; with the 16-byte salt the
            // stored text is 24 Base64 chars, a colon and 44 more, 69 in all.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            cv.put("password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked so callers need no try block; it happens when the algorithm is
            // unavailable or the key spec is rejected.
            throw new IllegalStateException(e);
        }
        getWritableDatabase().insert("logInInfo", "email", cv);
	}
    public void insertPDFList(String name,String date,String email)
    {
        ContentValues cv=new ContentValues();
        cv.put("pdfname",name);
		cv.put("pdfdate", date);
		cv.put("pdfemail", email);
        getWritableDatabase().insert("pdflist", "pdfemail", cv);
    }
    public void insertPDF_Image(String pdfname,String image,String Date,int index)
    {
        ContentValues cv=new ContentValues();
        cv.put("pdf_name",pdfname);
        cv.put("pi_image", image);
        cv.put("pi_date",Date);
        cv.put("pi_index",index);
        getWritableDatabase().insert("PDF_Image", "pi_date", cv);
    }
    /**
     * Leaves pi_index NULL; see getAllPDF_Image for where such rows sort.
     */
    public void insertPDF_Image(String pdfname,String image,String Date)
    {
        ContentValues cv=new ContentValues();
        cv.put("pdf_name",pdfname);
        cv.put("pi_image", image);
        cv.put("pi_date",Date);
        getWritableDatabase().insert("PDF_Image", "pi_date", cv);
    }
    // Returns the first column of the query's first row (the callers ask for one PDF's highest
    // pi_index), or 0 when it is empty or NULL.
    public int getMaxRecord(String query) {
        Cursor rs = getReadableDatabase().rawQuery(query, null);
        int index=0;
        if (rs.moveToFirst()) {
            index = rs.getInt(0);
        }
        rs.close();
        return index;
    }
    public void insertImage_Quality(int height,int width,int quality)
    {
        ContentValues cv=new ContentValues();
        cv.put("iq_height",height);
        cv.put("iq_width",width);
        cv.put("iq_quality",quality);
        getWritableDatabase().insert("Image_Quality",null,cv);
    }
    public void updatePDFList(String name,String date,String email)
    {
        ContentValues cv=new ContentValues();
        cv.put("pdfname",name);
        cv.put("pdfdate", date);
        cv.put("pdfemail", email);
        // The WHERE uses the new name and email, so only pdfdate of a matching row really changes;
        // a renamed PDF finds no row and nothing is written.
        getWritableDatabase().update("pdflist",cv,"pdfname=? AND pdfemail=?",new String[]{String.valueOf(name),String.valueOf(email)});
    }
    public void updatePDF_Image(String pdfname,String image,String date,int index)
    {
        ContentValues cv=new ContentValues();
        cv.put("pdf_name",pdfname);
        cv.put("pi_image", image);
        cv.put("pi_date",date);
        cv.put("pi_index",index);
        // Likewise keyed on pdf_name and pi_image, so in effect it sets pi_date and pi_index of
        // that one image.
        getWritableDatabase().update("PDF_Image",cv,"pdf_name=? AND pi_image=?",new String[]{String.valueOf(pdfname),String.valueOf(image)});
    }
    public void updateImageQuality(int height,int width,int quality)
    {
        ContentValues cv=new ContentValues();
        cv.put("iq_height",height);
        cv.put("iq_width",width);
        cv.put("iq_quality",quality);
        // Only the row with iq_ID 1 is changed, which under AUTOINCREMENT is the first row
        // inserted; on an empty table nothing is written.
        getWritableDatabase().update("Image_Quality",cv,"iq_ID=1",null);
    }
    public void deletePDFList(String name,String email)
    {
        getWritableDatabase().delete("pdflist", "pdfname=? AND pdfemail=?", new String[]{String.valueOf(name),String.valueOf(email)});
    }
    public void deletePDF_Image(String name,String image)
    {
        getWritableDatabase().delete("PDF_Image", "pdf_name=? AND pi_image=?", new String[]{String.valueOf(name),String.valueOf(image)});
    }
    public void deletePDF_Image(String name)
    {
        // Removes every image row of the named PDF, whatever its pi_image.
        getWritableDatabase().delete("PDF_Image", "pdf_name=?", new String[]{String.valueOf(name)});
    }
    /**
     * These helpers read by column position from the cursor's current row, so the meaning depends
     * on the query: with getAllPDF_Image, index 0 is pdf_name and index 3 is pi_index.
     */
    public int getId(Cursor c)
    {
        return(c.getInt(0));
    }
    public String getName(Cursor c)
    {
        return(c.getString(1));
    }

    public String getPrice(Cursor c)
    {
        return(c.getString(2));
    }

    public String getCategory(Cursor c)
    {
        return(c.getString(3));
    }

    public String getImage(Cursor c)
    {
        return(c.getString(4));
    }

}
