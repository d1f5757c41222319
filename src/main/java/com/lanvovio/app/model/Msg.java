/*
 * Nothing in the class changes the three fields after the constructor sets them, and it offers no
 * way to read them back.
 */
package com.lanvovio.app.model;

/**
 * The generic server message: data.flag, data.msg and the raw text of data.data.
 */
public class Msg {

	private int flag;
	private String msg;
	private String data;

	public Msg(int flag, String msg, String data) {
		this.flag = flag;
		this.msg = msg;
		this.data = data;
	}
}
