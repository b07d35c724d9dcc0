/*
 * Builds a new EventWidgetFactory for each list adapter request, passing it the application
 * context and the request intent.
 */
package calvano.calendar;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService
{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent)
    {
        return new EventWidgetFactory(getApplicationContext(), intent);
    }
}
