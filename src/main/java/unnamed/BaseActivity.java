package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: androidx's AppCompatActivity, so screens can set their own Toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
