package app.barcode;

import java.util.Map;

import app.barcode.c_2;
import app.barcode.d_2;
import app.barcode.e_2;
import app.barcode.f_2;
import app.barcode.j_2;
import app.barcode.n_2;

/**
 * Implementations signal failure by throwing. MultiFormatReader treats m_2 as a cue to try the
 * next reader and lets the other exceptions propagate.
 */
public interface Reader {

  /**
   * Locates and decodes a barcode in the given image.
   */
  n_2 decode(c_2 image)
      throws j_2, d_2, f_2;

  /**
   * Locates and decodes a barcode in the given image, using hints that might improve
   * chances of success.
   */
  n_2 decode(c_2 image,
                Map<e_2,?> hints)
      throws j_2, d_2, f_2;

  /**
   * Resets any internal state the implementation has after a decode, to prepare it
   * for reuse.
   */
  void reset();

}
