/*
 * Turns the selected images into numbered JPEG frames on a background thread. It shows a
 * non-cancelable dialog, then handles each URI string in HindiExtend.Final_Selected_Image in turn.
 * For each one it resolves the file path through the media store, decodes a downsampled bitmap
 * sized against HindiUtils.width and passes it through adjustImageOrientation. If doScale is set
 * it center-crops the bitmap to a square, then writes it into the tmp folder of the app directory
 * and asks the media scanner to index it. When the task finishes it clears ImageLoader's caches
 * and calls the listener, so onUpdateListener must be called before the task ends.
 */
package fendefen.movie.videomakerhindi.Hindiutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class HindiSaveImageAsync extends AsyncTask<Void, Void, Void> {

    Activity act;
    onUpdateAdapter onUpdateAdapter;
    ProgressDialog pd;
    boolean doScale;
    /**
     * The loop in doInBackground declares a local with the same name, so that loop never writes
     * this static field.
     */
    public static String realPath;

    public HindiSaveImageAsync(Activity act, boolean doScale) {
        this.act = act;
        this.doScale = doScale;
    }

    public interface onUpdateAdapter {
        void onBitmapSaved();
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(act,R.style.AppDialogTheme1);
        pd.setMessage(HindiMyApplication.getInstance().getResources().getString(R.string.preparing_image)+"...");

        pd.setCancelable(false);
        pd.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        String path = HindiUtils.getPath(act);
        path = path + "/tmp";
        Log.e("", "===Path" + path);


        for (int i = 0; i < HindiExtend.Final_Selected_Image.size(); i++) {
            Log.e("", "URL Update" + HindiExtend.Final_Selected_Image.get(i));

            // Each entry is parsed as a URI and queried through the one-argument overload.
            String realPath = getRealPathFromURI(Uri.parse(HindiExtend.Final_Selected_Image.get(i)));
            // An image the media store has no file path for is skipped.
            if (realPath == null) {
                continue;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills in outWidth and outHeight without allocating pixels; the
            // sample size is chosen from these.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(realPath, opts);

            // The sample size comes from the measured bounds, with HindiUtils.width as the target
            // for both sides.
            opts.inSampleSize = HindiBitmapCompression.calculateInSampleSize(opts, HindiUtils.width, HindiUtils.width);

            opts.inJustDecodeBounds = false;
            Bitmap myBitmap = BitmapFactory.decodeFile(realPath, opts);
            myBitmap = HindiBitmapCompression.adjustImageOrientation(new File(realPath), myBitmap);
            if (doScale) {
                myBitmap = HindiBitmapCompression.scaleCenterCrop(myBitmap, HindiUtils.width, HindiUtils.width);
            }

            try {

                // The index is i + 1, zero-padded to five digits: i = 0 gives frame_00001.jpg and
                // i = 11 gives frame_00012.jpg. A skipped image still uses up its index, so the
                // numbering can have gaps.
                File f = new File(path, "frame_" + String.format(Locale.US, "%05d", i + 1) + ".jpg");
                FileOutputStream fos = new FileOutputStream(f);
                // JPEG quality is 70 out of 100.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.close();

                // On KitKat and later a scan broadcast is sent for this single file; older
                // versions get a MEDIA_MOUNTED broadcast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    act.sendBroadcast(mediaScanIntent);

                } else {
                    act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
                }

            } catch (IOException e) {
                // An IOException on one frame is logged and the loop goes on to the next image.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        pd.dismiss();
        // Clearing both caches makes later loads of these frame paths read the newly written
        // files, not bitmaps cached earlier.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        onUpdateAdapter.onBitmapSaved();
        super.onPostExecute(result);
    }

    public void onUpdateListener(onUpdateAdapter listener) {
        onUpdateAdapter = listener;
    }

    /**
     * Reads only the first row and returns null when the query yields no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * Unlike the one-argument version, this does not check what moveToFirst returns, so an empty
     * result makes getString throw instead of returning null. The cursor is closed in finally
     * either way.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
