/*
 * Lists theme thumbnails and applies a theme when one is tapped. The click clears the
 * application's video images and stores the theme both as the static selected theme and, in its
 * string form, as the application's current theme. It then highlights the tapped row, calls the
 * reset callback, and starts the frame-creating service with that string as the "selected_theme"
 * extra. Only the row whose index equals row_index shows the selection overlay.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindieffects.HindiTHEMES;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiImageCreatorService;
import fendefen.movie.videomakerhindi.R;

import java.io.Serializable;
import java.util.List;

public class HindiEffectAdapter extends RecyclerView.Adapter<HindiEffectAdapter.EffectViewwHolder>{
    Context context;
    List<HindiTHEMES> list;
    LayoutInflater inflater;
    private HindiMyApplication application = HindiMyApplication.getInstance();
    ResetTheme listener;
    /**
     * Index of the highlighted row; -1 means no row is highlighted until the first tap.
     */
    int row_index=-1;


    /**
     * Callback run after each theme tap; when it is null the call is skipped.
     */
    public interface ResetTheme extends Serializable{
        public void reset_theme();
    }

    public HindiEffectAdapter(Context context, List<HindiTHEMES> list, ResetTheme listerner) {
        this.listener=listerner;
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EffectViewwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cardview_effect, parent, false);
        EffectViewwHolder vh = new EffectViewwHolder(v);
        return vh;
    }

    public class EffectViewwHolder extends RecyclerView.ViewHolder {
        private ImageView image_effect;
        RelativeLayout image_effectselection;

        public EffectViewwHolder(View itemView) {
            super(itemView);
            image_effect = (ImageView) itemView.findViewById(R.id.image_effect);
            image_effectselection = (RelativeLayout) itemView.findViewById(R.id.image_effectselection);
        }
    }

    @Override
    public void onBindViewHolder(final EffectViewwHolder holder, final int position) {
        final HindiTHEMES model = list.get(position);
        holder.image_effect.setImageDrawable(context.getResources().getDrawable(model.getThemeDrawable()));
        holder.image_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves the video image list empty when the service for the new
                // theme starts.
                application.videoImages.clear();
                HindiMyApplication.selectedTheme = list.get(position);
                application.setCurrentTheme(HindiMyApplication.selectedTheme.toString());

                row_index = position;
                // Rebinding every row moves the overlay: the previous row hides it and the tapped
                // row shows it.
                notifyDataSetChanged();
                if(listener != null){
                    listener.reset_theme();
                }

                // start the service that creates the frames for the chosen theme
                Intent i = new Intent(context, HindiImageCreatorService.class);
                i.putExtra("selected_theme", application.getCurrentTheme());
                context.startService(i);

            }
        });
        // Set both ways on every bind so a recycled holder never keeps the overlay from another
        // row.
        if(row_index == position){
            holder.image_effectselection.setVisibility(View.VISIBLE);
        }else {
            holder.image_effectselection.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
