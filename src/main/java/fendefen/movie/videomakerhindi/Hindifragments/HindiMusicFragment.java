/*
 * Shows the music panel. When the shared HindiMyApplication holds music data, it swaps the
 * add-music controls for a row with the song title and a cancel button. Picking is handed off in
 * two ways: the default and cancel buttons call the defaultMusicSelected listener, while the add
 * button opens HindiSongEditActivity for a result. The listener comes from the "listener_music"
 * Serializable argument, which must be set before onCreateView.
 */
package fendefen.movie.videomakerhindi.Hindifragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.HindiPreviewActivityNew;
import fendefen.movie.videomakerhindi.Hindiactivities.HindiSongEditActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.R;

import java.io.Serializable;

public class HindiMusicFragment extends Fragment {

    /**
     * Static, so each new instance overwrites it, and every click handler here calls whichever
     * listener the last created fragment stored.
     */
    public static defaultMusicSelected listener;
    public Context mcontext;
    private LinearLayout linear_songName, linear_songEdit;
    private ImageView btn_addmusic, btn_addmusic_default, cancel_song;
    private TextView song_name;
    private HindiMyApplication application;

    public HindiMusicFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_music, container, false);

        mcontext = v.getContext();
        application = HindiMyApplication.getInstance();

        btn_addmusic = (ImageView) v.findViewById(R.id.ivBtnAddMusic);
        linear_songName = (LinearLayout) v.findViewById(R.id.linear_songName);
        linear_songEdit = (LinearLayout) v.findViewById(R.id.linear_songEdit);
        btn_addmusic_default = (ImageView) v.findViewById(R.id.ivBtnAddMusic_default);
        cancel_song = (ImageView) v.findViewById(R.id.cancel_song);
        song_name = (TextView) v.findViewById(R.id.song_name);

        listener = (defaultMusicSelected) getArguments().getSerializable("listener_music");

        HindiMusicData musicData = application.getMusicData();

        // With no music data, both rows keep their layout defaults and no cancel handler is set.
        if (musicData != null) {
            linear_songEdit.setVisibility(View.GONE);
            linear_songName.setVisibility(View.VISIBLE);

            // The title comes from the static HindiMusicData.track_Title, reached through
            // HindiMyApplication.pickedMusicData, not from musicData.
            if (HindiMyApplication.pickedMusicData.track_Title != null) {
                song_name.setText(HindiMyApplication.pickedMusicData.track_Title);
            } else {
                song_name.setText(mcontext.getResources().getString(R.string.Song_description_is_not_available));
            }

            cancel_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the name row is hidden; linear_songEdit keeps the GONE set above.
                    linear_songName.setVisibility(View.GONE);
                    listener.onSelect();
                }
            });
        }


        btn_addmusic_default.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect();
                }
            }
        });
        btn_addmusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HindiSongEditActivity.class);
                // Started from the host activity rather than from this fragment, so the picked
                // audio comes back to the activity's onActivityResult under REQUEST_PICK_AUDIO.
                getActivity().startActivityForResult(intent, HindiPreviewActivityNew.REQUEST_PICK_AUDIO);
            }
        });
        return v;
    }

    public interface defaultMusicSelected extends Serializable {
        void onSelect();
    }
}
