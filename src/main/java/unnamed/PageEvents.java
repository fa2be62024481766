/*
 * Empty marker interfaces that name page close, show, back and result events.
 */
package unnamed;

public abstract class PageEvents {

    public interface CloseEvent {
    }

    public interface ShowEvent {
    }

    public interface BackEvent {
    }

    public interface ResultEvent {
    }

}
