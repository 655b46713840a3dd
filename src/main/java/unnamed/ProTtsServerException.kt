package unnamed

import java.io.IOException

/** An error answer (HTTP [code]) of the Pro speech server. */
class ProTtsServerException(val code: Int, message: String) : IOException(message)
