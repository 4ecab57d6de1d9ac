/*
 * Gives the pager the fragment at each position of the list it was handed, and that list's size as
 * the page count.
 */
package usm.putrasoftech.upsr.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the question fragments, in list order.
 */
public class QuestionAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public QuestionAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
