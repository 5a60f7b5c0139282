/*
 * Shows a seek bar for picking a whole number of seconds from 1 to 10. Each pick is written to the
 * shared HindiMyApplication instance, and then a host-supplied DurationChange listener is told.
 * The listener comes in as a Serializable argument, so the fragment must be created with arguments
 * holding "duration_listener" before onCreateView runs.
 */
package fendefen.movie.videomakerhindi.Hindifragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.R;

import java.io.Serializable;

public class HindiDurationFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    DurationChange listener;
    private SeekBar seekbar;
    /**
     * Starts at 2 but is overwritten on every progress change; the value shown at creation comes
     * from the application, not from this field.
     */
    private float seconds = 2;
    private TextView snap_time;
    private HindiMyApplication application;

    public HindiDurationFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_duration, container, false);

        application = HindiMyApplication.getInstance();

        listener = (DurationChange) getArguments().getSerializable("duration_listener");

        seekbar = (SeekBar) v.findViewById(R.id.seekbar_snap);
        snap_time = (TextView) v.findViewById(R.id.snaptime);
        seekbar.setMax(10);

        snap_time.setText(String.format("%.1f", application.getSecond()));
        // The cast truncates, so a stored 2.5 puts the thumb at 2 while the label set above still
        // reads 2.5.
        seekbar.setProgress((int) application.getSecond());


        seekbar.setOnSeekBarChangeListener(this);


        return v;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < 1) {
            // Clamps the bottom of the 0 to 10 range: setProgress(1) fires this callback again
            // with progress 1, which then runs the else branch too.
            seekBar.setProgress(1);
            seconds = 1;
            application.setSecond(seconds);
            snap_time.setText(String.format("%.1f", seconds));
            listener.onChange();
        } else {
            seconds = progress;
            application.setSecond(seconds);
            seekBar.setProgress(progress);
            snap_time.setText(String.format("%.1f", seconds));
            listener.onChange();

        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface DurationChange extends Serializable {
        void onChange();
    }

}
