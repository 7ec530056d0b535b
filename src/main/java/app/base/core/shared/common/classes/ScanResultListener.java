/*
 * Completes a Task from entry callbacks. A failure fails the task. An entry completes it with its
 * value, expiry and creation time, but only when the entry is complete and the validator does not
 * find it outdated. A false return means the entry was rejected and the task was left alone.
 */
package app.base.core.shared.common.classes;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ScanResultListener implements EntryStateListener {
    public final EntryValidator filter;
    public final TaskCompletionSource<EntryResult> taskSource;

    public ScanResultListener(EntryValidator filter, TaskCompletionSource<EntryResult> taskSource) {
        this.filter = filter;
        this.taskSource = taskSource;
    }

    @Override
    public boolean onFailure(Exception exception) {
        taskSource.trySetException(exception);
        return true;
    }

    @Override
    public boolean handleResult(StoredEntry entry) {
        if (entry.isComplete() && !this.filter.isOutdated(entry)) {
            TaskCompletionSource<EntryResult> source = this.taskSource;
            EntryResult.Builder builder = EntryResult.builder();
            builder.setValue(entry.getValue());
            builder.setExpiresIn(entry.getExpiresIn());
            builder.setCreatedAt(entry.getCreatedAt());
            // Unlike the trySetException used in onFailure, setResult throws if the task has
            // already finished.
            source.setResult(builder.build());
            return true;
        } else {
            return false;
        }
    }
}
