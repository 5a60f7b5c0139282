/*
 * Fills a photo grid from a list of items: each cell shows the image at the item's URI, plus a
 * tinted overlay when that URI string is in the shared HindiExtend.Final_Selected_Image
 * collection. Tapping the cell or its select button selects an image that is not yet selected. It
 * increments count, passes the URI, the tapped view's screen x, a y one view-height above its top,
 * and the count to the hosting HindiGalleryPhotoListActivity's selectImage, then records the URI
 * and shows the overlay. The context must be that activity, because both click handlers cast it.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import fendefen.movie.videomakerhindi.HindiGalleryPhotoListActivity;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.Hindimodel.HindiGallaryPhotoGrid;
import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HindiGalleryPhotoGridAdapter extends BaseAdapter {
    /**
     * Backs getCount, getItem and getView; the caller's list is kept as given, not copied.
     */
    private List<HindiGallaryPhotoGrid> photoList = null;
    Context mContext;
    LayoutInflater inflater;
    /**
     * Copy of the list as it stood at construction; later changes to photoList do not reach it.
     */
    private ArrayList<HindiGallaryPhotoGrid> arraylist;
    ImageLoader imageLoader;
    /**
     * Running number of selections made through this adapter; it is incremented before each
     * selectImage call, and after setcount(n) the next selection passes n + 1.
     */
    int count = 0;

    /*A Method Define to Initialize the initImageLoader of Universal Image Loader*/
    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of alpha; each image fades in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // reclaim them under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        // Configures the process-wide singleton, which any other user of ImageLoader.getInstance()
        // shares.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * mContext must be assigned before initImageLoader, because the configuration builder takes
     * it.
     */
    public HindiGalleryPhotoGridAdapter(Context mcontext, List<HindiGallaryPhotoGrid> photoList, ImageLoader imageloader) {
        mContext = mcontext;
        initImageLoader();/*A Method Initialize the initImageLoader of Universal Image Loader*/
        // From here on, every displayImage call goes through the loader passed in, which replaces
        // the singleton reference set by initImageLoader.
        imageLoader = imageloader;
        this.photoList = photoList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<HindiGallaryPhotoGrid>();
        this.arraylist.addAll(photoList);
        notifyDataSetChanged();
    }

    public void setcount(int count) {
        this.count = count;
    }

    /**
     * Caches each cell's child views in the cell's tag, so findViewById runs once per inflated
     * cell rather than on every bind.
     */
    public class ViewHolder {
        ImageView ivAlbumPhoto;
        ImageButton imgbtn_select;
        RelativeLayout rev_selected;
        FrameLayout flThumbContainer;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public HindiGallaryPhotoGrid getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @SuppressWarnings("unused")
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the inflated root are not applied.
            view = inflater.inflate(R.layout.adapter_gallery_photo_grid, null);
            int screenWidth = HindiUtils.getScreenWidth();
            // Leaves 216 for margins and spacing, then splits the rest across three columns; for a
            // screen width of 1080, width is 864 and each thumbnail container is 288 by 288.
            int width = screenWidth - 216;
            holder.ivAlbumPhoto = (ImageView) view.findViewById(R.id.ivAlbumPhoto);
            holder.flThumbContainer = (FrameLayout) view.findViewById(R.id.flThumbContainer);
            holder.rev_selected = (RelativeLayout) view.findViewById(R.id.rev_selected);/*@ A RelativeLayout is Set the Background Semi-Transparent for selected Image*/
            holder.imgbtn_select = (ImageButton) view.findViewById(R.id.imgbtn_select);/*@ An ImageButton for Show The Select Image Button*/
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 3);/*@A Method Set LinearLayout Width & Height Programitically*/
            holder.flThumbContainer.setLayoutParams(lp);
            // Stored so that a recycled cell passed back as view reuses this holder in the else
            // branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        /*A Method Define to Initialize the displayImage of Universal Image Loader*/
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0)).showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage((photoList.get(position).getFile_imgUri().toString()), holder.ivAlbumPhoto, imgoptions);
        /*Show the selection overlay only for images that are already selected*/
        if (HindiExtend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString())) {
            // Both branches must set visibility, since a recycled cell may still carry the overlay
            // state of the item it showed before.
            holder.rev_selected.setVisibility(View.VISIBLE);
        } else {
            holder.rev_selected.setVisibility(View.GONE);
        }
        // Rebound on every bind, so the listener captures the current position and holder rather
        // than those of the item the recycled cell showed earlier.
        view.setOnClickListener(new View.OnClickListener() {
            /* GridView Cell Listener */
            @Override
            @SuppressWarnings({"deprecation", "unused"})
            public void onClick(View v) {
                /* If Image Is Not Selected that Time Set Color to Images In Click Event */
                if (!HindiExtend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString())) {
                    // getLocationOnScreen fills index 0 with the view's left x and index 1 with
                    // its top y, in screen coordinates.
                    int[] values = new int[2];
                    count++;
                    v.getLocationOnScreen(values);
                    ((HindiGalleryPhotoListActivity) mContext).selectImage(photoList.get(position).getFile_imgUri(), values[0], values[1] - v.getHeight(), count);
                    // Recording the URI after the call makes a second tap on the same image a
                    // no-op, because the contains check above now fails.
                    HindiExtend.Final_Selected_Image.add(photoList.get(position).getFile_imgUri().toString());
                    holder.rev_selected.setVisibility(View.VISIBLE);
                }
            }
        });
        /* Image Select Button Listener */
        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {
            // Repeats the cell click, but the offset uses the button's height: a button whose top
            // is at y 500 and whose height is 60 passes y 440. Because the count and the
            // collection are shared, selecting through either target disables the other.
            @Override
            @SuppressWarnings({"deprecation", "unused"})
            public void onClick(View v) {
                /*If Image Is Not Selected that Time Set Color to Images In Click Event*/
                if (!HindiExtend.Final_Selected_Image.contains(photoList.get(position).getFile_imgUri().toString())) {
                    int[] values = new int[2];
                    count++;
                    v.getLocationOnScreen(values);
                    ((HindiGalleryPhotoListActivity) mContext).selectImage(photoList.get(position).getFile_imgUri(), values[0], values[1] - v.getHeight(), count);
                    HindiExtend.Final_Selected_Image.add(photoList.get(position).getFile_imgUri().toString());
                    holder.rev_selected.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }
}
