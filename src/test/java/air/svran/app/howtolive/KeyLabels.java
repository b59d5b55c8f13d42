package air.svran.app.howtolive;

import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric leaves KeyEvent's native label lookup empty, so keyCodeToString(KEYCODE_C) gives "31"
 * instead of the device's "KEYCODE_C". This shadow gives the label from KeyEvent's own KEYCODE_
 * constants, as the device does; the typed-key screens read it.
 */
@Implements(KeyEvent.class)
public class KeyLabels extends ShadowKeyEvent {

    @Implementation
    protected static String nativeKeyCodeToString(int keyCode) {
        for (Field field : KeyEvent.class.getFields()) {
            try {
                if (field.getName().startsWith("KEYCODE_") && Modifier.isStatic(field.getModifiers())
                        && field.getType() == int.class && field.getInt(null) == keyCode) {
                    return field.getName().substring("KEYCODE_".length());
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return null;
    }
}
