/*
 * Declares how a value reaches its typed host and how node changes are reported.
 */
package unnamed;

import java.util.List;

public interface ValueDispatcher {

    <T> void dispatchValue(T value, ValueHost<T> obtainHost);

    void dispatchChange(ValueNode leafOwner, int changeMask, List<ValueNode> payloads, ValueNode root);

}
