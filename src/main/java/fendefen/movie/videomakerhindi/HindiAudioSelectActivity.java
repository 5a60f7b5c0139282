package fendefen.movie.videomakerhindi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiViewPagerMusicAdapter;

/**
 * Picks an audio file of the device for a caller that starts it for result: a tapped row returns
 * "audiopath" and "audioname" with RESULT_OK (HindiMusicListAdapter does this).
 */
public class HindiAudioSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_select);
        ViewPager viewPager = (ViewPager) findViewById(R.id.audio_pager);
        viewPager.setAdapter(new HindiViewPagerMusicAdapter(getSupportFragmentManager(), 1, this));
    }
}
