package lorvidor;

import ej.b0_2;

import fi.f0_2;

/**
 * onClick and onOpen run before onFinished, and only one of them per request.
 */
public interface LorviDorListener {
  /**
   * The response is null when the request failed.
   */
  void onClick(String url, b0_2<f0_2> response);

  void onOpen(String url, b0_2<f0_2> response);

  void onFinished();
}
