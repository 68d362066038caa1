/*
 * Value holder for a junk-list group header; the name is fixed at construction, while the selected
 * flag changes as the group is toggled.
 */
package app.phone.speedboosterpro;

/**
 * One group of the junk list (Cache, System Cache, Empty Folder, Obsolated Apk) and whether the
 * whole group is selected.
 */
public class group_model {
	private String name;
	private boolean selected;

	public group_model(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
