/*
 * Shows the bundled privacy policy page from the app's assets in a WebView with JavaScript
 * enabled, plus a back image.
 */
package app.com.balint.discolightvideomaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.com.balint.discolightvideomaker.R;

public class DiscoVideoMaker_Privacypolicy extends Activity {
    WebView webView;
    ImageView backButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.disco_video_activity_privacy_policy);
        this.webView = findViewById(R.id.privacypolicyweb);
        this.backButton = findViewById(R.id.imageViewBack);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("file:///android_asset/privacypolicy.html");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Delegates to onBackPressed so the image acts like the system back key, which by
                // default finishes this activity.
                DiscoVideoMaker_Privacypolicy.this.onBackPressed();
            }
        });
    }
}
