/*
 * When the progress dialog is cancelled, stops the download task and records the cancellation on
 * the task. It then asks the task to redraw the row at task.pos.
 */
package app.ui;

import android.content.DialogInterface;

import com.evneno.singer.MainActivityPro;

public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivityPro.DownloadTask task;
    public ProgressCancelListener(MainActivityPro.DownloadTask task) { this.task = task; }
    @Override public void onCancel(DialogInterface dialog) {
        // cancel(true) stops the task, and the cancelled field records it on the task too.
        task.cancel(true);
        task.cancelled = true;
        task.refreshRow(task.pos);
    }
}
