package standin;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the part of Android's app widget service that Robolectric's ShadowAppWidgetManager
 * leaves out: views sent to a provider go to each of its widgets on the home screen.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetService extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
