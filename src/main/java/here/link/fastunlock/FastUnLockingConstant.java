/*
 * Shared constants for the quick-unlock widget: a preferences file name, timing values in
 * milliseconds, the status strings stored on each lock entry, intent extra keys and the intent
 * actions exchanged between the widget and UnLockingService.
 */
package here.link.fastunlock;

public class FastUnLockingConstant {
    public static final String SP_NAME_NO_CLEAR = "fast_unlocking_no_clear";
    /**
     * 3 × 60 × 1000 = 180000 ms.
     */
    public static final int LOCK_TIME_OUT = 3 * 60 * 1000;//3分钟超时
    /**
     * UnLockingService waits this many milliseconds after showing a result, then clears the lock's
     * status so the widget returns to idle.
     */
    public static final int LOCK_STATUS_WAIT_TIME = 2000;

    static public class LocksStatus {
        // 成功
        public static final String LOCKS_STATUS_SUCCESS = "widget_locks_status_success";
        // 失败
        public static final String LOCKS_STATUS_FAIL = "widget_locks_status_fail";
        // 正在开门
        public static final String LOCKS_STATUS_UNLOCKING = "widget_locks_status_unlocking";
    }

    static public class BundleKey {
        /**
         * Read as an int extra with default 0, so a missing extra selects the first lock.
         */
        public static final String POSITION = "position";
    }

    static public class SP {
        public static final String KEY_WIDGET_ID = "widgetId";
    }

    /**
     * UnLockingService acts on UPDATE and OPEN_ROOM; TO_LOGIN and NO_LOCK are handed to
     * UnLockingWidget.UpdateNoRoomWidget to pick the empty-widget state.
     */
    static public class ServiceCommand {
        public static final String ACTION_UNLOCKING_WIDGET_OPEN_ROOM = "com.melvotro.unlocking.widget.open.room";
        public static final String ACTION_UNLOCKING_WIDGET_TO_LOGIN = "com.melvotro.unlocking.widget.to.login";
        public static final String ACTION_UNLOCKING_WIDGET_NO_LOCK = "com.melvotro.unlocking.widget.no.lock";
        public static final String ACTION_UNLOCKING_WIDGET_UPDATE = "com.melvotro.unlocking.widget.update";
        public static final String ACTION_UNLOCKING_WIDGET_NO_CLICK = "com.melvotro.unlocking.widget.no.click";
    }
}
