/*
 * Item exposing a level, a display label and a color value.
 */
package unnamed;

public interface LabeledItem {
	int getLevel();
	String getLabel();
	int getColor();
}
