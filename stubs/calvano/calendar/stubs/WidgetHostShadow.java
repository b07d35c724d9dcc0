/*
 * Only updates by provider reach the host views; updateAppWidget by id alone leaves them as they
 * were, unlike a launcher.
 */
package calvano.calendar.stubs;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the home screen that hosts the app's widgets. Robolectric drops
 * updateAppWidget(ComponentName, RemoteViews); as the launcher does, the views are applied to the
 * host view of every widget bound to that provider (reapplied over the shown views while the
 * layout stays the same), where a list gets its items from the app's RemoteViewsService.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {

    private final Map<Integer, AppWidgetHostView> hosts = new HashMap<>();
    private final Map<Integer, Integer> layouts = new HashMap<>();

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        for (int id : getAppWidgetIds(provider)) {
            updateAppWidget(id, views);
            AppWidgetHostView host = hostView(id);
            Integer shown = layouts.put(id, views.getLayoutId());
            if (shown != null && shown == views.getLayoutId()) {
                views.reapply(host.getContext(), host.getChildAt(0));
            } else {
                View content = views.apply(host.getContext(), host);
                host.removeAllViews();
                host.addView(content);
            }
        }
    }

    /** What the home screen shows of the widget with this id. */
    public AppWidgetHostView hostView(int id) {
        return hosts.computeIfAbsent(id,
                key -> new AppWidgetHostView(RuntimeEnvironment.getApplication()));
    }
}
