/*
 * Wraps a linked queue with a size limit of 1, or 30 when built with an id.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue<T> {
   int maxSize = 1;
   Queue<T> items = new LinkedList<>();

   public BoundedQueue() {
   }

   public BoundedQueue(byte queueId) {
      this.maxSize = 30;
   }
}
