/*
 * Holds the message classes. Most are empty markers. LoginEntry and OpenRoomStatus carry values
 * that are set once in the constructor and only read afterwards. The private constructor stops
 * Event itself from being instantiated.
 */
package here.link.fastunlock;

public class Event {
    private Event() {
    }

    public static class StopTimer {
    }

    public static class UpdateUnlockingWidgetConfig {
    }

    public static class UpdateUnlockingWidget {

    }

    public static class OnBack {

    }

    public static class LoginEntry {
        private boolean accessible;

        public LoginEntry(boolean accessible) {
            this.accessible = accessible;

        }

        public boolean isAccessible() {
            return accessible;
        }
    }

    /**
     * Carries one open-door result: the status text, whether the attempt came from a notification,
     * the list position of the lock and an error message.
     */
    public static class OpenRoomStatus {
        // 是否从广播中开门
        private boolean isNotif;
        /**
         * Index of the lock in the list that the result belongs to.
         */
        private int position;

        private String errorMsg;

        // 开门结果
        private String openRoomStatus;

        public OpenRoomStatus(String openRoomStatus, boolean isNotif, int position, String errorMsg) {
            this.openRoomStatus = openRoomStatus;
            this.isNotif = isNotif;
            this.position = position;
            this.errorMsg = errorMsg;
        }

        public String getOpenRoomStatus() {
            return openRoomStatus;
        }

        public boolean isNotif() {
            return isNotif;
        }

        public int getPosition() {
            return position;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
