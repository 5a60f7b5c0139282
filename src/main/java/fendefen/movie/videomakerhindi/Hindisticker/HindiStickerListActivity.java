/*
 * Lets the user place sticker images onto several pictures, one picture per pager page, and writes
 * each decorated page back out as a JPEG. The picture paths and the output folder come from the
 * launching intent. The pager builds one tagged page per path, and the tab events keep ivImgPhoto
 * and output_position pointing at the page in use. Tapping a grid cell decodes that sticker and
 * inflates a touch view into the current page's frame, adding it to the shared HindiUtils sticker
 * list. Leaving a tab saves the page being left, and the apply button saves the current page and
 * closes with RESULT_OK once that write succeeds.
 */
package fendefen.movie.videomakerhindi.Hindisticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HindiStickerListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Names of the asset subfolders under "stickers"; only the first one feeds the grid.
     */
    String[] folders;
    String folderName;
    GridView gv;
    int width, h, w;
    DisplayImageOptions optsFull, optsThumb;
    private ImageLoader imageLoader;
    int pos = 0;
    /**
     * Asset paths of the first sticker folder, in the same order as the first entries of list, so
     * a grid position below names.length indexes both arrays.
     */
    String[] names;
    ImageAdapter adapter;
    ImageView apply;
    HindiStickerTouchSingleFingerView sfv;
    /**
     * Grid contents: asset stickers first, then the files of the chosen folder in app storage.
     */
    ArrayList<HindiHsItem> list = new ArrayList<>();
    ArrayList<HindiHsItem> list2 = new ArrayList<>();
    ArrayList<HindiHsItem> list3 = new ArrayList<>();
    ImageView back;
    DisplayMetrics om;
    /**
     * Bitmap of the sticker tapped last, decoded in onItemClick.
     */
    public static Bitmap bmp;
    private Button btn_apply;
    /**
     * The linear_image frame of the page in use; new stickers are inflated into it and saveImage
     * renders it.
     */
    private FrameLayout ivImgPhoto;
    private TabLayout tab_layout;
    /**
     * Picture paths from the "imguri1" extra; each gives one pager page and the file name its JPEG
     * is saved under.
     */
    private ArrayList<String> imhUri_array;
    private ViewPager viewpager_sticker;
    CustomPagerAdapter myAdapter;
    private View frame_image;

    String _outputpath = "";
    /**
     * Index into imhUri_array whose file name the next save uses.
     */
    int output_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_sticker_grid);

        om = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(om);
        w = om.widthPixels;
        h = om.heightPixels;

        Intent it = getIntent();

        try {
            folders = getAssets().list("stickers");
        } catch (IOException e) {
        }

        imhUri_array = it.getStringArrayListExtra("imguri1");

        // Reading element 0 requires the extra to hold at least one picture path.
        Log.d("image123_111",imhUri_array.get(0));
        Log.d("image123_size", String.valueOf(imhUri_array.size()));

        _outputpath= it.getStringExtra("output");

        viewpager_sticker = (ViewPager) findViewById(R.id.viewpager_sticker);
        tab_layout = (TabLayout) findViewById(R.id.htab_tabs);
        myAdapter = new CustomPagerAdapter(HindiStickerListActivity.this);

        // With the limit set to the page count, the pager keeps every page alive, so
        // findViewWithTag can reach any page and stickers stay on pages that scroll out of view.
        viewpager_sticker.setOffscreenPageLimit(imhUri_array.size());
        viewpager_sticker.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();

        tab_layout.setupWithViewPager(viewpager_sticker);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("tab1234_onTabSelected", String.valueOf(tab.getPosition()));
                // Finds the page by the "sticker" + index tag that instantiateItem sets on it.
                frame_image = viewpager_sticker.findViewWithTag("sticker" + tab.getPosition());
                ivImgPhoto = (FrameLayout) frame_image.findViewById(R.id.linear_image);
                output_position= tab.getPosition();
            }

            // Unselect fires before select, so frame_image still points at the page being left,
            // and the JPEG is named as that tab's picture.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("tab1234_unselected", String.valueOf(tab.getPosition()));
                ivImgPhoto = (FrameLayout) frame_image.findViewById(R.id.linear_image);
                output_position= tab.getPosition();
                // Hides the controls of the sticker placed last so they are not drawn into the
                // saved JPEG.
                if(sfv != null)
                sfv.hidePushView();
                saveImage(ivImgPhoto);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Picks the subfolder under files/Stickers whose files are listed after the asset
        // stickers.
        folderName = it.getStringExtra("folderName");

        back = (ImageView) findViewById(R.id.btnBack);
        apply = (ImageView) findViewById(R.id.btnApply);

        apply.setOnClickListener(this);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });


        list.clear();

        //load default stickers

        names = getNames("stickers/" + folders[0]);

        for (String j : names) {

            list.add(new HindiHsItem("assets://" + j, true));
        }


        //load sets stored in the app's files directory

        File root = new File(getFilesDir() + "/Stickers/" + folderName);
        // An absent folder is created empty, so in that case listFiles adds no stickers.
        if (!root.exists()) root.mkdirs();

        File[] localList = root.listFiles();

        for (File j : localList) {

            list.add(new HindiHsItem("file://" + j.getAbsolutePath(), true));
        }

        // The loader must be configured before the grid adapter's first getView asks it to display
        // an image.
        initImageLoader();

        imageLoader = ImageLoader.getInstance();
        gv = (GridView) findViewById(R.id.gridView1);

        adapter = new ImageAdapter(this);

        gv.setAdapter(adapter);

        gv.setOnItemClickListener(this);

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Lists the assets under str and prefixes each with str + "/", so the results open directly
     * with getAssets().open; for example "stickers/a" holding "x.png" gives "stickers/a/x.png".
     */
    private String[] getNames(String str) {

        String[] filenames = null;
        try {
            filenames = getAssets().list(str);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < filenames.length; i++) {

            filenames[i] = str + "/" + filenames[i];
        }
        return filenames;
    }




    /**
     * optsFull decodes at full size (ImageScaleType.NONE) and optsThumb scales to the target view.
     * Both cache on disk and use ARGB_4444, which takes half the memory per pixel of ARGB_8888 at
     * a cost in colour depth. WeakMemoryCache lets the garbage collector reclaim cached bitmaps.
     */
    private void initImageLoader() {

        optsFull = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(0)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)

                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HindiHsItem item = list.get(position);
        File f = new File(item.path);
        f.getName();

        pos = position;
        adapter.notifyDataSetChanged();

        // Every item built in onCreate is flagged available, so each tap reaches this branch.
        if (item.isAvailable) {

            try {

                InputStream in = getAssets().open(names[position]);
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }
             catch (Exception e) {

                bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));
            }
            LayoutInflater mInflater  = LayoutInflater.from(this);
            // Inflating with ivImgPhoto as the root attaches the row to the current page's frame
            // and returns that frame, so the new sticker view is its last child. ivImgPhoto must
            // already be set by instantiateItem or a tab selection.
            FrameLayout view1 = (FrameLayout) mInflater.inflate(R.layout.row_image_sticker, ivImgPhoto);
            sfv = (HindiStickerTouchSingleFingerView) view1.getChildAt(view1.getChildCount() - 1);

            // The list size before adding is the index the new entry will take. For example, with
            // two stickers placed, both the tag and pos are 2, and selectedPos becomes 2.
            HindiStickerTagView stickerTagView = new HindiStickerTagView(HindiUtils.clgstickerviewsList.size(), "");
            sfv.setTag(stickerTagView);

            HindiUtils.clgstickerviewsList.add(new HindiStickerData(sfv, HindiUtils.clgstickerviewsList.size()));
            HindiUtils.selectedPos = (HindiUtils.clgstickerviewsList.size() - 1);

            sfv.setDrawable(new BitmapDrawable(bmp));
            // Hides the push controls of every placed sticker on all pages, then shows them only
            // on the new one.
            for (int i = 0; i < HindiUtils.clgstickerviewsList.size(); i++) {
                HindiUtils.clgstickerviewsList.get(i).singlefview.hidePushView();
            }

            sfv.showPushView();
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v == apply) {
            // The listener hides the last sticker's controls, and performClick runs it at once, so
            // the controls are gone before the frame is rendered.
            ivImgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if (sfv != null)
                    sfv.hidePushView();
                }
            });
            ivImgPhoto.performClick();
            // A page that could not be written keeps the screen open with its stickers.
            if (saveImage(ivImgPhoto)) {
                setResult(RESULT_OK);
                finish();
            }

        }
    }


    // Renders the given view to a JPEG in the output folder, named as the current tab's picture,
    // and tells whether it was written
    private boolean saveImage(View v) {
        Log.d("Exception123", String.valueOf("saveImage"));

        try {
            Log.d("Exception123", String.valueOf("tryyy"));

            File filedir = new File(_outputpath + "/");
            // Uses the last path segment of the current tab's picture. For example, picture
            // "/x/y/p1.jpg" with output "/out" writes "/out/p1.jpg" and replaces any file of that
            // name there.
            File mFile1 = new File(filedir, new File(imhUri_array.get(output_position)).getName());

            Log.d("Editqq1234_saveback", String.valueOf(mFile1.getAbsolutePath()));

            // The drawing cache holds the view as it is currently drawn, stickers included.
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());

            FileOutputStream ostream = new FileOutputStream(mFile1);
            // JPEG keeps no transparency; 70 is the quality on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
            ostream.flush();
            ostream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception123", String.valueOf(e));
            return false;
        }
    }

    /**
     * Fills the sticker grid from list with square cells.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public Activity activity;
        int width;

        public ImageAdapter(Activity a) {

            activity = a;
            inflater = LayoutInflater.from(activity);
            inflater = activity.getLayoutInflater();

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            // Cells are one fifth of the screen width; for example, a 1080 px wide screen gives
            // 216 px cells.
            width = w / 5;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            View vi = view;
            ViewHolder holder;

            // A row is inflated only when there is no recycled view, and its holder is kept as the
            // view's tag so reused rows skip the findViewById lookups.
            if (view == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.row_sticker, null);
                vi.setLayoutParams(new GridView.LayoutParams(width, width));

                holder.ll_border = (LinearLayout) vi.findViewById(R.id.ll_border);
                holder.iv = (ImageView) vi.findViewById(R.id.ivpip_tiny);
                holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            HindiHsItem item = list.get(i);

            // Available items load unscaled with optsFull, and the rest are scaled to the cell
            // with optsThumb.
            if (item.isAvailable) {
                imageLoader.displayImage(item.path, holder.iv, optsFull);
            } else {
                imageLoader.displayImage(item.path, holder.iv, optsThumb);
            }

            return vi;
        }

        public class ViewHolder {
            LinearLayout ll_border;
            ImageView iv;
        }
    }

    /**
     * Builds one page per picture path; each page shows its picture under the frame that stickers
     * are added to.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;


        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imhUri_array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its own root view.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("thumb123__setPrimaryItem", String.valueOf("instantiateItem"));
            Log.d("thumb123__setPrimaryItem", String.valueOf("instantiateItem" + position));

            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView temp_ivImgPhoto = (ImageView) itemView.findViewById(R.id.imageView);

            // A timestamp signature gives every load a new cache key, so Glide reloads the picture
            // instead of serving a cached copy.
            Glide.with(mContext).load(imhUri_array.get(position)).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(temp_ivImgPhoto);

            Log.d("thumb123__itemView1111", String.valueOf(itemView));
            container.addView(itemView);
            // The tag lets the tab listener find this page with findViewWithTag.
            itemView.setTag("sticker" + position);
            // The first page sets frame_image and ivImgPhoto before any tab event, so stickers can
            // be placed at once. The page is added and tagged above so the lookup finds it.
            if (position == 0) {
                frame_image = viewpager_sticker.findViewWithTag("sticker" + viewpager_sticker.getCurrentItem());
                ivImgPhoto = (FrameLayout) frame_image.findViewById(R.id.linear_image);
            }
            Log.d("thumb123__view_created", String.valueOf("itemView"));
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            Log.d("image123_destroyItem", String.valueOf(position));
            container.removeView((LinearLayout) object);

        }


    }

}
