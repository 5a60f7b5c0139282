/*
 * Shows the images listed in HindiExtend.Final_Selected_Image in a draggable grid, lets the user
 * reorder them, pick a frame mode or send one image to an editor, and then turns the whole list
 * into numbered JPEG frames before opening the next screen. The list and frameMode are static, so
 * other screens share them and they outlive this one. A Next tap starts a chain that handles one
 * image at a time: prepareImageHindi loads and decodes it into the shared bitmap field,
 * saveImageBackground may place it on a coloured 640x640 square, saveImageHindi writes it, and
 * callIntentHindi raises idx and either loads the next image or runs SaveExtraBitmap. Each step
 * starts the next from a callback, so nothing else may change idx, loopcount, cnti or bitmap while
 * a run is in progress. An edit request stores the target slot and output path in HindiExtend, and
 * onActivityResult puts the edited file back into that slot.
 */
package fendefen.movie.videomakerhindi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.escrow.editorpack.ImageEditorActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFrameActivity;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiCheeseDynamicAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindidynamicgrid.HindiDynamicGridView;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.Hindiutil.HindiBitmapCompression;
import fendefen.movie.videomakerhindi.Hindiutil.HindiPreferenceManager;
import fendefen.movie.videomakerhindi.Hindiutil.HindiSaveImageAsync;
import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;
import fendefen.movie.videomakerhindi.Hindiview.HindiCustomTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * act and frameMode are static and reassigned in onCreate, so they reflect the most recently
 * created instance; pxFromDp and getRealPathFromURI read act rather than this.
 */
public class HindiImageArrangeActivity extends AppCompatActivity {

    private static final String TAG = HindiImageArrangeActivity.class.getName();
    /**
     * Grid that shows Final_Selected_Image; a long press starts its edit mode, and a drag change
     * or Back ends it.
     */
    private HindiDynamicGridView gridView;
    private PopupWindow pwindo;

    /**
     * Set in onCreate; pxFromDp, getRealPathFromURI and the options popup read it, so they fail
     * with a null reference if called before any instance has been created.
     */
    public static Activity act;
    /**
     * Selects how frames are produced: 0 places each image on a coloured 640x640 square and 1
     * writes the decoded image directly; callBucketDisplayHindi also accepts 2.
     */
    public static int frameMode;
    public static int old_PO, new_PO;
    Uri uri;
    Bitmap bitmap;
    /**
     * Request code passed to the image editor in callEditIntent; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int RESULT_FROM_MOVE_ACTIVITY = 99;
    /**
     * Shared loader singleton, set up in initImageLoaderHindi and used by prepareImageHindi;
     * SaveExtraBitmap clears its caches at the end of each run.
     */
    public static ImageLoader imageLoader;
    Context mContext;
    ProgressDialog progressDialog;
    ImageView ivBtnBack, ivBtnNext, ivBtnAdd, imagbtn_fill;
    Button btn_options;
    /**
     * Subfolder of folderPath for frames; while null, frames go to edittmp and SaveExtraBitmap
     * opens the next screen, otherwise it opens nothing.
     */
    String saveFolder = null;
    /**
     * Root folder on external storage named by the app_folder_name string; set in onCreate and
     * recomputed by the save methods if still null.
     */
    private static String folderPath = null;
    /**
     * loopcount is the list size at the start of a run and idx the index of the image being
     * handled; callIntentHindi compares them to decide when the run ends.
     */
    int loopcount = 0, idx = 0, output_position = 0;
    ArrayList<String> outputFile_array = new ArrayList<String>();
    HindiCustomTextView toolbarTitle;
    HindiCheeseDynamicAdapter adapter;
    ProgressDialog pdProcess;
    LinearLayout lnr_original, lnr_square, lnr_fill;
    ImageButton imgbtn_original, imgbtn_sqaure;
    /**
     * Number for the next frame file name; reset to 1 by Next and raised once for each image that
     * reaches saveImageHindi, so an image that fails to load leaves no gap in the numbers.
     */
    int cnti=1;

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumarrage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = HindiImageArrangeActivity.this;
        // The loader must be set up before a frame run calls loadImage on it.
        initImageLoaderHindi();
        // Creates the temp subfolder under the app folder if it is missing.
        createFolderProjectHindi("temp");
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Screen width in pixels, published through the static HindiUtils.width for other classes
        // to read.
        HindiUtils.width = width;
        FindByIDHindi();
        // act is assigned before any click handler can run, since pxFromDp reads it when the
        // options popup is built.
        act = this;
        gridView = (HindiDynamicGridView) findViewById(R.id.dynamic_grid);
        // Reassigned on every creation; the same root holds the edittmp frames and the pic_edit
        // editor outputs.
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        // frameMode is static, so the chosen mode outlives this screen; each new screen starts in
        // mode 1.
        frameMode = 1;

        // The hint dialog appears on each creation, cannot be cancelled, and its OK button only
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(HindiImageArrangeActivity.this);
        builder.setMessage(R.string.long_press_on_the_image_to_make_arrangements)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // Each reported change swaps the two entries in the static list itself rather than
        // shifting the ones between, so the frame run and other screens see the new order; for
        // example [A, B, C] with a change from 0 to 2 becomes [C, B, A].
        gridView.setOnDragListener(new HindiDynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));
                Log.e("", "size of array" + HindiExtend.Final_Selected_Image.size());

                Log.e("", "Old Position " + oldPosition);
                Log.e("", "new Position " + newPosition);

                // swap the two dragged entries
                String oldposition_url = HindiExtend.Final_Selected_Image.get(oldPosition);
                String newPosition_url = HindiExtend.Final_Selected_Image.get(newPosition);
                HindiExtend.Final_Selected_Image.set(oldPosition, newPosition_url);
                HindiExtend.Final_Selected_Image.set(newPosition, oldposition_url);
                // Edit mode ends after every reported change; in this code only a long press
                // starts it again.
                gridView.stopEditMode();
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so the item click listener does not also
                // fire.
                gridView.startEditMode(position);
                return true;
            }
        });
        // Taps on items have no effect; only long presses start a move.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        btn_options = (Button) findViewById(R.id.btn_options);
        btn_options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new popup is built on each tap, offering Original (mode 0, CENTER_INSIDE, task
                // flag false) and Crop (mode 1, FIT_XY, task flag true).
                final PopupWindow pWindow = new PopupWindow(act);
                View view = getLayoutInflater().inflate(R.layout.screen_popup, null);
                pWindow.setContentView(view);
                // The empty background drawable lets touches outside the popup dismiss it.
                pWindow.setBackgroundDrawable(new BitmapDrawable());
                pWindow.setOutsideTouchable(true);
                pWindow.setFocusable(true);
                view.findViewById(R.id.txt_original).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("", "Original");
                        frameMode = 0;
                        pWindow.dismiss();
                        adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        // The boolean given to HindiSaveImageAsync follows frameMode in every call
                        // here: false with mode 0 and true with modes 1 and 2.
                        HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, false);
                        saveTask.execute();
                        saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                            @Override
                            public void onBitmapSaved() {
                                // Invalidating makes the grid redraw its items once the task
                                // reports that it has saved.
                                adapter.notifyDataSetInvalidated();
                            }
                        });
                    }
                });
                view.findViewById(R.id.txt_crop).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("", "Crop");
                        frameMode = 1;
                        adapter.setScaleType(ImageView.ScaleType.FIT_XY);
                        HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
                        saveTask.execute();
                        saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                            @Override
                            public void onBitmapSaved() {
                                adapter.notifyDataSetInvalidated();
                            }
                        });
                        pWindow.dismiss();
                    }
                });

                // 160 dp is converted to pixels, for example 320 px at density 2, while the height
                // of 200 is already in pixels.
                pWindow.setWidth((int) pxFromDp(160));
                pWindow.setHeight(200);
                // Shown just below the options button, shifted 5 px left and 5 px down.
                pWindow.showAsDropDown(btn_options, -5, 5);
            }
        });

        lnr_original = (LinearLayout) findViewById(R.id.lnr_original);
        lnr_square = (LinearLayout) findViewById(R.id.lnr_square);
        lnr_fill = (LinearLayout) findViewById(R.id.lnr_fill);
        imgbtn_original = (ImageButton) findViewById(R.id.imgbtn_original);
        imgbtn_sqaure = (ImageButton) findViewById(R.id.imgbtn_sqaure);
        imagbtn_fill = (ImageView) findViewById(R.id.imagbtn_fill);
        // The fill button shares the back handler, so a tap leaves edit mode or closes the screen.
        imagbtn_fill.setOnClickListener(onclickBack);
        // The four mode controls set the same two modes but different scale types: imgbtn_original
        // uses CENTER_INSIDE, imgbtn_sqaure CENTER_CROP, and both layout rows FIT_XY.
        imgbtn_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frameMode = 0;
                adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, false);
                saveTask.execute();
                saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });
            }
        });
        imgbtn_sqaure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameMode = 1;

                adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
                saveTask.execute();
                saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });
            }

        });
        lnr_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameMode = 0;

                adapter.setScaleType(ImageView.ScaleType.FIT_XY);
                HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, false);
                saveTask.execute();
                saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();
                    }
                });
            }
        });
        lnr_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameMode = 1;

                adapter.setScaleType(ImageView.ScaleType.FIT_XY);

                HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
                saveTask.execute();
                saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                    @Override
                    public void onBitmapSaved() {
                        adapter.notifyDataSetInvalidated();

                    }
                });
            }
        });
    }

    /**
     * Converts dp to pixels with the display density of act, for example 160 dp at density 1.5
     * gives 240 px; it needs onCreate to have set act.
     */
    public static float pxFromDp(final float dp) {
        return dp * act.getResources().getDisplayMetrics().density;
    }

    /**
     * Inflates screen_popup into a fixed 300 by 370 px, non-focusable window placed 150 px above
     * the bottom of the screen and keeps it in pwindo; any failure is only printed.
     */
    private void initiatePopupWindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.screen_popup, (ViewGroup) findViewById(R.id.popup_element));
            pwindo = new PopupWindow(layout, 300, 370, false);
            pwindo.setFocusable(false);
            pwindo.setOutsideTouchable(true);
            pwindo.showAtLocation(layout, Gravity.BOTTOM, 0, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pwindo is assigned only in initiatePopupWindow, so this listener needs that method to have
     * run first.
     */
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pwindo.dismiss();
        }
    };

    /**
     * Used by the back, add and fill buttons; it goes through onBackPressed, so edit mode is left
     * before the screen closes.
     */
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Binds the toolbar buttons; Add shares the back handler, while Next starts the frame run.
     */
    private void FindByIDHindi() {
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);

        ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickNext);

        ivBtnAdd = (ImageView) findViewById(R.id.ivBtnAdd);
        ivBtnAdd.setOnClickListener(onclickBack);
    }

    View.OnClickListener onclickNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                // The size is read once here, so changes to the list during a run are not
                // reflected in loopcount.
                loopcount = HindiExtend.Final_Selected_Image.size();
                // Zero and one image give the same message; a run needs at least two.
                if (loopcount == 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.select_at_least_2_images) + " ..", Toast.LENGTH_SHORT).show();
                } else if (loopcount == 1) {
                    Toast.makeText(mContext, getResources().getString(R.string.select_at_least_2_images) + " ..", Toast.LENGTH_SHORT).show();
                } else {
                    idx = 0;

                    // Progress is reported as a percentage, hence the range 0 to 100, and the
                    // dialog cannot be cancelled, so it stays until SaveExtraBitmap dismisses it.
                    pdProcess = new ProgressDialog(mContext, R.style.AppDialogTheme1);
                    pdProcess.setMax(100);
                    pdProcess.setProgress(0);
                    pdProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pdProcess.setCancelable(false);
                    pdProcess.show();
                    // The dialog window is resized to 120 dp high and centred after it has been
                    // shown.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = pdProcess.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.height = HindiUtils.dpToPx(120);
                    lp.gravity = Gravity.CENTER;
                    window.setAttributes(lp);
                    // Frame numbers start again at 00001 for every run, so files with the same
                    // names from an earlier run are overwritten.
                    cnti=1;
                    // selectedImages is emptied so that, for the custom theme, SaveExtraBitmap
                    // refills it from selectedImages_early at the end of the run, and
                    // selectedImages_early so that this run's frames are listed once.
                    HindiMyApplication.selectedImages.clear();
                    HindiMyApplication.selectedImages_early.clear();
                    // Only the first image is started here; each later one is started from
                    // callIntentHindi once the previous one is done.
                    prepareImageHindi(idx);
                }
            }
    };

    /**
     * Rebuilds the grid from Final_Selected_Image and reapplies the current mode. Values 1 and 2
     * of frameMode behave the same here.
     */
    public void callBucketDisplayHindi() {
        Log.e("", "===Size of Array " + HindiExtend.Final_Selected_Image.size());
        Log.e("", "Original i value " + frameMode);
        // A new adapter over the same static list replaces the old one, so the grid shows the list
        // as it now stands.
        adapter = new HindiCheeseDynamicAdapter(HindiImageArrangeActivity.this, HindiExtend.Final_Selected_Image, getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(adapter);
        // Mode 0 is shown with FIT_XY here, while the options popup and imgbtn_original use
        // CENTER_INSIDE for the same mode.
        if(frameMode==0){
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, false);
            saveTask.execute();
            saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
        else if(frameMode==1) {
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
            saveTask.execute();
            saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
        else if(frameMode==2){
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
            saveTask.execute();
            saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
    }
    /**
     * Loads one entry of Final_Selected_Image, then decodes and saves it. The chain moves on from
     * onLoadingComplete, and from onLoadingFailed, which skips the image; onLoadingCancelled does
     * not call callIntentHindi.
     */
    private void prepareImageHindi(int index) {
        Log.e("", "====prepare image ===Size" + HindiExtend.Final_Selected_Image.size());
        // index must be below the list size; a list shortened during a run makes this call throw.
        String url = HindiExtend.Final_Selected_Image.get(index);
        // loadImage returns at once; the outcome arrives later in one of the listener methods
        // below.
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("", "==== image  1 ==");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.e("", "=== image 2 ==");
                // A failed load skips the image: no file is written and cnti is not raised, so the
                // frame numbers stay contiguous.
                callIntentHindi();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                // The bitmap handed in by the loader is not used; the file behind imageUri is
                // decoded again at a reduced size.
                Log.e("", "===  image  3==");

                Log.e("Path =====(((=", imageUri + view);
                int width = HindiUtils.getScreenWidth();
                // The URI is turned into a file path through the media DATA column, so only URIs
                // that resolve there can be decoded.
                String path = HindiImageArrangeActivity.this.getRealPathFromURI(Uri.parse(imageUri));
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, this decode only fills in the image size in opts
                // and returns no pixels.
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(path, opts);

                // The sample size is chosen from that size and a square target of the screen width
                // on both sides, and the second decode then reads the reduced pixels.
                opts.inSampleSize = HindiBitmapCompression.calculateInSampleSize(opts, width, width);
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, opts);
                // The decoded image goes through adjustImageOrientation with its source file, and
                // the result replaces bitmap, which the next save step reads.
                bitmap = HindiBitmapCompression.adjustImageOrientation(new File(path), bitmap);

                // Mode 0 first places the image on a coloured square in the background, and mode 1
                // writes the decoded bitmap as it is. Any other value of frameMode writes nothing and
                // does not go on to the next image.
                if (frameMode == 0) {
                    new saveImageBackground().execute();
                } else if (frameMode == 1) {
                    saveImageHindi();
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    // Places the current bitmap, scaled to fit, on a 640x640 canvas filled with the background colour
    class saveImageBackground extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Every branch paints the preference value itself except Color.GREEN, which is drawn
            // as #008000; any colour not listed is used directly.
            Paint colorPaint = new Paint();
            Log.e("", "=====Get Color " + HindiPreferenceManager.getBackgroundColor());

            if (HindiPreferenceManager.getBackgroundColor() == Color.BLACK) {
                colorPaint.setColor(Color.parseColor("#000000"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.WHITE) {
                colorPaint.setColor(Color.parseColor("#FFFFFF"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.BLUE) {
                colorPaint.setColor(Color.parseColor("#0000FF"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.RED) {
                colorPaint.setColor(Color.parseColor("#ff0000"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.GREEN) {
                colorPaint.setColor(Color.parseColor("#008000"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#800080")) {
                colorPaint.setColor(Color.parseColor("#800080"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#ffa500")) {
                colorPaint.setColor(Color.parseColor("#ffa500"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#ffff00")) {
                colorPaint.setColor(Color.parseColor("#ffff00"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#FF69B4")) {
                colorPaint.setColor(Color.parseColor("#FF69B4"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#EE82EE")) {
                colorPaint.setColor(Color.parseColor("#EE82EE"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#FA8072")) {
                colorPaint.setColor(Color.parseColor("#FA8072"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
                colorPaint.setColor(Color.parseColor("#F0E68C"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#9ACD32")) {
                colorPaint.setColor(Color.parseColor("#9ACD32"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#20B2AA")) {
                colorPaint.setColor(Color.parseColor("#20B2AA"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
                colorPaint.setColor(Color.parseColor("#F0E68C"));
            } else if (HindiPreferenceManager.getBackgroundColor() == Color.parseColor("#8B4513")) {
                colorPaint.setColor(Color.parseColor("#8B4513"));
            }else {
                colorPaint.setColor(HindiPreferenceManager.getBackgroundColor());
            }

            int imgwidth = bitmap.getWidth();
            int imgheight = bitmap.getHeight();
            int width = HindiUtils.getScreenWidth();
            HindiUtils.getScreenHeight();
            Log.e("", "");
            Log.e("", "width" + imgwidth);
            Log.e("", "width" + imgheight);
            int newwidth;
            int newheight;
            int x;
            int y;
            // Wider images fill the width and taller or square ones the height, keeping the aspect
            // ratio with integer division; for 1280x720, newheight is 640*720/1280 = 360, x is 0
            // and y is (640-360)/2 = 140.
            if (imgwidth > imgheight) {
                Log.e("", "case1");
                newwidth = 640;
                newheight = newwidth * imgheight / imgwidth;
                if (newwidth == 640) {
                    x = 0;
                } else {
                    x = (640 - newwidth) / 2;
                }
                y = (640 - newheight) / 2;
                Log.e("", "imgheight" + imgheight);
                Log.e("", "imgwidth" + imgwidth);
                Log.e("", "device width" + width);
                Log.e("", "final height" + newheight);
                Log.e("", "new Width" + newwidth);
            } else {
                Log.e("", "case2");
                // For 720x1280, newwidth is 640*720/1280 = 360, y is 0 and x is 140; a square
                // image fills the canvas with x and y both 0.
                newheight = 640;
                newwidth = newheight * imgwidth / imgheight;
                if (newheight == 640) {
                    y = 0;
                } else {
                    y = (640 - newheight) / 2;
                }
                x = (640 - newwidth) / 2;
                 Log.e("", "X POS" + x);
                Log.e("", "Y POS" + y);
                Log.e("", "width" + newwidth);
                Log.e("", "height" + newheight);
            }

            // The canvas is a fixed 640x640 whatever the screen size; the screen width read above
            // is only logged.
            Bitmap overlay = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            canvas.drawRect(0, 0, 640, 640, colorPaint);
            // The image is scaled without filtering, as the last argument is false, and drawn
            // centred at x, y over the colour fill.
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false), x, y, null);
            // bitmap now refers to the composite, so saveImageHindi writes the square frame.
            bitmap = overlay;

            if (bitmap == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // onPostExecute runs on the main thread, so the chain continues there just as after a
            // direct save.
            if (aBoolean) {
                saveImageHindi();
            } else {
                callIntentHindi();
            }
        }
    }

    private void initImageLoaderHindi() {
        // Images are kept in memory and on disk, decoded as RGB_565 and faded in over 400 ms; the
        // memory cache holds weak references.
        DisplayImageOptions defaultOptions1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions1).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config1);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves grid edit mode; only a second press closes the screen.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Writes the current bitmap as a JPEG at quality 70 into edittmp, or into saveFolder when it
     * is set, then moves the chain on. A failed write is logged and its path taken off the list,
     * and the chain still continues.
     */
    private void saveImageHindi() {
        // folderPath is static, so it is recomputed here if it is still null.
        if (folderPath == null) {
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        }
        File f;
        // The folder chosen here matches the one SaveExtraBitmap checks at the end of the run.
        if (saveFolder == null) {
            f = new File(folderPath + "/edittmp");
        } else {
            f = new File(folderPath + "/" + saveFolder);
        }
        if (!f.exists()) {
            f.mkdirs();
        }
        File file;
        // Files for the custom theme get the frame123_ prefix and all others frame_, followed by
        // cnti as five digits, for example cnti 7 gives frame_00007.jpg; Locale.US keeps the
        // digits ASCII.
        if(!HindiMyApplication.selectedThemeName.equals("custom"))
        {
            file = new File(f, "frame_"+String.format(Locale.US,"%05d",cnti)+".jpg");
        }
        else
        {
            file = new File(f, "frame123_"+String.format(Locale.US,"%05d",cnti)+".jpg");
        }

        Log.e("","File name ====>>"+file);
        // The path is recorded and the counter raised before the write, so the numbering follows
        // the image order even when a write fails; a failed write takes its path off again.
        HindiMyApplication.selectedImages_early.add(file.getAbsolutePath());
        cnti++;

        // try-with-resources closes the stream whether or not compress succeeds, and an existing
        // file of the same name is overwritten.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            HindiMyApplication.selectedImages_early.remove(file.getAbsolutePath());
        }
        // Called after both success and failure so that the run moves on to the next image.
        callIntentHindi();
    }

    void callIntentHindi() {
        // Progress is taken before idx is raised, so with 4 images the dialog shows 0, 25, 50 and
        // 75 percent and is dismissed without reaching 100; loopcount is at least 2 here, so there
        // is no division by zero.
        pdProcess.setProgress(idx * 100 / loopcount);
        idx++;

        // After the last index the run ends in SaveExtraBitmap.
        if (idx < loopcount) {
            prepareImageHindi(idx);
        } else {
            new SaveExtraBitmap().execute();
        }
    }

    /**
     * Ends a frame run: it creates the frame folder off the main thread if missing, then on the
     * main thread closes the dialog, frees the last bitmap, clears the loader caches and opens the
     * next screen.
     */
    class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean b;
            try {
                if (folderPath == null) {
                    folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
                }
                File f;
                if (saveFolder == null) {
                    f = new File(folderPath + "/edittmp");
                } else {
                    f = new File(folderPath + "/" + saveFolder);
                }
                if (!f.exists()) {
                    f.mkdirs();
                }

                // false is returned only if building the folder path throws; onPostExecute does
                // not look at the result.
                b = true;
            } catch (Exception e) {
                b = false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // idx is reset so that a later run starts again at the first image.
            idx = 0;
            if (pdProcess != null && pdProcess.isShowing()) {
                pdProcess.dismiss();
            }

            try {
                if (bitmap != null) {
                    // bitmap holds the last frame, which has already been written, so its memory
                    // can be released here.
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }
            if (imageLoader != null) {
                // Both caches are cleared, so images loaded for this run are not kept after it.
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
            }

            // With saveFolder set, no screen is opened and this activity stays in front.
            if (saveFolder != null) {
                Log.e("", "===Main Activity");
            } else {
                Log.e("", "===Video Maker");
                if(!HindiMyApplication.selectedThemeName.equals("custom"))
                {
                    Intent intent = new Intent(HindiImageArrangeActivity.this, HindiFrameActivity.class);
                    // Other themes continue to HindiFrameActivity; CLEAR_TOP removes the
                    // activities above an existing instance of it in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else
                {
                    if(HindiMyApplication.selectedImages.size()==0)
                    {
                        for (int i = 0; i < HindiMyApplication.selectedImages_early.size(); i++) {
                            HindiMyApplication.selectedImages.add(HindiMyApplication.selectedImages_early.get(i));
                        }
                    }

                    // The custom theme goes to HindiPreviewActivityNew with the same flags.
                    Intent intent = new Intent(HindiImageArrangeActivity.this, HindiPreviewActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        }
    }
    /**
     * Builds the path from the external storage root, app_folder_name and name, and creates all
     * missing folders; the result of mkdirs is not checked.
     */
    void createFolderProjectHindi(String name) {
        String imgpath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + name;
        File f = new File(imgpath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the edit request are handled; a cancelled edit leaves the
        // list as it was.
        if (resultCode == RESULT_OK) {
            Log.e("", "=== OK === ");

            if (requestCode == RESULT_FROM_MOVE_ACTIVITY) {
                Log.e("", "====Call");

                for (int i = 0; i < HindiExtend.Final_Selected_Image.size(); i++) {
                    Log.e("", "==Above==" + HindiExtend.Final_Selected_Image.get(i));
                }
                // The slot saved by callEditIntent is replaced with a content URI for the edited
                // file; getImageContentUri returns null when that file does not exist, so this
                // line needs the editor to have written it.
                HindiExtend.Final_Selected_Image.set(HindiExtend.Temp_Position, getImageContentUri(mContext, new File(HindiExtend.Temp_URL)).toString());

                // The scan is started without waiting for it; the grid is rebuilt straight after,
                // and onResume, which runs after this method, rebuilds it again.
                scanFile(HindiExtend.Temp_URL);
                callBucketDisplayHindi();
            }
        }
    }

    /**
     * The adapter is rebuilt on every resume, so changes to Final_Selected_Image show when
     * returning. CENTER_INSIDE stays only when frameMode is neither 0 nor 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("", "=== OK call=== ");
        for (int i = 0; i < HindiExtend.Final_Selected_Image.size(); i++) {
            Log.e("", "Value of url on Resume " + HindiExtend.Final_Selected_Image.get(i));
        }
        adapter = new HindiCheeseDynamicAdapter(HindiImageArrangeActivity.this, HindiExtend.Final_Selected_Image, getResources().getInteger(R.integer.column_count));
        adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gridView.setAdapter(adapter);
        if(frameMode==0){
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            // Every resume in mode 0 or 1 starts a new save task, so returning from the editor or
            // another screen runs it again.
            HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, false);
            saveTask.execute();
            saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
        else if(frameMode==1) {
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);

            HindiSaveImageAsync saveTask = new HindiSaveImageAsync(HindiImageArrangeActivity.this, true);
            saveTask.execute();
            saveTask.onUpdateListener(new HindiSaveImageAsync.onUpdateAdapter() {
                @Override
                public void onBitmapSaved() {
                    adapter.notifyDataSetInvalidated();
                }
            });
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file path and returns its content URI,
     * for example id 42 gives the external images URI with /42 appended. Without a row it inserts
     * one for an existing file and returns the new URI, or returns null for a missing file; the
     * cursor is closed on every path.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Sends an ACTION_MEDIA_MOUNTED broadcast carrying the file URI, then logs the path.
     */
    private void scanMedia(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        sendBroadcast(scanFileIntent);
        Log.e("", "Scan File Path" + path);
    }

    /**
     * Asks the media scanner to index one file; the completion callback only logs, so callers do
     * not wait for the scan.
     */
    private void scanFile(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    /**
     * Position of the entry last sent to the editor; HindiExtend.Temp_Position holds the same
     * value for onActivityResult.
     */
    int arrayposition;

    /**
     * Sends the entry at position to ImageEditorActivity with a new output path; the position and
     * path go into static HindiExtend fields, so they are still there when the result arrives.
     */
    public void callEditIntent(int position) {
        Intent in = new Intent(mContext, ImageEditorActivity.class);
        in.putExtra("imguri", HindiExtend.Final_Selected_Image.get(position));
        arrayposition = position;
        // File(parent, child) joins the two parts, so this is folderPath/pic_edit; folderPath must
        // have been set by onCreate.
        File file = new File(folderPath, "/pic_edit");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The current time in milliseconds names the output, so each edit writes a new file.
        String output_Path = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        HindiExtend.Temp_URL=output_Path;
        HindiExtend.Temp_Position=position;
        Log.e("arrange123_output_Path", "=== File Path ===" + output_Path);
        in.putExtra("output", output_Path);
        in.putExtra("isViewpage", false);
        startActivityForResult(in, RESULT_FROM_MOVE_ACTIVITY);
    }

    /**
     * Reads the DATA column of the first row for the URI, or returns null when the query has no
     * rows; the query goes through act's content resolver and expects a non-null cursor.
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
     * Logs each entry of HindiExtend.Final_POS.
     */
    public void display_Array() {
        for (int i = 0; i < HindiExtend.Final_POS.size(); i++) {
            Log.e("", "after POS" + HindiExtend.Final_POS.get(i));
        }
    }

    /**
     * Logs each entry of Final_Selected_Image.
     */
    public void display_Array2() {
        for (int i = 0; i < HindiExtend.Final_Selected_Image.size(); i++) {
            Log.e("", "before path" + HindiExtend.Final_Selected_Image.get(i));
        }
    }

    /**
     * Moves the entry at firstPos to secondPos and shifts the entries between by one place, unlike
     * the drag listener, which swaps; equal positions change nothing.
     */
    void draggableRearrangeAdapter(int firstPos, int secondPos) {
        if (firstPos != secondPos) {
            if (firstPos > secondPos) {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(HindiExtend.Final_Selected_Image.get(firstPos));
                // Moving back, [A, B, C, D] from 3 to 1 saves D, shifts C and B up to give [A, B,
                // B, C], then writes D at 1 for [A, D, B, C].
                for (int i = firstPos; i > secondPos; i--) {
                    HindiExtend.Final_Selected_Image.set(i, HindiExtend.Final_Selected_Image.get(i - 1));
                }
                HindiExtend.Final_Selected_Image.set(secondPos, temp.get(0));
            } else {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(HindiExtend.Final_Selected_Image.get(firstPos));
                // Moving forward, [A, B, C, D] from 0 to 2 saves A, shifts B and C down to [B, C,
                // C, D], then writes A at 2 for [B, C, A, D].
                for (int i = firstPos; i < secondPos; i++) {
                    HindiExtend.Final_Selected_Image.set(i, HindiExtend.Final_Selected_Image.get(i + 1));
                }
                HindiExtend.Final_Selected_Image.set(secondPos, temp.get(0));
            }
        }
    }
}
