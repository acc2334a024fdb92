/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package com.belvimex.hxticool.zk.tools;

public class TicoolException extends Exception {
	private static final long serialVersionUID = 1L;
	public TicoolException(String sg) {
		super(sg);
	}
}
