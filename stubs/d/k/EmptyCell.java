// Stand-in for the Excel reader's blank cell (outside code): its contents are empty.
package d.k;

import d.Cell;

public class EmptyCell implements Cell {
    public final int column, row;

    public EmptyCell(int column, int row) { this.column = column; this.row = row; }

    @Override
    public String b() { return ""; }
}
