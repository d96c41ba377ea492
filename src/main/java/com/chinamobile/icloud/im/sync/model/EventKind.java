/*
 * Represents a dated entry whose start date lives in the inherited value, with a label that also
 * takes part in equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.Objects;

public class EventKind extends DataKind {
	public String getStartDate() {
		return value;
	}

	public void setStartDate(String startDate) {
		this.value = startDate;
	}

	String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof EventKind)) {
			return false;
		}
		EventKind eventKind = (EventKind) o;
		// Labels are compared null-safely first. Type and start date are then checked by
		// DataKind.equals.
		if (!Objects.equals(this.label, eventKind.label)) {
			return false;
		}
		return super.equals(eventKind);
	}

	@Override
	public int hashCode() {
		int hashValue = super.hashCode();
		if (this.label != null) {
			hashValue += this.label.hashCode();
		}
		return hashValue;
	}
}
