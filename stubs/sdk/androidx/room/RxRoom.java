package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for room-rxjava2's RxRoom (the artifact is not served here), with only the member that
 * the hand-written DAO implementations call. The Observable runs the query on subscription and
 * again each time one of the named tables changes, on the database's query executor.
 */
public class RxRoom {

    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        final Scheduler scheduler = Schedulers.from(executor);
        Observable<Object> changes = Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            // the first query runs at once
            emitter.onNext(tableNames);
        });
        return changes
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .map(ignored -> callable.call());
    }
}
