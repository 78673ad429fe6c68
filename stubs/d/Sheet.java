// Stand-in for the Excel reader's sheet type (outside code).
package d;

public interface Sheet {}
