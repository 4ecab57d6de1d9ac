/*
 * Each public method calls one remote method through the connection class, flattens the returned
 * object's properties into rows, and reads fixed column positions into the matching item type.
 * Column 0 is never read. Numeric columns go through Integer.parseInt or Double.parseDouble, so a
 * non-numeric value throws NumberFormatException out of the method.
 */
package usm.putrasoftech.upsr.util;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import usm.putrasoftech.upsr.tables.ClassItem;
import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.TitleItem;

/**
 * Fetches the catalogue lists from the service. Each answer is a DataSet whose rows hold their
 * columns by position from 1; no answer gives an empty list.
 */
public class NamesParser {

	/**
	 * Takes up to two named arguments; callers pass null names and values for an unused second
	 * pair. A null answer becomes an empty list rather than an error.
	 */
	private List<SoapObject> rows(String method, String firstName, Object firstVal, String secondName, Object secondVal) {
		List<SoapObject> lst = new ArrayList<SoapObject>();
		SoapObject obj = (SoapObject) new connection().getObject(method, firstName, firstVal, secondName, secondVal);
		if (obj != null)
			for (int i = 0; i < obj.getPropertyCount(); i++)
				lst.add((SoapObject) obj.getProperty(i));
		return lst;
	}

	/**
	 * Returns the cell's text through toString; i is the column position within the row.
	 */
	private static String col(SoapObject row, int i) {
		return row.getProperty(i).toString();
	}

	public List<ClassItem> getClasses(int id) {
		List<ClassItem> lst = new ArrayList<ClassItem>();
		for (SoapObject row : rows("fncGetClasses", "id", id, null, null)) {
			ClassItem item = new ClassItem();
			item.setId(Integer.parseInt(col(row, 1)));
			item.setName(col(row, 2));
			item.setLang(col(row, 3));
			lst.add(item);
		}
		return lst;
	}

	public List<ItemList> getDataRel(String table) {
		List<ItemList> lst = new ArrayList<ItemList>();
		for (SoapObject row : rows("fncGetDataRel", "table", table, null, null))
			lst.add(new ItemList(col(row, 1), col(row, 2), col(row, 3)));
		return lst;
	}

	public List<TitleItem> getTitles(int id) {
		List<TitleItem> lst = new ArrayList<TitleItem>();
		for (SoapObject row : rows("fncGetTitles", "id", id, null, null)) {
			TitleItem item = new TitleItem();
			item.settId(Integer.parseInt(col(row, 1)));
			item.setCgId(Integer.parseInt(col(row, 2)));
			item.settName(col(row, 3));
			lst.add(item);
		}
		return lst;
	}

	public List<PackageItem> getPackage(int id, int user) {
		List<PackageItem> lst = new ArrayList<PackageItem>();
		// Eleven columns are read in order, 1 to 11, with i advancing after each read, so a column
		// added in the middle shifts every later read.
		for (SoapObject row : rows("fncGetPackages", "id", id, "user", user)) {
			int i = 1;
			PackageItem item = new PackageItem();
			item.setId(Integer.parseInt(col(row, i++)));
			item.setTId(Integer.parseInt(col(row, i++)));
			item.setUID(col(row, i++));
			item.setName(col(row, i++));
			item.setPrice(Double.parseDouble(col(row, i++)));
			item.setPTId(Integer.parseInt(col(row, i++)));
			item.setPubdate(col(row, i++));
			item.setDesc(col(row, i++));
			item.setStat(Integer.parseInt(col(row, i++)));
			item.setLang(col(row, i++));
			item.setImage(Integer.parseInt(col(row, i++)));
			lst.add(item);
		}
		return lst;
	}
}
