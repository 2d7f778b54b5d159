package lorvidor;

import ej.b_2;

import fi.f0_2;

import hj.o;
import hj.y_2;

/**
 * The full URL given to LorviDorHandler.open is passed again as fetchUrl's argument.
 */
public interface LorviDorService {
  @o
  b_2<f0_2> fetchUrl(@y_2 String url);
}
