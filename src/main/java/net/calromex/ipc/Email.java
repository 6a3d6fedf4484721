/*
 * Immutable value for one mail: three recipient strings, a subject and a body, stored as given
 * with no checks, so null stays null.
 */
package net.calromex.ipc;

/**
 * One mail for EmailHandler.send: its To, Cc and Bcc (each one string of one or more addresses),
 * subject and content.
 */
public class Email {
	private final String to, cc, bcc, subject, content;

	public Email(String to, String cc, String bcc, String subject, String content) {
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.subject = subject;
		this.content = content;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}
}
