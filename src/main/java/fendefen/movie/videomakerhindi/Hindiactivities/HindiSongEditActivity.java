package fendefen.movie.videomakerhindi.Hindiactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.Hinditablayout.HindiMusicSelaction;

/**
 * Lets the user pick the video's track in HindiMusicSelaction. A pick becomes the app's music data
 * and RESULT_OK goes back to the caller; going back from the picker returns RESULT_CANCELED and
 * leaves the music as it was.
 */
public class HindiSongEditActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_MUSIC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open and its result still comes here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, HindiMusicSelaction.class), REQUEST_PICK_MUSIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_MUSIC) return;
        if (resultCode != Activity.RESULT_OK || data == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        HindiMusicData musicData = new HindiMusicData();
        musicData.track_data = data.getStringExtra("MusicFile");
        HindiMusicData.track_Title = data.getStringExtra("MusicName");
        HindiMyApplication.pickedMusicData = musicData;
        HindiMyApplication.getInstance().setMusicData(musicData);
        Log.d("SongEdit", musicData.track_data + " from " + getMillis(data, "SeekTime")
                + " ms, duration " + getMillis(data, "Duration") + " ms");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The picker puts SeekTime and Duration as an int (callIntent) or as the String "00"
     * (callIntent_rahul).
     */
    private static int getMillis(Intent data, String key) {
        Object value = data.getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
