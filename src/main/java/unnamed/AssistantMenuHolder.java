/*
 * Keeps one AjxAssistantMenu in a static field shared across the process.
 */
package unnamed;

import com.valdevia.ajx3.assistant.AjxAssistantMenu;

public final class AssistantMenuHolder {
    public static AjxAssistantMenu menu;
}
