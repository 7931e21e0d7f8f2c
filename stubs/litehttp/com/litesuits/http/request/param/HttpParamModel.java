/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * the marker of a request model whose fields become the query parameters.
 */
package com.litesuits.http.request.param;

import java.io.Serializable;

public interface HttpParamModel extends Serializable {
}
