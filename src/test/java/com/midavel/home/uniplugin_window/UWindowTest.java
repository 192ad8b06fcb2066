/*
 * Drives the UWindow module under Robolectric. Each test binds a module to a given Context, calls
 * show with JSON options and inspects the dialog Robolectric last recorded, while the callback
 * appends every answer to a shared list. The tests check three cases: type 1 on an Activity opens
 * a dialog whose open button answers isSuccess 1 with the url and closes it; the close button
 * closes the dialog without answering; and another type or a non-Activity context shows nothing.
 */
package com.midavel.home.uniplugin_window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UWindowTest {
    /**
     * Holds every value the module hands to the callback. JUnit creates a fresh test instance per
     * test, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    private Dialog show(Context context, String options) {
        UWindow module = new UWindow();
        module.mWXSDKInstance = new WXSDKInstance(context);
        module.show(JSONObject.parseObject(options), answers::add);
        // Gives null when no dialog was shown during the test, which is how the last test detects
        // that nothing opened.
        return ShadowDialog.getLatestDialog();
    }

    private Activity host() {
        // setup moves the activity through create, start and resume, so the dialog has a live
        // window.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void openAnswersWithUrlAndCloses() {
        Dialog dialog = show(host(), "{\"type\":1,\"imgUrl\":\"https://img.example.com/g.png\",\"title\":\"Good\",\"url\":\"https://g.example.com\"}");
        assertTrue(dialog.isShowing());
        // Checks only that some tag was set on the image view, not its value.
        assertTrue(dialog.findViewById(R.id.img_good).getTag() != null);
        assertEquals("Good", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_open).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(JSONObject.parseObject("{\"isSuccess\":1,\"url\":\"https://g.example.com\"}"), answers.get(0));
    }

    @Test
    public void closeGivesNoAnswer() {
        Dialog dialog = show(host(), "{\"type\":1,\"title\":\"Good\",\"url\":\"https://g.example.com\"}");
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void otherTypeOrNoActivityShowsNothing() {
        assertNull(show(host(), "{\"type\":2,\"title\":\"Good\"}"));
        // An application context is not an Activity, so no dialog is expected here either.
        assertNull(show(RuntimeEnvironment.getApplication(), "{\"type\":1,\"title\":\"Good\"}"));
    }
}
