/*
 * A GridView that returns false from dispatchTouchEvent without calling super, so neither it nor
 * its children handle touches, and the event is left for its parent.
 */
package here.link.fastunlock.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoInterceptGridView extends GridView {
    public NoInterceptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptGridView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
