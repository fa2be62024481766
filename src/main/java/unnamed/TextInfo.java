/*
 * Serializable holder for name, path, url and extra strings, all public and mutable.
 */
package unnamed;

import java.io.Serializable;

public final class TextInfo implements Serializable {
    public String name;
    public String path;
    public String url;
    public String extra;
}
