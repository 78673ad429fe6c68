// Stand-in for the Excel reader's cell (outside code): b() is its contents as text.
package d;

public interface Cell {
    String b();
}
