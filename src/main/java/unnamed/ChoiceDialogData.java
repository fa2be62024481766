/*
 * Holds two string lists and the selected flag that the action sheet listeners share.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceDialogData {
    boolean selected = false;
    public List<String> items = new ArrayList();
    public List<String> values = new ArrayList();

}
