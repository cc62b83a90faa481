package com.solberix.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The agent's picture in the drawer header: taken with the camera (request 101) or picked from the
 * gallery (request 102), shown round and kept for the next start.
 */
public class SessionHelper implements DialogInterface.OnClickListener {

	/**
	 * Lives in the app's files folder, so it outlasts a restart; each new picture overwrites it.
	 */
	private static final String HEADER_FILE = "header_picture.png";
	private final Activity activity;

	public SessionHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Offers the camera and the gallery for the header picture.
	 */
	public void showPictureChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Profile Picture");
		builder.setItems(new CharSequence[] { "Take Photo", "Choose from Gallery" }, this);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the item index: 0 is Take Photo, any other index opens the gallery. Codes 101
		// and 102 must match those in handleActivityResult.
		if (which == 0) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
		}
	}

	/**
	 * Shows the picture that came back, round, in the image view and keeps it.
	 */
	public void handleActivityResult(int requestCode, Intent data, ImageView imageView) {
		Bitmap picture = null;
		try {
			// A camera result carries a small bitmap under the "data" extra, a gallery result a
			// content address. Any failure, a null data intent included, ends in the catch and
			// leaves the view as it was.
			if (requestCode == 101 && data.getExtras() != null) {
				picture = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == 102 && data.getData() != null) {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (picture != null) {
				imageView.setImageBitmap(toCircularBitmap(picture));
				// The file keeps the picture as received, not the rounded copy.
				FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), HEADER_FILE));
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the kept picture, or null when none was kept.
	 */
	public Bitmap getHeaderBitmap() {
		File file = new File(activity.getFilesDir(), HEADER_FILE);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * Crops the picture to the circle inside its central square.
	 */
	public Bitmap toCircularBitmap(Bitmap bitmap) {
		// Example: a 40x20 picture gives size 20, left 10 and top 0, so the source rect
		// (10,0,30,20) fills the 20x20 output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle must be drawn before SRC_IN is set: the picture then keeps only the pixels
		// over it, and the corners stay transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
