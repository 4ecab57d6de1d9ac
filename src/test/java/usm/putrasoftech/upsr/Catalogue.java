package usm.putrasoftech.upsr;

import usm.putrasoftech.upsr.tables.ClassGroupItem;
import usm.putrasoftech.upsr.tables.ClassItem;
import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.TitleItem;
import usm.putrasoftech.upsr.util.SQLiteHelper;
import usm.putrasoftech.upsr.util.UserInf;

/** A signed-in user (as LoginActivity leaves it) and a small local catalogue: the four classes, two titles of Sains, a free and a priced package of the first. */
class Catalogue {
	static SQLiteHelper fill(SbrApp app) {
		UserInf user = new UserInf();
		user.setUserId(142);
		app.setUser(user);
		SQLiteHelper db = new SQLiteHelper(app);
		String[] names = { "Sains", "English", "Bahasa Malaysia", "Math" };
		for (int c = 1; c <= 4; c++) {
			ClassItem item = new ClassItem();
			item.setId(c);
			item.setName(names[c - 1]);
			db.addClass(item);
			ClassGroupItem cg = new ClassGroupItem();
			cg.setId(c);
			cg.setCId(c);
			db.addClassGroup(cg);
		}
		String[] titles = { "Animals", "Energy" };
		for (int t = 1; t <= 2; t++) {
			TitleItem item = new TitleItem();
			item.settId(t);
			item.setCgId(1);
			item.settName(titles[t - 1]);
			db.addTitle(item);
		}
		for (int p = 1; p <= 2; p++) {
			PackageItem item = new PackageItem();
			item.setId(p);
			item.setTId(1);
			item.setName("Animals set " + p);
			item.setDesc("Practice questions");
			item.setPrice(p == 1 ? 0 : 2.5);
			db.addPackage(item);
		}
		return db;
	}
}
