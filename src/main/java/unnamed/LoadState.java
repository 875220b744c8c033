/*
 * Models load status as three State subclasses, and the query methods test a state by its type,
 * not by identity. SUCCESS and IN_PROGRESS are shared constants, while each Failure carries its
 * own cause. Any new Success or InProgress instance answers the queries exactly as the constants
 * do.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface LoadState {
    /**
     * 加载状态父类
     */
    abstract class State {
        public boolean isLoading() {
            return this instanceof InProgress;
        }

        public boolean isSuccess() {
            return this instanceof Success;
        }

        /** The load ended, well or not. */
        public boolean isFinished() {
            // Both Success and Failure count as finished, because only InProgress reports loading.
            return !isLoading();
        }

        /** The load ended well, so a list still empty has nothing to show. */
        public boolean isEmptyResult() {
            return isSuccess();
        }

        public Throwable getError() {
            // Only a Failure yields a cause. For Success and InProgress, getMessage therefore
            // returns null, as it also does for a failure whose cause has no message.
            return this instanceof Failure ? ((Failure) this).cause : null;
        }

        public String getMessage() {
            Throwable error = getError();
            return error == null ? null : error.getMessage();
        }

        /**
         * 不在加载，加载完成
         */
        public static final class Success extends State {

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        /**
         * 不在加载，加载失败
         */
        public static final class Failure extends State {
            public final Throwable cause;

            public Throwable getCause() {
                return cause;
            }

            /**
             * 构造失败状态，携带异常对象
             */
            public Failure(Throwable cause) {
                this.cause = cause;
            }

            @Override
            public String toString() {
                // With a null cause this call throws NullPointerException, although getError and
                // getMessage return null for the same state.
                return String.format("FAILURE (%s)", cause.getMessage());
            }
        }

        /**
         * 正在加载中
         */
        public static final class InProgress extends State {

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }
    }

    /**
     * 加载完成
     */
    @SuppressLint("SyntheticAccessor")
    State.Success SUCCESS = new State.Success();

    /**
     * 正在加载
     */
    @SuppressLint("SyntheticAccessor")
    State.InProgress IN_PROGRESS = new State.InProgress();
}
