/*
 * Collects the fixed string keys that screens use for the values they pass to each other.
 */
package air.svran.constant;

/**
 * 界面间传递的常量
 *
 */
public interface IntentKey {
    String KEY_MODE = "mode";
    String KEY_SELECT_MODE = "selectMode";
    String KEY_NAME = "name";
    String KEY_ID = "longId";
    String KEY_BEAN = "BEAN";
    String KEY_EDIT_MODE = "EDIT_MODE";
}
