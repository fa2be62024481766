package unnamed;

public final class PendingValue {
    public Callback<String> value;
    public boolean finished = false;
}
