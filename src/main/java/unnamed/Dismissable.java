/*
 * A single query for whether an object may currently be dismissed.
 */
package unnamed;

public interface Dismissable {

    boolean isDismissable();

}
