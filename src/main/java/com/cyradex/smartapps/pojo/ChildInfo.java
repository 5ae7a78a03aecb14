package com.cyradex.smartapps.pojo;

/**
 * A child row of the side menu: its 1-based sequence within the group, its shown name and the
 * action type it opens.
 */
public class ChildInfo {

	/**
	 * The sequence is text, so sorting it as strings puts "10" before "2". Compare the values as
	 * numbers.
	 */
	private String sequence;
	private String name;
	private String actionType;

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
