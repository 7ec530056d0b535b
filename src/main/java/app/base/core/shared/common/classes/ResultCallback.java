/*
 * Abstract callback: subclasses must implement onResult, and onStart does nothing unless
 * overridden.
 */
package app.base.core.shared.common.classes;

public abstract class ResultCallback<S> {
    public abstract void onResult(S value);
    public void onStart() { }
}
