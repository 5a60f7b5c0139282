/*
 * Fills a list of photo albums; each row shows the album's cover image with rounded corners, its
 * bucket name, and its folder size in parentheses. On every bind, each row is reset to the same
 * unselected look: no check mark, no background, primary-colored title and black size. It uses the
 * same image-loader setup as the grid adapter, configuring the shared singleton and then keeping
 * the loader passed in.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import fendefen.movie.videomakerhindi.Hindimodel.HindiGallaryPhotoList;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HindiGalleryPhotoListAdapter extends BaseAdapter {
    /**
     * Backs getCount, getItem and getView; the caller's list is kept as given, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    private List<HindiGallaryPhotoList> albumList = null;
    Context mContext;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Snapshot copy taken at construction; later changes to albumList do not reach it.
     */
    private ArrayList<HindiGallaryPhotoList> arraylist;

    /* A Method Define to Initialize the initImageLoader of Universal Image Loader */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();
        // Weak references let cached bitmaps be reclaimed by the garbage collector under memory
        // pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /* A Constructor Set Value To Gallery Album List,ImageLoader, Context */
    public HindiGalleryPhotoListAdapter(Context mcontext, List<HindiGallaryPhotoList> albumList, ImageLoader imageloader) {
        // Must be assigned first, because initImageLoader builds its configuration from mContext.
        mContext = mcontext;
        initImageLoader();/* A Method Initialize the initImageLoader of Universal Image Loader  */
        // Images are displayed through this passed-in loader, which replaces the singleton
        // reference set just above.
        imageLoader = imageloader;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<HindiGallaryPhotoList>();
        this.arraylist.addAll(albumList);
    }

    /**
     * Holds each row's child views in the row's tag, so lookups happen only when a row is first
     * inflated.
     */
    public class ViewHolder {
        ImageView ivAlbumPhoto, img_rightmark;
        TextView title_list, title_list_size;
        RelativeLayout rev_al;
        LinearLayout llGridCell;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public HindiGallaryPhotoList getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // A null parent means the root's layout_ attributes in the XML are not applied.
            view = inflater.inflate(R.layout.adapter_gallery_photo_list, null);
            holder.ivAlbumPhoto = (ImageView) view.findViewById(R.id.ivAlbumPhoto);
            holder.title_list = (TextView) view.findViewById(R.id.title_list);
            holder.llGridCell = (LinearLayout) view.findViewById(R.id.llGridCell);
            holder.img_rightmark = (ImageView) view.findViewById(R.id.img_rightmark);
            holder.rev_al = (RelativeLayout) view.findViewById(R.id.rev_al);
            holder.title_list_size = (TextView) view.findViewById(R.id.title_list_size);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        /*A Method Define to Initialize the displayImage of Universal Image Loader*/
        DisplayImageOptions imgoptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage((albumList.get(position).getFile_imgUri().toString()), holder.ivAlbumPhoto, imgoptions);
        holder.title_list.setText(albumList.get(position).getFile_bucketName());/*@ A TextViews Set PhotoAlbums Name */
        // A folder size of 42 shows as "(42)".
        holder.title_list_size.setText("(" + String.valueOf(albumList.get(position).get_Folder_Size()) + ")");
        /*@ Always show the album in its unselected look */
        holder.img_rightmark.setVisibility(View.INVISIBLE);
        // Clears any background a recycled row might still show.
        holder.rev_al.setBackground(null);
        holder.title_list.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        holder.title_list_size.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        return view;
    }
}
