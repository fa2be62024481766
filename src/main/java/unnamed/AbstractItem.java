package unnamed;

/**
 * Page options with their defaults (a titled, closeable page with a progress bar, not immersive), and a named
 * item that can be switched off (NamedItem). The page the options report to is their listener.
 */
public abstract class AbstractItem extends PagePresenter<PageOptionsListener> implements PageOptions {
    public PageOptionsListener listener;

    protected AbstractItem() {
        super(null);
    }

    public String getName() {
        return getTitle();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public TitleInfo getTitleInfo() {
        return null;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isShowProgress() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setListener(PageOptionsListener listener) {
        this.listener = listener;
        this.page = listener;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
