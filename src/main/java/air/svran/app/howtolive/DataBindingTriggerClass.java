package air.svran.app.howtolive;

/**
 * Declares no fields, constructors or methods, so it holds no state.
 */
public class DataBindingTriggerClass {
}
