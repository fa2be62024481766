package unnamed;

import java.util.Comparator;

/** Orders classes by their full name (AppRegistry). */
public final class ClassNameComparator implements Comparator<Class> {
    @Override
    public int compare(Class a, Class b) {
        return a.getName().compareTo(b.getName());
    }
}
