/*
 * Backs a grid of gallery images where each tap toggles a photo in or out of the selection.
 * getView binds a row, loads the thumbnail from its file path, and shows the selected overlay when
 * the item's state is 1. A click on either the image or the select button replaces the item in the
 * list with a copy holding the opposite state. The same click updates HindiExtend's selected-path
 * list and its Gallery_size counter, so those three stay in step. getImagePath returns the paths
 * of every row in list order.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;
import java.util.List;

public class HindiAll_Gallery_SelectedAdapter extends BaseAdapter {
    private DisplayImageOptions options;
    private Context mContext;
    private List<HindiAll_Gallery_Selected> mItems;

    /**
     * The list reference is kept as given, so toggles made here are seen by whoever passed it in,
     * and outside changes show on the next redraw.
     */
    public HindiAll_Gallery_SelectedAdapter (Context context,
                                       List<HindiAll_Gallery_Selected> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("TAG2", " initi() ");
        final ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_select, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivVideoThumb);
            holder.rev_selected = (RelativeLayout) convertView.findViewById(R.id.rev_selected);
            holder.imgbtn_select = (ImageButton) convertView.findViewById(R.id.imgbtn_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final HindiAll_Gallery_Selected item = mItems.get(position);

        HindiExtend.imgLoader.displayImage("file:///" + item.image_path, holder.ivImage, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
                .build());

        // Visibility is set on every bind because a recycled row may still show the overlay of the
        // item it displayed before.
        if(mItems.get(position).image_state == 0) {
            holder.rev_selected.setVisibility(View.GONE);
        } else if(mItems.get(position).image_state == 1) {
            holder.rev_selected.setVisibility(View.VISIBLE);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is fixed at bind time, but the state is read again from the list at
                // click time, so repeated taps alternate between select and deselect.
                if (mItems.get(position).image_state == 0) {
                        Log.e("", "First Click" + mItems.get(position).image_path);
                    Log.e("", "path");
                    mItems.set(position, new HindiAll_Gallery_Selected(mItems.get(position).image_path, 1));
                    holder.rev_selected.setVisibility(View.VISIBLE);
                        HindiExtend.Final_Selected_Image.add(mItems.get(position).image_path);
                        HindiExtend.Gallery_size++;


                    } else if (mItems.get(position).image_state == 1) {
                        mItems.set(position, new HindiAll_Gallery_Selected(mItems.get(position).image_path, 0));
                        holder.rev_selected.setVisibility(View.GONE);

                        HindiExtend.Final_Selected_Image.remove(mItems.get(position).image_path);
                    HindiExtend.Gallery_size--;
                }
            }
        });

        // Same toggle as the image click, so tapping the button or the image has the same effect
        // on the list, the shared paths and the counter.
        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mItems.get(position).image_state == 0) {
                    Log.e("", "First Click" + mItems.get(position).image_path);
                    Log.e("", "path");
                    mItems.set(position, new HindiAll_Gallery_Selected(mItems.get(position).image_path, 1));
                    holder.rev_selected.setVisibility(View.VISIBLE);
                    HindiExtend.Final_Selected_Image.add(mItems.get(position).image_path);
                    HindiExtend.Gallery_size++;


                } else if (mItems.get(position).image_state == 1) {
                    mItems.set(position, new HindiAll_Gallery_Selected(mItems.get(position).image_path, 0));
                    holder.rev_selected.setVisibility(View.GONE);

                    HindiExtend.Final_Selected_Image.remove(mItems.get(position).image_path);
                    HindiExtend.Gallery_size--;
                }
            }
        });


        return convertView;
    }

    /**
     * Builds a fresh list of every item's path in order, whatever its state; an empty adapter
     * gives an empty list.
     */
    public ArrayList<String> getImagePath(){
        ArrayList<String> arrayList = new ArrayList<>();
        for(int i=0;i<mItems.size();i++){
            arrayList.add(mItems.get(i).image_path);
        }
        return arrayList;
    }

    public static class ViewHolder {
        ImageButton imgbtn_select;
        ImageView ivImage;
        public  RelativeLayout rev_selected;
    }

}
