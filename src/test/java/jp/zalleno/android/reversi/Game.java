/*
 * Sets NativeCodeAD's private static fields back to null and astStatus back to 0 by reflection,
 * and empties CppHalf.CALLS, before Robolectric's setup creates and resumes MaruActivity. As a
 * result no test sees a manager, container or tapped title left by an earlier one.
 */
package jp.zalleno.android.reversi;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.MaruActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does, after resetting what the code keeps for the life of the process. */
public final class Game {
    public static ActivityController<MaruActivity> start() {
        try {
            for (String name : new String[] {"_instance", "_viewContainer", "_touchedIconCellTitle"}) {
                field(name).set(null, null);
            }
            field("astStatus").set(null, 0);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        CppHalf.CALLS.clear();
        return Robolectric.buildActivity(MaruActivity.class).setup();
    }

    private static Field field(String name) {
        try {
            Field field = NativeCodeAD.class.getDeclaredField(name);
            // setAccessible lets the test write private static fields. A renamed field turns into
            // an AssertionError, so every test fails loudly instead of running on stale state.
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
