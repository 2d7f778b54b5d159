/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.resources5;

public interface Action {
    void execute();
}
