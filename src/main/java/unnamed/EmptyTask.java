package unnamed;

/**
 * Task with no text or items. Its kind and timestamp stay 0, since it never calls nextTimestamp.
 */
public final class EmptyTask extends TaskBase {
}
