package com.zenririx.excel;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of binding or validating one Excel row; adding a message marks it failed.
 */
public class ValidateResult {
	private boolean ok = true;
	private List<String> messages = new ArrayList<String>();

	/**
	 * Passing false fails the result with no message, and message() then returns an empty string.
	 */
	public ValidateResult(boolean ok) {
		this.ok = ok;
	}

	public void add(String message) {
		messages.add(message);
		ok = false;
	}

	public boolean isOk() {
		return ok;
	}

	/**
	 * The added messages in the order they were added, joined by ", ".
	 */
	public String message() {
		return String.join(", ", messages);
	}
}
