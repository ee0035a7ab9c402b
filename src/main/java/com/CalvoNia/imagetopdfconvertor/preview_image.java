/*
 * Shows the image at the path given in the Image_path extra and keeps the fname extra so that
 * going back can reopen edit_pdf for that file.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class preview_image extends Activity {
    ImageView iv;
    String fileName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image);
        iv=(ImageView) findViewById(R.id.imagePreviewImage);
        String path = getIntent().getExtras().getString("Image_path").toString();
        fileName=getIntent().getExtras().getString("fname").toString();

        // decodeFile returns null when the file is missing or cannot be decoded, and the ImageView
        // then shows nothing.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        iv.setImageBitmap(bmp);
    }
    @Override
    public void onBackPressed() {
        // edit_pdf opens again with the file name, and this activity finishes.
        Intent i =new Intent(getApplicationContext(), edit_pdf.class);
        i.putExtra("file_name",fileName);
        startActivity(i);
        finish();
    }
}
