package app.wallpaper;

public class AdRetryTask implements Runnable {
    @Override
    public void run() {
        // This runs after a delay, so the load is skipped once the fragment has left its host or
        // the host is finishing.
        if (owner.e() != null && !owner.e().isFinishing()) {
            FavoritesFragment.reloadAd(owner);
        }
    }

    public AdRetryTask(FavoritesFragment owner) {
        this.owner = owner;
    }

    public final FavoritesFragment owner;
}
