/*
 * Unwraps a BaseModel response, converts its getData() to D through MapConverter, then calls
 * success(). Errors are posted as PendingCallback events tagged by getTag(), as in Listener.
 * Conversion uses a Class or a TypeToken's Type, whichever the constructor set.
 */
package com.solvarix.corekit.models.module;

import android.util.Log;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import app.helpers.MapConverter;
import app.helpers.PendingCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public abstract class ListenerModel<M extends BaseModel<D>, D>
        extends BaseListener<M>
        implements ICallback<D> {

    private Class<D> typeClass;
    private Type mapType;

    public ListenerModel(Class<D> typeClass) {
        this.typeClass = typeClass;
    }

    /**
     * For generic targets such as List<Foo> that a Class cannot express; typeClass stays null,
     * which sends handleSuccess to fromMapToType.
     */
    public ListenerModel(TypeToken<D> typeToken) {
        this.mapType = typeToken.getType();
    }

    protected String getTag() {
        return null;
    }

    @Override
    protected void handleFailure(ErrorResponse errorResponse) {
        if (hasSpecialErrorHandling(errorResponse)) return;

        PendingCallback pendingCallback = new PendingCallback(getTag(), errorResponse);
        pendingCallback.setCallback(this);

        EventBus.getDefault().post(pendingCallback);
    }

    @Override
    protected void handleNonServerError(Throwable throwable) {
        PendingCallback pendingCallback = new PendingCallback(getTag(), throwable);
        pendingCallback.setCallback(this);

        EventBus.getDefault().post(pendingCallback);
    }

    @Override
    protected void handleSuccess(M serverModel) {
        D data;

        // success() runs inside the try, so an exception thrown by the callback itself is also
        // caught, logged and posted as a failure, possibly after part of the success handling has
        // run.
        try {
            if (typeClass != null) {
                data = MapConverter.fromMap(serverModel.getData(), typeClass);
            } else {
                data = MapConverter.fromMapToType(serverModel.getData(), mapType);
            }

            success(data);
        } catch (Exception e) {
            // Log.e rejects a null message, so exceptions without one are logged as "null"
            Log.e("[ERROR]", String.valueOf(e.getMessage()));

            PendingCallback pendingCallback = new PendingCallback(getTag(), e);
            pendingCallback.setCallback(this);

            EventBus.getDefault().post(pendingCallback);
        }
    }
}
