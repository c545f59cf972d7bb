/*
 * Single-method callback that receives one untyped Object argument.
 */
package com.teldavia.minilympic;

public interface CompleteListener {
	void onComplete(Object obj);
}
