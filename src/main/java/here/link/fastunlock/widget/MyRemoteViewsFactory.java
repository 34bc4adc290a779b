/*
 * Supplies the rows of the lock list shown in the home-screen widget. The rows come from a static
 * list that UnLockingWidget.updateHasRoomWidget replaces through fill before notifying the widget,
 * so every factory instance reads the same shared data and onDataSetChanged has nothing to reload.
 * getViewAt turns each entry's lock status into icon, text and visibility settings on one row
 * layout. Only rows in the idle state get a click fill-in intent carrying their position.
 */
package here.link.fastunlock.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.common.utils.UIUtils;
import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;

import here.link.fastunlock.FastUnLockingConstant;
import here.link.fastunlock.R;

import java.util.ArrayList;
import java.util.List;

public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = "MyRemoteViewsFactory";
    private final Context mContext;
    /**
     * Static, so fill, every factory instance and onDestroy all act on the same list; clearing it
     * in onDestroy empties it for every instance.
     */
    public static List<FastUnlockBean> mList = new ArrayList();

    public MyRemoteViewsFactory(Context context) {
        mContext = context;

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {
        mList.clear();
    }

    /**
     * 获取 items 的数目
     */
    @Override
    public int getCount() {
        return mList.size();
    }


    public static void fill(List<FastUnlockBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    /**
     * 得到自定义的 items, position 代表当前 item 的位置
     */
    @Override
    public RemoteViews getViewAt(int position) {
        // Returns null for a position outside the current list, which can happen if the list
        // shrank after getCount was read.
        if (position < 0 || position >= mList.size()) return null;
        String content = mList.get(position).getLockName();
        Log.d(TAG, " getViewAt() : content : " + content);
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                R.layout.melvotro_widget_lock_item);
        String status = mList.get(position).getLocksStatus();
        // While unlocking, the status icon is hidden and the in-progress view is shown, and the
        // name text becomes a fixed string instead of the lock name.
        if (FastUnLockingConstant.LocksStatus.LOCKS_STATUS_UNLOCKING.equals(status)) {
            rv.setViewVisibility(R.id.widget_room_status, View.GONE);
            rv.setViewVisibility(R.id.widget_room_unlocking, View.VISIBLE);
            rv.setImageViewResource(R.id.widget_room_status, R.drawable.widget_door_unlocking);
            rv.setTextViewText(R.id.widget_room_name, UIUtils.getString(R.string.fast_unlocking_open_lock));
        } else if (FastUnLockingConstant.LocksStatus.LOCKS_STATUS_SUCCESS.equals(status)) {
            rv.setViewVisibility(R.id.widget_room_status, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_room_unlocking, View.GONE);
            rv.setImageViewResource(R.id.widget_room_status, R.drawable.widget_door_succeed);
            rv.setTextViewText(R.id.widget_room_name, UIUtils.getString(R.string.fast_unlocking_open_lock_success));
        } else if (FastUnLockingConstant.LocksStatus.LOCKS_STATUS_FAIL.equals(status)) {
            rv.setViewVisibility(R.id.widget_room_status, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_room_unlocking, View.GONE);
            rv.setImageViewResource(R.id.widget_room_status, R.drawable.widget_door_failure);
            rv.setTextViewText(R.id.widget_room_name, UIUtils.getString(R.string.fast_unlocking_open_lock_fail));
        } else {
            rv.setViewVisibility(R.id.widget_room_status, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_room_unlocking, View.GONE);
            rv.setImageViewResource(R.id.widget_room_status, R.drawable.widget_door_default);
            rv.setTextViewText(R.id.widget_room_name, content);
            // 设置点击事件
            Intent fillInIntent = new Intent();
            // When the row is tapped, the launcher merges this position into the pending intent
            // template set in UnLockingWidget.updateAppWidgetHasRoom, so UnLockingService learns
            // which entry was chosen. Rows in the unlocking, success or fail state get no fill-in
            // intent here, so tapping them sends nothing.
            fillInIntent.putExtra(FastUnLockingConstant.BundleKey.POSITION, position);
            rv.setOnClickFillInIntent(R.id.widget_room_item, fillInIntent);
        }

        return rv;

    }


    @Override
    public RemoteViews getLoadingView() {
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                R.layout.melvotro_widget_remotefactory_loading);
        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
