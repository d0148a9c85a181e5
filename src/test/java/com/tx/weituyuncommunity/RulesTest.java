/*
 * Checks that each auto-reply rule editor saves, as Gson JSON through SharedUtil, what the list
 * screens and the Edi* viewers then show. A test starts a list screen with a controller, taps an
 * add button, launches the editor from the intent that tap recorded, adds keywords through the
 * editor's dialog, fills the text fields and saves. Pausing and resuming the list screen makes it
 * read the stored rules again before a row is opened. Stored state lives under keywordlist,
 * keywordgotogrouplist, grouptiemlist and groupwelcome.
 */
package com.tx.weituyuncommunity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.entity.PersonalAutoentity;
import com.tx.weituyuncommunity.entity.PersonalAutogotogroupentity;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.automatic.GroupAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.PersonalAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupAddTimeActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupAddkeywordActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupAddwelcomeActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupEdiTimeActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupEdikeywordActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.group.GroupEdiwelcomeActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.personal.AddkeywordActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.personal.AddkeywordGroupnameActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.personal.EdikeywordActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.personal.EdikeywordGroupnameActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule editors write what the rule screens read; the lists and the Edi* screens show it.
 */
public class RulesTest extends AppTest {

    /**
     * RecyclerView creates rows only during layout, so this runs queued main-thread work to let
     * the adapter bind, then forces measure and layout in a 1000 by 2000 box; getChildAt returns
     * only the rows that fit there.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Adds a keyword with the editor's "添加" row. */
    private static void addKeyword(Activity editor, String keyword) {
        RecyclerView keywords = list(editor, R.id.rv);
        // The add row is the last laid-out child, so the helper relies on every keyword row plus
        // that row fitting in the layout.
        keywords.getChildAt(keywords.getChildCount() - 1).findViewById(R.id.addkeyword).performClick();
        // The tap opens the keyword dialog, so the latest dialog is that one; confirm adds the
        // typed keyword.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.keywordedt)).setText(keyword);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Opens the rule in a list's row, and the screen it starts. */
    private <T extends Activity> T open(Activity screen, int listId, int row, Class<T> type) {
        list(screen, listId).getChildAt(row).performClick();
        // started(type) gives back the intent the row tap recorded, so the screen is launched with
        // the extras the list put on it.
        return launch(type, started(type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<PersonalAutoentity.InfoBean> rules(String key) {
        // The key must hold stored JSON: Gson yields null for a null string, so an absent key
        // fails at getInfo. After the last delete in the first test the key still holds an empty
        // list.
        return new Gson().fromJson(SharedUtil.getString(key), PersonalAutoentity.class).getInfo();
    }

    @Test
    public void personalRuleAddViewEditDelete() {
        // A controller rather than a launched instance, so the screen can be paused and resumed to
        // reload its list.
        ActivityController<PersonalAutoActivity> screen = start(PersonalAutoActivity.class, new Intent());
        click(screen.get(), R.id.addreply);
        AddkeywordActivity add = launch(AddkeywordActivity.class, started(AddkeywordActivity.class));
        // Save checks keywords first, then the reply: with none added it asks for a keyword, with
        // keywords but no reply or image it asks for those.
        click(add, R.id.save);
        assertEquals("请添加关键词", ShadowToast.getTextOfLatestToast());
        addKeyword(add, "你好");
        addKeyword(add, "在吗");
        click(add, R.id.save);
        assertEquals("请填写回复内容或添加图片", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edireply, "您好，请问有什么可以帮您？");
        click(add, R.id.save);
        assertTrue(add.isFinishing());
        // keywordstr stores the keyword list in its printed form, here the two keywords as "[你好,
        // 在吗]".
        assertEquals("[你好, 在吗]", rules("keywordlist").get(0).getKeywordstr());

        screen.pause().resume();
        EdikeywordActivity view = open(screen.get(), R.id.rv, 0, EdikeywordActivity.class);
        assertEquals("您好，请问有什么可以帮您？", text(view, R.id.edireply));
        assertEquals(2, list(view, R.id.rv).getAdapter().getItemCount());

        // Save on the viewer opens the add editor on the same rule rather than saving.
        click(view, R.id.save);
        AddkeywordActivity edit = launch(AddkeywordActivity.class, started(AddkeywordActivity.class));
        // Deleting the first keyword leaves "在吗"; the save replaces the stored rule instead of
        // adding a second, so the list still holds one rule.
        list(edit, R.id.rv).getChildAt(0).findViewById(R.id.delete).performClick();
        type(edit, R.id.edireply, "在的");
        click(edit, R.id.save);
        assertEquals(1, rules("keywordlist").size());
        assertEquals("[在吗]", rules("keywordlist").get(0).getKeywordstr());
        assertEquals("在的", rules("keywordlist").get(0).getReplystr());

        screen.pause().resume();
        EdikeywordActivity again = open(screen.get(), R.id.rv, 0, EdikeywordActivity.class);
        click(again, R.id.cancel);
        // Cancel on the viewer asks for confirmation; confirming removes the rule and leaves an
        // empty list under the key.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(rules("keywordlist").isEmpty());

        // editing a rule that is no longer stored starts a new one
        click(launch(EdikeywordActivity.class, new Intent().putExtra("keyword", "[在吗]")), R.id.save);
        // The keyword extra passes through unchanged to the add editor.
        assertEquals("[在吗]", started(AddkeywordActivity.class).getStringExtra("keyword"));
    }

    @Test
    public void keywordToGroupRule() {
        ActivityController<PersonalAutoActivity> screen = start(PersonalAutoActivity.class, new Intent());
        click(screen.get(), R.id.addgotogroup);
        AddkeywordGroupnameActivity add = launch(AddkeywordGroupnameActivity.class, started(AddkeywordGroupnameActivity.class));
        addKeyword(add, "进群");
        click(add, R.id.save);
        // With a keyword but no group name the save is refused.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edigroupname, "客户群1");
        click(add, R.id.save);
        // This rule type is stored under its own key with its own entity class.
        PersonalAutogotogroupentity stored = new Gson().fromJson(SharedUtil.getString("keywordgotogrouplist"), PersonalAutogotogroupentity.class);
        assertEquals("[进群]", stored.getInfo().get(0).getKeywordstr());

        screen.pause().resume();
        EdikeywordGroupnameActivity view = open(screen.get(), R.id.rvgroup, 0, EdikeywordGroupnameActivity.class);
        assertEquals("客户群1", text(view, R.id.edigroupname));
    }

    @Test
    public void groupKeywordTimedMessageAndWelcome() {
        ActivityController<GroupAutoActivity> screen = start(GroupAutoActivity.class, new Intent());
        click(screen.get(), R.id.addreply);
        GroupAddkeywordActivity keyword = launch(GroupAddkeywordActivity.class, started(GroupAddkeywordActivity.class));
        addKeyword(keyword, "价格");
        type(keyword, R.id.edireply, "请看群公告");
        click(keyword, R.id.save);

        click(screen.get(), R.id.addtime);
        GroupAddTimeActivity time = launch(GroupAddTimeActivity.class, started(GroupAddTimeActivity.class));
        RecyclerView times = list(time, R.id.rv);
        // In the time editor the first row's add button opens a TimePickerDialog instead of the
        // keyword dialog.
        times.getChildAt(0).findViewById(R.id.addkeyword).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming 9:30 adds a time the rule stores zero-padded, giving "[09:30]" as the
        // keywordstr.
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(time, R.id.save);
        assertEquals("请填写回复内容或添加图片", ShadowToast.getTextOfLatestToast());
        type(time, R.id.edireply, "早上好");
        click(time, R.id.save);
        // Timed messages share the PersonalAutoentity shape, so the same reader parses them.
        assertEquals("[09:30]", rules("grouptiemlist").get(0).getKeywordstr());

        click(screen.get(), R.id.ediwelcome);
        GroupAddwelcomeActivity welcome = launch(GroupAddwelcomeActivity.class, started(GroupAddwelcomeActivity.class));
        // An empty welcome is refused with a prompt.
        click(welcome, R.id.save);
        assertEquals("请填写入群欢迎语", ShadowToast.getTextOfLatestToast());
        type(welcome, R.id.ediwelcome, "欢迎新朋友");
        click(welcome, R.id.save);

        screen.pause().resume();
        assertEquals("请看群公告", text(open(screen.get(), R.id.rv, 0, GroupEdikeywordActivity.class), R.id.edireply));
        assertEquals("早上好", text(open(screen.get(), R.id.rvtime, 0, GroupEdiTimeActivity.class), R.id.edireply));
        // The welcome text is shown on the list screen itself, not in a row.
        assertEquals("欢迎新朋友", text(screen.get(), R.id.ediwelcome));
        click(screen.get(), R.id.ediwelcome);
        GroupEdiwelcomeActivity shown = launch(GroupEdiwelcomeActivity.class, started(GroupEdiwelcomeActivity.class));
        click(shown, R.id.cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Deleting the welcome removes its key, so it reads as null rather than as an empty list.
        assertNull(SharedUtil.getString("groupwelcome"));
    }
}
