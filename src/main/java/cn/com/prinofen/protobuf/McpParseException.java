/*
 * A checked exception that carries only a message.
 */
package cn.com.prinofen.protobuf;

public class McpParseException extends Exception {
	public McpParseException( String msg ) {
		super(msg);
	}
}
