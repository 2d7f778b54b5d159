/*
 * Turns server error responses and network failures into a user-facing message, then either hands
 * it to a callback's failure method or shows it as a toast. Both paths meet in getErrorMessage,
 * which picks a local string or the server text for an ErrorResponse, and in failWithGenericError,
 * which sends the generic string to a callback when there is one and to a toast when it is null.
 * The static code table is filled once when the class loads and is only read afterwards.
 * parseErrorResponse is separate: it builds the ErrorResponse that the other methods consume from
 * a failed HTTP response.
 */
package app.helpers;

import android.util.SparseIntArray;

import app.resources.AppStringIds;
import app.resources.BoolIds;

import com.solvarix.corekit.models.module.ICallback;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.Gson;

import retrofit2.Response;

import sdk.core.CoreSdk;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ErrorHandler {
    /**
     * Both string ids are read once, when the class loads, and reused for every generic and
     * timeout message.
     */
    private static final int genericErrorRes = AppStringIds.genericError;
    private static final int timeoutErrorRes = AppStringIds.timeoutError;
    /**
     * Maps server error codes to local string ids; it is filled only by the static block below and
     * never changed later.
     */
    private static final SparseIntArray codeToResource = new SparseIntArray();

    static {
        codeToResource.put(4000, AppStringIds.error4000);
        codeToResource.put(4001, AppStringIds.error4001);
        codeToResource.put(4003, AppStringIds.error4003);
        codeToResource.put(4005, AppStringIds.error4005);
        codeToResource.put(4006, AppStringIds.error4006);
        codeToResource.put(4007, AppStringIds.error4007);
        codeToResource.put(4008, AppStringIds.error4008);
        codeToResource.put(4009, AppStringIds.error4009);
        codeToResource.put(4010, AppStringIds.error4010);
        codeToResource.put(4011, AppStringIds.error4011);
        codeToResource.put(4012, AppStringIds.error4012);
        codeToResource.put(4013, AppStringIds.error4013);
        codeToResource.put(4014, AppStringIds.error4014);
        codeToResource.put(4015, AppStringIds.error4015);
        codeToResource.put(4016, AppStringIds.error4016);
        codeToResource.put(4017, AppStringIds.error4017);
        codeToResource.put(4018, AppStringIds.error4018);
        codeToResource.put(4019, AppStringIds.error4019);
        codeToResource.put(4020, AppStringIds.error4020);
        codeToResource.put(4021, AppStringIds.error4021);
        codeToResource.put(4022, AppStringIds.error4022);
        codeToResource.put(4023, AppStringIds.error4023);
        codeToResource.put(4024, AppStringIds.error4024);
        codeToResource.put(4025, AppStringIds.error4025);
        codeToResource.put(4082, AppStringIds.error4082);
        codeToResource.put(4087, AppStringIds.error4087);
        codeToResource.put(4500, AppStringIds.error4500);
        codeToResource.put(4502, AppStringIds.error4502);
        codeToResource.put(4404, AppStringIds.error4404);
        codeToResource.put(4920, AppStringIds.error4920);
        codeToResource.put(4921, AppStringIds.error4921);
        codeToResource.put(4922, AppStringIds.error4922);
        codeToResource.put(4923, AppStringIds.error4923);
        codeToResource.put(4924, AppStringIds.error4924);
        codeToResource.put(4925, AppStringIds.error4925);
        codeToResource.put(4926, AppStringIds.error4926);
        codeToResource.put(4927, AppStringIds.error4927);
        codeToResource.put(4928, AppStringIds.error4928);
        codeToResource.put(4929, AppStringIds.error4929);
        codeToResource.put(4930, AppStringIds.error4930);
        codeToResource.put(4932, AppStringIds.error4932);
        codeToResource.put(4933, AppStringIds.error4933);
        codeToResource.put(4934, AppStringIds.error4934);
        codeToResource.put(4935, AppStringIds.error4935);
        codeToResource.put(4936, AppStringIds.error4936);
        codeToResource.put(4441, AppStringIds.error4441);
        codeToResource.put(4442, AppStringIds.error4442);
        codeToResource.put(4443, AppStringIds.error4443);
        codeToResource.put(4402, AppStringIds.error4402);
        codeToResource.put(4403, AppStringIds.error4403);
        codeToResource.put(4444, AppStringIds.error4444);
    }

    /**
     * Returns the text to show for an error; a null response gives the generic string, so callers
     * always get a message from the app's string resources or from the server.
     */
    private static String getErrorMessage(ErrorResponse errorResponse) {
        String errorMessage = "";

        if (errorResponse != null) {
            int code = errorResponse.getCode();

            // Code 4002 always uses the server message as it arrives, without the empty or "null"
            // check that the branch below applies.
            if (code == 4002)
                errorMessage = errorResponse.getMessage();
            else {
                // codes without a mapped string fall back to the server message
                Integer resId = codeToResource.indexOfKey(code) >= 0 ? codeToResource.get(code) : null;
                // The local string is used only when the code is mapped and the
                // useLocalErrorMessages flag is true. For example, code 4001 with the flag on
                // gives the error4001 string; with the flag off, or for an unmapped code such as
                // 4999, the server message is used.
                if (resId == null || !CoreSdk.getInstance().getContext().getResources().getBoolean(BoolIds.useLocalErrorMessages)) {
                    errorMessage = errorResponse.getMessage();

                    // A missing, empty or literal "null" server message falls back to the generic
                    // string.
                    if (errorMessage == null || errorMessage.isEmpty() || errorMessage.equals("null"))
                        errorMessage = CoreSdk.getInstance().getContext().getString(genericErrorRes);
                } else
                    errorMessage = CoreSdk.getInstance().getContext().getString(resId);
            }
        } else
            errorMessage = CoreSdk.getInstance().getContext().getString(genericErrorRes);

        return errorMessage;
    }

    /**
     * Resolves the message through getErrorMessage, so a null response still reaches the callback
     * as the generic text.
     */
    public static void failWithResponse(ICallback callback, ErrorResponse errorResponse) {
        String errorMessage = getErrorMessage(errorResponse);
        callback.failure(errorMessage);
    }

    /**
     * Sends any failure payload to the matching handler; data of any other type, including null,
     * gets the generic message.
     */
    public static void failWithAny(ICallback callback, Object data) {
        if (data instanceof ErrorResponse)
            failWithResponse(callback, (ErrorResponse)data);
        else if (data instanceof Throwable)
            failWithThrowable(callback, (Throwable)data);
        else
            failWithGenericError(callback);
    }

    /**
     * Only a SocketTimeoutException gets the timeout text; every other IOException and every
     * non-IO throwable gets the generic message. The timeout string is fetched before the type
     * checks, even when it is not used.
     */
    public static void failWithThrowable(ICallback callback, Throwable data) {
        String timeoutMessage = CoreSdk.getInstance().getContext().getString(timeoutErrorRes);
        if (data instanceof IOException) {
            if (data instanceof SocketTimeoutException)
                callback.failure(timeoutMessage);
            else
                failWithGenericError(callback);
        } else
            failWithGenericError(callback);
    }

    /**
     * Uses the same message rules as failWithResponse but shows the result as a toast.
     */
    public static void showResponseError(ErrorResponse errorResponse) {
        String errorMessage = getErrorMessage(errorResponse);
        DialogHelper.showToast(CoreSdk.getInstance().getContext(), errorMessage);
    }

    /**
     * Passing null to failWithGenericError makes the generic message appear as a toast instead of
     * going to a callback.
     */
    public static void showAnyError(Object data) {
        if (data instanceof ErrorResponse)
            showResponseError((ErrorResponse)data);
        else if (data instanceof Throwable)
            showThrowable((Throwable)data);
        else
            failWithGenericError(null);
    }

    /**
     * The toast counterpart of failWithThrowable, with the same timeout-versus-generic split.
     */
    public static void showThrowable(Throwable data) {
        String timeoutMessage = CoreSdk.getInstance().getContext().getString(timeoutErrorRes);
        if (data instanceof IOException) {
            if (data instanceof SocketTimeoutException)
                DialogHelper.showToast(CoreSdk.getInstance().getContext(), timeoutMessage);
            else
                failWithGenericError(null);
        } else
            failWithGenericError(null);
    }

    /**
     * The null check on the callback is what lets both the callback methods and the toast methods
     * share this fallback.
     */
    private static void failWithGenericError(ICallback callback) {
        String genericMessage = CoreSdk.getInstance().getContext().getString(genericErrorRes);
        if (callback != null)
            callback.failure(genericMessage);
        else
            DialogHelper.showToast(CoreSdk.getInstance().getContext(), genericMessage);
    }

    /**
     * Returns null when the response or its error body is null, or when parsing fails and there is
     * no raw response.
     */
    public static ErrorResponse parseErrorResponse(Response<?> response) {
        ErrorResponse data = null;

        if (response != null && response.errorBody() != null) {
            Gson gson = new Gson();
            String body = null;
            try {
                // The error body can be read only once, so the text is kept in body for the
                // fallback below.
                body = response.errorBody().string();
                data = gson.fromJson(body, ErrorResponse.class);
            } catch (Exception ex) {
                // If reading or parsing the body throws, an ErrorResponse is built from the raw
                // HTTP status code and reason phrase. The body text becomes its message, and that
                // text is still null if the read itself failed.
                if (response.raw() != null) {
                    data = new ErrorResponse();
                    data.setCode(response.raw().code());
                    data.setName(response.raw().message());

                    try {
                        data.setMessage(body);
                    } catch (Exception ex2) {
                        data.setMessage(null);
                    }
                }
            }
        }

        return data;
    }
}
