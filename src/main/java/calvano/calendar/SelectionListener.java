/*
 * Callback that receives an ObservableScrollView with its new and old x and y.
 */
package calvano.calendar;

public interface SelectionListener {
    void onSelected(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY);
}
