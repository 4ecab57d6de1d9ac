/*
 * Fills the catalogue, opens MainActivity and checks that its grid has four subject cells with
 * Math last. Clicking position 2 must toast that subject's name and start PackageActivity with
 * type 0 and item 2.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	@Test
	public void theGridShowsFourSubjectsAndOpensTheTappedOne() {
		Catalogue.fill(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		assertEquals(4, grid.getChildCount());
		assertEquals("Math", ((TextView) grid.getChildAt(3).findViewById(R.id.grid_item_label)).getText());

		// Position and id are both 2: the third cell, Bahasa Malaysia.
		grid.performItemClick(grid.getChildAt(2), 2, 2);

		assertEquals("Bahasa Malaysia", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PackageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("type", -1));
		assertEquals(2, next.getIntExtra("item", -1));
	}
}
