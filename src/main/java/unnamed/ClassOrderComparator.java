package unnamed;

import java.util.Comparator;

/** Orders the classes registered for one type by their full name (ServiceRegistry). */
public final class ClassOrderComparator implements Comparator<Class> {
    @Override
    public int compare(Class a, Class b) {
        return a.getName().compareTo(b.getName());
    }
}
