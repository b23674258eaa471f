/*
 * Checks the shared helpers on a Robolectric application: typed storage in shared preferences, the
 * emptiness and trimming rules for text, the view finder's cache and click wiring, the dialog's
 * button callbacks and the web view's scroll listener. Each test builds its own views from the
 * runtime application or from a set-up activity and asserts through the helpers' own calls. The
 * preference test also reads the platform preference file directly, to show where the default
 * file's values land.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinor.app.charge.view.CommonDialog;
import com.telrinor.app.charge.view.MyWebView;
import com.telrinor.app.wifiradar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.viewfinder.ViewFinder;

/** The shared helpers as the Java code calls them, with MyApplication's init done. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * The runtime application is the context for every view built here and the handle for reading
     * a preference file directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsStoreEachTypeUnderItsKey() {
        PrefsUtil.put("s", "text");
        PrefsUtil.put("i", 7);
        PrefsUtil.put("b", true);
        PrefsUtil.put("f", 1.5f);
        PrefsUtil.put("l", 9L);
        // Each read passes a default of the stored type, so the reader that matches the writer is
        // chosen and the stored value, not the default, comes back.
        assertEquals("text", PrefsUtil.get("s", ""));
        assertEquals(7, PrefsUtil.get("i", 0));
        assertEquals(true, PrefsUtil.get("b", false));
        assertEquals(1.5f, PrefsUtil.get("f", 0f));
        assertEquals(9L, PrefsUtil.get("l", 0L));
        // Missing keys give the default; the default's type picks the reader.
        assertEquals(3L, PrefsUtil.get("missing", 3L));
        // With a null default no type can be chosen, so even the "text" stored under "s" reads
        // back as null.
        assertNull(PrefsUtil.get(PrefsUtil.PREF_FILE_NAME, "s", null));
        // Other types are stored as text and cannot be read back as themselves.
        PrefsUtil.put("d", 2.5d);
        // 2.5d is written as the string "2.5": a String default finds it, while a Double default
        // yields null rather than 0d.
        assertEquals("2.5", PrefsUtil.get("d", ""));
        assertNull(PrefsUtil.get("d", 0d));
        // A named file keeps its own values.
        PrefsUtil.put("other_file", "s", "elsewhere");
        assertEquals("text", PrefsUtil.get("s", ""));
        assertEquals("elsewhere", PrefsUtil.get("other_file", "s", ""));
        // PREF_FILE_NAME is the file the keyless-file put and get use, so the plain platform read
        // still sees "text" after the write to "other_file".
        assertEquals("text", app.getSharedPreferences(PrefsUtil.PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getString("s", null));
    }

    @Test
    public void stringUtilsCountsNullTextAsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // The literal word null counts as empty in any letter case.
        assertTrue(StringUtils.isEmpty("null"));
        assertTrue(StringUtils.isEmpty("NuLL"));
        // A lone space and a word that only starts with "null" are both not empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isEmpty("nullable"));
        // Tabs, newlines and spaces go from both ends, but the inner space stays.
        assertEquals("a b", StringUtils.trimString("\t a b \n"));
    }

    @Test
    public void viewFinderCachesLookups() {
        LinearLayout root = new LinearLayout(app);
        TextView child = new TextView(app);
        child.setId(R.id.title);
        root.addView(child);
        // The finder wraps the root and looks views up by id beneath it.
        ViewFinder finder = ViewFinder.Factory.create(root);
        assertSame(child, finder.findView(R.id.title));
        // Once found, the view comes from the cache even after it left the layout.
        root.removeView(child);
        assertSame(child, finder.<TextView>findView(R.id.title));
        List<Integer> clicks = new ArrayList<>();
        // The listener is attached to the cached child, so a click on the detached view still
        // reaches it, once.
        finder.setClickListener(R.id.title, v -> clicks.add(v.getId()));
        child.performClick();
        assertEquals(1, clicks.size());
        try {
            // An id that is neither in the layout nor cached makes findView throw
            // NullPointerException, and the test fails if it returns.
            finder.findView(R.id.message);
            fail("a missing view has no result");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void commonDialogButtonsFoundByNameCallTheListener() {
        // The dialog needs an activity window, so the activity is taken through setup first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity, R.layout.wifi_dialog_connect_wifi,
                R.style.DialogTranslucentTheme);
        List<String> calls = new ArrayList<>();
        // listener is a public field, set before show so both buttons have a target.
        dialog.listener = new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositive() {
                // Recording isShowing at call time shows that the positive button dismisses the
                // dialog before onPositive runs.
                calls.add("positive showing=" + dialog.isShowing());
            }

            @Override
            public void onNegative() {
                calls.add("negative");
            }
        };
        dialog.show();
        dialog.getPositiveBtn().performClick();
        // The negative button is reached as a field and the positive through its getter; both must
        // be wired for the list to get two entries.
        dialog.negativeBtn.performClick();
        assertEquals("[positive showing=false, negative]", calls.toString());
    }

    @Test
    public void webViewReportsVerticalScroll() {
        MyWebView web = new MyWebView(app);
        List<Integer> tops = new ArrayList<>();
        web.setOnScrollListener(tops::add);
        // The listener gets the new vertical offset t: 120 here, then 0 even though the horizontal
        // offset moved to 40.
        web.onScrollChanged(0, 120, 0, 0);
        web.onScrollChanged(40, 0, 0, 120);
        // With the listener cleared, the next scroll is not recorded and must not throw.
        web.setOnScrollListener(null);
        web.onScrollChanged(0, 60, 0, 0);
        assertEquals("[120, 0]", tops.toString());
    }
}
