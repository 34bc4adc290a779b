/*
 * Picks the command string the widget code acts on from optional varargs. One overload returns the
 * first argument, or "" when there is none or it is null. The other returns the caller's default
 * unless the first argument is the no-click action.
 */
package here.link.fastunlock.utils;

import here.link.fastunlock.FastUnLockingConstant;

public class Utils {
    public static String getCommond(String... commonds) {
        return commonds.length > 0 && commonds[0] != null ? commonds[0] : "";
    }

    public static String getCommond(String commond, String... commonds) {
        return commonds.length > 0 && commonds[0] != null && FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_NO_CLICK.equals(commonds[0]) ? commonds[0] : commond;
    }
}
