/*
 * Mutable pair of double coordinates with public x and y.
 */
package unnamed;

public final class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
