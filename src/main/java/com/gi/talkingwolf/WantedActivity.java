/*
 * Builds a wanted poster from a background image, a draggable photo and an editable amount, all
 * inside one frame layout. onCreate caches the views in package-private fields that the four
 * button listeners reach through their stored activity reference. onActivityResult loads the
 * chosen photo into the draggable image and switches the background; the photo comes either from a
 * returned content URI or from ImagePickerDialog.photoFile. backgroundImage and selectedImage are
 * static, so they outlive a single instance.
 */
package com.gi.talkingwolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gi.talkingwolf.listeners.DragTouchListener;
import com.gi.talkingwolf.ui.ImagePickerDialog;

public class WantedActivity extends Activity
{
    /**
     * Package-private, like the buttons and layout below, so the listeners in this package can
     * read them.
     */
    EditText moneyField;

    ImageButton sendButton;
    ImageButton exitButton;
    ImageButton writeButton;
    ImageButton camButton;

    FrameLayout wantedLayout;

    /**
     * Both point at this activity; the camera listener uses context, and the exit listener calls
     * finish on activity.
     */
    Context context;
    Activity activity;

    /**
     * The bitmap currently displayed; onActivityResult recycles it before decoding a replacement.
     */
    private Bitmap photo;
    public static ImageView backgroundImage;
    private static ImageView selectedImage;
    /**
     * Path of the last picked image; stays null until a request code 1 result succeeds.
     */
    private String photoPath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        setContentView(R.layout.dialogwanted);
        
		context = this;
		activity = this;
		
		photoPath = null;

        wantedLayout = (FrameLayout) findViewById(R.id.FrameLayoutWanted);
		backgroundImage = (ImageView) findViewById(R.id.imageViewFondo);
		moneyField = (EditText)findViewById(R.id.editTextDinero);
		
		exitButton = (ImageButton)findViewById(R.id.imageButtonExit);
		exitButton.setOnClickListener(new WantedExitListener(this));
		
		camButton = (ImageButton)findViewById(R.id.imageButtonCam);
		camButton.setOnClickListener(new WantedCameraListener(this));
		
		writeButton = (ImageButton)findViewById(R.id.imageButtonWrite);
		writeButton.setOnClickListener(new WantedSelectListener(this));
		
		sendButton = (ImageButton)findViewById(R.id.imageButtonSend);
		sendButton.setOnClickListener(new WantedSendListener(this));
    }
	
	/**
	 * Request code 1 resolves a picked image URI to a file path through the MediaStore DATA
	 * column. Request code 0 decodes ImagePickerDialog.photoFile. The previous bitmap is recycled
	 * on every successful result, before the request code is checked. A cancel shows a toast
	 * whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Looked up on each result, because onCreate does not set this field.
        selectedImage = (ImageView) findViewById(R.id.selectedImageDialog);
        
        if(photo != null && resultCode == RESULT_OK)
        	photo.recycle();

		if (requestCode == 1 && resultCode == RESULT_OK) 
        {
	        Uri uri = data.getData();
	        String[] projection = { MediaStore.Images.Media.DATA };
	        // managedQuery ties the cursor to this activity's lifecycle; the DATA column holds the
	        // file path that decodeFile needs.
	        Cursor cursor = managedQuery(uri, projection, null, null, null);
	        int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        photoPath = cursor.getString(column_index);
        	
  	      	backgroundImage.setBackgroundResource(R.drawable.fondo_wanted_resize);

	        photo = BitmapFactory.decodeFile(photoPath);
	        
	        selectedImage.setImageBitmap(photo);
	        // setOnTouchListener replaces the previous DragTouchListener, so each loaded photo
	        // starts with a fresh one.
	        selectedImage.setOnTouchListener(new DragTouchListener());
        } 
        else if (requestCode == 0 && resultCode == RESULT_OK)
        {
  	      	backgroundImage.setBackgroundResource(R.drawable.fondo_wanted_resize);

        	photo = BitmapFactory.decodeFile(ImagePickerDialog.photoFile.getAbsolutePath());

        	selectedImage.setImageBitmap(photo);
        	selectedImage.setOnTouchListener(new DragTouchListener());
        }        	
        else if (resultCode == RESULT_CANCELED)
        {
            Toast.makeText(context, "Cancelled", Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
