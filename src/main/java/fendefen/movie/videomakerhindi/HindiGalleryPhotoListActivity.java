/*
 * Lists the device's image folders from MediaStore, opens one folder as a grid, and collects
 * picked images into a horizontal strip before moving on to HindiImageArrangeActivity. onResume
 * clears the static lists and runs getMediaAsync, whose background getMedia fills data with one
 * cover entry per bucket and HindiUtils.imageUri with each bucket's images. Its onPostExecute
 * turns these into list rows, then starts getMediaBasedOnTask to fill gridlist for the bucket at
 * index bucketid. The selection is kept as URI strings in HindiExtend.Final_Selected_Image.
 * selectImage animates a thumbnail into llHsList and adds a removable entry whose delete button
 * keeps the selection, the counter text and the grid's count in step.
 */
package fendefen.movie.videomakerhindi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiGalleryPhotoGridAdapter;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiGalleryPhotoListAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiAlbumImageSelect;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.Hindimodel.HindiGallaryPhotoGrid;
import fendefen.movie.videomakerhindi.Hindimodel.HindiGallaryPhotoList;
import fendefen.movie.videomakerhindi.Hindimodel.HindiGalleryPhoto;
import fendefen.movie.videomakerhindi.Hindimodel.HindiSelectBucketImage;
import fendefen.movie.videomakerhindi.Hindiutil.HindiPreferenceManager;
import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;
import fendefen.movie.videomakerhindi.Hindiview.HindiCustomTextView;
import fendefen.movie.videomakerhindi.Hindiview.HindiPagerViewer;

import java.io.File;
import java.util.ArrayList;

public class HindiGalleryPhotoListActivity extends AppCompatActivity {

    /**
     * Bucket rows for the list view, rebuilt in getMediaAsync.onPostExecute; static, so onResume
     * clears it before each reload.
     */
    public static ArrayList<HindiGallaryPhotoList> arraylist = new ArrayList<HindiGallaryPhotoList>();
    /**
     * Images of the bucket shown in the grid; cleared in onResume and callBucketDisplay, then
     * filled off the main thread by getMediaBasedOnTask.
     */
    public static ArrayList<HindiGallaryPhotoGrid> gridlist = new ArrayList<HindiGallaryPhotoGrid>();
    public static int Listview_Selected_Pos = 0;
    public static HindiGalleryPhotoGridAdapter gridadapter;
    public static HindiGalleryPhotoListAdapter adapter;
    /**
     * How many of the open bucket's images are already selected, counted in getMediaBasedOnTask
     * and passed to the grid adapter's setcount.
     */
    public static int totalcount = 0;
    /**
     * Source of the tags that pair each strip entry with its delete button; this class only ever
     * increments it, so tags stay distinct.
     */
    public static int count = 0;
    public static int imgsize;
    /**
     * Slot index used as the animation target in the strip: it grows while the strip still fits
     * and is rewound when an entry is deleted.
     */
    public static int x = 0;
    /**
     * Screen width minus 100dp, set in FindByID and used to decide whether the strip has room for
     * one more thumbnail.
     */
    public static int width;
    /**
     * Index into HindiUtils.imageUri of the bucket to show; being static, it survives onResume, so
     * a reload reopens the same index.
     */
    public static int bucketid = 0;
    FrameLayout lnr_gridview;
    LinearLayout llHsList;
    HindiCustomTextView toolbarTitle;
    LinearLayout flMoveArea;
    ProgressDialog pd = null;
    ProgressDialog pdmedia = null;
    Context mContext;
    ListView listview;
    GridView gridView;
    ImageView imageViewDelete;
    ImageView imageViewNext;
    TextView textViewselected;
    LinearLayout rlParentView;
    ImageLoader imageLoader;
    HindiSelectBucketImage selection = null;
    /**
     * One cover HindiGalleryPhoto per bucket; getMediaAsync.onPreExecute creates it on the main
     * thread before getMedia fills it in the background.
     */
    ArrayList<HindiGalleryPhoto> data = null;
    ArrayList<HindiAlbumImageSelect> albumdata = null;
    /**
     * Bucket id whose images getMedia is currently collecting into albumdata.
     */
    String lastBucketID = "";
    ImageView ivBtnBack;
    ImageView ivBtnNext;
    HindiPagerViewer hsList;
    AdapterView.OnItemClickListener onClickItem = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // Loads the tapped bucket, then swaps the bucket list for the grid; onBackPressed
            // swaps them back.
            callBucketDisplay(position);
            listview.setVisibility(View.GONE);
            lnr_gridview.setVisibility(View.VISIBLE);
        }
    };
    View.OnClickListener onclickBack = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * Clears the whole selection at once: strip views, stored URIs, counter text and the open
     * grid's selected count.
     */
    View.OnClickListener onclickDelate = new View.OnClickListener() {
        public void onClick(View v) {
            llHsList.removeAllViews();
            HindiExtend.Final_Selected_Image.clear();
            textViewselected.setText("0");
            GridDisplay();
            if (gridadapter != null) {
                gridadapter.setcount(0);
            }
        }
    };
    /**
     * Shared by both next buttons; it moves on only with at least two images selected.
     */
    View.OnClickListener onclickNext = new View.OnClickListener() {
        public void onClick(View v) {

            int img_size = HindiExtend.Final_Selected_Image.size();
            if (img_size == 0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.select_at_least_2_images), Toast.LENGTH_SHORT).show();

            } else if (img_size == 1) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.select_at_least_2_images), Toast.LENGTH_SHORT).show();

            } else {

                // Themes other than "custom" allow at most 15 images: for example, 16 images show
                // the limit toast, while 16 with the custom theme go straight on.
                if (!HindiMyApplication.selectedThemeName.equals("custom")) {
                    if (img_size > 15) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.Cant_selecy_more_than_15_images), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent arrangeIntent = new Intent(HindiGalleryPhotoListActivity.this, HindiImageArrangeActivity.class);
                        // CLEAR_TOP removes activities above an existing HindiImageArrangeActivity
                        // in the task, so going forward again does not stack copies.
                        arrangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(arrangeIntent);

                    }
                } else {
                    Intent arrangeIntent = new Intent(HindiGalleryPhotoListActivity.this, HindiImageArrangeActivity.class);
                    arrangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(arrangeIntent);
                }


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_photo_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = HindiGalleryPhotoListActivity.this;


        // The image loader must be configured before the adapters built in the async tasks use it.
        initImageLoader();
        FindByID();


    }

    @Override
    protected void onResume() {
        super.onResume();

        initImageLoader();
        // Resets the static lists and HindiUtils.imageUri before reloading, because getMedia and
        // the tasks only append to them.
        arraylist.clear();
        gridlist.clear();
        HindiUtils.imageUri.clear();
        Listview_Selected_Pos = 0;
        new getMediaAsync().execute();
        // Rebuilds the strip from the stored selection; left and top are 0, so each thumbnail
        // starts its flight at startX = -100dp.
        if (HindiExtend.Final_Selected_Image.size() != 0) {
            llHsList.removeAllViews();
            for (int i = 0; i < HindiExtend.Final_Selected_Image.size(); i++) {
                selectImage(Uri.parse(HindiExtend.Final_Selected_Image.get(i)), 0, 0, i);
            }
        }
    }

    private void initImageLoader() {

        // Images are cached in memory and on disk, decoded as RGB_565 to halve memory per pixel
        // compared with ARGB_8888, and faded in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();


        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void FindByID() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The 100dp taken off here matches the offset subtracted in selectImage, so width + 100dp
        // in the room check is the full screen width.
        width = displayMetrics.widthPixels - HindiUtils.dpToPx(100);
        imgsize = (int) getResources().getDimension(R.dimen.imgsize);
        rlParentView = (LinearLayout) findViewById(R.id.rlParentView);
        flMoveArea = (LinearLayout) findViewById(R.id.flMoveArea);
        llHsList = (LinearLayout) findViewById(R.id.llHsList);
        lnr_gridview = (FrameLayout) findViewById(R.id.lnr_gridview);
        listview = (ListView) findViewById(R.id.listview);
        gridView = (GridView) findViewById(R.id.gridView);
        hsList = (HindiPagerViewer) findViewById(R.id.hsList);
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
        imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        textViewselected = (TextView) findViewById(R.id.textViewselected);

        // Both next views and both back paths share one listener each, so the same checks apply
        // wherever the user taps.
        imageViewNext.setOnClickListener(onclickNext);
        imageViewDelete.setOnClickListener(onclickDelate);
        ivBtnNext.setOnClickListener(onclickNext);
        ivBtnBack.setOnClickListener(onclickBack);
        listview.setOnItemClickListener(onClickItem);

    }

    public void callBucketDisplay(int position) {
        Log.e("Bucket position number", "Bucket position number" + position);
        gridlist.clear();
        // Stores the tapped row's position as the index into HindiUtils.imageUri that
        // getMediaBasedOnTask will read.
        bucketid = position;
        // Redraws the bucket list before the grid is loaded in the background.
        listview.invalidateViews();
        adapter.notifyDataSetChanged();
        new getMediaBasedOnTask().execute();
    }

    // Collects one cover entry per bucket and the list of existing images of each bucket
    private void getMedia() {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};

        ArrayList<String> ids = new ArrayList<>();
        String[] selectionargs = {getResources().getString(R.string.app_folder_name)};
        // Ordering by bucket name, then bucket id, then by _ID descending keeps each bucket's rows
        // together (also when two buckets share a name), newest first. getMedia depends on that: it
        // closes a bucket only when a new bucket id first shows up.
        final String orderBy = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media.BUCKET_ID + " ASC," + MediaStore.Images.Media._ID + " DESC";

        // Leaves out the bucket whose display name equals the app_folder_name string, so the app's
        // own folder is not offered.
        String select = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?";
        Cursor cursor = mContext.getContentResolver().query(uri, projection, select, selectionargs, orderBy);

        // On an empty result moveToFirst is false, so data and HindiUtils.imageUri stay empty and
        // getMediaAsync shows its no-media toast.
        if (cursor.getCount() >= 0 && cursor.moveToFirst()) {
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

            // Seeds the collection with the first row's bucket so the first bucket change can be
            // detected.
            lastBucketID = cursor.getString(bucketIdColumn);
            selection = new HindiSelectBucketImage();
            albumdata = new ArrayList<>();
            selection.bucketid = lastBucketID;
            do {
                HindiGalleryPhoto gallaryAlbum = new HindiGalleryPhoto();

                gallaryAlbum.bucketName = cursor.getString(bucketColumn);
                gallaryAlbum.bucketId = cursor.getString(bucketIdColumn);
                int imageID = cursor.getInt(idColumn);
                Uri imguri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageID));
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File image = new File(imagePath);

                // Rows whose file is missing on disk are skipped completely: they become neither a
                // cover nor an album image.
                if (image.exists()) {

                    // If WIDTH or HEIGHT cannot be parsed (for example a null column makes
                    // parseInt throw), the defaults 0 and 1 stay in place.
                    int iwidth = 0;
                    int iheight = 1;
                    try {
                        iwidth = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        iheight = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    } catch (Exception e) {
                    }

                    // Only the first existing image seen for a bucket id becomes its cover; with
                    // _ID descending that is the bucket's newest image.
                    if (!ids.contains(gallaryAlbum.bucketId)) {
                        ids.add(gallaryAlbum.bucketId);
                        gallaryAlbum.imgUri = imguri;
                        gallaryAlbum.imgId = imageID;
                        data.add(gallaryAlbum);
                        // A cover for a different bucket means the previous bucket's images are
                        // complete. They are copied into a HindiSelectBucketImage and appended to
                        // HindiUtils.imageUri before collection starts again for the new bucket.
                        // A first bucket without existing images has no cover and is not appended.
                        if (!lastBucketID.equals(gallaryAlbum.bucketId)) {
                            if (!albumdata.isEmpty()) {
                                selection.bucketid = lastBucketID;
                                selection.imgUri = new ArrayList<>();
                                selection.imgUri.addAll(albumdata);
                                HindiUtils.imageUri.add(selection);
                            }

                            lastBucketID = gallaryAlbum.bucketId;
                            selection = new HindiSelectBucketImage();
                            albumdata = new ArrayList<>();
                        }
                    }
                    // Every existing image, cover included, goes into the current bucket's
                    // albumdata with imgPos -1.
                    HindiAlbumImageSelect albumimg = new HindiAlbumImageSelect();
                    albumimg.imgUri = imguri;
                    albumimg.imgId = imageID;
                    albumimg.imgPos = -1;
                    albumimg.width = iwidth;
                    albumimg.height = iheight;
                    albumdata.add(albumimg);


                }

            } while (cursor.moveToNext());
            // The loop ends without a bucket change, so the last bucket's images are appended
            // here.
            selection.bucketid = lastBucketID;
            selection.imgUri = new ArrayList<>();
            selection.imgUri.addAll(albumdata);
            HindiUtils.imageUri.add(selection);
        }
        cursor.close();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    public void selectImage(Uri filepath, float left, float top, int s) {
        Log.e("", "Run" + filepath);
        // The flight starts 100dp left of the given x, matching the 100dp subtracted from width.
        final float startX = left - HindiUtils.dpToPx(100);
        final float startY = top;
        // Shows one more than the current selection size.
        textViewselected.setText("" + (HindiExtend.Final_Selected_Image.size() + 1));
        ImageView ivMovable = new ImageView(mContext);
        final FrameLayout.LayoutParams movableParams = new FrameLayout.LayoutParams(imgsize, imgsize);
        ivMovable.setLayoutParams(movableParams);
        ivMovable.setScaleType(ImageView.ScaleType.FIT_XY);
        ivMovable.setLeft((int) startX);
        ivMovable.setTop((int) startY + 10);

        // Removing the media URI prefix leaves the numeric image id that getThumbnail needs; a URI
        // not built this way makes parseInt throw.
        String imageId = filepath.toString().replace("content://media/external/images/media/", "");
        Bitmap finalbitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),
                Integer.parseInt(imageId), MediaStore.Images.Thumbnails.MICRO_KIND, null);

        ivMovable.setImageBitmap(finalbitmap);
        flMoveArea.addView(ivMovable);
        AnimatorSet set = new AnimatorSet();
        // Room check: for example, with imgsize 100 and a strip 300 px wide, tw is 400; if that is
        // under the screen width the thumbnail flies to slot x (x * 100 - 60dp) and x advances.
        int tw = llHsList.getWidth() + imgsize;
        if (tw < (width + HindiUtils.dpToPx(100))) {
            set.playTogether(
                    ObjectAnimator.ofFloat(ivMovable, "translationX", startX, (x * imgsize - HindiUtils.dpToPx(60))),
                    ObjectAnimator.ofFloat(ivMovable, "translationY", startY + 10, startY)
            );
            x++;
        } else {
            // When the strip is full the thumbnail flies to width - imgsize and x is not advanced.
            hsList.computeScroll();
            set.playTogether(
                    ObjectAnimator.ofFloat(ivMovable, "translationX", startX, (width - imgsize)),
                    ObjectAnimator.ofFloat(ivMovable, "translationY", startY + 10, startY)
            );
        }
        // Timeline: the strip entry is inflated 800 ms after start, the flight lasts 1000 ms, and
        // 100 ms after it ends the real thumbnail replaces the flying copy.
        set.addListener(new Animator.AnimatorListener() {
            ImageView iv;
            ImageButton btndelete;

            @Override
            public void onAnimationStart(Animator animation) {
                final Handler handler = new Handler();
                // Because 800 ms is shorter than the 1000 ms flight, iv and btndelete are normally
                // set before onAnimationEnd's runnable uses them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View inflatedView = View.inflate(mContext, R.layout.selected_photo_layout, null);
                        iv = (ImageView) inflatedView.findViewById(R.id.ivThumb);
                        btndelete = (ImageButton) inflatedView.findViewById(R.id.btnDelete);

                        // The row and its button get the same tag, so a delete can find its row
                        // even after earlier rows were removed and positions have shifted.
                        btndelete.setTag(count + "");
                        inflatedView.setTag(count + "");

                        count++;
                        // The delete button stays hidden until the flight ends, when
                        // onAnimationEnd shows it.
                        btndelete.setVisibility(View.GONE);
                        btndelete.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // Removes the entry by its URI string, the same form used by
                                // contains() in the grid count below and in getMediaBasedOnTask.
                                HindiExtend.Final_Selected_Image.remove(filepath.toString());
                                // The grid's count is its own bucket's images still selected.
                                int delcount = 0;
                                for (HindiGallaryPhotoGrid grid : gridlist) {
                                    if (HindiExtend.Final_Selected_Image.contains(grid.getFile_imgUri().toString())) {
                                        delcount++;
                                    }
                                }
                                gridadapter.setcount(delcount);
                                textViewselected.setText("" + HindiExtend.Final_Selected_Image.size());
                                GridDisplay();

                                // Finds the strip row whose tag equals this button's tag rather
                                // than trusting child indexes.
                                int viewtag = Integer.parseInt("" + v.getTag());

                                int length = llHsList.getChildCount();
                                int tagview = 0;
                                for (int i = 0; i < length; i++) {
                                    final int tagvalue = Integer.parseInt("" + llHsList.getChildAt(i).getTag());
                                    if (tagvalue == viewtag) {
                                        tagview = i;

                                        final LinearLayout child = (LinearLayout) llHsList.getChildAt(tagview);
                                        // Expects each row's first child to be a FrameLayout with
                                        // the delete button at index 1; it is hidden so the row
                                        // cannot be deleted twice while it shrinks.
                                        ImageButton imageButton = (ImageButton) ((FrameLayout) child.getChildAt(0)).getChildAt(1);
                                        imageButton.setVisibility(View.GONE);
                                        final Handler handler = new Handler();

                                        // Shrinks the removed thumbnail step by step, then drops it
                                        handler.postDelayed(new Runnable() {
                                            // Width starts at imgsize - 30 and loses 30 per tick
                                            // before being applied; with imgsize 90 the row
                                            // becomes 30 wide at 200 ms, then 0 at 300 ms, and is
                                            // then removed.
                                            int childwidth = imgsize - 30;

                                            @Override
                                            public void run() {

                                                if (childwidth > 0) {
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                            childwidth = childwidth - 30, imgsize);
                                                    child.setLayoutParams(params);
                                                    if (childwidth <= 0) {
                                                        llHsList.removeView(child);
                                                        handler.removeCallbacks(this);
                                                    } else {
                                                        handler.postDelayed(this, 100);
                                                    }

                                                }
                                            }
                                        }, 200);

                                        break;
                                    }
                                }

                                // length was read before the delayed removal, so it still counts
                                // the removed row; while that many thumbnails fit in width, x is
                                // set back to length - 1, the slot the next flight should fill.
                                int imgsz = imgsize * length;
                                if (imgsz < width) {
                                    x = length - 1;
                                }

                            }
                        });

                        llHsList.addView(inflatedView);
                        // Scrolls the strip to its right end once layout is done, so the newly
                        // added entry is visible.
                        hsList.fullScrollOnLayout(View.FOCUS_RIGHT);
                    }
                }, 800);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Fetches the micro thumbnail again for the strip entry; the flying copy's bitmap
                // is cleared below.
                String imageId = filepath.toString().replace("content://media/external/images/media/", "");
                final Bitmap finalbitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),
                        Integer.parseInt(imageId), MediaStore.Images.Thumbnails.MICRO_KIND, null);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(finalbitmap);
                        btndelete.setVisibility(View.VISIBLE);
                        // The flying copy is cleared and removed only after the strip entry shows
                        // the same bitmap, so nothing blinks.
                        ivMovable.setImageBitmap(null);
                        flMoveArea.removeView(ivMovable);
                    }
                }, 100);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });

        set.setDuration(1000).start();

    }

    /**
     * Redraws the grid so its items can reflect changes to the selection; the null check covers
     * the time before getMediaBasedOnTask has built an adapter.
     */
    public void GridDisplay() {
        gridView.invalidateViews();
        if (gridadapter != null) {
            gridadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the grid for the bucket list; only from the list does it clear the
        // selection and close.
        if (lnr_gridview.getVisibility() == View.VISIBLE) {
            lnr_gridview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {

            GridDisplay();
            HindiExtend.Final_Selected_Image.clear();
            llHsList.removeAllViews();
            finish();
            super.onBackPressed();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the service held in HindiMyApplication.assetService whenever this screen is
        // paused, if one has been set.
        if (HindiMyApplication.assetService != null) {
            stopService(HindiMyApplication.assetService);
        }

    }

    //Asyntask For Based On Bucket ID Loading
    private class getMediaBasedOnTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input while the grid is filled.
            pdmedia = new ProgressDialog(mContext);
            pdmedia.setMessage("Loading...");
            pdmedia.setCancelable(false);
            pdmedia.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // data holds the bucket covers, already turned into list rows by getMediaAsync, so it
            // is cleared here.
            if (data.size() > 0) {
                data.clear();
            }

            HindiPreferenceManager.getImageMode();
            int length = 0;
            try {
                // If bucketid is out of range, for example when there are no buckets, the task
                // returns false and the old grid adapter stays in place.
                length = HindiUtils.imageUri.get(bucketid).imgUri.size();
            } catch (Exception e) {
                return false;
            }
            totalcount = 0;
            for (int i = 0; i < length; i++) {
                // Builds a grid item for each image of the bucket and counts how many are already
                // selected, so the adapter starts with the right count.
                HindiGallaryPhotoGrid gl_file = new HindiGallaryPhotoGrid(HindiUtils.imageUri.get(bucketid).imgUri.get(i).imgUri);
                if (HindiExtend.Final_Selected_Image.contains(HindiUtils.imageUri.get(bucketid).imgUri.get(i).imgUri.toString())) {
                    totalcount++;
                }
                gridlist.add(gl_file);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // A new adapter is built on every load, which is why callBucketDisplay and onResume
            // clear gridlist first.
            if (aBoolean == true) {
                textViewselected.setText("" + HindiExtend.Final_Selected_Image.size());
                gridadapter = new HindiGalleryPhotoGridAdapter(mContext, gridlist, imageLoader);
                gridadapter.setcount(totalcount);
                gridView.setAdapter(gridadapter);

            }

            // The dialog is dismissed on both outcomes, so a failed load does not leave it open.
            if (pdmedia != null && pdmedia.isShowing()) {
                pdmedia.dismiss();
            }

        }
    }

    //Asyntask for loading first all Bucket based loading
    class getMediaAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            // Shows a blocking dialog while getMedia reads MediaStore in the background.
            pd = new ProgressDialog(mContext, R.style.AppDialogTheme);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // Created here on the main thread so getMedia always appends to a fresh list.
            data = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... voids) {
            getMedia();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            if (data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {
                    Log.e("", "===Data" + data.get(i).bucketId);
                    Log.e("", "===Data" + data.get(i).bucketName);
                    Log.e("", "===Data" + data.get(i).count);
                    Log.e("", "===Data" + data.get(i).imgId);
                    Log.e("", "===Data" + data.get(i).imgUri);

                    // Reads the album at the same index as the cover, relying on data and
                    // HindiUtils.imageUri lining up bucket by bucket.
                    int length = HindiUtils.imageUri.get(i).imgUri.size();

                    HindiGallaryPhotoList al_file = new HindiGallaryPhotoList(data.get(i).bucketId, data.get(i).bucketName, data.get(i).count, data.get(i).imgId, data.get(i).imgUri, length);
                    arraylist.add(al_file);
                }

                adapter = new HindiGalleryPhotoListAdapter(mContext, arraylist, imageLoader);
                listview.setAdapter(adapter);
                textViewselected.setText("" + HindiExtend.Final_Selected_Image.size());
                // Fills the grid straight away for the bucket at bucketid, so the grid has content
                // as soon as the bucket list is shown.
                new getMediaBasedOnTask().execute();

            } else {
                Toast.makeText(mContext, "No Media Record Found", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
