/*
 * Callbacks a PhotoCanvas makes when a photo is selected or opened.
 */
package photozoom;

public interface PhotoCanvasListener {

    public void photoSelected(PhotoImage image);

    public void photoOpened(PhotoImage image);
}
