// Stand-in for the Excel reader's workbook under the name the app uses (outside code): hands on
// to jxl.
package d;

import java.io.IOException;
import java.io.InputStream;

import d.n.a.SheetImpl;
import jxl.read.biff.BiffException;

public class Workbook {
    public final jxl.Workbook workbook;

    public Workbook(jxl.Workbook workbook) { this.workbook = workbook; }

    public static Workbook c(InputStream in) throws IOException, BiffException {
        return new Workbook(jxl.Workbook.getWorkbook(in));
    }

    /** The number of sheets. */
    public int a() { return workbook.getNumberOfSheets(); }

    public Sheet b(int index) { return new SheetImpl(workbook.getSheet(index)); }
}
