package fendefen.movie.videomakerhindi.Hindiactivities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.HindiPreviewActivityNew;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiFrameAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiHsItem;
import fendefen.movie.videomakerhindi.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the first written frame and the selected theme's frames (assets
 * theme_related_image/<theme>/). Tapping a frame (HindiFrameAdapter) previews it in image_frane
 * and writes framed copies into selectedImages; Next opens the preview.
 */
public class HindiFrameActivity extends AppCompatActivity {

    /**
     * The preview of the first photo, which HindiFrameAdapter draws a picked frame on.
     */
    public static ImageView image_frane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        image_frane = (ImageView) findViewById(R.id.image_frane);
        if (!HindiMyApplication.selectedImages_early.isEmpty()) {
            image_frane.setImageBitmap(BitmapFactory.decodeFile(HindiMyApplication.selectedImages_early.get(0)));
        }

        ArrayList<HindiHsItem> frames = new ArrayList<>();
        String folder = "theme_related_image/" + HindiMyApplication.selectedThemeName;
        try {
            for (String name : getAssets().list(folder)) {
                frames.add(new HindiHsItem(folder + "/" + name, true));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_frame);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new HindiFrameAdapter(this, frames));

        findViewById(R.id.ivBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivBtnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrange screen empties selectedImages before writing; a picked frame fills it
                // with the framed copies, else the plain frames go on.
                if (HindiMyApplication.selectedImages.isEmpty()) {
                    HindiMyApplication.selectedImages.addAll(HindiMyApplication.selectedImages_early);
                }
                startActivity(new Intent(HindiFrameActivity.this, HindiPreviewActivityNew.class));
            }
        });
    }
}
