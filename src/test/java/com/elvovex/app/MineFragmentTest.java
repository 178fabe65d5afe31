/*
 * Checks the mine tab. It covers the header and stats for a logged-in company, the login prompt
 * when logged out, the dialogs behind the skill, data-centre, about and service entries, and
 * logout. Logins go through AppTest.login before MainActivity is built, so the tab sees the
 * session from its creation.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.elvovex.app.util.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTest {

    private MainActivity main;

    /**
     * Unlike tab, nothing is waited for here. Tests that need a reply from the stub wait on the
     * text or the dialog they check.
     */
    private void mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBottomNav().setSelectedItemId(R.id.nav_mine);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private AlertDialog dialogAfter(int menuId) {
        click(main, menuId);
        // The dialog may appear only after a reply, so this waits for it instead of reading the
        // latest dialog at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aLoggedInCompanySeesItsHeaderAndStats() {
        login("zhujian", "123456");
        mine();
        // The avatar is the username's first letter in upper case.
        assertEquals("Z", text(R.id.tv_avatar));
        assertEquals("zhujian", text(R.id.tv_username));
        assertEquals("企业用户", text(R.id.tv_role));
        // The stats fill in after the login view is built, so the test waits on the views count
        // and then reads the other two values.
        waitFor(() -> text(R.id.tv_stat_views).equals("116"));
        assertEquals("2", text(R.id.tv_stat_orders));
        assertEquals("5", text(R.id.tv_stat_demands));
        assertTrue(shown(main.findViewById(R.id.btn_logout)));
    }

    @Test
    public void loggedOutTheHeaderAsksForALoginAndTheSkillEntryOpensIt() {
        mine();
        assertEquals("点击登录", text(R.id.tv_username));
        assertEquals("登录后享受更多服务", text(R.id.tv_role));
        assertFalse(shown(main.findViewById(R.id.btn_logout)));
        click(main, R.id.menu_skill);
        open(LoginActivity.class);
    }

    @Test
    public void aWorkerSeesItsSkillProfile() {
        login("laowang", "654321");
        mine();
        String msg = shadowOf(dialogAfter(R.id.menu_skill)).getMessage().toString();
        // msg is passed as the assertion message, so a failure prints the whole dialog text.
        assertTrue(msg, msg.contains("姓名：王建国") && msg.contains("技能标签：钢筋工,焊工"));
        assertTrue(msg, msg.contains("工作经验：8年") && msg.contains("时薪：¥60.0/小时") && msg.contains("✅ 已认证"));
    }

    @Test
    public void theDataCenterShowsThePlatformTotals() {
        mine();
        String msg = shadowOf(dialogAfter(R.id.menu_datacenter)).getMessage().toString();
        // The whole message is compared, so the order, the bullets and the line breaks must all
        // match.
        assertEquals("• 平台总需求：5\n• 建材商品：7\n• 绿色建材：3\n• 注册人才：12", msg);
    }

    @Test
    public void theAboutAndServiceDialogs() {
        mine();
        assertEquals("关于筑企盈联", shadowOf(dialogAfter(R.id.menu_about)).getTitle().toString());
        AlertDialog service = dialogAfter(R.id.menu_service);
        assertEquals("联系客服", shadowOf(service).getTitle().toString());
        // Choosing the first entry of the service list answers with a toast rather than another
        // dialog.
        shadowOf(service).clickOnItem(0);
        assertEquals("请拨打 400-123-4567", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        login("zhujian", "123456");
        mine();
        click(main, R.id.btn_logout);
        assertFalse(ApiService.isLoggedIn());
        assertNotNull(open(LoginActivity.class));
        // Running init again as at startup still gives user id -1, so logout left no session to be
        // restored.
        ApiService.init(app);
        assertEquals(-1, ApiService.getUserId());
    }
}
