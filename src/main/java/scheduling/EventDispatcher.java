/*
 * Schedules an upload for every active stored event. uploadAsync hands the work to the executor,
 * which runs it inside the synchronizer's critical section. There, each event loaded from the
 * store is passed to the upload scheduler with the argument 1.
 */
package scheduling;

import java.util.concurrent.Executor;

import event.PersistedEvent;
import persistence.EventStore;
import synchronization.Synchronizer;

public class EventDispatcher {

    private final Executor executor;
    private final EventStore eventStore;
    private final UploadScheduler uploader;
    private final Synchronizer synchronizer;

    EventDispatcher(Executor executor, EventStore eventStore, UploadScheduler uploader, Synchronizer synchronizer) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.synchronizer = synchronizer;
    }

    private Object uploadEvents() {
        for (PersistedEvent event : eventStore.loadActiveEvents()) {
            uploader.schedule(event, 1);
        }
        return null;
    }

    private void scheduleUpload() {
        synchronizer.runCriticalSection(() -> uploadEvents());
    }

    public void uploadAsync() {
        // Only submits the task, so loading and scheduling happen whenever the executor runs it,
        // possibly after this call returns.
        executor.execute(() -> scheduleUpload());
    }

}
