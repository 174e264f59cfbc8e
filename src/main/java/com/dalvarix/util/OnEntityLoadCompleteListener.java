/*
 * Generic success and error callbacks, each receiving an entity of type T.
 */
package com.dalvarix.util;

public interface OnEntityLoadCompleteListener<T> {

	public void onEntityLoadComplete(T entity);

	public void onError(T entity);
}
