package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the screens that show a render pipeline.
 */
public abstract class BaseCameraActivity extends AppCompatActivity {
}
