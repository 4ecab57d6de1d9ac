/*
 * Stores three questions for package 1 and answers them in QuestionActivity, then checks the
 * question counter, the result popup and the answer highlighting. Every question's correct choice
 * is the second one, whose text is q+1. The second test opens package 2, which has no questions,
 * and checks that the pager is empty and that the navigation buttons can still be clicked.
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.tables.QuestionItem;
import usm.putrasoftech.upsr.util.QuestionFragment;
import usm.putrasoftech.upsr.util.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
	SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();

	/**
	 * Reads a view from the fragment at the given pager page; that fragment's view must already
	 * exist, which is why the test waits for page 2.
	 */
	private View answer(QuestionActivity a, int page, int id) {
		return ((QuestionFragment) a.fragments.get(page)).getView().findViewById(id);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The shadow records which drawable resource the background came from, so answer states are
	 * compared by resource id.
	 */
	private int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void answeringAPackageCountsTheResultAndShowsTheAnswers() {
		SQLiteHelper db = Catalogue.fill(app);
		// Gives question ids 101 to 103 and numbers "1" to "3"; qAnswer 2 marks the second choice
		// (q+1) as correct.
		for (int q = 1; q <= 3; q++) {
			QuestionItem item = new QuestionItem();
			item.setqId(100 + q);
			item.setpId(1);
			item.setqNo(String.valueOf(q));
			item.setqDesc("What is " + q + " + 1?");
			item.setqAns1("1");
			item.setqAns2(String.valueOf(q + 1));
			item.setqAns3("0");
			item.setqAns4("9");
			item.setqAnswer(2);
			item.setqAnsType(10000);
			db.addQuestion(item);
		}
		QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class,
				new Intent(app, QuestionActivity.class).putExtra("id", 1)).setup().get();
		TextView num = (TextView) a.findViewById(R.id.ques_num);
		// The counter is filled only after the questions load in the background, so the test waits
		// for it to have text.
		Wait.until(() -> num.getText().length() > 0);
		assertEquals("1", num.getText().toString());
		assertEquals(3, a.pager.getAdapter().getCount());
		View result = a.findViewById(R.id.ques_resault1); // as wide as next, inside the 320dp-wide bar
		assertEquals(a.findViewById(R.id.ques_next1).getWidth(), result.getWidth());
		assertEquals(320, result.getRight());

		answer(a, 0, R.id.btans2).performClick(); // right
		assertEquals(R.drawable.bt_sel, background(answer(a, 0, R.id.btans2)));
		a.findViewById(R.id.ques_next1).performClick();
		// Page 2's fragment view exists only after the pager moves, and the next answer click
		// needs it.
		Wait.until(() -> a.fragments.get(1).getView() != null);
		assertEquals("2", num.getText().toString());
		answer(a, 1, R.id.btans1).performClick(); // wrong
		a.findViewById(R.id.ques_next1).performClick();
		// The second click is on the last page, so the counter stays at 3.
		a.findViewById(R.id.ques_next1).performClick();
		assertEquals("3", num.getText().toString());
		a.findViewById(R.id.ques_pre).performClick();
		assertEquals("2", num.getText().toString());

		// One right, one wrong and question 3 unanswered: the unanswered question counts as
		// neither correct nor incorrect, while Result is 1 of the 3 questions, shown as 33%.
		a.findViewById(R.id.ques_resault1).performClick();
		View popup = a.popupWindow.getContentView();
		assertEquals("All Questions: 3", text(popup, R.id.popuptext));
		assertEquals("Correct : 1", text(popup, R.id.popuptext1));
		assertEquals("Incorrect: 1", text(popup, R.id.popuptext2));
		assertEquals("Result: 33%", text(popup, R.id.popuptextPer));
		popup.findViewById(R.id.dismiss).performClick();
		assertEquals(false, a.popupWindow.isShowing());

		// Show-answers marks each correct choice bt_ok and a chosen wrong choice bt_err; choices
		// neither chosen nor correct keep bt_normal.
		a.findViewById(R.id.bt_showans).performClick();
		assertEquals(R.drawable.bt_ok, background(answer(a, 0, R.id.btans2)));
		assertEquals(R.drawable.bt_err, background(answer(a, 1, R.id.btans1)));
		assertEquals(R.drawable.bt_ok, background(answer(a, 1, R.id.btans2)));
		assertEquals(R.drawable.bt_normal, background(answer(a, 1, R.id.btans3)));
	}

	@Test
	public void aPackageWithNoQuestionsStoredOpensEmptyAndItsButtonsStay() {
		Catalogue.fill(app);
		QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class,
				new Intent(app, QuestionActivity.class).putExtra("id", 2)).setup().get();
		// The adapter is set only after loading finishes, so the test waits for it before reading
		// the count.
		Wait.until(() -> a.pager.getAdapter() != null);
		assertEquals(0, a.pager.getAdapter().getCount());
		a.findViewById(R.id.ques_next1).performClick();
		a.findViewById(R.id.ques_pre).performClick();
		// With no pages, next and previous leave the counter empty.
		assertEquals("", ((TextView) a.findViewById(R.id.ques_num)).getText().toString());
	}
}
