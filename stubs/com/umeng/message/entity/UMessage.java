/*
 * Stand-in for the Umeng push SDK's message (not served by any registry).
 */
package com.umeng.message.entity;

public class UMessage {
	public String custom;
}
