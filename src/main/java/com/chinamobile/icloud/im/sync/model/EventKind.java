package com.chinamobile.icloud.im.sync.model;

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
		if (this.label == null || eventKind.label == null) {
			return this.label == eventKind.label && super.equals(eventKind);
		}
		if (!this.label.equals(eventKind.label)) {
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
