// Stand-in for the Excel reader's sheet (outside code), on a jxl sheet: g_3 rows and h columns;
// the cells i stay null until a() reads them, blank cells as null.
package d.n.a;

import d.Cell;
import d.Sheet;
import jxl.CellType;

public class SheetImpl implements Sheet {
    public final jxl.Sheet sheet;
    public Cell[][] i;
    public int g_3, h;

    public SheetImpl(jxl.Sheet sheet) {
        this.sheet = sheet;
        g_3 = sheet.getRows();
        h = sheet.getColumns();
    }

    public void a() {
        i = new Cell[g_3][h];
        for (int row = 0; row < g_3; row++) {
            for (jxl.Cell cell : sheet.getRow(row)) {
                if (cell.getType() != CellType.EMPTY) {
                    final String contents = cell.getContents();
                    i[row][cell.getColumn()] = new Cell() {
                        @Override
                        public String b() { return contents; }
                    };
                }
            }
        }
    }
}
