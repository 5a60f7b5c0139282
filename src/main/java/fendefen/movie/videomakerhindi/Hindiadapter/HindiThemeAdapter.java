/*
 * Shows theme thumbnails decoded from asset paths, one per `HindiThemeModel`. Tapping a thumbnail
 * clears the temporary "assets" directory and any picked music. It then takes the theme name from
 * the path between the first '/' and the next '.', and stores it in a static field on
 * `HindiMyApplication`. For every theme except "custom" it starts `HindiSaveAssetsToInternal` with
 * that name. In all cases it then opens `HindiGalleryPhotoListActivity`, so the copy service and
 * the gallery run at the same time.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.HindiGalleryPhotoListActivity;
import fendefen.movie.videomakerhindi.Hindiactivities.HindiThemeActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiThemeModel;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiSaveAssetsToInternal;
import fendefen.movie.videomakerhindi.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HindiThemeAdapter extends RecyclerView.Adapter<HindiThemeAdapter.ThemeViewwHolder> {

    ArrayList<HindiThemeModel> list;
    LayoutInflater inflater;
    Context context;


    private HindiMyApplication application = HindiMyApplication.getInstance();

    public HindiThemeAdapter(Context context, ArrayList<HindiThemeModel> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ThemeViewwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cardview_theme, parent, false);
        ThemeViewwHolder holder = new ThemeViewwHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ThemeViewwHolder holder, final int position) {
        // The asset is opened and decoded on every bind, on the calling thread, with no caching.
        holder.image_effect.setImageBitmap(getBitmapFromAsset(list.get(position).getPath()));


        Log.d("imageWidth123_path", String.valueOf(list.get(position).getPath()));

        Log.d("imageWidth123", String.valueOf(holder.image_effect.getWidth()));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HindiThemeActivity.deleteTempDirHindi("assets");

                HindiMyApplication.pickedMusicData = null;
                // For "themes/love.png" this gives "love.png", then "love"; a path without '/'
                // keeps its whole text, but the name must contain a '.' or `substring` throws.
                String s = list.get(position).getPath().substring(list.get(position).getPath().indexOf("/") + 1);

                HindiMyApplication.selectedThemeName = s.substring(0, s.indexOf("."));

                Log.d("imageWidth123_cus", String.valueOf(HindiMyApplication.selectedThemeName));

                if (!HindiMyApplication.selectedThemeName.equals("custom")) {
                    // The intent is kept in a static field so other code can reach the running
                    // service.
                    HindiMyApplication.assetService = new Intent(context, HindiSaveAssetsToInternal.class);
                    HindiMyApplication.assetService.putExtra("asset_name", HindiMyApplication.selectedThemeName);
                    context.startService(HindiMyApplication.assetService);
                }
                Intent ii = new Intent(context, HindiGalleryPhotoListActivity.class);
                context.startActivity(ii);

                Log.d("imageWidth123_name", String.valueOf(list.get(position)
                        .getPath().
                                substring(list.get(position).getPath().indexOf("/") + 1)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ThemeViewwHolder extends RecyclerView.ViewHolder {

        private ImageView image_effect;

        public ThemeViewwHolder(View itemView) {
            super(itemView);
            image_effect = (ImageView) itemView.findViewById(R.id.image_effect);
        }
    }

    /**
     * If the asset cannot be opened, the stream stays null and `decodeStream` returns a null
     * bitmap, which clears the image; the stream is closed only after decoding finishes.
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
}
