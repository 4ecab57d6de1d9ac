package usm.putrasoftech.upsr.util;

/**
 * One row of a relation table from the service, as text: its id, the group it belongs to and
 * the title (or second id) it points at.
 */
public class ItemList {
	private final String id;
	private final String grp;
	private final String title;

	public ItemList(String id, String grp, String title) {
		this.id = id;
		this.grp = grp;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getGrp() {
		return grp;
	}

	public String getTitle() {
		return title;
	}
}
