package app.com.balint.discolightvideomaker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.com.balint.discolightvideomaker.R;

/**
 * Home screen: starts each screen that nothing else starts.
 */
public class MainActivityDiscoVideoMaker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_disco_video_maker);
        findViewById(R.id.btn_privacy).setOnClickListener(v ->
                startActivity(new Intent(this, DiscoVideoMaker_Privacypolicy.class)));
    }
}
