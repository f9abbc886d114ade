/*
 * Empty serializable base type for HTTP data models.
 */
package com.dream.network;

import java.io.Serializable;

public class HttpBaseBean implements Serializable {

	public HttpBaseBean() {
		super();
	}
}
