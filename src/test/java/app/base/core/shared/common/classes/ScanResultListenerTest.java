/*
 * Drives ScanResultListener, which checks a StoredEntry with an EntryValidator and, when the entry
 * passes, completes its TaskCompletionSource with an EntryResult copied from it. handleResult
 * reports whether it completed the task, and onFailure fails the task.
 */
package app.base.core.shared.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored entry completes the task, or a failure fails it. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultListenerTest {
    /**
     * Seconds, the same unit as the entries' lifetimes, so createdAt and expiresIn can be compared
     * directly.
     */
    final long now = System.currentTimeMillis() / 1000;

    @Test
    public void aCompleteFreshEntryCompletesTheTask() {
        TaskCompletionSource<EntryResult> source = new TaskCompletionSource<>();
        ScanResultListener listener = new ScanResultListener(new EntryValidator(), source);
        // Marked complete, created now, with a 3600 s lifetime, so it passes and its three values
        // reach the result unchanged.
        assertTrue(listener.handleResult(new StoredEntry(true, "token", 3600, now)));
        EntryResult result = source.getTask().getResult();
        assertEquals("token", result.value);
        assertEquals(3600, result.expiresIn);
        assertEquals(now, result.createdAt);
    }

    @Test
    public void incompleteOrOutdatedEntriesLeaveTheTaskPending() {
        TaskCompletionSource<EntryResult> source = new TaskCompletionSource<>();
        ScanResultListener listener = new ScanResultListener(new EntryValidator(), source);
        // Fresh, but the false flag rejects it.
        assertFalse(listener.handleResult(new StoredEntry(false, "token", 3600, now)));
        // Created 120 s ago with a 60 s lifetime, so it ran out 60 s ago and is rejected despite
        // being complete.
        assertFalse(listener.handleResult(new StoredEntry(true, "token", 60, now - 120)));
        assertFalse(source.getTask().isComplete());
    }

    @Test
    public void aFailureFailsThePendingTaskOnly() {
        TaskCompletionSource<EntryResult> source = new TaskCompletionSource<>();
        ScanResultListener listener = new ScanResultListener(new EntryValidator(), source);
        Exception error = new IllegalStateException("offline");
        assertTrue(listener.onFailure(error));
        assertSame(error, source.getTask().getException());
        // The call still returns true, but a task completes only once, so the first exception
        // stays.
        assertTrue(listener.onFailure(new IllegalStateException("again")));
        assertSame(error, source.getTask().getException());
    }
}
