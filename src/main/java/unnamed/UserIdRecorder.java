package unnamed;

/**
 * Holds the id of the member the app acts for, set after each login or account change.
 */
public class UserIdRecorder {

    private static volatile UserIdRecorder instance;

    private volatile String userId = "";

    public static UserIdRecorder getInstance() {
        if (instance == null) {
            synchronized (UserIdRecorder.class) {
                if (instance == null) {
                    instance = new UserIdRecorder();
                }
            }
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
