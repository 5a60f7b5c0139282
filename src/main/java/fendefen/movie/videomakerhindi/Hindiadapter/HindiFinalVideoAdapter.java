/*
 * Shows the user's created videos, each with a thumbnail, title, delete and share buttons. Delete
 * asks for confirmation and removes the file from storage. It then drops the row and shows the
 * activity's empty placeholder once no rows remain. Share sends the file through a content URI
 * from the app's FileProvider. Tapping the thumbnail hands the chosen path, its row index and
 * every row's path to HindiMyCreationActivity.callIntent.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fendefen.movie.videomakerhindi.HindiMyCreationActivity;
import fendefen.movie.videomakerhindi.Hindimodel.HindiCreatedGridviewItem;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.util.ArrayList;

public class HindiFinalVideoAdapter   extends RecyclerView.Adapter<HindiFinalVideoAdapter.FinalVideoViewwHolder>{
    Context context;
    private ArrayList<HindiCreatedGridviewItem> mItems;
    LayoutInflater inflater;
    /**
     * Reused across taps and refilled on each thumbnail tap, so between taps it holds the paths as
     * they were at the last tap; the size logged at bind time reflects that.
     */
    private final ArrayList<String> filepathArray;

    public HindiFinalVideoAdapter(Context context, ArrayList<HindiCreatedGridviewItem> list) {
        this.mItems = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        filepathArray = new ArrayList<String>();
    }

    @Override
    public FinalVideoViewwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_video_convert, parent, false);
        FinalVideoViewwHolder vh = new FinalVideoViewwHolder(v);
        return vh;
    }

    public class FinalVideoViewwHolder extends RecyclerView.ViewHolder {
        private ImageView image_effect;
        private final ImageView btn_delete;
        private final TextView video_title;
        private final ImageView btn_share;

        public FinalVideoViewwHolder(View itemView) {
            super(itemView);
            image_effect = (ImageView) itemView.findViewById(R.id.ivVideoThumb);
            btn_delete = (ImageView) itemView.findViewById(R.id.ivBtnDelete);
            video_title = (TextView) itemView.findViewById(R.id.tvVideoTitle);
            btn_share = (ImageView)itemView.findViewById(R.id.ivShare);
        }
    }

    @Override
    public void onBindViewHolder(final FinalVideoViewwHolder holder, final int position) {
        final HindiCreatedGridviewItem item = mItems.get(position);
        Log.d("arrayvideo122_video_original_path", String.valueOf(mItems.get(position).video_original_path));
        Log.d("arrayvideo122_filepathArray", String.valueOf(filepathArray.size()));
        // replace removes every ".mp4" occurrence, so "trip.mp4" is shown as "trip".
        holder.video_title.setText(item.video_name.replace(".mp4", ""));
        Glide.with(context).load(item.video_uri).into(holder.image_effect);

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppDialogTheme1);
                builder.setMessage(R.string.delete);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed only when the file existed and its deletion
                        // succeeded; otherwise the list stays as it is. The dialog closes in every
                        // case.
                        File file = new File(item.video_original_path.toString());
                        if (file.exists()) {
                            if (file.delete()) {

                                // position was captured at bind time; the range change and full
                                // data change rebind the remaining rows so their listeners capture
                                // their new indexes. Example: deleting row 1 of 3 moves the old
                                // row 2 to index 1, and its next bind uses 1.
                                mItems.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, mItems.size());
                                notifyDataSetChanged();

                                // nullimg is a static view on HindiMyCreationActivity, so that
                                // activity must have set it before the last video is deleted.
                                if(mItems.isEmpty()){
                                    HindiMyCreationActivity.nullimg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                try {
                    // The authority string must match the provider declared for the app. If
                    // getUriForFile throws, the error is only printed and the chooser still opens
                    // with no attached stream.
                    Uri uri = FileProvider.getUriForFile(context, "fendefen.movie.videomakerhindi.provider", new File(item.video_original_path));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A wildcard video type lets any app that accepts videos appear in the chooser.
                shareIntent.setType("video/*");
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        // The tap rebuilds filepathArray, then casts context to HindiMyCreationActivity to call
        // callIntent; an adapter built with any other context throws ClassCastException here.
        holder.image_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from mItems when a video is opened, so index i is row i.
                filepathArray.clear();
                for (HindiCreatedGridviewItem it : mItems) {
                    filepathArray.add(it.video_original_path);
                }
                ((HindiMyCreationActivity) context).callIntent(item.video_original_path, position, filepathArray, item);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
