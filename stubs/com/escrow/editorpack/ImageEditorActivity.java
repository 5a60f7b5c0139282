/*
 * Stand-in for the image editor of the outside package com.escrow.editorpack, which no registry
 * serves. It shows the picture of extra "imguri" (a content URI or a file path), offers one real
 * edit (rotate by 90 degrees), and Save writes the result as a JPEG to extra "output" (a file; when
 * "output" is a folder, the file of that name inside it) and returns RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
package com.escrow.editorpack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageEditorActivity extends Activity {

    private Bitmap bitmap;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        image = (ImageView) findViewById(R.id.editor_image);
        String imguri = getIntent().getStringExtra("imguri");
        Uri uri = imguri.contains("://") ? Uri.parse(imguri) : Uri.fromFile(new File(imguri));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        image.setImageBitmap(bitmap);

        findViewById(R.id.editor_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rotated);
                canvas.translate(rotated.getWidth() / 2f, rotated.getHeight() / 2f);
                canvas.rotate(90);
                canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
                bitmap = rotated;
                image.setImageBitmap(bitmap);
            }
        });
        findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File output = new File(getIntent().getStringExtra("output"));
                if (output.isDirectory()) {
                    output = new File(output, new File(Uri.parse(imguri).getPath()).getName());
                }
                try (FileOutputStream out = new FileOutputStream(output)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
