/*
 * Marker interface nesting an empty DialogBuilder type, which PageDialogManager hands to the alert
 * dialog page.
 */
package unnamed;

public interface DialogApi {

    interface DialogBuilder {
    }

}
