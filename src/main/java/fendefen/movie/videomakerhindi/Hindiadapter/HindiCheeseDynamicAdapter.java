/*
 * Feeds HindiDynamicGridView with the photo paths being arranged, each cell loaded through the
 * shared ImageLoader. Because the constructor copies the given list, reorderItems changes only
 * this adapter's order. The edit icon casts the context to HindiImageArrangeActivity, so the
 * adapter works only inside that activity; any other context throws ClassCastException on a tap.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fendefen.movie.videomakerhindi.HindiImageArrangeActivity;
import fendefen.movie.videomakerhindi.Hindidynamicgrid.HindiDynamicGridAdapterInterface;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The arrange grid's cells: each chosen photo with an edit control. It keeps its own copy of the
 * list, which a drag reorders by swapping the two cells (as the arrange screen swaps its list).
 */
public class HindiCheeseDynamicAdapter extends BaseAdapter implements HindiDynamicGridAdapterInterface {

    private final Context context;
    private final ArrayList<String> items;
    /**
     * HindiDynamicGridView.setAdapter reads this back to set the grid's number of columns.
     */
    private final int columnCount;
    /**
     * getView applies this to every cell, and setScaleType redraws the visible cells through
     * notifyDataSetChanged.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public HindiCheeseDynamicAdapter(Context context, List<String> items, int columnCount) {
        this.context = context;
        // Later changes to the caller's list are not seen here, and swaps made here don't reach
        // it.
        this.items = new ArrayList<>(items);
        this.columnCount = columnCount;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a swap the same id names a different photo; BaseAdapter
        // reports unstable ids by default.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the scale type, the image and the click listener are set again on
        // every call, not only when a row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_arrange, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.img_arrange);
        image.setScaleType(scaleType);
        ImageLoader.getInstance().displayImage(items.get(position), image);
        // Each bind gives the row a new listener holding that bind's position, so a recycled row
        // edits the photo it shows now.
        convertView.findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HindiImageArrangeActivity) context).callEditIntent(position);
            }
        });
        return convertView;
    }

    @Override
    public boolean canReorder(int position) {
        // Every cell may move, so the grid never refuses a pick-up or a drop target.
        return true;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // This is a swap, not a remove-and-insert: dragging cell 0 onto cell 2 of [A, B, C] gives
        // [C, B, A] and leaves B where it was.
        Collections.swap(items, originalPosition, newPosition);
        notifyDataSetChanged();
    }
}
