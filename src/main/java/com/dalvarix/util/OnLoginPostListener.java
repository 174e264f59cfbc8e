/*
 * Callbacks LoginPost calls: success gets the parsed entity, and errors get an entity too.
 */
package com.dalvarix.util;

public interface OnLoginPostListener<T> {
	public void onEntityLoadComplete(T entity);

	public void onError(T entity);
}
