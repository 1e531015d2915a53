/*
 * Checks that LikePreferences keeps likes as a comma separated list of ids and matches whole
 * entries, so an id that is a substring of another id counts as its own like.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LikePreferencesTest {

    @Test
    public void anIdInsideAnotherIdIsItsOwnLike() {
        LikePreferences likes = new LikePreferences(RuntimeEnvironment.getApplication());
        likes.addLike("15");

        // "5" lies inside "15" but must not count as liked until it is added itself.
        assertFalse(likes.isLiked("5"));
        likes.addLike("5");
        assertEquals("15,5", likes.getLikedIds());

        likes.removeLike("5");
        assertEquals("15,", likes.getLikedIds());
        assertTrue(likes.isLiked("15"));
        assertFalse(likes.isLiked("5"));
    }
}
