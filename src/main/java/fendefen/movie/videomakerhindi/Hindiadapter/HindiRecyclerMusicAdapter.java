/*
 * Binds each music item to a row showing its name cut to 24 characters, its size in whole
 * megabytes and its duration as mm:ss. Tapping a row stores the position in `pos` and
 * `HindiUtils.audioSelected`, sets the music preference flag, and passes the path and name to the
 * hosting `HindiMusicSelaction`. The context must be that activity, since every click handler
 * casts to it. The play button toggles one `MediaPlayer` shared by all rows, and the seek bar
 * seeks it and moves the elapsed-time label. The add button resets the player, then sends the
 * path, the last seek position and the player duration back to the activity.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicModel;
import fendefen.movie.videomakerhindi.Hinditablayout.HindiMusicSelaction;
import fendefen.movie.videomakerhindi.Hindiutil.HindiPreferenceManager;
import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HindiRecyclerMusicAdapter extends RecyclerView.Adapter<HindiRecyclerMusicAdapter.ViewHolder> {
    ArrayList<HindiMusicModel> data;
    private LayoutInflater infalter;
    Context context;
    /**
     * Selected row index; -1 means no row has been tapped yet.
     */
    int pos;
    int duration;
    int lastImageIndex;
    /**
     * Last seek bar progress in milliseconds, forwarded by the add button.
     */
    int seekTime;
    /**
     * `playbtn` true means the next play-button tap starts playback rather than pauses it; it is
     * one flag for all rows.
     */
    boolean isPlay, playbtn;
    MediaPlayer mp;
    String mExtension;
    TextView tv;

    public HindiRecyclerMusicAdapter(Context context, ArrayList<HindiMusicModel> data) {
        this.pos = -1;
        this.duration = 0;
        this.lastImageIndex = -1;
        this.seekTime = 0;
        this.isPlay = false;
        this.playbtn = true;
        this.mp = null;
        this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    SeekBar seekMusic;
    String musicFile;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        String songName = data.get(position).name;
        holder.rlplay.setVisibility(View.GONE);
        // A 30-character name shows as its first 24 characters plus "..", so 26 characters in all.
        if (songName.length() > 24) {
            songName = songName.substring(0, 24) + "..";
        }
        double songDuration = 0;
        // A null duration leaves 0, which displays as "00:00".
        if (data.get(position).duration != null) {
            songDuration = Double.parseDouble(data.get(position).duration);
        }
        // The size must be a decimal integer byte count; integer division truncates, so 5,500,000
        // bytes gives 5371 KB, then 5 MB, shown as "Size - 05 MB".
        int soungSiz = Integer.parseInt(data.get(position).size);
        soungSiz = soungSiz / 1024 / 1024;
        // Duration is in milliseconds: 125000 gives 125 s, so min 2 and sec 5, shown as "02:05" by
        // the padding branches below.
        int min = (int) ((songDuration / 1000.0) / 60.0);
        int sec = (int) ((songDuration / 1000.0) - (min * 60.0));
        holder.tvName.setText(songName);
        if (soungSiz < 10) {
            holder.tvSize.setText("Size - 0" + soungSiz + " MB");
        } else {
            holder.tvSize.setText("Size - " + soungSiz + " MB");

        }
        if (min < 10) {
            if (sec < 10) {
                holder.tvTime.setText("0" + min + ":0" + sec);
            } else {
                holder.tvTime.setText("0" + min + ":" + sec);
            }
        } else {
            if (sec < 10) {
                holder.tvTime.setText(min + ":0" + sec);
            } else {

                holder.tvTime.setText(min + ":" + sec);
            }
        }


        // Both this branch and the earlier reset set the same visibility, so the player controls
        // stay hidden in every bound row, the selected one included.
        if (pos >= 0) {
            if (pos == position) {
                holder.rlplay.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag makes the next play tap start rather than pause, and
                // `notifyDataSetChanged` rebinds every row.
                playbtn = true;
                pos = position;
                notifyDataSetChanged();
                HindiUtils.audioSelected = position;
                HindiPreferenceManager.setisMusic(true);
                musicFile = data.get(position).path;
                ((HindiMusicSelaction) context).callIntent_rahul(data.get(position).path, data.get(position).name);

            }
        });

        holder.playMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvEndVideo.setText("" + formatTimeUnit(mp.getDuration()));
                if (playbtn == true) {
                    mp.start();
                    holder.playMusic.setImageResource(R.drawable.pause);
                    playbtn = false;
                    holder.tvStartVideo.setText("00:00");


                    // Seek bar max equals the duration in milliseconds, so progress values can be
                    // passed straight to `seekTo`.
                    holder.seekMusic.setMax(mp.getDuration());
                    holder.seekMusic.setProgress(0);

                } else {
                    mp.pause();
                    holder.playMusic.setImageResource(R.drawable.playmusic);
                    playbtn = true;
                }

            }
        });
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HindiPreferenceManager.setisMusic(true);
                mp.reset();
                ((HindiMusicSelaction) context).callIntent(data.get(position).path, seekTime, mp.getDuration(), (data.get(position).name));
            }
        });
        // `fromUser` is not checked, so programmatic progress changes such as `setProgress(0)`
        // also seek the player.
        holder.seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekTime = progress;
                // Horizontal offset of the thumb, used to keep the time label above it
                int x = (int) Math.ceil((progress) * (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) / seekBar.getMax());
                mp.seekTo(seekTime);
                try {
                    holder.tvStartVideo.setText("" + formatTimeUnit(seekTime));
                    // With width 500, thumb offset 20, max 100000 and progress 50000, x is
                    // 50000*460/100000 = 230, so the label sits at bar x + 230 + 10; the integer
                    // division happens before `ceil`.
                    holder.tvStartVideo.setX(seekBar.getX() + x + seekBar.getThumbOffset() / 2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05"; minutes are not capped at
     * 59.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's width is forced to the full screen width
        // explicitly.
        View convertView = infalter.inflate(R.layout.media_select_row, null);
        convertView.setLayoutParams(new ViewGroup.LayoutParams(HindiUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(convertView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvSize;
        RelativeLayout rlplay;
        TextView tvStartVideo, tvEndVideo;
        ImageView playMusic, addBtn;
        ImageView btn_play;
        SeekBar seekMusic;

        public ViewHolder(View convertView) {
            super(convertView);
            tvName = (TextView) convertView.findViewById(R.id.row_title);
            tvSize = (TextView) convertView.findViewById(R.id.size);
            tvTime = (TextView) convertView.findViewById(R.id.time);

            rlplay = (RelativeLayout) convertView.findViewById(R.id.rlplayMusic);
            tvStartVideo = (TextView) convertView.findViewById(R.id.tvStartVideo);
            tvEndVideo = (TextView) convertView.findViewById(R.id.tvEndVideo);
            seekMusic = (SeekBar) convertView.findViewById(R.id.sbMusic);
            playMusic = (ImageView) convertView.findViewById(R.id.play_btn);
            addBtn = (ImageView) convertView.findViewById(R.id.add_btn);
        }
    }

    /**
     * Places `tv` horizontally in proportion to `seekMusic` progress, offset by the bar's left
     * edge and centred by half the label width.
     */
    private void showSeekLabel(int value) {
        String text = String.valueOf(value);

        tv.setText(text);

        int seek_label_pos = (tv.getRight() - tv.getLeft()) * seekMusic.getProgress() / seekMusic.getMax() + seekMusic.getLeft();
        tv.setX(seek_label_pos - (tv.getWidth() / 2));
    }
}
