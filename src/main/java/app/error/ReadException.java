/*
 * An IOException that carries only a message and cannot be subclassed.
 */
package app.error;

import java.io.IOException;

public final class ReadException extends IOException {
  public ReadException(String str) {
    super(str);
  }
}
