/*
 * Abstract capacity-limited queue that adds nothing beyond passing its capacity to CapacityQueue.
 */
package unnamed;

public abstract class BoundedBuffer<E> extends CapacityQueue<E> {
  public BoundedBuffer(int capacity) {
    super(capacity);
  }
}
