/*
 * Robolectric tests that drive MainActivity through its views. Each test starts from a fresh
 * activity, sets the input, clicks generate, copy all, clear, a row or the tutorial item, and then
 * drains the main looper. It then checks visibility, clipboard text, the soft keyboard or the tap
 * target added to the decor view. The helpers share the activity field: generate reads every row
 * by scrolling the list so each holder gets bound, and assertBatch checks a batch's size, digit
 * pattern and Luhn check digit.
 */
package com.dravanor.imeiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start, resume and visible, so the pager has its one tab attached
        // before any test looks for it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs whatever starting the activity posted to the main looper before the first
        // assertion.
        idle();
    }

    @Test
    public void startShowsTheTabWithCopyAllAndClearHidden() {
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof CustomImeiFragment);
        assertTrue(tab.isVisible() && tab.getUserVisibleHint());
        assertEquals(tab.getView().getParent(), activity.findViewById(R.id.pager));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.copy_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        assertTrue(activity.findViewById(R.id.cadView) instanceof AdView);
    }

    @Test
    public void generateWithEmptyFieldLists50LuhnNumbersAndHidesTheKeyboard() {
        showKeyboard();
        // An empty prefix is expected to give 35, then twelve digits from 1 to 9, then a check
        // digit: fifteen digits in all.
        assertBatch("", "35[1-9]{12}[0-9]");
        assertNotNull(list().getLayoutAnimation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.copy_all).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
        assertFalse(shadowOf(inputMethodManager()).isSoftInputVisible());
    }

    @Test
    public void generateWithPrefixPadsTo14AndKeepsLongerPrefixesWhole() {
        // Four prefix digits plus ten random ones make fourteen, then the check digit; a
        // fourteen-digit prefix gets only the check digit.
        assertBatch("4901", "4901[1-9]{10}[0-9]");
        // A second batch replaces the first: 50 again.
        assertBatch("12345678901234", "12345678901234[0-9]");
    }

    @Test
    public void generateWithNonDigitLeavesEveryEntryOut() {
        // A non-digit prefix gives an empty list, and copy all then still sets a clip, holding the
        // empty string.
        assertEquals(0, generate("49a1").size());
        activity.findViewById(R.id.copy_all).performClick();
        assertEquals("", clipboardText());
    }

    @Test
    public void tappingARowCopiesThatNumber() {
        List<String> numbers = generate("");
        // generate scrolls back to position 0 before it returns, and this lookup of row 3's holder
        // depends on that.
        list().findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(numbers.get(3), clipboardText());
        // The confirmation is found by its text among the decor view's descendants.
        assertFalse(withText(R.string.copied_to_clipboard).isEmpty());
    }

    @Test
    public void copyAllCopiesEveryNumberOneALine() {
        List<String> numbers = generate("");
        activity.findViewById(R.id.copy_all).performClick();
        idle();
        // Each number is followed by a newline, the last one too: for numbers a and b the clip is
        // a, newline, b, newline.
        assertEquals(String.join("\n", numbers) + "\n", clipboardText());
        assertFalse(withText(R.string.copied_to_clipboard).isEmpty());
    }

    @Test
    public void clearHidesTheListAndBothButtons() {
        generate("");
        activity.findViewById(R.id.clear).performClick();
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.copy_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
    }

    @Test
    public void tutorialMenuItemShowsTheTapTargetAlsoAfterRecreate() throws Exception {
        // Recreating first checks that the menu item still reaches the tab after the fragment
        // manager restores it.
        activity = controller.recreate().get();
        idle();
        // The action-bar item is always shown, so it exists as a view that can be found by its
        // text.
        withText(R.string.tutorial).get(0).performClick();
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tap target is expected as the decor view's last child, since it is added on top of
        // the others.
        View tapTarget = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tapTarget instanceof TapTargetView);
        // Title and description are private fields of TapTargetView, so field reads them by
        // reflection.
        assertEquals(activity.getString(R.string.generate_custom_imei), field(tapTarget, "title"));
        assertEquals(activity.getString(R.string.generatecust_tut), field(tapTarget, "description"));
    }

    @Test
    public void tabBecomingVisibleHidesTheKeyboard() {
        showKeyboard();
        // Sets the hint directly, as the pager does when this tab comes into view.
        activity.getSupportFragmentManager().getFragments().get(0).setUserVisibleHint(true);
        assertFalse(shadowOf(inputMethodManager()).isSoftInputVisible());
    }

    private List<String> generate(String prefix) {
        ((EditText) activity.findViewById(R.id.input)).setText(prefix);
        activity.findViewById(R.id.generate).performClick();
        idle();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // A RecyclerView only binds holders for rows on screen, so the test scrolls to each
            // position and idles to get that row bound.
            list().scrollToPosition(i);
            idle();
            View row = list().findViewHolderForAdapterPosition(i).itemView;
            numbers.add(((TextView) row.findViewById(R.id.imei)).getText().toString());
        }
        // Returns to the top so that callers looking up early rows find them bound.
        list().scrollToPosition(0);
        idle();
        return numbers;
    }

    private void assertBatch(String prefix, String pattern) {
        List<String> numbers = generate(prefix);
        assertEquals(50, numbers.size());
        for (String number : numbers) {
            assertTrue(number, number.matches(pattern) && luhnValid(number));
        }
    }

    /**
     * Luhn check from the rightmost digit: every second digit is doubled, and 9 is taken off any
     * double above 9. For 79927398713 the sum is 70, so it passes.
     */
    private static boolean luhnValid(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.custom_recyclerview);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showKeyboard() {
        inputMethodManager().showSoftInput(activity.findViewById(R.id.input), 0);
        assertTrue(shadowOf(inputMethodManager()).isSoftInputVisible());
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Needs a clip set beforehand: with none, getPrimaryClip returns null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private ArrayList<View> withText(int text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches a TextView whose text contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static Object field(Object owner, String name) throws Exception {
        // The name is always looked up on TapTargetView, whatever the owner's class, and the value
        // is returned as its toString so that it compares with a String.
        Field field = TapTargetView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner).toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, so the posted effects of clicks land
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
