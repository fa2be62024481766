/*
 * An AbstractItem carrying a name and a label fixed at construction. getName returns the name, and
 * isEnabled always returns true.
 */
package unnamed;

public final class NamedItem extends AbstractItem {

    final String name;
    final String label;
    final boolean enabled;

    public NamedItem(String name, String label) {
        super();
        this.name = name;
        this.label = label;
        this.enabled = true;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

}
