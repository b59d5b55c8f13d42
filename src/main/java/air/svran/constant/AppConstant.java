/*
 * Holds app-wide string constants; KEY_COPY is the only one defined.
 */
package air.svran.constant;

/**
 * 应用相关常量定义
 */
public interface AppConstant {
    String KEY_COPY = "COPY";
}
