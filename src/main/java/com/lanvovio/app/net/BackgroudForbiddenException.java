/*
 * Checked exception that adds nothing beyond its serialization id.
 */
package com.lanvovio.app.net;

public class BackgroudForbiddenException extends Exception{

	private static final long serialVersionUID = 170618635383439090L;

}
