package com.solvarix.corekit.models.module;

/**
 * In Listener and ListenerModel, success is called directly, while errors are wrapped in a
 * PendingCallback.
 */
public interface ICallback<D> {

  /**
   * Callback method for receiving a success response from the api.
   *
   * @param data D - The data to be parsed by the method class implementation.
   */
  void success(D data);

  /**
   * Callback method for receiving a failure response from the api.
   *
   * @param errorMsg String - The error message to be handled.
   */
  void failure(String errorMsg);
}
