/*
 * A drawing screen where the user paints strokes with a finger and saves the result as a JPEG
 * linked to a PDF. MyView turns touches into smoothed paths and commits each finished stroke to an
 * offscreen bitmap. On every frame it paints a background first: a solid color, or a gallery image
 * stretched to the display size. The toolbar handlers change the shared mPaint and a few flags,
 * and onDraw and colorChanged read them. Saving renders the FrameLayout into a bitmap, asks for a
 * name, writes the file under Pictures/IMAGES/<pdf name>, and then saveDrawingTask records it and
 * opens edit_pdf.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.CalvoNia.imagetopdfconvertor.DataBaseHalper.DataBaseClass;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class DrawingActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {
    private Paint       mPaint;
    private MaskFilter  mEmboss;
    private MaskFilter  mBlur;
    Bitmap bitmap;
    /**
     * pickColor and getCanvasBackgroundColor each set one of these two flags true and the other
     * false, so colorChanged updates either the pen or the background, never both.
     */
    private boolean penColorFlag = false;
    private boolean backgroundColorFlag=false;
    /**
     * Set by clearDrawing and consumed by the next onDraw, which resets it and replaces the stroke
     * bitmap.
     */
    private boolean clearCanvasFlag=false;
    /**
     * The solid background painted on each frame while setImage is false.
     */
    private int bgColor = Color.GRAY;
    /**
     * The JPEG quality passed to Bitmap.compress (range 0 to 100).
     */
    private int newQuality = 100;
    static boolean here = false;
    /**
     * These starting sizes are overwritten with the display size in onActivityResult before any
     * scaling uses them.
     */
    private int newWidth=525;
    private int newHeight=770;

    private Context context = this;
    /**
     * Holds the gallery pick's file path and later the saved JPEG's path; saveDrawingTask inserts
     * whichever value it holds when it runs.
     */
    String picturePath = "Dummy";
    String filePath = "Dummy";
    String pdfName,fileFormat;
    File pictureFileDir,pdffilepath;
    Bitmap yourSelectedImage,resizedBitmap;
    String pathAndfilename;
    PdfWriter writer ;
    /**
     * Built during field initialization, with the activity itself as the context.
     */
    DataBaseClass db = new DataBaseClass(context);
    final Document document = new Document();
    private FrameLayout layout;
    /**
     * Chooses the frame background: true after a picked image decodes, false again once a
     * background color is chosen.
     */
    boolean setImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_canvas);
        layout = (FrameLayout) findViewById(R.id.frameLayout);
        // MyView fills the frame layout, so drawing layout later captures both the background and
        // the strokes.
        layout.addView(new MyView(this));
        // The launching intent must carry a "fname" extra; the PDF name it gives is used for the
        // save folder, the database row and the return to edit_pdf.
        pdfName = getIntent().getExtras().getString("fname").toString();
        Toast.makeText(this, "Sketchpen selected", Toast.LENGTH_SHORT).show();
        // The default pen is red, anti-aliased, 10 px wide, with round joins and caps so that
        // smoothed strokes have no sharp corners.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
        mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        // Emboss light comes from direction (1,1,1), with ambient 0.4, specular 6 and blur radius
        // 3.5; blur uses radius 8 with NORMAL style.
        mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },0.4f, 6, 3.5f);
    }
    @Override
     public void colorChanged(int color) {

        if(penColorFlag){
            mPaint.setColor(color);
        }
        if(backgroundColorFlag){

            // Picking a color drops any chosen image, so the new color shows on the next frame.
            bgColor = color;
            setImage = false;

        }


    }
    //save canvas as a JPEG image
    public void saveCanvas(View v){

       bitmap = Bitmap.createBitmap(layout.getWidth(),layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String albumName  = "IMAGES";
        File sdDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        String dirPath = albumName+"/"+ pdfName;
        pictureFileDir = new File(sdDir, dirPath);
        // If mkdirs fails the user only gets a warning; the later FileOutputStream then throws
        // FileNotFoundException, which is caught and printed.
        if (!pictureFileDir.exists()) {
            boolean mkdirs = pictureFileDir.mkdirs();
            if(!mkdirs) {
                Toast.makeText(this, "Can't create directory to save image.",
                        Toast.LENGTH_LONG).show();
            }
        }

        layout.draw(canvas);
        final Dialog alert = new Dialog(context,R.style.NewDialog);
        alert.setContentView(R.layout.saveimgcustomdailog);
        alert.setCancelable(false);
        final EditText userInput = (EditText)alert.findViewById(R.id.txtpdfname);
        Button ok = (Button)alert.findViewById(R.id.btncreatepdf);
        Button cancel = (Button)alert.findViewById(R.id.btncanceldialog);
        userInput.setHint("Enter Drawing Name");
        ImageView imgcancel = (ImageView)alert.findViewById(R.id.imageViewcancel);
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userInput.getText().toString().trim().equalsIgnoreCase("")){
                    String data = userInput.getText().toString().trim();
                    int flag = 0;
                    int ij=0;
                    // Name check: "a1b" passes with flag 0, "1ab" stops at index 0 with flag 2 and
                    // its own error, and "ab-c" stops at the dash with flag 1. Character.isLetter
                    // also accepts non-ASCII letters.
                    for(ij=0;ij<data.length();ij++){
                        if(ij==0 && !Character.isLetter(data.charAt(ij))){
                            flag = 2;
                            userInput.setError(Html.fromHtml("<font color='red'>First character must be an alphabet</font>"));
                            break;
                        }
                        if(!Character.isLetterOrDigit(data.charAt(ij))){
                            flag = 1;
                            break;
                        }
                        else{
                            flag = 0;
                        }
                    }
                    if(flag==0){

                        // The trimmed name plus ".jpg" becomes the file name in pictureFileDir.
                        fileFormat=userInput.getText().toString().trim()+".jpg";
                        String filename =pictureFileDir.getPath()+File.separator+fileFormat;
                        File pictureFile = new File(filename);
                        // edit_pdf.new_image is assigned before the existence check, so it is set
                        // even when the name is rejected as a duplicate.
                        edit_pdf.new_image = filename;
                        // An existing file is never overwritten; the dialog stays open so another
                        // name can be entered.
                        if(pictureFile.exists()){
                            Toast.makeText(getApplicationContext(),"Image name already exists",Toast.LENGTH_LONG).show();
                        }
                        else{
                            try {
                                FileOutputStream fos = new FileOutputStream(pictureFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, newQuality, fos); // saving the Bitmap to a file compressed
                                fos.flush();
                                fos.close();
                                // From here picturePath names the saved JPEG, which is the path
                                // saveDrawingTask stores.
                                picturePath = filename;

                                File myDir = new File(Environment.getExternalStorageDirectory()+"/Image To PDF Converter");
                                myDir.mkdirs();
                                pathAndfilename = myDir+"/"+pdfName;

                                pdffilepath = new File(pathAndfilename);
                                // The task starts only after the JPEG has been flushed and closed,
                                // so the path it records points to a complete file.
                                new saveDrawingTask().execute();
                                alert.dismiss();

                                here = true;

                                db.close();
                            }
                            catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(flag == 1){
                        userInput.setError(Html.fromHtml("<font color='red'>Only Letters and Numbers are allowed</font>"));
                    }

                }
                else{
                    userInput.setError(Html.fromHtml("<font color='red'>Enter Picture Name</font>"));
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
    //Opens a Dialog to set character width
    public void openNewDialog(){
        AlertDialog.Builder alert =new AlertDialog.Builder(this);
        // List position i sets width 5*(i+1): positions 0 to 4 give 5, 10, 15, 20 and 25 px. Any
        // other index leaves the width unchanged.
        alert.setItems(R.array.menuItemsCharacterWidth, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
               if(i==0){
                   mPaint.setStrokeWidth(5);
               }
                if(i==1){
                    mPaint.setStrokeWidth(10);
                }
                if(i==2){
                    mPaint.setStrokeWidth(15);
                }
                if(i==3){
                    mPaint.setStrokeWidth(20);
                }
                if(i==4){
                    mPaint.setStrokeWidth(25);
                }

            }
        }).show();
    }
    public void setCustomCharacterStroke(View v){
        openNewDialog();

    }

    public void setCanvasBackground(Canvas canvas,View v){

        // The image is drawn unscaled at the origin, since onActivityResult has already stretched
        // it to the display size.
        if(setImage)
            canvas.drawBitmap(yourSelectedImage,0 , 0, null);
        else
            canvas.drawColor(bgColor);
        // Invalidating from inside onDraw schedules another draw, so the view keeps redrawing and
        // flag or background changes appear without a separate refresh.
        v.invalidate();

    }
    //Start Activity to select image
    public void setCustomBackground(View v){

        Intent keyintent = Intent.createChooser(new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "Select Picture");
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(keyintent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives a file path that BitmapFactory.decodeFile can
                // read; the cursor is moved to its first row before being read.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();

                // A pick with no file path, or a file that can't be decoded, keeps the background.
                if (picturePath != null && picturePath.length() > 0) {
                        Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                        if (bmp == null) {
                            Toast.makeText(this, "Can't open this image.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The display's full width and height become the target size for the
                        // background.
                        Display display = getWindowManager().getDefaultDisplay();
                        newWidth = display.getWidth();
                       newHeight = display.getHeight();
                        int oldWidth = bmp.getWidth();
                        int oldHeight = bmp.getHeight();
                //Scale the Bitmap according to screen size
                        if((oldWidth > newWidth) && (oldHeight > newHeight))
                        {
                            if (oldWidth > newWidth || oldHeight > newHeight) {
                                float scaleWidth = ((float) newWidth) / oldWidth;
                                float scaleHeight = ((float) newHeight) / oldHeight;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scaleWidth, scaleHeight);
                                yourSelectedImage = Bitmap.createBitmap(bmp, 0, 0, oldWidth, oldHeight, matrix, true);
                            }

                        } else{

                            float scaleWidth = ((float) newWidth) / oldWidth;
                            float scaleHeight = ((float) newHeight) / oldHeight;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                           yourSelectedImage = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),matrix, true);

                        }
                    // This is set only after yourSelectedImage is assigned, so onDraw never draws
                    // an image that is missing.
                    setImage = true;
                }

            }

        }

    }

    //clear canvas
    public void clearDrawing(View v){
        // Clearing is deferred: the next onDraw replaces the stroke bitmap.
        if(!clearCanvasFlag)
        clearCanvasFlag = true;
    }
    //start color picker to select Pen color
    public void pickColor(View v){
            Toast.makeText(this, "Color Picker", Toast.LENGTH_LONG).show();
            penColorFlag = true;
            backgroundColorFlag = false;
            // The picker opens with the current pen color selected.
            new ColorPickerDialog(this, this, mPaint.getColor()).show();
        v.invalidate();
    }

    //start color picker to select Background color
    public void getCanvasBackgroundColor(View v){

        Toast.makeText(this, "Theme", Toast.LENGTH_LONG).show();
        penColorFlag = false;
        backgroundColorFlag = true;
        // The picker opens with the pen color, not bgColor; the chosen color goes to the
        // background because backgroundColorFlag is now set.
        new ColorPickerDialog(this, this, mPaint.getColor()).show();
        v.invalidate();
    }
//Method to erase drawing
    public void eraseContent(View v ){
        Toast.makeText(this, "Eraser", Toast.LENGTH_LONG).show();

        // With CLEAR, committed strokes make mBitmap pixels transparent, which lets the background
        // drawn beneath show through; any mask filter set earlier stays in effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        v.invalidate();
    }
    //applies blur effect
    public void setBlur(View v ){

        // Clearing the xfermode leaves eraser mode, so the blurred strokes paint color again.
        mPaint.setXfermode(null);
        Toast.makeText(this, "Blur", Toast.LENGTH_LONG).show();
        mPaint.setMaskFilter(mBlur);
        v.invalidate();
    }
    //applies emboss effect
    public void setEmboss(View v){
        mPaint.setXfermode(null);
        Toast.makeText(this, "Emboss", Toast.LENGTH_LONG).show();
        mPaint.setMaskFilter(mEmboss);
        v.invalidate();

    }
    public void setSketchpen(View v){
        Toast.makeText(this, "Sketchpen selected", Toast.LENGTH_LONG).show();
        // Removing both the xfermode and the mask filter returns to a plain pen of the current
        // color and width.
        mPaint.setXfermode(null);
        mPaint.setMaskFilter(null);
        v.invalidate();
    }


    class MyView extends View{

        /**
         * mBitmap holds committed strokes on a transparent ARGB_8888 layer, so the background
         * painted each frame shows between them.
         */
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private Path mPath = new Path();
        private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        public MyView(Context context) {
            super(context);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new bitmap is made on every size change, which discards any strokes drawn before.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Layer order: background first, then committed strokes, then the path still being
            // drawn, on top.
            setCanvasBackground(canvas,this);

            if(clearCanvasFlag){
                // The flag is reset before the bitmap is replaced, so one request clears once; the
                // fresh bitmap drops every committed stroke.
                clearCanvasFlag = false;
                mBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }

            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }
        private float mX, mY;

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }
        private void touch_move(float x, float y) {
            // Each curve ends at the midpoint between the last and the new point, with the last
            // point as control. From (0,0), moving to (10,20) curves to (5,10), which smooths
            // jagged touch samples.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
        private void touch_up() {
            // The path is finished to the last touch point and drawn onto mCanvas with mPaint's
            // settings at that moment. Later color or width changes don't alter strokes already
            // committed.
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true claims the gesture, so the view keeps receiving the MOVE and UP
            // events after DOWN.
            return true;
        }
    }
    //Save drawing to the local database
    public class saveDrawingTask extends AsyncTask<Void,Void,Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before doInBackground runs, and onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(DrawingActivity.this,"Saving Drawing", "Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            String ampm = "AM";
            int ye = Calendar.getInstance().get(Calendar.YEAR);
            Date d = new Date();
            int hour = d.getHours();
            int min = d.getMinutes();
            int sec = d.getSeconds();
            int day = d.getDate();
            int mon = d.getMonth();
            // Date.getMonth is zero-based, so one is added to give months 1 to 12.
            mon++;

            // This converts to a 12-hour clock without zero padding. For example, 14:05:09 becomes
            // "2:5:9 PM", 12:00:00 becomes "12:0:0 PM" and 00:00:00 becomes "12:0:0 AM".
            if(hour>=12){
                if(hour>12){
                    hour=hour-12;
                }
                ampm = "PM";
            }
            else if(hour==0){
                hour=12;
            }
            // The format is day-month-year, two spaces, then the time with AM or PM.
            String full_date = day+"-"+mon+"-"+ye+"  "+hour+":"+min+":"+sec+" "+ampm;
            // escape quotes so the name can't break out of the SQL literal
            int index = db.getMaxRecord("SELECT MAX(pi_index) FROM PDF_Image WHERE pdf_name = '"+pdfName.replace("'", "''")+"'");
            // The new row's index is one above the largest pi_index stored for this PDF name,
            // placing the drawing last; a maximum of 4 gives 5.
            index+=1;
            db.insertPDF_Image(pdfName,picturePath,full_date,index);

            edit_pdf.saved = false;
           return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Navigation happens only while the progress dialog is still showing; the PDF name is
            // passed back as the "file_name" extra.
            if(dialog.isShowing()) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(),edit_pdf.class);
                intent.putExtra("file_name",pdfName);
                startActivity(intent);
            }
        }
    }
    //go back to previous activity
    @Override
    public void onBackPressed() {
        // Back starts edit_pdf with the same "file_name" extra instead of calling
        // super.onBackPressed, so this activity isn't finished here.
        Intent intent = new Intent(getApplicationContext(),edit_pdf.class);
        intent.putExtra("file_name",pdfName);
        startActivity(intent);
    }
}
