package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ListTask extends TaskBase {
    public List<Item> items = new ArrayList<>();

    /**
     * Starts at -1 so the first next() returns item 0.
     */
    private int index = -1;
    private AtomicBoolean finished = new AtomicBoolean(false);

    private ListTask(short type, byte flag) {
        kind = 2;
        timestamp = nextTimestamp();
        this.type = type;
        addListener(null);
    }

    public ListTask(short type) {
        this(type, (byte) 0);
    }

    // 返回下一项，没有更多项时返回null
    public final Item next() {
        // The index advances even past the end, so after null, later calls keep returning null
        // unless items grow.
        synchronized (items) {
            index++;
            return items.size() > index ? items.get(index) : null;
        }
    }

    @Override
    public final void onFinish() {
        // The flag turns repeated calls into no-ops after the first call.
        if (!finished.get()) {
            finished.set(true);
            super.onFinish();
        }
    }

    public static final class Item {
        public String label;
        public int code;

        public Item(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }
}
