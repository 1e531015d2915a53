package app.wallpaper;

import java.util.Random;

public class AdGate {  // To track and limit ad showing

    public static int limit;    // threshold that shownCount is compared against
    public static int shownCount;     // counter reset together with limit
    public static Random random = new Random();
    public static int failCount = 0, errorCount = 0;

    public static void reset() {
        limit = random.nextInt(4) + 3;   // random number between 3 and 6
        shownCount = 0;
    }

    public static boolean isLimitReached() {
        // reset() clears only shownCount and limit, so three failures or three errors keep this
        // true even after a reset.
        return shownCount >= limit || failCount >= 3 || errorCount >= 3;
    }

}
