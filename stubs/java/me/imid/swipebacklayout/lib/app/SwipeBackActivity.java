package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for SwipeBackLayout's SwipeBackActivity: a plain activity without the swipe-to-close
 * edge.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
