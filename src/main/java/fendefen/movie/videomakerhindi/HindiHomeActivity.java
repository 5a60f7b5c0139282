package fendefen.movie.videomakerhindi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiThemeActivity;

/**
 * The start screen: make a new video (the theme list) or see the videos made before.
 */
public class HindiHomeActivity extends AppCompatActivity {

    /**
     * The start screen's context; HindiUtils copies it when it is first used.
     */
    public static Context mContext;
    ImageView ivBtnCreate;
    ImageView ivBtnMyCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_home);
        ivBtnCreate = (ImageView) findViewById(R.id.ivBtnCreate);
        ivBtnMyCreation = (ImageView) findViewById(R.id.ivBtnMyCreation);
        ivBtnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HindiHomeActivity.this, HindiThemeActivity.class));
            }
        });
        ivBtnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HindiHomeActivity.this, HindiMyCreationActivity.class));
            }
        });
    }
}
