/*
 * Hands the widget's list a MyRemoteViewsFactory bound to the application context on each request.
 */
package here.link.fastunlock.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyRemoteViewsFactory(this.getApplicationContext());
    }


}
