/*
 * Opens a bitmap in a dialog at full size. Each onThumbnailClick() builds a new ImageView through
 * getImage() and a new Dialog, shows it, and closes that dialog when the image is tapped.
 */
package com.dalbevia.pubg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbevia.pubg.R;

public class Thumbnail {
	
	private Context context;
	private Bitmap bitmap;
	private Thumbnail thumbnail;
	
	public Thumbnail(Context context,Bitmap bitmap) {
		super();
		this.context = context;
		this.bitmap = bitmap;
	}

	@SuppressLint("NewApi")
	public void onThumbnailClick() {
		
		final ImageView image = getImage();
		
	   final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(image);
		dialog.show();
		
		// The image fills the whole dialog, so a tap anywhere on it dismisses the dialog.
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	private ImageView getImage(){
		
		ImageView  iv = new ImageView(context);
		// MATCH_PARENT in both directions lets the bitmap take up the dialog's content area.
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setImageBitmap(bitmap);
		
		return iv;
	}

}
