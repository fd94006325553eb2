/*
 * Exercises the contact centre against ApiServer. Help questions seeded on the server appear on
 * the tab for their category, the hotline dialog starts the dialer, and the feedback form
 * validates its fields before sending a question that the server keeps as unhandled. A user's sent
 * questions are split across two pager pages by whether the server has answered them, can be
 * narrowed by type through a filter dialog, and open a detail screen. Lists are found by walking
 * the window's views for RecyclerViews, laid out by hand and read as text. Server state lasts
 * across tests, so each test logs in with its own number.
 */
package sybeto.chengyun.ui.contactcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.Feedback;
import apiserver.HelpQuestion;
import apiserver.User;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.chengyun.AppTestSupport.follow;
import static sybeto.chengyun.AppTestSupport.idleUntil;
import static sybeto.chengyun.AppTestSupport.loginAs;

/**
 * The contact centre against the stand-in server: the help questions by tab, the hotline,
 * sending a question with the form's checks, the user's questions (handled / not yet) and a
 * question's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCenterJobsTest {
    /**
     * Kept for the class so tests can seed questions and read feedback directly on the server.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void helpTabsShowTheServersQuestionsAndOpenOne() {
        // Category "1" questions are expected only on the first tab and category "2" questions
        // only on the second.
        server.state().addHelpQuestion("1", "如何修改登录密码", "<p>在 设置 - 账号与安全 中修改。</p>");
        server.state().addHelpQuestion("2", "如何取消订单", "<p>装货前可在订单详情中取消。</p>");
        ContactCenterActivity centre = Robolectric.buildActivity(ContactCenterActivity.class).setup().get();
        RecyclerView first = page(centre, 0);
        idleUntil(() -> rowTexts(first).contains("如何修改登录密码"));
        assertFalse(rowTexts(first).contains("如何取消订单"));

        ((ViewPager) centre.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second page's list is read after the pager moves to it, and its rows are polled
        // until its request answers.
        RecyclerView second = page(centre, 1);
        idleUntil(() -> rowTexts(second).contains("如何取消订单"));
        assertFalse(rowTexts(second).contains("如何修改登录密码"));

        // Tapping a row is expected to add exactly one item to the adapter, so one row becomes
        // two. The looper is run first so the change has been applied before counting.
        int rows = second.getAdapter().getItemCount();
        rowWith(second, "如何取消订单").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(rows + 1, second.getAdapter().getItemCount());
    }

    @Test
    public void hotlineOpensTheDialer() {
        ContactCenterActivity centre = Robolectric.buildActivity(ContactCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_contact_customer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the hotline number, and its positive button starts ACTION_DIAL
        // with the same number as a tel: URI.
        assertEquals("400-123-4567", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent dial = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void aQuestionSentFromTheMenuIsKeptUnanswered() {
        // This number is used only here, so the feedback list read at the end holds only this
        // test's question.
        User user = loginAs("13900180011", User.DRIVER);
        ContactCenterActivity centre = Robolectric.buildActivity(ContactCenterActivity.class).setup().get();
        QuesTicklingActivity form = openFeedbackForm(centre);
        ((RadioButton) form.findViewById(R.id.tv_order_feed)).setChecked(true);
        type(form, R.id.et_content_feed, "订单 SET0011 装货地址有误");
        type(form, R.id.et_mobile_feed, "13900180011");
        assertEquals("提交成功", toastAfterTap(form, R.id.feed_submit));
        assertTrue(form.isFinishing());
        List<Feedback> sent = server.state().feedbackOf(user);
        assertEquals(1, sent.size());
        // The order radio button checked above is stored as type "2".
        assertEquals("2", sent.get(0).type);
        assertEquals("订单 SET0011 装货地址有误", sent.get(0).content);
        // The server stores a new question with handled false until answerFeedback is called for
        // it.
        assertFalse(sent.get(0).handled);
    }

    @Test
    public void theFeedbackFormChecksItsFields() {
        loginAs("13900180012", User.DRIVER);
        QuesTicklingActivity form = Robolectric.buildActivity(QuesTicklingActivity.class).setup().get();
        // The checks run in a fixed order, one toast per tap: type, content, phone, phone format,
        // and last blank content.
        assertEquals("请选择问题类型", toastAfterTap(form, R.id.feed_submit));
        ((RadioButton) form.findViewById(R.id.tv_base_feed)).setChecked(true);
        assertEquals("请填写您宝贵的意见", toastAfterTap(form, R.id.feed_submit));
        type(form, R.id.et_content_feed, "无法上传照片");
        // The counter shows the content length over 100, so the six characters typed give 6/100.
        assertEquals("6/100", ((TextView) form.findViewById(R.id.count)).getText().toString());
        assertEquals("请填写您的手机号码", toastAfterTap(form, R.id.feed_submit));
        type(form, R.id.et_mobile_feed, "1390018");
        assertEquals("请输入正确的手机号", toastAfterTap(form, R.id.feed_submit));
        // Three spaces pass the earlier empty-content check but are rejected once the phone number
        // is valid.
        type(form, R.id.et_content_feed, "   ");
        type(form, R.id.et_mobile_feed, "13900180012");
        assertEquals("请填写反馈内容", toastAfterTap(form, R.id.feed_submit));
        assertFalse(form.isFinishing());
    }

    @Test
    public void myQuestionsListAnsweredAndOpenQuestionsAndTheirDetail() {
        User user = loginAs("13900180013", User.DRIVER);
        // The type "1" question is sent first and then answered on the server, so it belongs on
        // the answered page and the type "3" one on the open page.
        sendQuestion("1", "实名认证一直在审核中");
        sendQuestion("3", "提现还没有到账");
        server.state().answerFeedback(server.state().feedbackOf(user).get(0), "已为您加急审核");

        ContactCenterActivity centre = Robolectric.buildActivity(ContactCenterActivity.class).setup().get();
        centre.findViewById(R.id.right_txt).performClick();
        // right_txt opens a popup menu, and the latest popup's pop_mine item opens the user's
        // questions.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_mine).performClick();
        MyQuestionActivity mine = follow(centre, MyQuestionActivity.class);
        RecyclerView answered = page(mine, 0);
        // Rows prefix the description with 描述： and the reply with 回复内容：.
        idleUntil(() -> rowTexts(answered).contains("描述：实名认证一直在审核中"));
        assertTrue(rowTexts(answered).contains("回复内容：已为您加急审核"));
        assertFalse(rowTexts(answered).contains("描述：提现还没有到账"));
        ((ViewPager) mine.findViewById(R.id.allOrder_viewpager)).setCurrentItem(1);
        RecyclerView open = page(mine, 1);
        idleUntil(() -> rowTexts(open).contains("描述：提现还没有到账"));
        assertFalse(rowTexts(open).contains("描述：实名认证一直在审核中"));

        rowWith(answered, "描述：实名认证一直在审核中").performClick();
        QuestionDetailActivity detail = follow(mine, QuestionDetailActivity.class);
        // A type "1" question is shown as 基础问题, and the reply section is visible because the
        // question has been answered.
        assertEquals("基础问题", text(detail, R.id.type));
        assertEquals("已为您加急审核", text(detail, R.id.reply));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_ll).getVisibility());
    }

    @Test
    public void theQuestionFilterNarrowsMyQuestionsByType() {
        loginAs("13900180014", User.DRIVER);
        sendQuestion("1", "怎么换绑手机号");
        sendQuestion("2", "订单无法确认卸货");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // This list is found before the pager moves, because ViewPager keeps the neighbouring page
        // attached by default.
        RecyclerView open = page(mine, 1);
        ((ViewPager) mine.findViewById(R.id.allOrder_viewpager)).setCurrentItem(1);
        // Both questions start on the open page, before any filter is applied.
        idleUntil(() -> rowTexts(open).contains("描述：怎么换绑手机号") && rowTexts(open).contains("描述：订单无法确认卸货"));

        mine.findViewById(R.id.right_txt).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // a start date picked and then reset is not asked for its end date on confirm
        filter.findViewById(R.id.tv_filter_time_start).performClick();
        // tx_finish belongs to the date picker, which is the latest dialog at this moment, not the
        // filter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        filter.findViewById(R.id.btn_reset).performClick();
        ViewGroup types = filter.findViewById(R.id.rg_pay_paid_status_row1);
        // The third child of the type row is tapped. The test expects this to keep the type "2"
        // question and drop the type "1" one.
        types.getChildAt(2).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> !rowTexts(open).contains("描述：怎么换绑手机号"));
        assertTrue(rowTexts(open).contains("描述：订单无法确认卸货"));
    }

    @Test
    public void aHelpQuestionOpensByItsId() {
        HelpQuestion question = server.state().addHelpQuestion("3", "运费什么时候到账", "<p>卸货确认后结算。</p>");
        Intent intent = new Intent().putExtra(QuesDetailActivity.EXTRA_ID, question.id);
        QuesDetailActivity detail = Robolectric.buildActivity(QuesDetailActivity.class, intent).setup().get();
        idleUntil(() -> "运费什么时候到账".equals(text(detail, R.id.show_title)));

        ShadowToast.reset();
        // The server does not know the id "999", and the screen answers it with the 问题不存在 toast.
        Robolectric.buildActivity(QuesDetailActivity.class, new Intent().putExtra(QuesDetailActivity.EXTRA_ID, "999")).setup();
        idleUntil(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a question through the feedback form, as the user would. */
    private void sendQuestion(String type, String content) {
        QuesTicklingActivity form = Robolectric.buildActivity(QuesTicklingActivity.class).setup().get();
        // type is a 1-based number, and the radio group's children are in type order, so "1" picks
        // child 0. A non-numeric type throws NumberFormatException.
        RadioButton choice = (RadioButton) ((ViewGroup) form.findViewById(R.id.radioGroup_feed)).getChildAt(Integer.parseInt(type) - 1);
        choice.setChecked(true);
        type(form, R.id.et_content_feed, content);
        type(form, R.id.et_mobile_feed, "13900180000");
        assertEquals("提交成功", toastAfterTap(form, R.id.feed_submit));
    }

    /** 问题反馈 in the title bar's menu opens the form. */
    private static QuesTicklingActivity openFeedbackForm(ContactCenterActivity centre) {
        centre.findViewById(R.id.right_txt).performClick();
        // The latest popup is the menu opened by the tap above, and pop_fk is its feedback item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_fk).performClick();
        return follow(centre, QuesTicklingActivity.class);
    }

    /** The list of the pager's page at position (its fragment's RecyclerView). */
    private static RecyclerView page(Activity screen, int position) {
        // The list is rebuilt on each poll because the pager's fragments attach their views later,
        // so an early scan may find too few lists.
        List<RecyclerView> lists = new ArrayList<>();
        idleUntil(() -> {
            lists.clear();
            collect(screen.getWindow().getDecorView(), lists);
            // Lists are counted in depth-first view order, so position follows the pages' order in
            // the hierarchy. The poll waits until that position holds a list.
            return lists.size() > position;
        });
        return lists.get(position);
    }

    private static void collect(View view, List<RecyclerView> into) {
        // A RecyclerView is collected but not searched further, so lists nested inside rows are
        // never counted.
        if (view instanceof RecyclerView) {
            into.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The texts shown in the list's rows. */
    private static List<String> rowTexts(RecyclerView list) {
        // Measuring and laying out the list at 1080 by 4000 pixels makes it bind rows into child
        // views. Without a layout pass it has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out within the 4000 pixels are read, and hidden TextViews are
            // included, unlike AppTestSupport.texts.
            texts(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static View rowWith(RecyclerView list, String text) {
        // Called for its layout pass, so the children searched below are bound rows.
        rowTexts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String toastAfterTap(Activity screen, int id) {
        // Pending work runs before the reset, so a toast posted before this tap cannot be taken as
        // its answer.
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Waits up to ten seconds for any toast, whether from a local check or from the server's
        // answer.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * No looper run follows, and text watchers such as the character counter update during
     * setText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
