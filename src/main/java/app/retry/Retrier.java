/*
 * Runs a caller-supplied function repeatedly, letting a control function decide after each run
 * whether to go again and with which input. The result of the last run is returned, and any
 * exception from the function propagates straight to the caller.
 */
package app.retry;

public final class Retrier {

    /**
     * When the limit is below 1, the function still runs exactly once. Otherwise it runs at most
     * maxNumberOfRetries times; for example, a limit of 3 with a control function that never
     * returns null gives three calls.
     */
    public static <TInput, TResult, TException extends Throwable> TResult applyRepeatedly(
            final int maxNumberOfRetries,
            TInput retryInput,
            RetryFunction<TInput, TResult, TException> retryFunction,
            RetryControlFunction<TInput,TResult> retryControlFunction)
            throws TException {
        if (maxNumberOfRetries < 1) {
            return retryFunction.apply(retryInput);
        }

        TResult retryResult;
        int runCount = 0;
        do {
            retryResult = retryFunction.apply(retryInput);
            // A null next input ends the retries
            retryInput = retryControlFunction.nextInput(retryInput, retryResult);
            runCount++;
        } while (retryInput != null && runCount < maxNumberOfRetries);

        return retryResult;
    }


}
