/*
 * Lists audio entries from a MediaStore cursor in a RecyclerView, showing title, size in megabytes
 * and duration as mm:ss. Binding and clicking both move the single shared cursor to the needed
 * position before reading it. Tapping a row reads the file path at that position, puts it and a
 * name into a result intent, then sets RESULT_OK on HindiAudioSelectActivity and finishes it, so
 * the context must be that activity.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.HindiAudioSelectActivity;
import fendefen.movie.videomakerhindi.Hindiview.HindiCustomTextView;
import fendefen.movie.videomakerhindi.R;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * The adapter itself is the click listener for every row's rlGridCell.
 */
public class HindiMusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context aContext;
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    /**
     * Must expose TITLE, DURATION, SIZE and DATA columns; getColumnIndexOrThrow throws
     * IllegalArgumentException if any is missing.
     */
    private Cursor cursor;
    /**
     * Static, so it holds the duration of the last row bound by any instance.
     */
    public static int mills = 0;

    public HindiMusicListAdapter(Context ctx, Cursor cr) {
        aContext = ctx;
        this.cursor = cr;
    }

    /**
     * Swapping the cursor and notifying redraws every row from the new data.
     */
    public void changeCursor(Cursor cr){
        this.cursor=cr;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder builds only CellFeedViewHolder.
        CellFeedViewHolder gridCell = (CellFeedViewHolder) viewHolder;
        if (getItemViewType(i) == VIEW_TYPE_DEFAULT) {
            bindDefaultFeedItem(i, gridCell);
        } else
        if (getItemViewType(i) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(gridCell);
        }
    }


    private void bindDefaultFeedItem(int i, CellFeedViewHolder gridCell) {
        // Repositioning is required on each bind, since onClick and earlier binds move the same
        // cursor.
        cursor.moveToPosition(i);
        int dataIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        int durationindex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        int sizeindex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
        float value;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric size, or one
        // above 2147483647 bytes.
        value= Integer.parseInt(cursor.getString(sizeindex));
        // For example, 3500000 bytes divides to 3.33786… and rounds to 3.34.
        value =  round(value/1024/1024,2);

        // A null duration clears the text a recycled holder may still show.
        if(cursor.getString(durationindex)!=null) {
            // A duration of 215000 ms shows as "Duration - 03:35".
            mills = Integer.parseInt(cursor.getString(durationindex));
            gridCell.row_Duration.setText("Duration - " + formatTimeUnit(mills));
        } else {
            gridCell.row_Duration.setText("");
        }
        // Concatenating with "" turns a null title into the text "null".
        gridCell.tvDisplayName.setText(""+cursor.getString(dataIndex));
        gridCell.row_Size.setText("Size - "+value + " MB");
        Log.e("", "=====****"+cursor.getString(dataIndex));
        // The position is stored as a string and parsed back in onClick.
        gridCell.rlGridCell.setTag(""+i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView;
        CellFeedViewHolder gridCell = null;
        // Only VIEW_TYPE_DEFAULT builds a holder; any other type returns null.
        if (i == VIEW_TYPE_DEFAULT) {
            itemView = LayoutInflater.from(aContext).inflate(R.layout.row_audio_list, parent, false);
            gridCell = new CellFeedViewHolder(itemView);
            gridCell.llGridParentCell = (LinearLayout) itemView.findViewById(R.id.llGridParentCell);
            gridCell.rlGridCell = (RelativeLayout) itemView.findViewById(R.id.rlGridCell);
            gridCell.rowLayout = (RelativeLayout) itemView.findViewById(R.id.rowLayout);
            gridCell.row_Size = (TextView) itemView.findViewById(R.id.row_Size);
            gridCell.row_Duration = (TextView) itemView.findViewById(R.id.row_Duration);
            gridCell.rlGridCell.setOnClickListener(this);
            gridCell.tvDisplayName = (HindiCustomTextView) itemView.findViewById(R.id.tvDisplayName);
        }

        return gridCell;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the default type.
        return VIEW_TYPE_DEFAULT;
    }

    private void bindLoadingFeedItem(final CellFeedViewHolder holder) {
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        HindiCustomTextView tvDisplayName;
        LinearLayout llGridParentCell;
        public RelativeLayout rlGridCell, rowLayout;
        public TextView row_Duration;
        public TextView row_Size;

        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {

        final int id=v.getId();
        if (id == R.id.rlGridCell) {


            // Recovers the adapter position written into the tag by bindDefaultFeedItem.
            int position=Integer.parseInt(""+(v.getTag()));

            cursor.moveToPosition(position);
            int dataIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            String filename=cursor.getString(dataIndex);
            Intent intent=new Intent();
            intent.putExtra("audiopath",""+filename);
            // Reads the column at index 2 of the query's projection, by index rather than by name.
            intent.putExtra("audioname",""+cursor.getString(2));
            ((HindiAudioSelectActivity)aContext).setResult(Activity.RESULT_OK,intent);
            ((HindiAudioSelectActivity)aContext).finish();
        }}
    /**
     * Going through Float.toString gives BigDecimal the short decimal form, not the float's exact
     * binary value; with HALF_UP, 3.345 rounds to 3.35.
     */
    public static float round(float d, int decimalPlace) {

        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
