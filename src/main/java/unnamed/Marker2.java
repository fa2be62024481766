/*
 * Empty marker interfaces with no members.
 */
package unnamed;

public interface Marker2 {
    public interface Tag {
    }
}
