/*
 * Lists frame overlays from the app's assets and applies the tapped one to every selected photo. A
 * tap decodes the first photo, overlays the frame and shows the result on HindiFrameActivity's
 * static preview view. It then clears the application's selected images and, for each photo in
 * order, builds the same composite and saves it as a JPEG. saveImage appends each saved path, so
 * after a full pass the list names the framed files in photo order. The shared imageArray is read
 * once, when the class is first loaded.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFrameActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiHsItem;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class HindiFrameAdapter extends RecyclerView.Adapter<HindiFrameAdapter.FrameViewwHolder>{

    public static HindiMyApplication application = HindiMyApplication.getInstance();
    /**
     * Static, so this is read once when the class loads rather than for each adapter.
     */
    public static ArrayList<String> imageArray = application.getSelectedImages_early();
    private int previousSelectedPosition = -1;
    ArrayList<HindiHsItem> list;
    Context context;
    LayoutInflater inflater;
    int row_index=-1;

    int b,oldpos,clickedPosition;
    /**
     * Holds the count read at class load; it does not follow later changes to imageArray.
     */
    public static int size = imageArray.size();


    public HindiFrameAdapter(Context context, ArrayList<HindiHsItem> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FrameViewwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cardview_effect, parent, false);
        FrameViewwHolder vh = new FrameViewwHolder(v);
        return vh;
    }

    public class FrameViewwHolder extends RecyclerView.ViewHolder {
        private ImageView image_effect;
        RelativeLayout image_effectselection;

        public FrameViewwHolder(View itemView) {
            super(itemView);
            image_effect = (ImageView) itemView.findViewById(R.id.image_effect);
            image_effectselection = (RelativeLayout) itemView.findViewById(R.id.image_effectselection);
        }
    }

    @Override
    public void onBindViewHolder(final FrameViewwHolder holder, final int position) {
        Log.d("path1234_adapter", list.get(position).path);
        holder.image_effect.setImageBitmap(getBitmapFromAsset(list.get(position).path));

        holder.image_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("position", "" + position);
                row_index = position;

                clickedPosition = position;
                // The preview uses only the first photo, so imageArray must not be empty when a
                // frame is tapped.
                Bitmap bitmap = BitmapFactory.decodeFile(imageArray.get(0));
                HindiFrameActivity.image_frane.setImageBitmap(overlayBitmap(bitmap, getBitmapFromAsset(list.get(position).path), position, false));
                HindiFrameActivity.image_frane.setScaleType(ImageView.ScaleType.FIT_XY);

                Log.d("array54321_size", String.valueOf(imageArray.size()));

                // Cleared first because saveImage appends; without it a second tap would leave the
                // previous frame's paths ahead of the new ones.
                HindiMyApplication.selectedImages.clear();

                // One framed copy per written frame; a photo that failed to load has none.
                for(int i=0; i< imageArray.size(); i++){
                    Bitmap bitmap1 = BitmapFactory.decodeFile(imageArray.get(i));
                    overlayBitmap(bitmap1, getBitmapFromAsset(list.get(position).path), i,true);
                }

                notifyDataSetChanged();
                Log.e("a", "" + clickedPosition);

            }
        });

        // Set both ways on every bind so only the tapped row keeps the overlay after
        // notifyDataSetChanged.
        if(row_index == position){
            holder.image_effectselection.setVisibility(View.VISIBLE);
        }else {
            holder.image_effectselection.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Returns null when the asset cannot be opened: the IOException is only printed, and decoding
     * a null stream yields null.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Scales both bitmaps to the largest size that keeps the photo's aspect ratio and fits within
     * the frame bitmap, then draws the photo with the frame over it. Example: a 1080x1920 frame
     * and a 2000x1000 photo give ratios 0.54 and 1.92, so the ratio is 0.54 and the result is
     * 1080x540; the frame is squeezed to that size.
     */
    public synchronized Bitmap overlayBitmap(Bitmap bitmapBackground, Bitmap bitmapImage, int position, boolean toSave) {
        int bitmap2Width = bitmapImage.getWidth();
        int bitmap2Height = bitmapImage.getHeight();

        float ratio = Math.min(
                (float) bitmap2Width / bitmapBackground.getWidth(),
                (float) bitmap2Height / bitmapBackground.getHeight());

        int newwidth = Math.round(bitmapBackground.getWidth() * ratio);
        int newheight = Math.round(bitmapBackground.getHeight() * ratio);

        Bitmap newframe = Bitmap.createScaledBitmap(bitmapImage, newwidth,
                newheight, true);
        Bitmap newback = Bitmap.createScaledBitmap(bitmapBackground, newwidth,
                newheight, true);

        Bitmap overlayBitmap = Bitmap.createBitmap(newwidth, newheight,
                bitmapImage.getConfig());
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(newback, new Matrix(), null);
        // Drawn second at the origin, so the frame's opaque pixels cover the photo and its
        // transparent pixels let the photo show through.
        canvas.drawBitmap(newframe, 0, 0, null);

        if(toSave){
            saveImage(overlayBitmap, position);
        }
        return overlayBitmap;
    }

    /**
     * Writes into edittmp under the app folder; mkdir creates only that last directory. The file
     * name is the index plus one padded to five digits, so index 0 becomes frame123_00001.jpg. The
     * path is added to selectedImages before the write, and any failure is only logged.
     */
    private synchronized void saveImage(Bitmap bitmap, int output_position) {
        try {
            File file = new File(HindiMyApplication.folderPath +"/edittmp");
            if (!file.exists()) {
                file.mkdir();
            }
            File file2 = new File(file, "frame123_" + String.format(Locale.US,"%05d",output_position+1) + ".jpg");
            HindiMyApplication.selectedImages.add(file2.getAbsolutePath());
            Log.d("Editqq1234_saveback111", String.valueOf(file2.getAbsolutePath()));
            FileOutputStream fos = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            Log.d("Editqq1234_Exception", String.valueOf(e));
            e.printStackTrace();
        }
    }

}
